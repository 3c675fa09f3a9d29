/*
 * Shows the user's recent chats in a paged, swipe-to-refresh list, fed by the SocketIO singleton
 * and EventBus. onAttach must run first, since it stores the MainActivity that initData and the
 * waiting-spinner methods use. onCreateView binds the views, registers on EventBus and builds the
 * adapter, then asks for the list if online. Replies arrive in onMessageEvent on a background
 * thread; it parses them with Gson and posts every change to recentListModels and the adapter to
 * the UI thread. RecentChatSwipeCallback reads the same package-private list and adapter to delete
 * a row after confirmation.
 */
package com.torraro.retail.fragment.chat;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterRecentList;
import com.torraro.retail.event.SearchConversationEvent;
import com.torraro.retail.event.SearchTextEvent;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.interfaces.ISetChatSurveyModel;
import com.torraro.retail.models.ChatSurveyModel;
import com.torraro.retail.socket.io.ChatRecentModel;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentFriendListFragment extends Fragment implements ISetChatSurveyModel {

    /**
     * Stored in onAttach; initData, showWaiting, hideWaiting and every runOnUiThread call depend
     * on it.
     */
    private MainActivity activity;
    private View rootView;
    /**
     * Package-private so the view binder can assign it; the swipe callback also reaches the
     * adapter.
     */
    RecyclerView rv_friend_list;
    RVAdapterRecentList friendListAdapter;
    SwipeRefreshLayout swipeContainer;
    private LinearLayoutManager llm;
    /**
     * Paging state for the scroll listener, which loads more when totalItemCount <=
     * lastVisibleItem + visibleThreshold.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private int visibleThreshold = 5;
    /**
     * Set true after each load-more call and cleared by setLoaded or a non-empty reply, so one
     * scroll burst sends at most one request.
     */
    private boolean isLoading;
    /**
     * Reset to 0 on refresh, raised by 20 per full reply and set to -1 on an empty one.
     */
    private int page_Id;
    public boolean isEndOfList = false;
    public boolean callGetFriendListFromOnScrollistener = false;
    /**
     * Ensures the activity spinner is shown at most once before each hide.
     */
    private boolean isShowLoading = false;
    /**
     * Updated by SearchTextEvent and sent with every request, including load-more and refresh.
     */
    private String searchText = "";

    /**
     * Shared with the adapter through setFriendList and with the swipe callback; clearData swaps
     * in a new list, so holders must read the field each time.
     */
    List<ChatRecentModel> recentListModels;

    public boolean isSearching = false;
    /**
     * Written by the layout listener and read by the delayed scroll check.
     */
    public boolean isShowingKeyboard;

    public boolean isRefreshing = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_friend_list, container, false);
        // Runs on every layout pass so the flag follows the keypad as it opens and closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getRootView().getHeight();
                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    // Example: root height 1920 and a visible frame from 0 to 1000 give 920, above
                    // 500, so the keypad counts as shown.
                    isShowingKeyboard = keypadHeight > 500;
                });


        // Must come before initData, which uses rv_friend_list and swipeContainer.
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        checkDisable();
        initData();

        // Offline, nothing is requested and the list stays empty until a refresh or socket event.
        if (AppHelper.isOnline()) {
            getRecentList(searchText);
        }
        return rootView;
    }

    /**
     * Sends getRecent at once when the socket is connected and logged in; otherwise it installs a
     * SocketIO listener that shows the spinner and sends the request when called back. The key is
     * captured at call time.
     */
    private void getRecentList(String key) {
        if (SocketIO.getInstance().isConnected() && SocketIO.getInstance().isLogin()) {
            showWaiting();
            SocketIO.getInstance().getRecent(key);
        } else {
            SocketIO.getInstance().setSocketIOListener(model -> {
                showWaiting();
                SocketIO.getInstance().getRecent(key);
            });
        }
    }

    private void initData() {
        page_Id = 0;
        friendListAdapter = new RVAdapterRecentList(activity);

        recentListModels = new ArrayList<>();
        llm = new LinearLayoutManager(activity.getBaseContext());
        rv_friend_list.setLayoutManager(llm);
        rv_friend_list.setHasFixedSize(true);
        rv_friend_list.setAdapter(friendListAdapter);

        rv_friend_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll posts the paging check 100 ms later; if the keypad is up, the check
                // is skipped once and the flag cleared, so scrolls caused by the keypad do not
                // page.
                new Handler().postDelayed(() -> {
                    if (!isShowingKeyboard) {
                        totalItemCount = llm.getItemCount();
                        lastVisibleItem = llm.findLastVisibleItemPosition();
                        // Example: 30 items with item 25 last visible gives 30 <= 25 + 5, so more
                        // are requested unless a load is already running.
                        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && !isEndOfList) {
                            try {
                                callGetFriendListFromOnScrollistener = true;
                                friendListAdapter.getOnLoadMoreListener().onLoadMore();
                                // Set only after onLoadMore returns; an exception leaves isLoading
                                // false so the next scroll retries.
                                isLoading = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        System.gc();
                    } else {
                        isShowingKeyboard = false;
                    }
                }, 100);
            }
        });
        // Load-more repeats the request with the current search text.
        friendListAdapter.setOnLoadMoreListener(() -> getRecentList(searchText));

        swipeContainer.setOnRefreshListener(this::onRefreshing);

        // Gets this fragment so a swipe can read recentListModels and refresh the adapter.
        RecentChatSwipeCallback swipeCallback = new RecentChatSwipeCallback(this, getActivity());
        ItemTouchHelper itemTouchHelperSwipe = new ItemTouchHelper(swipeCallback);
        itemTouchHelperSwipe.attachToRecyclerView(rv_friend_list);
    }

    /**
     * Clears isLoading so the next scroll near the end can request again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }


    public void showWaiting() {
        if (activity != null && !isShowLoading) {
            isShowLoading = true;
            activity.showWaiting();
        }
    }

    /**
     * If activity is null the flag stays true, so a later call can still hide the spinner.
     */
    public void hideWaiting() {
        if (isShowLoading) {
            if (activity != null) {
                activity.hideWaiting();
                isShowLoading = false;
            }
        }
    }

    /**
     * Resets paging and empties the list before requesting; the pull indicator stops at once while
     * the activity spinner covers the wait.
     */
    private void onRefreshing() {
        page_Id = 0;
        isRefreshing = true;
        clearData();
        getRecentList(searchText);
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void checkDisable() {
        boolean isDisable = AppHelper.sp.getString("on_socket", "").equals("1");
    }


    /**
     * Hides the spinner before unregistering so it does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        hideWaiting();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered off the main thread, so list and adapter changes are posted via runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent != null && !TextUtils.isEmpty(messageEvent.getSocketEvent())) {
            // Any named event hides the spinner, including ones that do not answer getRecent.
            hideWaiting();
            Object[] args = messageEvent.getArgs();
            switch (messageEvent.getSocketEvent()) {
                case "onGetRecentSuccess": {
                    Type type = new TypeToken<ArrayList<ChatRecentModel>>() {
                    }.getType();

                    // getRecent sends no offset, so every reply is the list from its start: it
                    // replaces rather than extends recentListModels, whatever page_Id holds; the
                    // adapter holds that list, so it changes on the UI thread.
                    boolean firstPage = true;
                    // args[0] holds the JSON array of chats as text.
                    List<ChatRecentModel> models = new Gson().fromJson(args[0].toString(), type);
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            if (firstPage) {
                                recentListModels.clear();
                            }
                            recentListModels.addAll(models);
                            friendListAdapter.setFriendList(recentListModels);
                        });
                    }
                    // An empty reply returns here, so isLoading keeps its value.
                    if (models.isEmpty()) {
                        page_Id = -1;
                        return;
                    }
                    // a full page of 20 means more items may follow
                    if (models.size() >= 20) {
                        // Example: a reply of 20 moves page_Id from 0 to 20; one of 15 leaves it
                        // unchanged.
                        page_Id += 20;
                    }
                    isLoading = false;
                    break;
                }

                case "onGetRecentError": {
                    break;
                }

                // Both events reload the whole list with the current search text.
                case "EVENT_RECEIVE_PUSH_NOTIFICATION":
                case "onSetMessageReadSuccess": {
                    Log.e("TAG", "EVENT_SET_READ_MSG_SUCCESS " + args[0].toString());
                    requestGetHistory();
                    break;
                }

                case "EVENT_OVER_RECONNECT": {
                    activity.runOnUiThread(() -> {
                            }
                    );
                    break;
                }

                // For both events the chat with the same user_id moves to the top, replaced by the
                // parsed model with its unread count plus one; with no match, nothing is added.
                case "newMessage":
                case "onSendMessageSuccess": {
                    ChatRecentModel model = new Gson().fromJson(args[0].toString(), ChatRecentModel.class);
                    activity.runOnUiThread(() -> {
                    // The loop runs on the UI thread; the nested posts queue the removal and then
                    // the insertion after it, and break stops at the first match.
                    for (int i = 0; i < recentListModels.size(); i++) {
                        ChatRecentModel recentModel = recentListModels.get(i);
                        if (recentModel.getUser_id() == model.getUser_id()) {
                            int unreadCount = recentModel.getUnread_count();
                            unreadCount = unreadCount + 1;
                            int finalUnreadCount = unreadCount;
                            activity.runOnUiThread(
                                    () -> {
                                        recentListModels.remove(recentModel);
                                        friendListAdapter.notifyDataSetChanged();
                                        // The insert follows the removal so the row then
                                        // reappears at position 0.
                                        activity.runOnUiThread(
                                                () -> {
                                                    // Example: a row with 2 unread is replaced by the
                                                    // new model showing 3.
                                                    model.setUnread_count(finalUnreadCount);
                                                    recentListModels.add(0, model);
                                                    friendListAdapter.notifyDataSetChanged();
                                                });

                                    });

                            break;
                        }
                    }
                    });
                    break;
                }
                case "onMemberOnline": {
                    // Status 1 marks the member online; the logout case passes 0.
                    ChatRecentModel model = new Gson().fromJson(args[0].toString(), ChatRecentModel.class);
                    changeStatusUser(model, 1);
                    break;
                }
                case "onMemberLogout": {
                    ChatRecentModel model = new Gson().fromJson(args[0].toString(), ChatRecentModel.class);
                    changeStatusUser(model, 0);
                    break;
                }
                case "disconnect":
                case "timeout":
                case "error": {
                    break;
                }
            }
        }
    }

    /**
     * Finds the first row with the model's user_id on the calling thread and posts the status
     * change and adapter refresh to the UI thread; other matches are left unchanged.
     */
    private void changeStatusUser(ChatRecentModel model, int status) {
        for (int i = 0; i < recentListModels.size(); i++) {
            ChatRecentModel recentModel = recentListModels.get(i);
            if (recentModel.getUser_id() == model.getUser_id()) {
                activity.runOnUiThread(
                        () -> {
                            Log.d("RECENT STATUS", "onn off " + model.getName());
                            recentModel.setOnline_status(status);
                            friendListAdapter.setFriendList(recentListModels);
                        });
                break;
            }
        }
    }

    /**
     * Checks only the connection; getRecentList then also requires login before sending.
     */
    private void requestGetHistory() {
        if (SocketIO.getInstance().isConnected()) {
            getRecentList(searchText);
        } else {
            SocketIO.getInstance().setSocketIOListener(model -> getRecentList(searchText));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchConversationEvent event) {
        onRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchTextEvent(SearchTextEvent event) {
        searchText = event.getTextSearch();
    }

    /**
     * Assigns a new list instead of clearing, and hands it to the adapter so both use the same
     * instance.
     */
    private void clearData() {
        recentListModels = new ArrayList<>();
        friendListAdapter.setFriendList(recentListModels);
    }

    /**
     * Survey models are ignored here.
     */
    @Override
    public void setChatSurveyModel(ChatSurveyModel model) {

    }
}
