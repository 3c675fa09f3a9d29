// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.model.items;

/** One row of a chat log: an id and its kind. */
public abstract class RowItem {
    public enum Type { AGENT_MESSAGE, AGENT_ATTACHMENT, CHAT_EVENT, VISITOR_MESSAGE, VISITOR_ATTACHMENT }

    private final String id;
    private final Type type;

    protected RowItem(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }
}
