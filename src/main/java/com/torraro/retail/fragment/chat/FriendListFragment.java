/*
 * Shows a paged, searchable list of chat contacts fetched over the socket connection. Creating the
 * view registers the fragment on EventBus and requests the first page. Results come back as an
 * "onSearchPeopleSuccess" MessageEvent, which appends them and advances page_Id. Scrolling near
 * the end of the list calls the adapter's load-more listener, which requests the next page with
 * the current searchText. SearchTextEvent updates searchText, while a SearchContactEvent or
 * pull-to-refresh empties the list and starts again from page 0.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterFriendList;
import com.torraro.retail.event.SearchContactEvent;
import com.torraro.retail.event.SearchTextEvent;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.socket.io.ChatMemberModel;
import com.torraro.retail.socket.io.SocketIO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends Fragment {
    private static final String TAG = "FriendListFragment";

    /**
     * Set by the global layout listener when the visible window is much shorter than the root
     * view. While it is true, the next delayed scroll check loads nothing and clears it.
     */
    private boolean isShowingKeyboard;
    private View rootView;

    private LinearLayoutManager llm;
    private RVAdapterFriendList friendListAdapter;


    private boolean isLoading;
    /**
     * Number of items left below the last visible row at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Offset sent to searchFriend, not a page number: it grows by 20 after a full result, and -1
     * marks an empty result.
     */
    public int page_Id;
    private boolean isEndOfList = false;
    private boolean callGetFriendListFromOnScrollistener = false;
    private String searchText = "";

    @BindView(R.id.rv_friend_list)
    RecyclerView rv_friend_list;
    @BindView(com.torraro.meat_deli_pro.R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    boolean isEtSearchKeyWork = false;

    private int lastVisibleItem, totalItemCount;

    /**
     * Backing list handed to the adapter. clearData swaps in a new instance, so no other reference
     * to the old list stays current.
     */
    private List<ChatMemberModel> friendListModels;
    public boolean isSearching = false;
    public boolean isRefreshing = false;

    private boolean isGetFriendListLoading = false;

    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friend_list, container, false);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // Height hidden from the window. For example, a 1920 px root with a 1100 px
                // visible frame gives 820, which passes the 500 px test.
                int keypadHeight = screenHeight - (r.bottom - r.top);

                if (keypadHeight > 500) { // if more than 500 pixels its probably a keyboard...
                    isShowingKeyboard = true;
                } else {
                    isShowingKeyboard = false;
                }
            }
        });

        ButterKnife.bind(this, rootView);
        // Unregistered in onDestroyView, so registration follows the lifetime of the view.
        EventBus.getDefault().register(this);

        checkDisable();

        initData();

        if (AppHelper.isOnline()) {
            getMember(searchText);
        }

        return rootView;
    }

    private void initData() {
        page_Id = 0;

        friendListAdapter = new RVAdapterFriendList(activity, true);
        friendListModels = new ArrayList<>();
        // activity is set in onAttach, which runs before onCreateView, so it is non-null here.
        llm = new LinearLayoutManager(activity.getBaseContext());

        rv_friend_list.setLayoutManager(llm);
        rv_friend_list.setHasFixedSize(true);
        rv_friend_list.setAdapter(friendListAdapter);
        friendListAdapter.setFriendList(friendListModels);
        rv_friend_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check runs 100 ms after the scroll, so the keyboard flag set by the layout
                // listener is read after that delay rather than at once.
                new Handler().postDelayed(() -> {
                    if (!isShowingKeyboard) {
                        totalItemCount = llm.getItemCount();
                        lastVisibleItem = llm.findLastVisibleItemPosition();

                        // Near the top, the loading flag is cleared so a later scroll can request
                        // again even if no response has reset it.
                        if (lastVisibleItem < 10) {
                            setLoaded();
                        }

                        // With 20 items and the last visible position at 15, 20 <= 15 + 5 holds
                        // and the next page is requested. isLoading then blocks repeats until a
                        // non-empty result or setLoaded clears it.
                        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (!isEndOfList) {
                                try {
                                    callGetFriendListFromOnScrollistener = true;
                                    friendListAdapter.getOnLoadMoreListener().onLoadMore();
                                    isLoading = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        System.gc();
                    } else {
                        // The scroll that came with a keyboard-driven layout change is ignored,
                        // and the flag is reset for the next scroll.
                        isShowingKeyboard = false;
                    }
                }, 100);
            }
        });

        // Requests the next page, using the page_Id left by the last successful response.
        friendListAdapter.setOnLoadMoreListener(() -> {
            if (!isGetFriendListLoading) {
                getMember(searchText);
            }
        });

        swipeContainer.setOnRefreshListener(() -> onRefreshing());
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host throws ClassCastException here.
        activity = (MainActivity) context;
    }

    /**
     * Paging that has ended (page_Id == -1) is restarted; the list is emptied and page 0 is
     * requested with the current search text.
     */
    private void onRefreshing() {
        // reset gọi lại api get list friend
        if (page_Id == -1) {
            page_Id = 0;
        }
        if (!isGetFriendListLoading) {
            // Makes a scroll check that runs before the next layout pass skip loading, so the
            // emptied list does not add a load-more next to the page-0 request.
            isShowingKeyboard = true;
            clearData();
            page_Id = 0;
            isRefreshing = true;
            getMember(searchText);
            // The spinner is hidden right after the request is sent, not when the response
            // arrives.
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void checkDisable() {
        AppHelper.sp.getString("on_socket", "").equals("1");
    }

    /**
     * Sends the request at once when the socket is connected and logged in. Otherwise it registers
     * a listener that sends it on the socket callback; that request reads page_Id at callback time
     * but uses the searchText passed in now.
     */
    private void getMember(String searchText) {
        if (SocketIO.getInstance().isConnected() && SocketIO.getInstance().isLogin()) {
            SocketIO.getInstance().searchFriend(searchText, page_Id, 20);
        } else {
            SocketIO.getInstance().setSocketIOListener(socketID -> {
                SocketIO.getInstance().searchFriend(searchText, page_Id, 20);
            });
        }
    }

    public void showWaiting() {

    }

    public void hideWaiting() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }

        String socketEvent = messageEvent.getSocketEvent();
        if (TextUtils.isEmpty(socketEvent)) return;
        Object[] args = messageEvent.getArgs();
        int idx = -1;
        // Maps socket event names to indexes. An unlisted name keeps -1 and matches no case below.
        switch (socketEvent) {
            case "onSearchPeopleSuccess":
                idx = 0;
                break;
            case "onSearchPeopleError":
                idx = 1;
                break;
            case "disconnect":
                idx = 2;
                break;
            case "timeout":
                idx = 3;
                break;
            case "error":
                idx = 4;
                break;
            case "EVENT_OVER_RECONNECT":
                idx = 5;
                break;
        }

        switch (idx) {
            case 0:
                final Type listType = new TypeToken<ArrayList<ChatMemberModel>>() {
                }.getType();

                // A response for offset 0 replaces the list instead of appending to it.
                if (page_Id == 0) {
                    friendListModels.clear();
                }

                // args[0] holds the JSON array of members.
                List<ChatMemberModel> models = new Gson().fromJson(args[0].toString(), listType);
                if (models.isEmpty()) {
                    // An empty page stops further paging until a refresh or search resets
                    // page_Id.
                    page_Id = -1;
                } else {
                    friendListModels.addAll(models);
                    friendListAdapter.setFriendList(friendListModels);
                    // Checks the size of the whole list, not of this page. A first page of 20
                    // moves page_Id to 20; a first page of 12 leaves it at 0.
                    if (friendListModels.size() >= 20) {
                        page_Id = page_Id + 20;
                    }
                    isLoading = false;
                }

                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchContactEvent searchContactEvent) {
        // The event's own text is not read. The search uses searchText from the latest
        // SearchTextEvent.
        onRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchTextEvent(SearchTextEvent searchTextEvent) {
        // Only stores the text. No request is sent until a SearchContactEvent or a refresh.
        searchText = searchTextEvent.getTextSearch();
    }

    private void clearData() {
        // page_Id is reset by the caller, not here.
        friendListModels = new ArrayList<>();
        friendListAdapter.setFriendList(friendListModels);
    }
}
