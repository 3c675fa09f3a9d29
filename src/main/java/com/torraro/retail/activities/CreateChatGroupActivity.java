/*
 * Lets the user pick chat contacts and then either create a new group chat or add them to an
 * existing group. onCreate reads the group id, member type, owner and name from the intent,
 * attaches the adapter and loads page 0. As the user nears the end of the list, the scroll
 * listener asks getFriendList for the next page. page_Id, isLoading and isEndOfList are shared
 * between that listener and the response handler. Each accepted page is appended to
 * friendListModels, and the whole list is handed to the adapter again. btnNextClicked reads the
 * selection from the adapter and routes to createGroupChat or addFriendToGroupChat; each of these
 * POSTs to the server and, on success, opens the chat and finishes this activity.
 */
package com.torraro.retail.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterCreateChatGroup;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.FriendListModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateChatGroupActivity extends BaseActivity {


    RecyclerView rv_chat;
    EditText et_group_name;
    SwipeRefreshLayout swipeContainer;
    LinearLayoutManager llm;
    RVAdapterCreateChatGroup rvAdapterCreateChatGroup;
    List<FriendListModel> friendListModels;
    /**
     * Index of the next page to request. It starts at 0 and advances only when an answer for
     * exactly that page arrives with result 1.
     */
    public int page_Id;
    private boolean isLoading;// handle loadmore
    private int totalItemCount, lastVisibleItem;
    /**
     * Number of rows left below the last visible one at which the next page is requested. With 20
     * rows loaded, reaching row index 15 triggers a load, since 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    /**
     * Records the index of the short page that ended the list.
     */
    public int last_page_id = 0;
    /**
     * Set once a scroll-triggered page returns fewer than 20 rows; while it is true, the scroll
     * listener requests nothing more.
     */
    public boolean isEndOfList = false;
    /**
     * Marks that the pending request came from scrolling, since only such a request can end the
     * list. The response handler resets it whenever the answer carries a list.
     */
    public boolean callGetFriendListFromOnScrollistener = false;

    /**
     * Filled from the intent in onCreate. getStringExtra gives null for a missing extra, so these
     * may be null later.
     */
    String group_id = "", owner = "", chatName = "", member_type;
    /**
     * Both are false unless the caller passes the extras. Together they choose between creating a
     * group and adding to one, in btnNextClicked and in createGroupChat.
     */
    boolean isFromChatActivity = false,isAddToGroup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chat_group);
        // Binding must follow setContentView because it looks the views up in the layout just set;
        // rv_chat and et_group_name are null until this call.
        ButterKnife.bind(this);

        // Accumulates every accepted page. It is never cleared here, so pages only append.
        friendListModels = new ArrayList<>();
        page_Id = 0;

        llm = new LinearLayoutManager(this);
        rv_chat.setLayoutManager(llm);

        rvAdapterCreateChatGroup = new RVAdapterCreateChatGroup(CreateChatGroupActivity.this);
        rv_chat.setAdapter(rvAdapterCreateChatGroup);

        group_id = getIntent().getStringExtra("group_id");
        member_type = getIntent().getStringExtra("member_type");
        owner = getIntent().getStringExtra("owner");
        chatName = getIntent().getStringExtra("groupname");
        isFromChatActivity = getIntent().getBooleanExtra("isFromChatActivity",false);
        isAddToGroup = getIntent().getBooleanExtra("isAddToGroup",false);

        // The first page is requested once group_id is read from the intent, as the later pages are.
        getFriendList(page_Id, "");

        // Prefills and locks the name only when adding to an existing group from the chat screen
        // and a non-empty name was passed.
        if(chatName!=null){
            if(!chatName.equals("")){
                if(isFromChatActivity){
                    if(isAddToGroup){
                        et_group_name.setText(chatName);
                        et_group_name.setClickable(false);
                    }
                }
            }
        }

        // set event listeners
        rv_chat.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = llm.getItemCount();
                lastVisibleItem = llm.findLastVisibleItemPosition();
                // While the last visible row index is below 10, isLoading is cleared on every
                // scroll event. With a short list such as 7 rows (7 <= 6 + 5), each scroll can
                // therefore issue another request for page_Id until the list is marked ended.
                if (lastVisibleItem < 10) {
                    setLoaded();
                }

                // Requests page_Id when no load is pending, the end of the loaded rows is within
                // visibleThreshold, and the list is not known to be finished.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && !isEndOfList) {
                    try {
                        callGetFriendListFromOnScrollistener = true;

                        getFriendList(page_Id, "");
                        // The flag is set after the call because getFriendList only queues the
                        // request. When offline, it returns at once and the flag stays set until
                        // the near-top reset clears it.
                        isLoading = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                System.gc();
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only stops the indicator; the list, page_Id and the end flag
                // are left as they are.
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * Cleared by both response listeners and by the scroll listener near the top of the list.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Loads one page of 20 contacts for the given page index, with query sent as the keyword.
     * Every call in this class passes an empty string, and the result arrives later in the Volley
     * callback.
     */
    public void getFriendList(int page_id, final String query) {
        // An offline call returns before showWaiting, so no indicator is shown and no state
        // changes.
        if (!AppHelper.isOnline()) return;
        showWaiting();

        Map<String, String> params = new HashMap<>();
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("panelistid", AppHelper.sp.getString("userid", ""));
            paramObj.put("pageid", page_id + "");
            paramObj.put("pagesize", "20");
            paramObj.put("keyword", query);
            paramObj.put("group_id", group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All values travel inside one map entry named params, as JSON text.
        params.put("params", paramObj.toString());
        // The requested index is captured so the answer can be matched against page_Id, which may
        // have moved on by the time it arrives.
        final int pageid = page_id;
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                AppConstant.URL + "/GetListChat", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        setLoaded();
                        hideWaiting();
                        int result = response.optInt("result");
                        // A page asked for again while its first answer was on its way (the
                        // loading flag is cleared near the top) is appended only once.
                        if (result == 1 && pageid == page_Id) {

                            page_Id++;
                            try {
                                JSONObject jsonObject;
                                JSONArray resultArray = response.optJSONArray("list_chat");
                                response.optJSONArray("list_support");

                                if (resultArray != null) {
                                    // A short page ends the list only when the request came from
                                    // scrolling. A 7-row first page requested by onCreate goes to
                                    // the else branch, so scrolling may still request page 1.
                                    if (resultArray.length() < 20 && callGetFriendListFromOnScrollistener) {
                                        // reached last page of person list, no need to call getFriend() from onScrollListenr next time
                                        callGetFriendListFromOnScrollistener = false;
                                        last_page_id = pageid;
                                        isEndOfList = true;
                                    } else {
                                        isEndOfList = false;
                                        callGetFriendListFromOnScrollistener = false;
                                    }
                                }
                                if (resultArray != null) {
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        FriendListModel friendModel = new FriendListModel();
                                        jsonObject = resultArray.getJSONObject(i);
                                        friendModel.type = jsonObject.optString("type");
                                        friendModel.chatid = jsonObject.optString("chatid");
                                        friendModel.chatname = jsonObject.optString("chatname");
                                        friendModel.member_type = jsonObject.optString("member_type");
                                        friendModel.email = jsonObject.optString("email");
                                        friendModel.avatar = jsonObject.optString("avatar");
                                        friendModel.number_new_message = jsonObject.optString("number_new_message");
                                        // skip the current user
                                        if(!friendModel.chatid.equals(AppHelper.sp.getString("userid", ""))){
                                            friendListModels.add(friendModel);
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The full accumulated list is handed over each time, not just the new
                            // page.
                            rvAdapterCreateChatGroup.setFriendList(friendListModels);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure page_Id is unchanged, so the next scroll near the end asks for the
                // same page again.
                setLoaded();
                hideWaiting();
            }
        });
        AppHelper.requestQueue.add(jsonObjReq);
    }

    /**
     * Called by the next button through the view binding. When the adapter reports no selected
     * ids, it only shows a Snackbar.
     */
    public void btnNextClicked() {
        if(rvAdapterCreateChatGroup.getPanelistIds().size() == 0){
            Snackbar.make(et_group_name,getString(R.string.key_selected_person),Snackbar.LENGTH_SHORT).show();
            return;
        }else {
            if (isFromChatActivity) {
                if(isAddToGroup){
                    if (et_group_name.getText().toString().trim().length() == 0) {
                        // When adding to a group with a blank name field, the field is filled with
                        // the adapter's name. addFriendToGroupChat then passes that name to the
                        // chat screen on success.
                        et_group_name.setText(rvAdapterCreateChatGroup.getName());
                    }
                    addFriendToGroupChat(rvAdapterCreateChatGroup.getGroupMembers());
                }else {
                    // A name made only of spaces counts as blank, and the adapter's name is used
                    // instead. Otherwise the typed text is sent untrimmed, so " Team " keeps its
                    // spaces.
                    if (et_group_name.getText().toString().trim().length() == 0) {
                        createGroupChat(rvAdapterCreateChatGroup.getName(), rvAdapterCreateChatGroup.getGroupMembers());
                    } else {
                        createGroupChat(et_group_name.getText().toString(), rvAdapterCreateChatGroup.getGroupMembers());
                    }
                }
            } else {
                if (et_group_name.getText().toString().trim().length() == 0) {
                    createGroupChat(rvAdapterCreateChatGroup.getName(), rvAdapterCreateChatGroup.getGroupMembers());
                } else {
                    createGroupChat(et_group_name.getText().toString(), rvAdapterCreateChatGroup.getGroupMembers());
                }
            }
        }

    }

    /**
     * Sends the selected members to /CreateGroup. The current user's id goes in panelistid and is
     * not put into addpanelistids here.
     */
    public void createGroupChat(final String groupName, ArrayList<FriendListModel> selectedFriends) {
        showWaiting();
        Map<String, String> params = new HashMap<>();
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("panelistid", AppHelper.sp.getString("userid", ""));
            paramObj.put("groupname", groupName);
            paramObj.put("member_type", AppHelper.sp.getString("member_type", ""));

            // dynamic adding PanelistID & MemberType selected from last activity
            JSONArray jsonArray = new JSONArray();
            boolean isCurrentPanelistIdinArray = false;
            for (int i = 0; i < selectedFriends.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("panelistid", selectedFriends.get(i).chatid);
                object.put("member_type", selectedFriends.get(i).member_type);
                jsonArray.put(object);
            }

            // Only when this screen is opened from the chat screen for a new group is the intent's
            // group_id added as a member, with the intent's member_type. It is skipped if a
            // selected row already has that id.
            if(!isAddToGroup){
                if (isFromChatActivity) {
                    // adding current personal panelistID & MemberType to chat group
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (group_id != null && group_id.equals(jsonArray.getJSONObject(i).optString("panelistid"))) {
                            isCurrentPanelistIdinArray = true;
                        }
                    }

                    // if not contain, then add manually
                    if (!isCurrentPanelistIdinArray && group_id != null && member_type != null) {
                        JSONObject object = new JSONObject();
                        object.put("panelistid", group_id);
                        object.put("member_type", member_type);
                        jsonArray.put(object);
                    }
                }
            }

            // At least two member entries are required. Outside the chat screen, one selected
            // friend gives length 1 and is rejected; from the chat screen, one friend plus
            // group_id gives 2 and goes through. The indicator is hidden here because no request
            // is sent.
            if(jsonArray.length() < 2){
                hideWaiting();
                Snackbar.make(et_group_name,getString(R.string.key_wrong_number_of_member),Snackbar.LENGTH_SHORT).show();
                return;
            }

            // add addpanelistids
            paramObj.put("addpanelistids", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("params", paramObj.toString());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/CreateGroup", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                hideWaiting();
                // On result 1, the chat id from the response opens the chat and this screen
                // finishes. Result 0 shows an alert, and any other result only hides the
                // indicator.
                if (response.optInt("result") == 1) {
                    AppUtils.startChatActivity(CreateChatGroupActivity.this,response.optString("chatid"),
                            "1",groupName,"0","1","");
                    // finishing current activity
                    finish();
                } else if (response.optInt("result") == 0) {
                    DialogUtils.showAlertDialogOneButton(CreateChatGroupActivity.this,getString(R.string.error_title),null,true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure only hides the indicator, and the user stays on this screen.
                hideWaiting();
            }
        });
        AppHelper.requestQueue.add(jsObjRequest);
    }

    /**
     * Sends the selected members and the intent's group_id to /AddUsersToGroup. Unlike
     * createGroupChat, it checks no minimum member count.
     */
    public void addFriendToGroupChat(ArrayList<FriendListModel> selectedFriends) {
        showWaiting();
        Map<String, String> params = new HashMap<>();
        JSONObject paramObj = new JSONObject();
        try {

            paramObj.put("panelistid", AppHelper.sp.getString("userid", ""));
            paramObj.put("member_type", AppHelper.sp.getString("member_type", ""));

            // dynamic adding PanelistID & MemberType selected from last activity

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedFriends.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("panelistid", selectedFriends.get(i).chatid);
                object.put("member_type", selectedFriends.get(i).member_type);
                jsonArray.put(object);
            }
            paramObj.put("addpanelistids", jsonArray);
            paramObj.put("group_id", group_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("params", paramObj.toString());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/AddUsersToGroup", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                hideWaiting();

                if (response.optInt("result") == 1) {
                    // Reopens the existing chat by group_id, using the name field (possibly filled
                    // in btnNextClicked) and the owner passed in the intent.
                    AppUtils.startChatActivity(CreateChatGroupActivity.this,group_id,
                            "1",et_group_name.getText().toString(),"0",owner,"");
                    // finishing current activity
                    finish();
                } else if (response.optInt("result") == 0) {

                    DialogUtils.showAlertDialogOneButton(CreateChatGroupActivity.this,getString(R.string.error_login),null,true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure shows the same alert as a result of 0.
                hideWaiting();
                DialogUtils.showAlertDialogOneButton(CreateChatGroupActivity.this,getString(R.string.error_login),null,true);
            }
        });
        AppHelper.requestQueue.add(jsObjRequest);

    }

    /**
     * Called by the close view through the view binding; it leaves through the normal back
     * handling.
     */
    public void ivCloseClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
