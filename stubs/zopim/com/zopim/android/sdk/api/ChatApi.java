// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.items.VisitorMessage;

/** A started chat: what the visitor sends goes into the chat log as a visitor message. */
public class ChatApi {
    private final ZopimChatApi.DataSource dataSource;

    ChatApi(ZopimChatApi.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void send(String message) {
        // The message is only logged locally; the real SDK sends it to agents.
        dataSource.add(new VisitorMessage(String.format("%08d", dataSource.size() + 1), message));
    }
}
