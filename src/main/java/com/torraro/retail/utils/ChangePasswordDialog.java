/*
 * Builds a password-change dialog on the change-password layout, checks the three fields on the
 * device, and posts the login id with the old and new passwords, each passed through
 * StringHelper.stringSHA256Hash, to the reset endpoint. showDialog has to run before changePass,
 * because the success callback dismisses the dialog that showDialog stores in the field. On
 * success the saved "password" preference becomes the new password only when "is_remember" is set,
 * and is emptied otherwise. The dismissal and the toast are then posted to the UI thread.
 */
package com.torraro.retail.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.activities.BaseActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The profile's change-password form: the same fields and checks as the first-login
 * ChangePasswordFragment, sent to /retail/ResetPassword for the given login id.
 */
public class ChangePasswordDialog {
    private final Activity activity;
    private final String loginId;
    private Dialog dialog;

    public ChangePasswordDialog(Activity activity, String loginId) {
        this.activity = activity;
        this.loginId = loginId;
    }

    public void showDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.fragment_change_pass, null);
        EditText etPass = view.findViewById(R.id.etPass);
        EditText etNewPass = view.findViewById(R.id.etNewPass);
        EditText etConfirmPass = view.findViewById(R.id.etConfirmPass);
        // The remember checkbox is hidden because the remember choice is read from preferences
        // after the change succeeds.
        view.findViewById(R.id.cbRemember).setVisibility(View.GONE);

        dialog = new AlertDialog.Builder(activity).setView(view).create();
        // A window feature must be requested before the dialog's content is shown, so this call
        // comes before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.btnChangePass).setOnClickListener(v -> {
            String pass = etPass.getText().toString();
            String newPass = etNewPass.getText().toString();
            String confirmPass = etConfirmPass.getText().toString();
            // The blank check runs first, so two blank fields report "blank" and not "do not
            // match". A field holding only spaces still counts as filled.
            if (pass.length() == 0 || newPass.length() == 0 || confirmPass.length() == 0) {
                BaseActivity.customToast(activity, activity.getString(R.string.key_password_not_blank), Toast.LENGTH_SHORT).show();
            } else if (!newPass.equals(confirmPass)) {
                BaseActivity.customToast(activity, activity.getString(R.string.txt_newpass_and_confirm_not_match), Toast.LENGTH_SHORT).show();
            } else {
                // The dialog stays open while the request runs; only the success callback closes
                // it.
                changePass(pass, newPass);
            }
        });
        dialog.show();
    }

    private void changePass(String pass, String newPass) {
        Map<String, String> map = new HashMap<>();
        map.put("email", loginId);
        map.put("oldpass", StringHelper.stringSHA256Hash(pass));
        map.put("newpass", StringHelper.stringSHA256Hash(newPass));

        HttpRetrofitClientBase.getInstance().executePost("/retail/ResetPassword", map, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObject, String strict) {
                // With is_remember true the new password is stored; with it false or missing, ""
                // is stored, so an older remembered password is not kept.
                AppHelper.sp.edit().putString("password", AppHelper.sp.getBoolean("is_remember", false) ? newPass : "").apply();
                // The result may arrive off the main thread, and view work such as dismissing and
                // toasting has to run on it.
                activity.runOnUiThread(() -> {
                    dialog.dismiss();
                    BaseActivity.customToast(activity, activity.getString(R.string.key_save_successfully), Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }
}
