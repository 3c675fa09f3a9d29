// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.data.observers;

import android.content.Context;

import com.zopim.android.sdk.model.items.RowItem;

import java.util.TreeMap;

/** Told the whole chat log, by row id, each time it changes. */
public abstract class ChatItemsObserver {
    public ChatItemsObserver(Context context) {
    }

    protected abstract void updateChatItems(TreeMap<String, RowItem> chatItems);

    public void update(TreeMap<String, RowItem> chatItems) {
        updateChatItems(chatItems);
    }
}
