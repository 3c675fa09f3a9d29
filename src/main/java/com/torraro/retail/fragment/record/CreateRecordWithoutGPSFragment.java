/*
 * Lets the user pick a store group, a store and a check-in date, then records a check-in either by
 * posting it to the server or, without a connection, by writing a local record. Online,
 * onCreateView fetches the group list, reorders it, preselects the first group and fills the store
 * list from that group's embedded stores or from a second request; offline, it rebuilds stores
 * from locally saved route stores and derives the groups from them. Each level has a source list
 * (inItLstStoreGroup, initLstStore) and a shown list (lstStoreGroup, lstStore), and the dropdown
 * adapters are rebuilt whenever a shown list changes. setStoreList clears the chosen store, so
 * every path that loads stores calls it before picking a default. The Next button reads
 * selectedStore and selectedCalendar, and after an online check-in the server's survey list
 * decides which screen opens.
 */
package com.torraro.retail.fragment.record;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.adapters.CustomAutoCompleteTextViewAdapter;
import com.torraro.retail.adapters.CustomAutoCompleteTextViewStoreAdapter;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.event.DataUpdateEvent;
import com.torraro.retail.fragment.record.base.BaseRecordFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.RetailChannelNoGPS;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.models.StoreModelNoGPS;
import com.torraro.retail.models.parser.GetListStoreByGroupParser;
import com.torraro.retail.models.parser.GetStoreGroupListParser;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;
import com.stacktips.view.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRecordWithoutGPSFragment extends BaseRecordFragment {
    /**
     * These views are filled by ButterKnife.bind in onCreateView, which runs before initView and
     * before every loading step there.
     */
    @BindView(R.id.et_store_group)
    AutoCompleteTextView et_store_group;
    @BindView(R.id.et_store_name)
    AutoCompleteTextView et_store_name;
    @BindView(R.id.et_calendar)
    EditText et_calendar;
    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * Groups shown in the group dropdown. Online it holds the server list in its reordered form;
     * offline it holds groups built from the stores' group ids and names.
     */
    private List<RetailChannelNoGPS> lstStoreGroup;
    /**
     * Full group list from the server; after reordering it is refilled in place with the same
     * order as lstStoreGroup. Offline it receives the same derived group objects.
     */
    private List<RetailChannelNoGPS> inItLstStoreGroup;
    /**
     * Stores shown in the store dropdown; setDefaultStore takes its first entry. Offline it is a
     * filtered copy of initLstStore for the selected group.
     */
    private List<StoreModelNoGPS> lstStore;
    /**
     * Source list for stores. Online it is the very list object held by the chosen group's
     * storeList or by the group-store response, so the in-place reorders below also reorder that
     * group's list; offline it holds every saved route store.
     */
    private List<StoreModelNoGPS> initLstStore;
    private RetailChannelNoGPS selectedStoreGroup;
    private StoreModelNoGPS selectedStore;
    /**
     * Check-in time sent or stored on Next. It starts as the moment initView ran, and the date
     * picker changes only year, month and day, so the time of day stays that of fragment creation.
     */
    private Calendar selectedCalendar;
    /**
     * Read from the fragment arguments and may be null; checkInSuccess compares it with a fixed
     * marker value to choose between customer-info, record and survey screens.
     */
    private String surveyIdFromTaskList;
    /**
     * Also from the arguments; on the marker path the customer-info search runs only when this is
     * not null.
     */
    private String customerInfoSurveyId;
    /**
     * Kept from the online group-list response. getStoreGroupListSuccess rewrites its end_date and
     * sets pastdate_limit, and the date listener and checkInSuccess read both later; it stays null
     * offline and when that request fails.
     */
    private GetStoreGroupListParser getStoreGroupListParser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_checkin_without_gps, null);
        ButterKnife.bind(this, v);

        // With no arguments both ids stay null, and checkInSuccess then routes only by the
        // server's survey list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            surveyIdFromTaskList = bundle.getString("surveyIdFromTaskList");
            customerInfoSurveyId = bundle.getString("customerInfoSurveyId");
        }

        // Runs before either branch so the calendar exists and both fields start empty whatever
        // the data source.
        initView();

        // Connectivity at creation decides the data source. Online, Next is made clickable before
        // any data arrives, and checkInOnline then guards on selectedStore.
        if (AppHelper.isOnline()) {
            tv_next.setClickable(true);
            requestStoreGroupList();
        } else {
            // Route stores saved for the user id kept in shared preferences, with an empty id when
            // none is stored.
            List<StoreModel> lstStoreSetting = AppHelper.dbHelper.getRouteSettingStores(AppHelper.sp.getString("userid", ""));

            if (lstStoreSetting != null && lstStoreSetting.size() > 0) {

                initLstStore = new ArrayList<>();
                for (int i = 0; i < lstStoreSetting.size(); i++) {
                    // Each saved store is converted and marked assigned, so every offline store
                    // counts as assigned.
                    StoreModelNoGPS storeModelNoGPS = lstStoreSetting.get(i).convertToStoreNoGPS();
                    storeModelNoGPS.assigned = true;
                    initLstStore.add(storeModelNoGPS);

                }
                // A separate list, so later group filtering replaces lstStore without touching
                // initLstStore.
                lstStore = new ArrayList<>();
                lstStore.addAll(initLstStore);

                tv_next.setClickable(true);

                // Groups are derived from lstStore, so this must follow the copy above;
                // setStoreList then clears the selection, and only after it can
                // setDefaultStoreOffline choose the first store and its group.
                getStoreGroupList();

                setStoreList();
                setDefaultStoreOffline();
            } else {
                // With no saved stores the screen cannot check in: Next is disabled and a
                // one-button alert is shown.
                tv_next.setClickable(false);
                DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_download_default_store), null, true);
            }
        }

        return v;
    }

    /**
     * Resets both selections and field texts and sets the calendar to the current time.
     */
    private void initView() {
        selectedStoreGroup = null;
        selectedStore = null;

        et_store_group.setText("");
        et_store_name.setText("");

        selectedCalendar = Calendar.getInstance();
    }

    /**
     * The group request carries no parameters. Its callbacks return early when activity is null
     * and move UI work to the main thread with runOnUiThread.
     */
    private void requestStoreGroupList() {
        if (isAddedActivity()) {
            activity.showWaiting();
        }
        Map<String, String> params = new HashMap<>();

        HttpRetrofitClientBase.getInstance().executePost("/retail/StoreGroupList", params, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String msg) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> activity.hideWaiting());
            }

            @Override
            public void onSuccess(JSONObject resultObject, String response) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> getStoreGroupListSuccess(response));
            }
        });
    }

    /**
     * Handles the group list on the main thread. Nothing changes unless result is "1"; any
     * exception is logged by the outer catch and the remaining steps are skipped.
     */
    private void getStoreGroupListSuccess(String response) {
        try {
            if (activity == null) {
                return;
            }
            activity.hideWaiting();

            getStoreGroupListParser = new Gson().fromJson(response, GetStoreGroupListParser.class);

            if (getStoreGroupListParser != null && getStoreGroupListParser.result.equals("1")) {

                inItLstStoreGroup = getStoreGroupListParser.storeGroupList;

                // Here end_date arrives as a day count. Example: "30" gives daySetting 30,
                // end_date is replaced by AppUtils.getPreviousDateTimeStamp(parser, -30) and
                // pastdate_limit becomes "1"; an empty, non-numeric, zero or negative value leaves
                // end_date as it came and sets pastdate_limit to "0".
                int daySetting = 0;
                try {
                    if (!TextUtils.isEmpty(getStoreGroupListParser.end_date)) {
                        daySetting = Integer.valueOf(getStoreGroupListParser.end_date);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception " + e);
                }
                if (daySetting > 0) {
                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    getStoreGroupListParser.end_date = AppUtils.getPreviousDateTimeStamp(parser, 0 - daySetting);
                    getStoreGroupListParser.pastdate_limit = "1";
                } else {
                    getStoreGroupListParser.pastdate_limit = "0";
                }

                // Groups are sorted into three bands: assigned with stores first in list order,
                // then assigned without stores in reverse order, then unassigned in list order.
                // Example: A (assigned, stores), B (unassigned), C (assigned, no stores), D
                // (assigned, stores) ends as A, D, C, B.
                if (inItLstStoreGroup != null && inItLstStoreGroup.size() != 0) {
                    lstStoreGroup = new ArrayList<>();

                    List<RetailChannelNoGPS> listTemp = new ArrayList<>();

                    for (int i = 0; i < inItLstStoreGroup.size(); i++) {
                        if (inItLstStoreGroup.get(i).assigned) {
                            if (inItLstStoreGroup.get(i).storeList != null && inItLstStoreGroup.get(i).storeList.size() > 0) {
                                listTemp.add(inItLstStoreGroup.get(i));
                            } else {
                                lstStoreGroup.add(0, inItLstStoreGroup.get(i));
                            }
                        } else {
                            lstStoreGroup.add(inItLstStoreGroup.get(i));
                        }
                    }
                    // listTemp already holds the first band, so appending the other two and
                    // copying back gives the final order.
                    listTemp.addAll(lstStoreGroup);
                    lstStoreGroup.clear();
                    lstStoreGroup.addAll(listTemp);

                    // The source list is refilled in place rather than replaced by a new list.
                    inItLstStoreGroup.clear();
                    inItLstStoreGroup.addAll(lstStoreGroup);

                    // The adapter is built before preselection, so the dropdown shows the
                    // reordered list.
                    setStoreGroup();
                    // lstStoreGroup cannot be empty here because inItLstStoreGroup had at least
                    // one entry and every entry went into one band. The first group is always
                    // preselected either way. Only an assigned first group with a non-empty store
                    // list has it used directly; any other first group triggers a server request.
                    if (lstStoreGroup.get(0).assigned
                            && lstStoreGroup.get(0).storeList != null
                            && lstStoreGroup.get(0).storeList.size() > 0) {
                        selectedStoreGroup = lstStoreGroup.get(0);
                        et_store_group.setText(selectedStoreGroup.name);
                        // initLstStore now refers to the group's own storeList, so the in-place
                        // reorder below also changes that group's list.
                        initLstStore = lstStoreGroup.get(0).storeList;
                        // The guard above makes this list non-empty here.
                        if (!initLstStore.isEmpty()) {
                            lstStore = new ArrayList<>();
                            // Assigned stores are inserted at the front, which reverses their
                            // order, and the rest are appended. Example: s1 unassigned, s2
                            // assigned, s3 assigned becomes s3, s2, s1.
                            for (int i = 0; i < initLstStore.size(); i++) {
                                if (initLstStore.get(i).assigned) {
                                    lstStore.add(0, initLstStore.get(i));
                                } else {
                                    lstStore.add(initLstStore.get(i));
                                }
                            }
                            // lstStore is a separate list, so clearing initLstStore first does not
                            // lose the entries copied back.
                            initLstStore.clear();
                            initLstStore.addAll(lstStore);

                            // setStoreList clears the store selection, so setDefaultStore must
                            // come after it to select the first entry.
                            setStoreList();
                            setDefaultStore();
                        }
                    } else {
                        selectedStoreGroup = lstStoreGroup.get(0);
                        et_store_group.setText(selectedStoreGroup.name);
                        // The group is shown at once, and its stores come from the
                        // ListStoreByGroup request.
                        requestStoreByStoreGroupGroup();
                    }
                } else {
                    // An empty or missing group list only logs; no adapter is set.
                    Log.d(TAG, "inItLstStoreGroup == null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e);
        }
    }

    /**
     * Offline, builds one group per distinct store group id found among the stores, using the
     * first store's group name for each id. Example: stores with group ids 5, 5, "0" and 7 give
     * groups 5 and 7.
     */
    private void getStoreGroupList() {
        if (lstStore != null && lstStore.size() > 0) {
            lstStoreGroup = new ArrayList<>();
            inItLstStoreGroup = new ArrayList<>();

            for (int i = 0; i < lstStore.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < lstStoreGroup.size(); j++) {
                    if (lstStore.get(i).store_group_id != null && !lstStore.get(i).store_group_id.equals("")
                            && lstStoreGroup.get(j).retail_id != null && !lstStoreGroup.get(j).retail_id.equals("")
                            && lstStore.get(i).store_group_id.equals(lstStoreGroup.get(j).retail_id)) {
                        isExist = true;
                    }
                }

                // A store adds no group when its id is null, empty or "0", when its group name is
                // null or empty, or when a group with that id already exists.
                if (!isExist && lstStore.get(i).store_group_id != null && !lstStore.get(i).store_group_id.equals("")
                        && !lstStore.get(i).store_group_id.equals("0")
                        && lstStore.get(i).store_group_name != null && !lstStore.get(i).store_group_name.equals("")) {

                    RetailChannelNoGPS retailChannelModel = new RetailChannelNoGPS();
                    retailChannelModel.retail_id = lstStore.get(i).store_group_id;
                    retailChannelModel.name = lstStore.get(i).store_group_name;
                    // Derived groups are always marked assigned.
                    retailChannelModel.assigned = true;
                    lstStoreGroup.add(retailChannelModel);

                    inItLstStoreGroup.add(retailChannelModel);
                }
            }
            // Runs only when lstStore has entries, so an empty offline list leaves the group field
            // without an adapter.
            setStoreGroup();
        }
    }

    /**
     * Builds a fresh adapter over lstStoreGroup and replaces the field's listeners each time it is
     * called.
     */
    private void setStoreGroup() {
        CustomAutoCompleteTextViewAdapter arrayAdapter = new CustomAutoCompleteTextViewAdapter(activity, android.R.layout.simple_spinner_dropdown_item, lstStoreGroup);
        et_store_group.setOnClickListener(view -> et_store_group.showDropDown());
        et_store_group.setOnItemClickListener((parent, view, position, id) -> {
            // Connectivity is checked at tap time. Picking the group that is already selected
            // clears the group, the store and both store lists; the store field's click and touch
            // handlers test lstStore, so they open no dropdown afterwards.
            if (AppHelper.isOnline()) {
                RetailChannelNoGPS currentStoreGroup = arrayAdapter.getItem(position);
                if (selectedStoreGroup != null
                        && selectedStoreGroup.retail_id != null
                        && currentStoreGroup != null
                        && currentStoreGroup.retail_id != null
                        && selectedStoreGroup.retail_id.equals(currentStoreGroup.retail_id)) {
                    selectedStoreGroup = null;
                    // This runs after the dropdown has written the picked name into the field, so
                    // the empty text replaces it.
                    et_store_group.setText("");

                    selectedStore = null;
                    et_store_name.setText("");

                    lstStore = null;
                    initLstStore = null;
                } else {
                    selectedStoreGroup = arrayAdapter.getItem(position);

                    // A group with its own non-empty store list is used directly after the same
                    // assigned-first reorder; any other group has its stores fetched from the
                    // server.
                    if (selectedStoreGroup != null
                            && selectedStoreGroup.assigned
                            && selectedStoreGroup.storeList != null
                            && selectedStoreGroup.storeList.size() > 0) {
                        // As at the preselection, initLstStore becomes the group's own list, which
                        // is then reordered in place.
                        initLstStore = selectedStoreGroup.storeList;
                        lstStore = new ArrayList<>();
                        for (int i = 0; i < initLstStore.size(); i++) {
                            if (initLstStore.get(i).assigned) {
                                lstStore.add(0, initLstStore.get(i));
                            } else {
                                lstStore.add(initLstStore.get(i));
                            }
                        }
                        initLstStore.clear();
                        initLstStore.addAll(lstStore);

                        setStoreList();
                        setDefaultStore();
                    } else {
                        requestStoreByStoreGroupGroup();
                    }
                }
            } else {
                // Offline, picking the selected group again deselects it but leaves the store
                // lists as they are; getStoreList then shows either that group's stores or, with
                // no group, all stores, and setDefaultStore picks the first.
                RetailChannelNoGPS currentStoreGroup = arrayAdapter.getItem(position);
                if (selectedStoreGroup != null
                        && selectedStoreGroup.retail_id != null
                        && currentStoreGroup != null
                        && currentStoreGroup.retail_id != null
                        && selectedStoreGroup.retail_id.equals(currentStoreGroup.retail_id)) {
                    selectedStoreGroup = null;
                    et_store_group.setText("");
                } else {
                    selectedStoreGroup = arrayAdapter.getItem(position);
                }

                getStoreList();
                setDefaultStore();

            }
        });
        // Threshold 1 starts suggestions after a single typed character.
        et_store_group.setAdapter(arrayAdapter);
        et_store_group.setThreshold(1);

        // On touch, a field that already holds text has its filter run with a null constraint
        // instead of that text, then the dropdown opens. Returning false lets the touch reach the
        // view's normal handling.
        et_store_group.setOnTouchListener((v, event) -> {
            try {
                if (lstStoreGroup.size() > 0) {
                    if (!et_store_group.getText().toString().equals("")) {
                        arrayAdapter.getFilter().filter(null);
                    }
                    et_store_group.showDropDown();
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception " + e);
            }
            return false;
        });
    }

    /**
     * Posts the user id as panelistid and, when a group is selected, its retail_id as groupid.
     * Here showWaiting is called without the attachment check used for the group request.
     */
    private void requestStoreByStoreGroupGroup() {
        activity.showWaiting();

        Map<String, String> params = new HashMap<>();
        params.put("panelistid", AppHelper.sp.getString("userid", ""));
        if (selectedStoreGroup != null) {
            params.put("groupid", selectedStoreGroup.retail_id);
        }

        HttpRetrofitClientBase.getInstance().executePost("/retail/ListStoreByGroup", params, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String msg) {
                if (activity == null) {
                    return;
                }
                // On failure the group field keeps the newly picked group while the store list
                // stays as it was.
                activity.runOnUiThread(() -> activity.hideWaiting());
            }

            @Override
            public void onSuccess(JSONObject resultObject, String response) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> getListStoreByGroup(response));
            }
        });
    }

    /**
     * A "1" result with stores gets the assigned-first reorder and a default store; a "1" result
     * with no stores clears the selection and installs empty lists; any other result changes
     * nothing but the waiting view.
     */
    private void getListStoreByGroup(String response) {
        try {
            if (activity == null) {
                return;
            }
            activity.hideWaiting();

            GetListStoreByGroupParser getListStoreByGroupParser = new Gson().fromJson(response, GetListStoreByGroupParser.class);

            if (getListStoreByGroupParser != null && getListStoreByGroupParser.result.equals("1")) {
                initLstStore = getListStoreByGroupParser.storeList;
                if (initLstStore != null && initLstStore.size() != 0) {
                    lstStore = new ArrayList<>();
                    for (int i = 0; i < initLstStore.size(); i++) {
                        if (initLstStore.get(i).assigned) {
                            lstStore.add(0, initLstStore.get(i));
                        } else {
                            lstStore.add(initLstStore.get(i));
                        }
                    }
                    initLstStore.clear();
                    initLstStore.addAll(lstStore);

                    setStoreList();
                    setDefaultStore();
                } else {
                    selectedStore = null;
                    et_store_name.setText("");
                    // Empty lists rather than null, so the store adapter is built over an empty
                    // list and the field handlers see size zero.
                    lstStore = new ArrayList<>();
                    initLstStore = new ArrayList<>();
                    setStoreList();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e);
        }
    }

    /**
     * A null initLstStore is treated as an empty list. Stores whose store_group_id is null never
     * match a selected group.
     */
    private void getStoreList() {
        if (initLstStore == null) {
            initLstStore = new ArrayList<>();
        }
        // Example: with a group whose retail_id is "7" and stores whose group ids are "7" and "5",
        // only the first is kept. A selected group whose retail_id is null matches no store.
        if (selectedStoreGroup != null) {
            lstStore = new ArrayList<>();
            for (int i = 0; i < initLstStore.size(); i++) {
                if (initLstStore.get(i).store_group_id != null && initLstStore.get(i).store_group_id.equals(selectedStoreGroup.retail_id)) {
                    lstStore.add(initLstStore.get(i));
                }
            }
        } else {
            // With no group selected every store is shown, as a copy so initLstStore is not
            // changed by later filtering.
            lstStore = new ArrayList<>();
            lstStore.addAll(initLstStore);
        }
        // setStoreList clears selectedStore, so callers that want a default pick it afterwards.
        setStoreList();
    }

    /**
     * Clears the chosen store and its text, then binds a new adapter over the current lstStore and
     * replaces the field's listeners.
     */
    private void setStoreList() {
        selectedStore = null;
        et_store_name.setText("");

        CustomAutoCompleteTextViewStoreAdapter arrayAdapter = new CustomAutoCompleteTextViewStoreAdapter(activity, android.R.layout.simple_spinner_dropdown_item, lstStore);
        et_store_name.setOnClickListener(view -> {
            if (lstStore != null && lstStore.size() > 0) {
                et_store_name.showDropDown();
            }
        });
        et_store_name.setOnItemClickListener((parent, view, position, id) -> {
            selectedStore = arrayAdapter.getItem(position);

            // Online the group field is left as it is; offline it is set to the picked store's
            // group name.
            if (!AppHelper.isOnline()) {
                try {
                    // The position refers to the adapter, which may show a filtered view, so the
                    // group is taken from the store picked there rather than from lstStore.
                    if (position < lstStore.size()) {
                        setStoreGroup(selectedStore.store_group_id);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception " + e);
                }
            }
        });
        et_store_name.setAdapter(arrayAdapter);
        et_store_name.setThreshold(1);
        // Same touch handling as the group field, except that exceptions here are dropped without
        // logging.
        et_store_name.setOnTouchListener((v, event) -> {
            try {
                if (lstStore != null && lstStore.size() > 0) {
                    if (!et_store_name.getText().toString().equals("")) {
                        arrayAdapter.getFilter().filter(null);
                    }
                    et_store_name.showDropDown();
                }
            } catch (Exception e) {
            }

            return false;
        });
    }

    /**
     * Selects and shows the first store. After the assigned-first reorder that is an assigned
     * store whenever the list holds one; offline every store is assigned.
     */
    public void setDefaultStore() {
        if (lstStore != null && lstStore.size() > 0) {
            et_store_name.setText(lstStore.get(0).storeName);
            selectedStore = lstStore.get(0);
        }
    }

    /**
     * Like setDefaultStore, and also writes the first store's group name into the group field,
     * since offline no group is preselected.
     */
    public void setDefaultStoreOffline() {
        if (lstStore != null && lstStore.size() > 0) {
            et_store_name.setText(lstStore.get(0).storeName);
            selectedStore = lstStore.get(0);
            setStoreGroup(lstStore.get(0).store_group_id);
        }
    }

    /**
     * The picker opens on today's date, not on the date held in selectedCalendar.
     */
    @OnClick(R.id.et_calendar)
    public void etCalendarClicked() {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(activity, myDateListener, mYear, mMonth, mDay);
        dialog.show();
    }

    /**
     * Connectivity is read at tap time, so a screen loaded online can still check in offline, and
     * the reverse.
     */
    @OnClick(R.id.tv_next)
    public void tvNextClicked() {
        if (AppHelper.isOnline()) {
            this.checkInOnline();
        } else {
            this.checkinOffline();
        }
    }

    /**
     * The chosen time is written to client_time before the store check, so it is saved even when
     * no store is chosen and only the toast follows.
     */
    private void checkinOffline() {
        String check_in_time_client = selectedCalendar.getTimeInMillis() + "";

        AppHelper.sp.edit().putString("client_time", String.valueOf(selectedCalendar.getTimeInMillis())).apply();

        OfflineModel offlineModel = new OfflineModel(
                AppHelper.sp.getString("userid", ""),
                "",
                "",
                check_in_time_client, "0",
                "",
                "",
                "0",
                "");

        // The check-in time is passed to the constructor and also assigned to client_time
        // directly.
        offlineModel.client_time = check_in_time_client;


        if (selectedStore != null) {
            offlineModel.storelocationid = selectedStore.storeId;
            offlineModel.store_name = selectedStore.storeName;

            // The chosen store's own date window and past-date flag are saved to shared
            // preferences.
            AppHelper.sp.edit().putString("start_date", selectedStore.start_date).putString("end_date", selectedStore.end_date).putString("pastdate_limit", selectedStore.pastdate_limit).apply();

            offlineModel.checkout_type = "2";
            // createRecord returns the new row id, which is handed to the activity together with
            // the survey id from the arguments.
            long rowid = AppHelper.dbHelper.createRecord(offlineModel);

            // Records the offline check-in state: no current location id, checkout time "0" and
            // isCheckinOffline set.
            AppHelper.sp.edit()
                    .putString("curStoreLocationId", "")
                    .putString("checkout_time", "0")
                    .putBoolean("isCheckinOffline", true)
                    .putString("checkin_time", check_in_time_client).apply();

            AppHelper.sp.edit().putString("client_time", String.valueOf(check_in_time_client)).apply();

            activity.showViewAfterCheckInOutOffline(1, rowid, surveyIdFromTaskList);
        } else {
            Toast.makeText(activity, getString(R.string.key_no_chosen_store), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a chosen store; otherwise an alert is shown and nothing is sent.
     */
    private void checkInOnline() {
        if (selectedStore == null) {
            DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_select_store_name), null, true);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("client_time", String.valueOf(selectedCalendar.getTimeInMillis()));

        AppHelper.sp.edit().putString("client_time", String.valueOf(selectedCalendar.getTimeInMillis())).apply();

        JSONObject objectParams = new JSONObject();
        try {
            // location_name is the field's current text, which can differ from
            // selectedStore.storeName if the user typed after choosing, because typing does not
            // change selectedStore.
            objectParams.put("location_name", et_store_name.getText().toString());
            if (selectedStore != null) {
                objectParams.put("storelocationid", selectedStore.storeId);
                objectParams.put("checkin_time", selectedCalendar.getTimeInMillis());
            }

            // The JSON object goes as one string under "params", next to client_time as its own
            // field.
            params.put("params", objectParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/RecordDetail_over19", params, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String msg) {
                // The failure path checks isAddedActivity, while the success path only checks that
                // activity is not null.
                if (!isAddedActivity()) {
                    return;
                }
                activity.runOnUiThread(() -> activity.hideWaiting());
            }

            @Override
            public void onSuccess(JSONObject resultObject, String response) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> checkInSuccess(response));
            }
        });
    }

    private void checkInSuccess(String response) {
        try {

            // Posts a DataUpdateEvent before the result is checked, so subscribers hear of it on a
            // failed result too. Only a JSONException is caught here.
            EventBus.getDefault().post(new DataUpdateEvent());

            activity.hideWaiting();
            Log.d(TAG, "checkInSuccess");

            JSONObject object = new JSONObject(response);

            String result = "";
            if (object.has("result")) {
                result = object.optString("result");
            }
            if (result.equals("1")) {
                String storeLocationId = object.optString("storelocationid");
                String recordId = object.optString("record_id");
                // request_id is always stored and passed on as an empty string.
                String requestId = "";

                AppHelper.sp.edit()
                        .putString("curStoreLocationId", storeLocationId)
                        .putBoolean("is_checkin", true)
                        .putString("checkout_time", "0")
                        .putString("record_id", recordId)
                        .putString("request_id", requestId)
                        .putString("storelocationid", storeLocationId).apply();

                // Connectivity is checked again here: offline with a store saves that store's
                // window; otherwise the server window is saved only when pastdate_limit is "1",
                // using the end_date rewritten earlier.
                if (!AppHelper.isOnline() && selectedStore != null) {
                    AppHelper.sp.edit().putString("start_date", selectedStore.start_date).putString("end_date", selectedStore.end_date).apply();
                } else if (getStoreGroupListParser != null && getStoreGroupListParser.pastdate_limit != null && getStoreGroupListParser.pastdate_limit.equals("1")) {
                    AppHelper.sp.edit().putString("start_date", getStoreGroupListParser.start_date).putString("end_date", getStoreGroupListParser.end_date).putString("pastdate_limit", getStoreGroupListParser.pastdate_limit).apply();
                }

                // Routing: a task-list survey id decides first; without one, the count of server
                // survey entries decides; with neither, no screen is opened.
                JSONArray lstSurveyId = object.optJSONArray("surveyid");

                if (surveyIdFromTaskList != null) {
                    // On the marker value, each entry with verificationtype "551" opens the
                    // customer-info fragment, once per match; with no match, or with no survey
                    // array or no customerInfoSurveyId, the record fragment opens.
                    if (surveyIdFromTaskList.equals("-10006")) {
                        if (lstSurveyId != null && customerInfoSurveyId != null) {
                            boolean isCustomInfo = false;
                            for (int j = 0; j < lstSurveyId.length(); j++) {
                                JSONObject surveyObj = lstSurveyId.optJSONObject(j);
                                if (surveyObj != null && surveyObj.has("verificationtype") && surveyObj.optString("verificationtype").equals("551")) {
                                    Bundle arguments = new Bundle();

                                    AppHelper.sp.edit().putString("client_time", String.valueOf(selectedCalendar.getTimeInMillis())).apply();

                                    activity.createCustomerInfoFragment(null, null, null, object.optString("storelocationid"), surveyObj.optString("customer_info_businessid"), arguments);
                                    isCustomInfo = true;
                                }
                            }

                            if (!isCustomInfo) {
                                try {
                                    AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();

                                    activity.createRecordFragment();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();

                                activity.createRecordFragment();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any other task-list id opens that survey directly with the returned
                        // location and record ids.
                        AppHelper.sp.edit().putBoolean("isTaskAfterCheckin", true).putString("client_time", String.valueOf(selectedCalendar.getTimeInMillis())).apply();

                        Bundle bundle = new Bundle();
                        bundle.putString("surveyid", surveyIdFromTaskList);
                        bundle.putString("storelocationid", object.optString("storelocationid"));
                        bundle.putString("record_id", object.optString("record_id"));
                        bundle.putString("request_id", requestId);

                        activity.openSurvey(bundle);
                    }
                } else if (lstSurveyId != null) {
                    // No entries opens the record fragment.
                    if (lstSurveyId.length() == 0) {
                        try {
                            AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();

                            activity.createRecordFragment();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (lstSurveyId.length() == 1) {
                        JSONObject surveyObj = lstSurveyId.optJSONObject(0);
                        if (surveyObj != null) {
                            if (surveyObj.has("verificationtype") && surveyObj.optString("verificationtype").equals("551")) {

                                Bundle arguments = new Bundle();

                                AppHelper.sp.edit().putString("client_time", String.valueOf(selectedCalendar.getTimeInMillis())).apply();

                                activity.createCustomerInfoFragment(null, null, null, object.optString("storelocationid"), surveyObj.optString("customer_info_businessid"), arguments);
                            } else if (!surveyObj.has("id") || surveyObj.optString("id").equals("") || surveyObj.optString("id").equals("0")) {
                                try {
                                    AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();

                                    activity.createRecordFragment();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppHelper.sp.edit().putBoolean("isTaskAfterCheckin", true).putString("client_time", String.valueOf(selectedCalendar.getTimeInMillis())).apply();

                                Bundle bundle = new Bundle();
                                bundle.putString("surveyid", surveyObj.optString("id"));
                                bundle.putString("storelocationid", object.optString("storelocationid"));
                                bundle.putString("record_id", object.optString("record_id"));
                                bundle.putString("request_id", requestId);

                                activity.openSurvey(bundle);
                            }
                        } else {
                            // An array element that is not a JSON object also opens the record
                            // fragment.
                            try {
                                AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();

                                activity.createRecordFragment();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        // Two or more entries go to TaskListAfterCheckinActivity, which gets the
                        // whole array as a string plus the time, location and record ids.
                        AppHelper.sp.edit().putString("client_time", String.valueOf(selectedCalendar.getTimeInMillis())).apply();

                        Bundle bundle = new Bundle();
                        bundle.putString("client_time", selectedCalendar.getTimeInMillis() + "");
                        bundle.putString("storelocationid", object.optString("storelocationid"));
                        bundle.putString("record_id", object.optString("record_id"));
                        bundle.putString("taskListAfterCheckin", lstSurveyId.toString());
                        Intent intent = new Intent(activity, TaskListAfterCheckinActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } else {
                // Any result other than "1" only shows a failure toast; preferences are left
                // unchanged.
                Toast.makeText(activity, getString(R.string.txt_failed), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates a picked date before storing it. A date is rejected when compareDates(today,
     * picked) is negative; otherwise a start and end window may also apply.
     */
    private final DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar today = Calendar.getInstance();

            Calendar myCal = Calendar.getInstance();
            // myCal starts from the current time, so only its date fields come from the picker.
            myCal.set(year, month, dayOfMonth);

            int compareRes = CalendarUtils.compareDates(today.getTime(), myCal.getTime());

            // The picker's month is zero-based, hence the +1; day and month are padded to two
            // digits in day/month/year order.
            String selectedDate = String.format(Locale.US, "%02d", dayOfMonth) + "/" + String.format(Locale.US, "%02d", (month + 1)) + "/" + year;

            if (compareRes < 0) {
                Toast.makeText(activity, getString(R.string.msg_error_invalid_date), Toast.LENGTH_SHORT).show();
            } else {
                // Window source: offline with a chosen store uses that store's start_date and
                // end_date; online with pastdate_limit "1" uses the server's start_date and
                // rewritten end_date; otherwise any date that passed the first check is accepted.
                if (!AppHelper.isOnline() && selectedStore != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    try {

                        Date startDate = simpleDateFormat.parse(selectedStore.start_date);
                        Date endDate = simpleDateFormat.parse(selectedStore.end_date);

                        int compareStartRes = CalendarUtils.compareDates(startDate, myCal.getTime());
                        int compareEndRes = CalendarUtils.compareDates(endDate, myCal.getTime());

                        // The date is accepted only when the start comparison is not negative and
                        // the end comparison is not positive.
                        if (compareStartRes < 0 || compareEndRes > 0) {
                            Toast.makeText(activity, getString(R.string.msg_error_invalid_date), Toast.LENGTH_SHORT).show();
                        } else {
                            et_calendar.setText(selectedDate);
                            // Only the date fields change; the time of day stays as before.
                            selectedCalendar.set(year, month, dayOfMonth);
                        }

                    } catch (Exception e) {
                        // A start or end date that is missing or not in yyyy-MM-dd form ends here:
                        // the field and calendar stay unchanged and no toast is shown.
                        e.printStackTrace();
                    }
                } else if (getStoreGroupListParser != null && getStoreGroupListParser.pastdate_limit != null && getStoreGroupListParser.pastdate_limit.equals("1")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    try {

                        Date startDate = simpleDateFormat.parse(getStoreGroupListParser.start_date);
                        Date endDate = simpleDateFormat.parse(getStoreGroupListParser.end_date);

                        int compareStartRes = CalendarUtils.compareDates(startDate, myCal.getTime());
                        int compareEndRes = CalendarUtils.compareDates(endDate, myCal.getTime());

                        if (compareStartRes < 0 || compareEndRes > 0) {
                            Toast.makeText(activity, getString(R.string.msg_error_invalid_date), Toast.LENGTH_SHORT).show();
                        } else {
                            et_calendar.setText(selectedDate);
                            selectedCalendar.set(year, month, dayOfMonth);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // No window applies, so the date is taken as picked.
                    et_calendar.setText(selectedDate);
                    selectedCalendar.set(year, month, dayOfMonth);
                }
            }
        }
    };

    /**
     * If the id is null or unknown, or the group list is null, the field is cleared. When ids
     * repeat, the last match wins.
     */
    public void setStoreGroup(String storeGroupId) {
        String groupName = "";

        if (lstStoreGroup != null) {
            for (int i = 0; i < lstStoreGroup.size(); i++) {
                if (storeGroupId != null && storeGroupId.equals(lstStoreGroup.get(i).retail_id)) {
                    groupName = lstStoreGroup.get(i).name;
                }
            }
        }

        et_store_group.setText(groupName);
        et_store_group.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same day/month/year format as the date listener, so returning to the fragment shows the
        // kept date. selectedCalendar is set by initView during onCreateView, which runs before
        // onResume.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        if (selectedCalendar != null) {
            et_calendar.setText(simpleDateFormat.format(selectedCalendar.getTime()));
        }
    }
}
