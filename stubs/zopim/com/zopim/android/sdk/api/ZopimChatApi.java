// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.api;

import android.support.v4.app.FragmentActivity;

import com.zopim.android.sdk.data.observers.ChatItemsObserver;
import com.zopim.android.sdk.model.items.RowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Starts the chat and holds its log, which observers see whenever it changes. */
public class ZopimChatApi {
    private static final DataSource dataSource = new DataSource();

    public static ChatApi start(FragmentActivity activity) {
        // Ignores the activity and connects nowhere, and every call shares one static log, whereas
        // the real start begins a chat session.
        return new ChatApi(dataSource);
    }

    public static DataSource getDataSource() {
        return dataSource;
    }

    /** The chat log by row id, and its observers. */
    public static class DataSource {
        private final TreeMap<String, RowItem> chatLog = new TreeMap<>();
        private final List<ChatItemsObserver> observers = new ArrayList<>();

        public void addChatLogObserver(ChatItemsObserver observer) {
            observers.add(observer);
            observer.update(new TreeMap<>(chatLog));
        }

        public void deleteChatLogObserver(ChatItemsObserver observer) {
            observers.remove(observer);
        }

        public TreeMap<String, RowItem> getChatLog() {
            return new TreeMap<>(chatLog);
        }

        void add(RowItem item) {
            chatLog.put(item.getId(), item);
            for (ChatItemsObserver observer : new ArrayList<>(observers)) observer.update(new TreeMap<>(chatLog));
        }

        int size() {
            return chatLog.size();
        }
    }
}
