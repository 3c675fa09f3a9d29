/*
 * Confirmation dialog for checking out of a store. It shows the store name, the address and the
 * current time. The title is marked offline when there is no store location id, no connection, or
 * no usable saved check-in. On confirm it posts a checkout event and then records the checkout.
 * Online, a pending offline check-in sends the checkout to the local database; otherwise the host
 * activity performs it. Offline, a saved online check-in is marked checked out, or else the
 * checkout is stored locally; show first replaces any dialog already under the same tag.
 */
package com.torraro.retail.fragment.taskList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.BaseActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmCheckoutFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach and later cast to MainActivity and to BaseActivity, so the host must satisfy
     * both casts.
     */
    protected Activity activity;

    private View rootView;
    TextView tvTime;
    TextView tvStoreName;
    TextView tvAddress;
    TextView tv_confirm_store_title;

    /**
     * Formats the time shown in tvTime, e.g. 14:05 for five past two in the afternoon.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Time of the last accepted confirm click in elapsedRealtime milliseconds; starting at 0 lets
     * the first click through.
     */
    private long lastClickTime = 0;

    /**
     * selectedStore must not be null; its name, address and location id travel in the arguments
     * and are read back in onViewCreated.
     */
    public static ConfirmCheckoutFragment newInstance(StoreModel selectedStore) {
        Bundle args = new Bundle();
        ConfirmCheckoutFragment fragment = new ConfirmCheckoutFragment();
        args.putString("store_name", selectedStore.location_name);
        args.putString("address", selectedStore.address);
        args.putString("curStoreLocationId", selectedStore.storelocationid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_confirm_checkout, container, false);
        ButterKnife.bind(this, rootView);

        // The window is set up here, before the dialog's content is set, because requestFeature
        // must come first; tapping outside will not close the dialog.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cancel only closes the dialog; nothing is recorded.
        rootView.findViewById(R.id.rlCancel).setOnClickListener(v -> dismissDialog());
        rootView.findViewById(R.id.rlConfirm).setOnClickListener(v -> {

            // Ignores repeat taps within 850 ms so a double tap cannot start the checkout twice.
            if (isMultiClicked()) {
                return;
            }

            // The dialog closes before the checkout runs; the cast needs a MainActivity host to
            // supply its GoogleApiClient.
            dismissDialog();
            checkoutFeature(((MainActivity) activity).mGoogleApiClient);

        });

        Bundle bundle = getArguments();
        // Arguments come from newInstance; without them the offline mark is decided from the saved
        // check-in instead.
        if (bundle != null) {

            if (!bundle.getString("store_name", "").equals("")) {
                tvStoreName.setText(bundle.getString("store_name", ""));
            } else {
                tvStoreName.setVisibility(View.GONE);
            }

            if (!bundle.getString("address", "").equals("")) {
                tvAddress.setText(bundle.getString("address", ""));
            } else {
                tvAddress.setVisibility(View.GONE);
            }
            // Store has no location id or device is offline
            if (TextUtils.isEmpty(bundle.getString("curStoreLocationId", "")) || !AppHelper.isOnline()) {
                tv_confirm_store_title.setText(tv_confirm_store_title.getText() + " (" + getString(R.string.key_offline) + ")");
            }

        } else {
            tvStoreName.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);

            //Read the saved check-in
            String checkIn = AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), "");
            if (!TextUtils.isEmpty(checkIn)) {

                try {
                    JSONObject json_data = new JSONObject(checkIn);
                    String storelocationid = json_data.getString("storelocationid");
                    // Any of these marks the title offline: an empty location id, unreadable JSON
                    // or no saved check-in. Other exceptions leave the title as it is.
                    if (TextUtils.isEmpty(storelocationid)) {
                        tv_confirm_store_title.setText(tv_confirm_store_title.getText() + " (" + getString(R.string.key_offline) + ")");
                    }
                } catch (JSONException e) {
                    tv_confirm_store_title.setText(tv_confirm_store_title.getText() + " (" + getString(R.string.key_offline) + ")");
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                tv_confirm_store_title.setText(tv_confirm_store_title.getText() + " (" + getString(R.string.key_offline) + ")");
            }

        }

        // Set once when the view is created; it is not refreshed while the dialog stays open.
        tvTime.setText(dateFormat.format(Calendar.getInstance().getTime()));
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
    }

    private boolean isMultiClicked() {
        final long clickTime = SystemClock.elapsedRealtime();
        // Example: an accepted click at 10000 ms sets lastClickTime. A click at 10500 (difference
        // 500) is ignored and does not update it, and one at 10900 (difference 900) is accepted.
        if ((clickTime - lastClickTime) < 850) {
            return true;
        }

        lastClickTime = clickTime;
        return false;
    }

    protected void checkoutFeature(GoogleApiClient mGoogleApiClient) {
        //Update UI
        notifyCheckingOut();

        if (AppHelper.isOnline()) {
            //Check if there is any offline records
            List<com.torraro.retail.database.bean.OfflineModel> offlineModels = AppHelper.dbHelper.getAllRecordOffline();
            // Only the newest offline record is checked: if its checkin_time is not "0", the
            // checkout is stored offline as well and the online checkout is skipped.
            if (!offlineModels.isEmpty()) {
                com.torraro.retail.database.bean.OfflineModel offlineModelTemp = offlineModels.get(offlineModels.size() - 1);
                if (!offlineModelTemp.checkin_time.equals("0")) {
                    checkOutOffline();
                    return;
                }
            }
            ((BaseActivity) activity).manualCheckOut(mGoogleApiClient);
            AnalyticsTrackers.sendGAEvent("/CheckOut", "Confirm Checkout in dialog ",
                    ", Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
        } else {
            //-> Remove current ID
            String checkIn = AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), "");
            if (!TextUtils.isEmpty(checkIn)) {
                // This current checkin was online
                try {
                    JSONObject json_data = new JSONObject(checkIn);
                    String storelocationid = json_data.getString("storelocationid");
                    String record_id = json_data.getString("record_id");
                    // Both ids must pass AppUtils.isValideId for the saved check-in to count as
                    // online. It is then saved with status "2" before the cached check-in is
                    // cleared.
                    if (AppUtils.isValideId(storelocationid) && AppUtils.isValideId(record_id)) {
                        //Update online data
                        AppUtils.saveOnlineCheckIn("2"); //Checkout
                        AppUtils.clearOnlineCheckedIn();
                    } else {
                        //Fake checkin, store in offline
                        checkOutOffline();
                    }
                } catch (JSONException e) {
                    // On a JSON error nothing is recorded and the cached check-in is kept.
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                //Online data is not found -> this is an offline case
                checkOutOffline();
            }
            // Sent on every offline path, including the ones where nothing was recorded.
            AnalyticsTrackers.sendGAEvent("/CheckOut", "Confirm Checkout in dialog Offline",
                    ", Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
        }
    }

    private void checkOutOffline() {
        // Current epoch time in milliseconds, turned into a decimal string.
        String checkin_time = Calendar.getInstance().getTimeInMillis() + "";
        // The user id comes from shared preferences; missing coordinates default to "0".
        OfflineModel offlineModel = new OfflineModel(
                AppHelper.sp.getString("userid", "")
                , AppHelper.sp.getString("current_latitude", "0")
                , AppHelper.sp.getString("current_longitude", "0")
                , "0"
                , checkin_time
                , ""
                , ""
                , "0", ""
        );
        offlineModel.checkout_type = "2";
        // A result of -1 counts as a failed save. The cached online check-in is cleared only after
        // the record is stored, so a failed save keeps it.
        if (AppHelper.dbHelper.createRecord(offlineModel) > -1) {
            //Save success -> clear cache
            AppUtils.clearOnlineCheckedIn();
        }
    }

    private void notifyCheckingOut() {
        // isCheckedOut together with this enum value lets subscribers tell that the checkout came
        // from this dialog.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.isCheckedOut = true;
        messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.CHECK_OUT_IN_CONFIRM_CHECKOUT_FRAGMENT;
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Any DialogFragment already added under the same tag is dismissed first, so the previous
        // copy closes before this one is added.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) fragment;
            Log.d("ConfirmCheckOut", "dismiss");
            dialogFragment.dismiss();
        }
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe the way DialogFragment.show
            // does, because this method adds the fragment itself. If the fields are not found, the
            // error is printed and the transaction still runs.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.addToBackStack(null);
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where commit would throw; any remaining IllegalStateException is only logged.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("SyncDialogFragment", "IllegalStateException Exception " + e);
        }
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists, such as before it is created.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

}
