// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.model.items;

/** A message from the support agent. */
public class AgentMessage extends RowItem {
    private final String message;

    public AgentMessage(String id, String message) {
        super(id, Type.AGENT_MESSAGE);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
