/*
 * Works through old check-in records with an index. onCreateDialog collects the records without a
 * valid store id and builds the form, and showRecord fills the form for the current record and
 * asks for nearby stores. showStores then fills the spinner, and RlUpdateClicked saves the choice
 * and moves the index on. The stores list and selectedPosition carry the spinner state between
 * those steps. show raises isSyncDialogFragmentShowing on DataSingletonHelper and dismissal clears
 * it, so the flag tracks whether the dialog is open.
 */
package com.torraro.retail.fragment.commonMain;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.StatusInOutModel;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Offline check-ins kept by an older version have no store. Before they are synced, this dialog
 * shows them one by one ("1/3", check-in time, photos, memo) with the stores near where each was
 * made; the user picks one or names a new one, and after the last the sync starts.
 */
public class SyncDialogFragment extends DialogFragment {

    EditText etMemo;
    HorizontalScrollView horizontalScrollView;
    LinearLayout lnHorizontal;
    EditText etLocationName;
    EditText etAddress;
    TextView tvNumPerTotal;
    TextView tvCheckinTime;
    TextView tvButton;
    RelativeLayout rlUpdate;
    Spinner spLocationName;
    ProgressBar progressBar;

    /**
     * Filled in onCreateDialog; index points into it and only grows.
     */
    private final List<OfflineModel> oldRecords = new ArrayList<>();
    /**
     * Holds the current record's stores only: spinner entry p is stores[p-1], because entry 0 is
     * not a store.
     */
    private final List<StoreModel> stores = new ArrayList<>();
    private int index;
    /**
     * The last spinner choice; 0 means a new store.
     */
    private int selectedPosition;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        for (OfflineModel record : AppHelper.dbHelper.getAllCheckInRecordOffline()) {
            if (!AppUtils.isValideId(record.storelocationid)) oldRecords.add(record);
        }
        View view = createView(getActivity());
        // Binding runs after the view is built, so it finds the ids that createView set.
        ButterKnife.bind(this, view);
        tvButton.setText(R.string.key_update);
        etLocationName.setHint(R.string.key_name_store);
        etAddress.setHint(R.string.key_select_store_address);
        etMemo.setHint(R.string.key_input_comment);
        // Back presses and outside taps cannot close the dialog; only saving the last record
        // dismisses it.
        setCancelable(false);
        showRecord();
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    /**
     * The form, built in code with the ids its binding reads.
     */
    private static View createView(Context context) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        addView(form, new TextView(context), R.id.tvNumPerTotal);
        addView(form, new TextView(context), R.id.tvCheckinTime);
        addView(form, new Spinner(context), R.id.spLocationName);
        addView(form, new EditText(context), R.id.etLocationName);
        addView(form, new EditText(context), R.id.etAddress);
        addView(form, new EditText(context), R.id.etMemo);
        // The photo row sits inside a horizontal scroller and the button text inside rlUpdate;
        // addView returns the child so it can serve as the next parent.
        addView(addView(form, new HorizontalScrollView(context), R.id.horizontalScrollView), new LinearLayout(context), R.id.lnHorizontal);
        addView(form, new ProgressBar(context), R.id.progressBar);
        addView(addView(form, new RelativeLayout(context), R.id.rlUpdate), new TextView(context), R.id.tvButton);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(form);
        return scrollView;
    }

    private static <T extends View> T addView(ViewGroup parent, T child, int id) {
        child.setId(id);
        parent.addView(child);
        return child;
    }

    private void showRecord() {
        OfflineModel record = oldRecords.get(index);
        tvNumPerTotal.setText((index + 1) + "/" + oldRecords.size());
        // checkin_time is epoch milliseconds as text, shown in the device's time zone as
        // hour:minute day/month, for example 09:05 14/03.
        tvCheckinTime.setText(new SimpleDateFormat("HH:mm dd/MM", Locale.US).format(new Date(Long.parseLong(record.checkin_time))));
        etMemo.setText(record.memo);
        // Clears the previous record's photos before adding this record's.
        lnHorizontal.removeAllViews();
        List<String> images = new ArrayList<>();
        images.add(record.avatar);
        // The avatar comes first. listImg is a bracketed comma list: "[a.jpg, b.jpg]" loses its
        // brackets, splits into "a.jpg" and " b.jpg", and trims to a.jpg and b.jpg.
        for (String image : record.listImg.replace("[", "").replace("]", "").split(",")) images.add(image.trim());
        for (String image : images) {
            // Empty entries and "0" are skipped, so "[]" adds nothing.
            if (TextUtils.isEmpty(image) || "0".equals(image)) continue;
            ImageView imageView = new ImageView(getActivity());
            // Each thumbnail is 200 by 200 pixels, not dp.
            lnHorizontal.addView(imageView, new LinearLayout.LayoutParams(200, 200));
            Glide.with(this).load(image).centerCrop().into(imageView);
        }
        requestStores(record);
    }

    /**
     * The stores near where the check-in was made, as the check-in screen lists them.
     */
    private void requestStores(OfflineModel record) {
        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until the store list arrives or the request fails.
        rlUpdate.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("latitude", record.latitude);
        params.put("longitude", record.longitude);
        params.put("from", "0");
        // Asks for only the first 20 stores, starting at offset 0.
        params.put("limit", "20");
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetStatusInOutVer2", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject json, String message) {
                StatusInOutModel model = new Gson().fromJson(json.toString(), StatusInOutModel.class);
                // The UI work is posted to the main thread; if the fragment has no activity any
                // more, the answer is dropped.
                if (getActivity() != null) getActivity().runOnUiThread(() -> showStores(model.lstStore));
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // A failure still re-enables the button and leaves only the create entry, so the
                // user can go on by typing a store.
                if (getActivity() != null) getActivity().runOnUiThread(() -> showStores(null));
            }
        });
    }

    /**
     * The first entry is "create new": the user types the store's name and address.
     */
    private void showStores(List<StoreModel> lstStore) {
        progressBar.setVisibility(View.GONE);
        rlUpdate.setEnabled(true);
        // Drops the previous record's stores so the indexes match the new spinner.
        stores.clear();
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.key_create));
        if (lstStore != null) {
            for (StoreModel store : lstStore) {
                stores.add(store);
                names.add(store.location_name);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLocationName.setAdapter(adapter);
        // Each new list starts on the create entry with empty, editable fields.
        spinnerItemSelected(0);
    }

    void spinnerItemSelected(int position) {
        selectedPosition = position;
        boolean isNewStore = position == 0;
        // Name and address are editable only for a new store; a picked store fills them from its
        // own data.
        etLocationName.setEnabled(isNewStore);
        etAddress.setEnabled(isNewStore);
        etLocationName.setText(isNewStore ? "" : stores.get(position - 1).location_name);
        etAddress.setText(isNewStore ? "" : stores.get(position - 1).address);
    }

    void RlUpdateClicked() {
        // An empty or spaces-only name stops the save with a toast, and the index does not move.
        if (TextUtils.isEmpty(etLocationName.getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.key_enter_store_name_promt, Toast.LENGTH_SHORT).show();
            return;
        }
        OfflineModel record = oldRecords.get(index);
        // "0" makes the sync create the named store.
        record.storelocationid = selectedPosition == 0 ? "0" : stores.get(selectedPosition - 1).storelocationid;
        record.store_name = etLocationName.getText().toString().trim();
        record.store_address = etAddress.getText().toString().trim();
        // The memo is saved as typed, untrimmed.
        record.memo = etMemo.getText().toString();
        // Each record is written as soon as it is confirmed, before the next one is shown.
        AppHelper.dbHelper.updateRecord(record);
        AppHelper.dbHelper.updateStoreLocationId(record.id, record, false);
        index++;
        // After the last record, index equals the list size and the dialog closes.
        if (index < oldRecords.size()) {
            showRecord();
        } else {
            dismiss();
            // Only a MainActivity host gets showProcessDialog; under any other activity the dialog
            // just closes.
            if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showProcessDialog();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is raised before the dialog is added, so it is already true while the dialog is
        // being shown.
        DataSingletonHelper.getInstance().isSyncDialogFragmentShowing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared on every dismissal; since the dialog cannot be cancelled, that normally follows
        // the last save.
        DataSingletonHelper.getInstance().isSyncDialogFragmentShowing = false;
        super.onDismiss(dialog);
    }
}
