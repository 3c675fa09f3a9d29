/*
 * Shows a paged list of messages in a RecyclerView, loaded from the server's GetMessage endpoint
 * through the shared Volley request queue. onCreateView binds the views and sets an online or
 * offline label. It then calls initData, which requests the first page of 20 and wires the
 * adapter, item clicks, scroll-driven paging and pull-to-refresh. The offset counter and the
 * isLoading flag are shared by the scroll listener, the load-more callback and the request
 * callbacks: a scroll trigger sets isLoading, a successful page clears it, and a failed extra page
 * steps offset back. onAttach must run before onCreateView, since every request and screen change
 * goes through the activity field.
 */
package com.torraro.retail.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.OnLoadMoreListener;
import com.torraro.retail.adapters.RVAdapterMessage;
import com.torraro.retail.adapters.RecyclerItemClickListener;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.MessagesClickListener;
import com.torraro.retail.models.MessageModel;
import com.torraro.retail.utils.CustomRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements MessagesClickListener {

    private View rootView;
    RecyclerView rvMessageList;
    RVAdapterMessage rvAdapterMessage;
    private LinearLayoutManager llm;
    ArrayList<MessageModel> messages;
    SwipeRefreshLayout swipeContainer;
    /**
     * Page index, not item count: it is sent as offset with a limit of 20, raised by one per extra
     * page and reset to 0 on refresh.
     */
    int offset;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load-more is triggered; cleared when a page arrives, when an extra-page request
     * fails, or by the near-top reset in the scroll listener.
     */
    private boolean isLoading;
    /**
     * Rows from the end at which the next page is requested: with 20 rows, the request fires once
     * the last visible position reaches 15.
     */
    private int visibleThreshold = 5;
    TextView tvLable;
    MainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, rootView);
        // The label is chosen once, from connectivity at view creation, and is not updated if the
        // connection changes later.
        if (AppHelper.isOnline())
            tvLable.setText(getResources().getString(R.string.key_message));
        else
            tvLable.setText(getResources().getString(R.string.key_message_offline));
        // initData uses the bound views, so it must follow ButterKnife.bind.
        initData();
        return rootView;
    }

    private void initData() {
        messages = new ArrayList<>();
        offset = 0;
        // The first request goes out before the adapter exists. Volley delivers the response on
        // the main thread after this method has returned, so rvAdapterMessage is set by then.
        getMessages(offset, 20, activity);
        llm = new LinearLayoutManager(activity.getBaseContext());
        rvMessageList.setLayoutManager(llm);
        rvAdapterMessage = new RVAdapterMessage(activity, this);
        rvAdapterMessage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // offset advances before the request; the error path in getMoreMessages decrements
                // it again, so the same page is retried.
                offset++;
                getMoreMessages(offset, 20, activity);
            }
        });
        rvMessageList.setAdapter(rvAdapterMessage);
        rvMessageList.addOnItemTouchListener(
                new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps on positions with no backing message are ignored.
                        if (messages.size() > position) {
                            onMessageClicked(messages.get(position), position);
                        }
                    }
                })
        );
        rvMessageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = llm.getItemCount();
                lastVisibleItem = llm.findLastVisibleItemPosition();
                // Near the top of a list that reaches past the load threshold the loading flag is
                // cleared, so scrolling back up allows a new page request even if the last one
                // never answered.
                if (lastVisibleItem < 10 && totalItemCount > (lastVisibleItem + visibleThreshold)) {
                    MessageFragment.this.setLoaded();
                }
                // Example: with 20 items and last visible position 15, 20 <= 20 holds, so page 1
                // is requested and isLoading blocks further triggers until the request resolves.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    rvAdapterMessage.getOnLoadMoreListener().onLoadMore();
                    isLoading = true;
                }
                System.gc();
            }
        });
        swipeContainer.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // When offline, the refresh spinner is only stopped, with no request.
                if (!AppHelper.isOnline())
                    onItemsLoadComplete();
                else
                    onRefreshing(activity);
            }
        });
    }

    /**
     * Requests page offset of limit messages for the user stored under "userid" in shared
     * preferences. The activity's waiting indicator shows until the server answers, and the
     * requests use the activity field, not the parameter.
     */
    public void getMessages(int offset, int limit, final Activity activity) {

        this.activity.showWaiting();
        Map<String, String> map = new HashMap<>();
        map.put("offset", "" + offset);
        map.put("limit", "" + limit);
        // An empty string is sent when no user id is stored.
        map.put("panelistid", AppHelper.sp.getString("userid", ""));
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/GetMessage", map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner and waiting indicator stop before result is checked, so they
                        // stop even when the server reports failure.
                        onItemsLoadComplete();
                        MessageFragment.this.activity.hideWaiting();
                        Gson gson = new Gson();
                        // Any result other than 1 leaves the list and the adapter untouched.
                        if (response.optInt("result") == 1) {
                            // Clearing first makes a first load or a refresh replace the list
                            // instead of appending to it.
                            messages.clear();
                            JSONArray messageJsonArray = response.optJSONArray("message");
                            for (int i = 0; i < messageJsonArray.length(); i++) {
                                try {
                                    MessageModel messageModel = gson.fromJson(messageJsonArray.get(i).toString(), MessageModel.class);
                                    messages.add(messageModel);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            rvAdapterMessage.addMessages(messages);
                            setLoaded();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onItemsLoadComplete();
                MessageFragment.this.activity.hideWaiting();
            }
        });
        AppHelper.requestQueue.add(jsonRequest);
    }

    /**
     * Fetches a further page and appends it to messages. Unlike getMessages, it shows no waiting
     * indicator and sends no panelistid.
     */
    public void getMoreMessages(int offset, int limit, final Activity activity) {

        Map<String, String> map = new HashMap<>();
        map.put("offset", "" + offset);
        map.put("limit", "" + limit);
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/GetMessage", map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        // With any result other than 1, isLoading stays set, so paging pauses
                        // until the scroll listener's near-top reset clears it.
                        if (response.optInt("result") == 1) {
                            JSONArray messageJsonArray = response.optJSONArray("message");
                            for (int i = 0; i < messageJsonArray.length(); i++) {
                                try {
                                    MessageModel messageModel = gson.fromJson(messageJsonArray.get(i).toString(), MessageModel.class);
                                    messages.add(messageModel);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            rvAdapterMessage.addMessages(messages);
                            setLoaded();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls the page index back and clears isLoading, so the next scroll trigger asks
                // for the same page again.
                MessageFragment.this.offset--;
                setLoaded();
            }
        });
        AppHelper.requestQueue.add(jsonRequest);
    }

    private void setLoaded() {
        isLoading = false;
    }

    public void createNewClick() {
        activity.createMessageCreateNewFragment();
    }

    @Override
    public void onMessageClicked(MessageModel messageModel, int position) {
        // Only an admin message with item_status 0 is confirmed in place. An admin message in any
        // other status opens the admin detail screen, and every other type opens the regular
        // detail screen.
        if (messageModel.type.equals("admin") && messageModel.item_status == 0)
            commit(messageModel, position);
        else {
            if (messageModel.type.equals("admin"))
                activity.createMessageDetailAdmin(messageModel);
            else
                activity.createMessageDetail(messageModel);
        }

    }

    /**
     * Posts item_id and panelistid to ConfirmMessage; on success the adapter marks the row at the
     * position captured when it was tapped, then redraws.
     */
    private void commit(final MessageModel messageModel, final int position) {
        activity.showWaiting();
        Map<String, String> map = new HashMap<>();
        map.put("item_id", String.valueOf(messageModel.itemId));
        map.put("panelistid", AppHelper.sp.getString("userid", ""));
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/ConfirmMessage", map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        activity.hideWaiting();
                        Gson gson = new Gson();
                        // result is compared as the string "1" here, while the paging calls read
                        // it with optInt; optString also turns a numeric 1 into "1", so both forms
                        // match.
                        if (response.optString("result").equals("1")) {
                            rvAdapterMessage.changeItemStatus(position);
                            rvAdapterMessage.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.hideWaiting();

            }
        });
        // Adding the request to the queue
        AppHelper.requestQueue.add(jsonRequest);
    }

    void onItemsLoadComplete() {
        // Stop refresh animation
        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);
    }

    void onRefreshing(Activity activity) {
        // Restarting at page 0 makes the reload replace the list through getMessages.
        offset = 0;
        getMessages(offset, 20, activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MainActivity; the rest of the fragment
        // calls MainActivity methods through this field.
        activity = (MainActivity) context;
    }
}
