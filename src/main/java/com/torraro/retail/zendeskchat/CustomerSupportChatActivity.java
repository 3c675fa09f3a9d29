/*
 * Runs the support chat screen on the Zopim SDK. The send button passes trimmed, non-empty text to
 * the ChatApi. A ChatItemsObserver registered on the SDK data source pushes every chat log update
 * into CustomerSupportChatAdapter and then scrolls to the newest row. The observer is registered
 * in onCreate and removed in onDestroy, so the chat log reaches this screen only while it exists.
 */
package com.torraro.retail.zendeskchat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torraro.retail.R;
import com.torraro.retail.activities.BaseActivity;
import com.torraro.retail.adapters.CustomerSupportChatAdapter;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.data.observers.ChatItemsObserver;
import com.zopim.android.sdk.model.items.RowItem;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Technical support chat with the Zopim agents, on the chat screen's layout: the rows of the chat
 * log in CustomerSupportChatAdapter, the text box sends a visitor message.
 */
public class CustomerSupportChatActivity extends BaseActivity {

    /**
     * Assigned near the end of onCreate, after the send listener is set. A tap can only run once
     * onCreate has returned, so the listener never sees it unset.
     */
    private ChatApi chatApi;
    /**
     * Kept in a field so that onDestroy can remove the same observer instance it registered.
     */
    private ChatItemsObserver chatItemsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // MainActivity opens the task list when it comes back from this screen.
        DataSingletonHelper.getInstance().CUSTOMER_SUPPORT_CHAT_ACTIVITY = true;

        findViewById(R.id.choice_img).setVisibility(View.GONE);
        findViewById(R.id.ll_iv_close).setOnClickListener(v -> finish());

        RecyclerView rvChat = findViewById(R.id.rv_chat);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        CustomerSupportChatAdapter adapter = new CustomerSupportChatAdapter(this);
        rvChat.setAdapter(adapter);

        EditText edInputChat = findViewById(R.id.ed_input_chat);
        // Blank or whitespace-only input is dropped before the SDK sees it. The box is cleared
        // only after a send, so rejected input stays in it.
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = edInputChat.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                chatApi.send(content);
                edInputChat.setText("");
            }
        });

        chatApi = ZopimChatApi.start(this);
        chatItemsObserver = new ChatItemsObserver(this) {
            @Override
            protected void updateChatItems(TreeMap<String, RowItem> chatItems) {
                // TreeMap values come out in key order, so the copied list keeps the chat log's
                // order. A new list is handed over on each update.
                adapter.setLstChat(new ArrayList<>(chatItems.values()));
                // Posted so that the scroll runs after the RecyclerView has taken in the new list.
                // The count check avoids scrolling to position -1 when the log is empty.
                rvChat.post(() -> {
                    if (adapter.getItemCount() > 0) rvChat.scrollToPosition(adapter.getItemCount() - 1);
                });
            }
        };
        ZopimChatApi.getDataSource().addChatLogObserver(chatItemsObserver);
    }

    @Override
    protected void onDestroy() {
        // Without this the data source would keep calling the observer of a finished screen and
        // its adapter.
        ZopimChatApi.getDataSource().deleteChatLogObserver(chatItemsObserver);
        super.onDestroy();
    }
}
