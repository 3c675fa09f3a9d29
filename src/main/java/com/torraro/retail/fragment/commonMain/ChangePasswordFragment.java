/*
 * Lets a user replace their password after checking the current one. The creation arguments supply
 * the remember flag, email, current password and an optional push payload. onClick validates the
 * three fields against that password and against each other, and only when all checks pass does
 * changePass post the email with SHA-256 hashes of the old and new passwords. On success it opens
 * MainActivity with the returned logo and any push payload, finishes the host activity and
 * rewrites the saved login in AppHelper.sp according to the remember checkbox.
 */
package com.torraro.retail.fragment.commonMain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.BaseActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.StringHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.etPass)
    EditText etPass;
    @BindView(R.id.etNewPass)
    EditText etNewPass;
    @BindView(R.id.etConfirmPass)
    EditText etConfirmPass;
    @BindView(R.id.cbRemember)
    CheckBox cbRemember;
    @BindView(R.id.btnChangePass)
    TextView btnChangePass;

    /**
     * Filled from the arguments and used only to pre-check the checkbox, together with the stored
     * "is_remember" preference.
     */
    private Boolean isRemember = false;
    /**
     * currentPass is the plain text that onClick compares the typed current password against;
     * email goes into the request and is saved on success.
     */
    private String email, currentPass;
    private PushModel pushModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If "push_model" holds another type, the cast throws and the catch lets creation
        // continue; fields read before the failure keep their values and the rest stay null.
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                isRemember = bundle.getBoolean("is_remember");
                email = bundle.getString("email");
                currentPass = bundle.getString("password");
                pushModel = (PushModel) bundle.getSerializable("push_model");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pass, container,
                false);
        ButterKnife.bind(this, view);

        // The checkbox is only ever checked here, never unchecked, so it stays in its layout
        // default unless either source says remember.
        if (AppHelper.sp.getBoolean("is_remember", false) || isRemember) {
            cbRemember.setChecked(true);
        }

        btnChangePass.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DataSingletonHelper.getInstance().currentActivity = "fragment_change_pass";
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChangePass) {
            String pass = etPass.getText().toString();
            String newPass = etNewPass.getText().toString();
            String confirmPass = etConfirmPass.getText().toString();

            // Reads the checkbox at click time and falls back to false when the view is gone.
            boolean remember = getView() != null && ((CheckBox) getView().findViewById(R.id.cbRemember)).isChecked();

            // The checks run in this order and show at most one toast per click. A mismatch with
            // currentPass is tested first, so with currentPass "abc" and an empty field the user
            // sees key_enter_password_confirm, not the blank message. If currentPass is null,
            // equals is always false and every click stops here.
            if(!pass.equals(currentPass)){
                BaseActivity.customToast(getActivity(), getResources().getString(R.string.key_enter_password_confirm), Toast.LENGTH_SHORT).show();
            }
            else if (pass.length() == 0) {
                BaseActivity.customToast(getActivity(), getResources().getString(R.string.key_password_not_blank), Toast.LENGTH_SHORT).show();
            } else if (newPass.length() == 0) {
                BaseActivity.customToast(getActivity(), getResources().getString(R.string.key_password_not_blank), Toast.LENGTH_SHORT).show();
            } else if (confirmPass.length() == 0) {
                BaseActivity.customToast(getActivity(), getResources().getString(R.string.key_password_not_blank), Toast.LENGTH_SHORT).show();
            } else if (!newPass.equals(confirmPass)) {
                BaseActivity.customToast(getActivity(), getResources().getString(R.string.txt_newpass_and_confirm_not_match), Toast.LENGTH_SHORT).show();
            } else {
                changePass(pass, newPass, confirmPass, remember);
            }
        }
    }

    private void changePass(String pass, String newPass, String confirmPass, Boolean remember) {
        // The map holds only the email and the two hashes; the plain passwords are not sent.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("oldpass", StringHelper.stringSHA256Hash(pass));
        map.put("newpass", StringHelper.stringSHA256Hash(newPass));

        HttpRetrofitClientBase.getInstance().executePost("/retail/ResetPassword", map, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObject, String strict) {
                // The fragment can detach while the request is in flight; returning early avoids a
                // null activity below.
                if (getActivity() == null) {
                    return;
                }

                // Starting an activity and reading the checkbox are UI work, so they are posted to
                // the main thread.
                getActivity().runOnUiThread(() -> {
                    try {
                        Intent intentFragment = new Intent(getActivity(), MainActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putString("url_logo", jsonObject.optString("logo"));
                        if (pushModel != null) {
                            bundle.putSerializable("push_model", pushModel);
                        }

                        intentFragment.putExtras(bundle);
                        startActivity(intentFragment);

                        // The host activity is finished after MainActivity starts, so Back does
                        // not return to this screen.
                        getActivity().finish();

                        // The checkbox is read when the response arrives. If checked, the email,
                        // the new password and the flag are stored; otherwise the email and
                        // password are cleared to empty strings and the flag is set to false.
                        if (cbRemember.isChecked()) {
                            AppHelper.sp.edit().putString("email", email)
                                    .putString("password", newPass)
                                    .putBoolean("is_remember", cbRemember.isChecked())
                                    .apply();
                        } else {
                            AppHelper.sp.edit().putString("email", "")
                                    .putString("password", "")
                                    .putBoolean("is_remember", false)
                                    .apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }
}
