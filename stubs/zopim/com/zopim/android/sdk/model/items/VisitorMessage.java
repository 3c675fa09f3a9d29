// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.model.items;

/** A message the visitor sent. */
public class VisitorMessage extends RowItem {
    private final String message;

    public VisitorMessage(String id, String message) {
        super(id, Type.VISITOR_MESSAGE);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
