/*
 * Shows a member's profile. onCreate reads the member id, member type and optional group id from
 * the intent extras, getUserInfo posts them to /retail/GetMemberInfo, and updateView fills the
 * avatar, name, area and store list from the response's data object. A photo URL is shown through
 * Glide. A missing photo or a failed load shows text derived from the full name in a second view
 * instead.
 */
package com.torraro.retail.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;

    @BindView(R.id.imgAvatar_color)
    CustomTextView imgAvatar_color;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_area_info)
    TextView tv_area_info;

    @BindView(R.id.tv_store_info)
    TextView tv_store_info;

    /**
     * Filled from the intent in onCreate and sent as request parameters, so onCreate must set them
     * before getUserInfo runs.
     */
    String userId = "";
    String usertype = "";
    String toChatId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // The extras are read as from_user, usertype and group_id, and group_id may be absent.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("from_user");
        usertype = bundle.getString("usertype");
        toChatId = bundle.getString("group_id");
        getUserInfo();
    }

    public void getUserInfo() {
        showWaiting();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("member_type", usertype);
        // group_id is sent only when the extra was present.
        if(toChatId != null) {
            parameters.put("group_id", toChatId);
        }
        parameters.put("member_id", userId);
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetMemberInfo", parameters, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String errorMessage) {
                // A failure only removes the waiting indicator and leaves the views as they are.
                hideWaiting();
            }

            @Override
            public void onSuccess(JSONObject response, String jsonString) {
                hideWaiting();
                // View updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView(response);
                    }
                });
            }
        });
    }

    /**
     * Missing keys read as empty strings through optString, so absent fields blank the name and
     * area text. A response without a data object throws JSONException, which is logged and leaves
     * every view untouched.
     */
    private void updateView(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            String photoUrl = data.optString("photo");
            // The literal text "null" is treated like an empty URL, since a JSON null read through
            // optString comes back as that string.
            if(TextUtils.isEmpty(photoUrl) || photoUrl.equals("null")) {
                imgAvatar.setVisibility(View.INVISIBLE);
                // Only one of the two avatar views is visible at a time.
                imgAvatar_color.setVisibility(View.VISIBLE);
                imgAvatar_color.setText(AppUtils.getChars(data.optString("fullname")));
            } else {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar_color.setVisibility(View.GONE);
                Glide.with(this)
                        .load(photoUrl)
                        .fitCenter()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                imgAvatar.setVisibility(View.INVISIBLE);
                                imgAvatar_color.setVisibility(View.VISIBLE);
                                imgAvatar_color.setText(AppUtils.getChars(data.optString("fullname")));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imgAvatar);
            }
            tv_user_name.setText(data.optString("fullname"));
            tv_area_info.setText(data.optString("area_name"));
            JSONArray array = data.optJSONArray("store");
            if(array != null) {
                // Several stores are joined one per line, each followed by a newline, so stores
                // "A" and "B" give "A\nB\n". One store shows its name alone, and an empty array
                // leaves the text unchanged.
                if (array.length() > 1) {
                    String concatStore = "";
                    for (int i = 0; i < array.length(); i++) {
                        concatStore += array.getJSONObject(i).optString("store_name") + "\n";
                    }
                    tv_store_info.setText(concatStore);
                } else if (array.length() == 1) {
                    tv_store_info.setText(array.getJSONObject(0).optString("store_name"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_close)
    public void ivCloseClick() {
        onBackPressed();
    }
}
