// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.model.items;

/** A chat event (someone joined, left, ...), with its text. */
public class ChatEvent extends RowItem {
    private final String message;

    public ChatEvent(String id, String message) {
        super(id, Type.CHAT_EVENT);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
