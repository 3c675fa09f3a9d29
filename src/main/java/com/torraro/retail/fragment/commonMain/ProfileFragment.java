/*
 * Shows the signed-in user's profile and lets them replace the avatar or open a change-password
 * dialog. onCreateView inflates the layout and binds the views, then posts to /retail/UserProfile.
 * onNext parses the JSON reply into a UserProfile and hops to the UI thread to fill the text views
 * and load the avatar with Glide. A tap on either avatar view opens a file chooser, and
 * onActivityResult uploads the picked or captured image, then loads the returned url into
 * imgAvatar. The host is cast to MainActivity on attach, and its showWaiting and hideWaiting
 * bracket each upload.
 */
package com.torraro.retail.fragment.commonMain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.UserProfile;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.ChangePasswordDialog;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Set in onAttach and used by the response callbacks, which return early when it is still
     * null.
     */
    MainActivity activity;
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView, so they are null before
     * that call and after the binder is unbound.
     */
    CircleImageView imgAvatar;
    TextView tv_address;
    TextView tv_login_id;
    TextView tv_password;
    TextView tv_store;
    TextView tv_user_name;
    CustomTextView imgAvatar_color;

    ChangePasswordDialog chooseDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_info, container, false);



        // Binding has to come before getUserProfile, because the reply writes into these views.
        ButterKnife.bind(this, view);
        getUserProfile();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both onAttach overloads assign the same field, so the host is recorded whichever one the
        // framework calls; the cast throws ClassCastException for a host that is not a
        // MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (MainActivity) activity;
    }


    public void getUserProfile() {
        // The post body carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        HttpRetrofitClientBase.getInstance().executePost("/retail/UserProfile", params,
                new BaseObserver<String>(true) {

                    @Override
                    public void onSuccess(JSONObject data, String msg) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                    }

                    @Override
                    public void onNext(String response) {
                        if (activity == null) return;
                        try {
                            // optString returns "" for a missing key instead of throwing, so the
                            // catch is reached only when the reply is not a JSON object at all; a
                            // JSON null value comes back as the text "null".
                            JSONObject result = new JSONObject(response);
                            UserProfile item = new UserProfile();
                            item.area = result.optString("area");
                            item.fullname = result.optString("fullname");
                            item.email = result.optString("email");
                            item.store = result.optString("store");
                            item.photo = result.optString("photo");
                            // The callback's thread is not the one the views may be touched on, so
                            // the update is posted to the UI thread.
                            activity.runOnUiThread(() -> setUserProfile(item));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }


    /**
     * The avatar source depends on fullname: with fullname "", or "null" (from a JSON null), the
     * bundled avtar_200x is loaded. Any other name loads item.photo. For example
     * {"fullname":null,"photo":"p.png"} shows the bundled image.
     */
    private void setUserProfile(UserProfile item) {
        if (item != null) {
            // Skips the update once the activity is finishing or this fragment is no longer added
            // (a turn of the screen detaches it), because Glide and the views should not be
            // touched then.
            if (activity == null || activity.isFinishing() || !isAdded()) return;
            tv_login_id.setText(item.email);
            tv_address.setText(item.area);
            tv_store.setText(item.store);
            tv_login_id.setText(item.email);
            tv_user_name.setText(item.fullname);

            // Fetched before the branch so both loads share it as Glide's error image when loading
            // fails.
            Drawable defImage = ResourcesCompat.getDrawable(getResources(), R.drawable.avtar_200x, null);
            if (item.fullname == null || item.fullname.equals("") || item.fullname.equals("null")) {
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.avtar_200x).fitCenter().error(defImage)
                        .into(imgAvatar);
            } else {
                imgAvatar.setVisibility(View.VISIBLE);
                Glide.with(this).load(item.photo).fitCenter().error(defImage)
                        .into(imgAvatar);
            }
        }
    }

    public void llChangePassClick() {
        // Passes the text now shown in tv_login_id, which setUserProfile fills with the email from
        // the profile reply.
        chooseDialog = new ChangePasswordDialog(activity, tv_login_id.getText().toString());
        chooseDialog.showDialog();
    }

    public void imgAvatarColorClick() {
        changeAvatar();
    }

    public void imgAvatarClick() {
        changeAvatar();
    }

    private void changeAvatar() {
        AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_PROFILE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than a cancel is handled, whatever its requestCode.
        if (resultCode != Activity.RESULT_CANCELED) {
            // With no Intent data, the image is taken from AppHelper.mCurrentPhotoPath; a null or
            // empty path means nothing is uploaded and the waiting indicator is never shown.
            if (data == null) {
                if (AppHelper.mCurrentPhotoPath != null
                        && !AppHelper.mCurrentPhotoPath.equals("")) {

                    activity.showWaiting();
                    getImageUrl(AppHelper.mCurrentPhotoPath);
                }
                return;
            }
            Uri uriImage = data.getData();
            if (uriImage != null) {
                activity.showWaiting();
                // The picked content Uri is turned into a file path before upload; a null Uri
                // skips both the indicator and the upload.
                getImageUrl(AppUtils.getRealPathFromURI(activity, uriImage));
            }
        }
    }

    /**
     * Uploads the file at uri to /File/UpdateRetailAvatar and loads the returned url into
     * imgAvatar; both callbacks call hideWaiting, which ends the showWaiting started in
     * onActivityResult.
     */
    private void getImageUrl(String uri) {
        BaseObserver<String> observer = new BaseObserver<String>(true) {

            @Override
            public void onSuccess(JSONObject response, String message) {
                if (activity == null)
                    return;
                activity.hideWaiting();
                try {
                    // getString throws if "url" is missing, which shows an alert with AppHelper's
                    // generic message. A url that fails isValidString only skips the image update.
                    String url = response.getString("url");
                    if (AppUtils.isValidString(url)) {
                        activity.runOnUiThread(() -> {
                            // A turn of the screen during the upload leaves this fragment detached
                            // and its activity destroyed, which Glide refuses.
                            if (!isAdded()) return;
                            // Loads the server's copy of the avatar by url, not the local file
                            // that was uploaded.
                            Glide.with(activity).load(url).centerCrop().fitCenter()
                                    .into(imgAvatar);
                            imgAvatar.setVisibility(View.VISIBLE);
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String strMsg = AppHelper.getMessageError(activity, "");
                    activity.runOnUiThread(() -> GeneralHelper.showAlertDialog(activity,
                            activity.getString(R.string.info_title),  strMsg));
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Logged before the null check, so a failure is recorded even after the fragment
                // has detached.
                Log.e("DevTag", "onError called onFailure " + e + "\n errorMsg: " + errorMsg);
                if (activity == null)
                    return;
                activity.hideWaiting();
            }
        };
        observer.setUrl("/File/UpdateRetailAvatar");
        HttpRetrofitClientBase.getInstance().executeUploadImage(uri, observer);
    }
}
