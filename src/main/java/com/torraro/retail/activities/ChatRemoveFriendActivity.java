/*
 * Lists the members of one group chat and lets the user remove them. onCreate reads the group id
 * from the "to_chatid" intent extra, sets the adapter to remove mode with this activity as its
 * listener, and loads members from GetListMemberInGroup. A tap on a member goes through
 * onRemoveFriendClick to RemoveUserFromGroup; on success the activity sets isGetFriendAfterDelete
 * and reloads the list. Both requests send one JSON string in a "params" form field on the shared
 * AppHelper queue and show a waiting indicator until a reply or error arrives.
 */
package com.torraro.retail.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterCreateChatGroup;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.ChatRemoveFriendListener;
import com.torraro.retail.models.FriendListModel;
import com.torraro.retail.utils.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRemoveFriendActivity extends BaseActivity implements ChatRemoveFriendListener {

    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    String toChatId = "";
    /**
     * The same list is handed to the adapter after every load; reloads clear and refill it rather
     * than replace it.
     */
    List<FriendListModel> friendListModels;
    RVAdapterCreateChatGroup rvAdapterCreateChatGroup;
    public int page_Id;
    RecyclerView rv_friend_list;

    ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_remove_friend);
        // This must run before rv_friend_list is used on the next lines, because the binding is
        // what sets rv_friend_list and iv_close.
        ButterKnife.bind(this);
        friendListModels = new ArrayList<>();
        toChatId = getIntent().getStringExtra("to_chatid");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_friend_list.setLayoutManager(layoutManager);
        rvAdapterCreateChatGroup= new RVAdapterCreateChatGroup(this);
        // Registering this activity as the listener means adapter remove taps reach
        // onRemoveFriendClick.
        rvAdapterCreateChatGroup.setRemoveFriend(true);
        rvAdapterCreateChatGroup.setRemoveListener(this);
        rv_friend_list.setAdapter(rvAdapterCreateChatGroup);

        getGroupChatMembers();

    }

    /**
     * Set only after a successful removal, so that reload clears the list first; the first load
     * appends to the empty list made in onCreate.
     */
    private boolean isGetFriendAfterDelete = false;
    /**
     * Fetches the current group's members, drops the current user, and hands the result to the
     * adapter.
     */
    public void getGroupChatMembers(){
        showWaiting();
        Map<String, String> params = new HashMap<>();

        JSONObject jsonParams = new JSONObject();
        try {
            // A missing stored user id is sent as an empty string because of the fallback value.
            jsonParams.put("panelistid", AppHelper.sp.getString("userid", ""));
            jsonParams.put("group_id", toChatId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("params", jsonParams.toString());

        CustomRequest jsonObjectRequest = new CustomRequest(
                Request.Method.POST,
                AppConstant.URL + "/GetListMemberInGroup",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideWaiting();
                        // The flag is reset and the list is cleared before the result code is
                        // checked.
                        if(isGetFriendAfterDelete){
                            isGetFriendAfterDelete = false;
                            friendListModels.clear();
                        }
                        // Only result 1 fills the list, and optInt gives 0 when "result" is
                        // missing, so a reply without it is ignored like any other code.
                        if (response.optInt("result") == 1) {  //request success
                            try {
                                // A missing list_member array throws here and the exception is
                                // caught below, so setFriendList still runs; if the third entry is
                                // malformed, the first two are kept.
                                JSONArray response_data_array = response.getJSONArray("list_member");
                                for (int i = 0; i < response_data_array.length(); i++) {
                                    FriendListModel f = new FriendListModel();
                                    JSONObject memberJson = response_data_array.getJSONObject(i);
                                    f.member_type = memberJson.optString("member_type");
                                    // optString returns an empty string for an absent key, so
                                    // chatid is never null and the equals check below cannot
                                    // throw.
                                    f.chatid = memberJson.optString("panelistid");
                                    f.chatname = memberJson.optString("fullname");
                                    f.avatar = memberJson.optString("photo");

                                    // the current user is not listed as removable
                                    if(!f.chatid.equals(AppHelper.sp.getString("userid", ""))){
                                        friendListModels.add(f);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs after parsing even when parsing failed partway.
                            rvAdapterCreateChatGroup.setFriendList(friendListModels);

                        } else if (response.optInt("result") == 0) {
                        } else if (response.optInt("result") == -1) {
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaiting();
                // The Snackbar is anchored on iv_close, so it depends on the binding having set
                // that field.
                Snackbar.make(iv_close, getString(R.string.error_title), Snackbar.LENGTH_SHORT).show();
            }
        });
        AppHelper.requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks the server to remove one member, sending the current user id, the member's id and
     * member_type, and the group id.
     */
    public void removeUser(FriendListModel model){
        showWaiting();
        Map<String, String> params = new HashMap<>();

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("panelistid", AppHelper.sp.getString("userid", ""));
            jsonParams.put("remove_panelistid", model.chatid);
            jsonParams.put("member_type", model.member_type);
            jsonParams.put("group_id", toChatId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("params", jsonParams.toString());

        CustomRequest jsonObjectRequest = new CustomRequest(
                Request.Method.POST,
                AppConstant.URL + "/RemoveUserFromGroup",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideWaiting();
                        // Success reloads from the server instead of editing the list locally;
                        // with members A, B and C and B removed, the list is cleared and refilled
                        // with whatever the server now returns.
                        if (response.optInt("result") == 1) {  //request success
                            isGetFriendAfterDelete = true;
                            getGroupChatMembers();

                        } else if (response.optInt("result") == 0) {
                        } else if (response.optInt("result") == -1) {
                        }

                    }
                }, new Response.ErrorListener() {
            // A failed removal only hides the indicator; unlike the load request, it shows no
            // message.
            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaiting();
            }
        });
        AppHelper.requestQueue.add(jsonObjectRequest);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reached through the ll_iv_close click binding, and it simply passes to onBackPressed.
     */
    public void ivCloseClick() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRemoveFriendClick(FriendListModel friendListModel) {
        removeUser(friendListModel);
    }
}
