/*
 * Runs the store check-in screen. It picks one of four modes: an online store list, an offline
 * record kept in the local database, a route-setting store passed in as a DataModel argument, or
 * the editing of an offline record. It then builds and sends the check-in, check-out or
 * close-store request for the chosen store. onCreateView reads the arguments and saved
 * coordinates, starts the map and calls displayData, which picks the mode. Online, requestToServer
 * pages stores into statusInOutModel, firstListStoreModel and storesToShow, while selectedStore,
 * handleStoreModel and displayView keep the marker and form in step with selectedPosition.
 * btnCheckInClick validates photos and fields, then routes to checkOutBeforeCheckIn and
 * checkInOnline or to the offline record helpers. Nearly all state lives in fields shared by these
 * paths and in AppHelper.sp, so the order in which selectedPosition, statusInOutModel and
 * virtualNumberItem change matters.
 */
package com.torraro.retail.fragment.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.BaseActivity;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.adapters.CustomSpinnerIconAdapter;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.CheckOutModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.event.DataUpdateEvent;
import com.torraro.retail.fragment.record.base.BaseRecordFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.interfaces.CancelClickListener;
import com.torraro.retail.interfaces.DeleteImageListener;
import com.torraro.retail.interfaces.NoVisitDialogClickListener;
import com.torraro.retail.models.SelectStoreModel;
import com.torraro.retail.models.StatusInOutModel;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.models.Timeline.CheckInDataModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.parser.RecordDetailOver19Parser;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.NoVisitDialog;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.utils.SendNotFoundStoreNotificationDialog;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.CustomMapView;
import com.torraro.retail.view.CustomSpinner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Implements the three dialog listener interfaces so that dialogs opened here can call back into
 * it. The image-delete callback is empty, cancelling the not-found dialog recreates the screen,
 * and confirming the no-visit dialog sends a close-store request with the chosen reason.
 */
public class CreateRecordFragment extends BaseRecordFragment implements DeleteImageListener, CancelClickListener, NoVisitDialogClickListener {
    protected static final String TAG = CreateRecordFragment.class.getSimpleName();
    /**
     * Path or URL of the selfie photo. It is null after a reset and "" after the user deletes the
     * photo, and every mandatory-selfie check treats both values as missing.
     */
    private String strImgSelf;
    @BindView(R.id.rl_mapView)
    RelativeLayout rl_mapView;
    @BindView(R.id.imgSelf)
    ImageView imgSelf;
    @BindView(R.id.imgSelect)
    ImageView imgSelect;
    @BindView(R.id.sv_parent_scroller)
    ScrollView sv_parent_scroller;
    @BindView(R.id.etChannel)
    EditText etChannel;
    @BindView(R.id.etLocationName)
    EditText etLocationName;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.mMapView)
    CustomMapView mMapView;
    @BindView(R.id.btnCheckIn)
    TextView btnCheckIn;
    @BindView(R.id.btnCheckOut)
    TextView btnCheckOut;
    @BindView(R.id.btnStoreClose)
    TextView btnStoreClose;
    @BindView(R.id.btnCancel)
    ImageView btnCancel;
    @BindView(R.id.etMemo)
    EditText etMemo;
    @BindView(R.id.spLocationName)
    View spLocationName;
    @BindView(R.id.tvOffline)
    TextView tvOffline;
    @BindView(R.id.tvInputInfo)
    TextView tvInputInfo;
    @BindView(R.id.spChannel)
    CustomSpinner spChannel;
    @BindView(R.id.lnHorizontal)
    LinearLayout lnHorizontal;
    @BindView(R.id.lnInput)
    LinearLayout lnInput;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.rlMemo)
    RelativeLayout rlMemo;
    @BindView(R.id.rlChannel)
    RelativeLayout rlChannel;
    @BindView(R.id.rlSelf)
    RelativeLayout rlSelf;
    @BindView(R.id.rlRefreshGPS)
    RelativeLayout rlRefreshGPS;
    @BindView(R.id.imgDelSelf)
    ImageView imgDelSelf;
    @BindView(R.id.imgSelectSelf)
    ImageView imgSelectSelf;
    /**
     * The single marker for the selected store. Each code path that places a marker removes this
     * one first, so the map never shows two store markers.
     */
    Marker chosenStoreMarker;
    /**
     * Candidate store position taken from a map tap or the end of a marker drag. It is written
     * into the selected store row only after the user confirms the renew dialog and the geocode
     * result arrives in setNewMapAddress.
     */
    LatLng tempLocation;
    private GoogleMap googleMap;
    /**
     * Index into statusInOutModel.lstStore, with -1 meaning nothing is selected. selectedStore
     * returns early when given the current index, so setting this to -1 forces the next selection
     * to run in full.
     */
    private int selectedPosition;
    /**
     * Index into retail_chanel, with -1 meaning no channel filter. The spinner position is always
     * this value plus one, because spinner entry 0 is the "---" placeholder. The extra "unknown"
     * entry stores retail_chanel.size(), which lies outside the channel range.
     */
    private int selectedChannel;
    /**
     * Retry counter for the map-address geocode. One failed call is retried once, and further
     * failures fall back to the device Geocoder.
     */
    private int getCurrentAddressCounter;
    /**
     * Retry counter for the create-new address geocode. It is reset to 0 when the lookup finishes
     * or is given up.
     */
    private int getCurrentAddressForCreateNewCounter;
    /**
     * Kept so that onActivityResult can forward the picture results of the not-found dialog to it.
     */
    private SendNotFoundStoreNotificationDialog chooseDialog;
    /**
     * Null until the first store response arrives. responseRequestToServer treats null as the
     * first page and non-null as a later page to append.
     */
    private StatusInOutModel statusInOutModel;
    /**
     * Set in the map callback before the permission check, so marker placement in selectedStore
     * can proceed even when the location layer was not enabled.
     */
    private boolean isMapReady;
    private LatLng storeLocation;
    /**
     * Unfiltered list of stores, including the trailing create and not-found rows. Channel
     * filtering always rebuilds its results from this list.
     */
    private List<StoreModel> firstListStoreModel = new ArrayList<>();
    /**
     * The list given to the store picker dialog. showDialogListStore does nothing while this is
     * null, that is, before the first response.
     */
    private List<StoreModel> storesToShow;
    /**
     * Set once any store has been selected. The map callback checks it before drawing the store
     * marker.
     */
    private boolean isGetStore;
    /**
     * Set to 1 after the user accepts a renewed location. Check-in then sends renew=1 with the
     * edited row coordinates, and addRealLocation uses them as the real coordinates.
     */
    private int isChangeStoreAddress;
    /**
     * True when the screen edits an existing check-in rather than creating one. It switches the
     * button labels, which check-in time is sent, and whether the previous store is checked out
     * first.
     */
    private boolean isEdit = false;
    private boolean isCheckedOut;
    private OfflineModel offlineModel;
    /**
     * Set after the spinner is moved back by code, so that the next onItemSelected call is ignored
     * instead of being treated as a user choice.
     */
    private boolean isSetPreChannel;
    /**
     * Route-setting store taken from the arguments. Non-null selects route-setting mode, and
     * displayData sets it to null when the device is out of scope and out-of-scope check-ins are
     * not allowed.
     */
    private DataModel dataModel;
    /**
     * True when the screen edits an offline record identified by offlineRecordId. In that mode no
     * server calls are made and the map stays hidden.
     */
    private boolean isEditRecordOffline;
    private String surveyIdFromTaskList;
    private boolean isItemOnTaskList;
    private String record_detail_id;
    /**
     * Check-in time of the record on screen. An edit sends it back unchanged, so the original
     * check-in moment is kept.
     */
    private String checkInTime;
    private String customerInfoSurveyId;
    /**
     * Coordinates captured when stores were requested. A check-in at a normal store sends them, so
     * the reported location matches where the list was fetched rather than a later GPS fix.
     */
    private String storeInOutLat, storeInOutLong;
    /**
     * Kept so that later pages of stores can be pushed into the open picker dialog.
     */
    private StoreListDialogFragment storeListDialogFragment;
    /**
     * Count of client-added rows (create-new and not-found) at the end of the store lists. Paging
     * inserts new pages before them and subtracts them from the "from" offset. With 20 real stores
     * plus 2 added rows the lists hold 22, and the next request sends from=20.
     */
    private int virtualNumberItem;
    /**
     * Runs the delayed store handling after a picker selection.
     */
    private final Handler handler = new Handler();
    /**
     * Store photo URLs or paths in display order. Each image container in lnHorizontal is tagged
     * with the same string, so the list and the views stay matched; its toString with brackets
     * stripped becomes the listImg field.
     */
    private final ArrayList<String> lstImage = new ArrayList<>();
    /**
     * The store whose details are on screen. handleCloseDialogStoreSelected compares against it to
     * skip reloading the same store.
     */
    private StoreModel currentStoreModel;
    /**
     * Cleared on a successful or failed response; the duplicate-name dialog resends it with
     * check_in_existed_store set to "1".
     */
    private Map<String, String> params; //save param in case user edit store name exist
    /**
     * Id string of the offline record to edit. A value that does not parse as a long leaves the
     * lookup id at 0.
     */
    private String offlineRecordId;

    /**
     * Resets the per-view state, reads the arguments, and checks the saved device coordinates.
     * Without a usable fix it shows a dialog and returns the bare view; otherwise it starts the
     * map, chooses the screen mode through displayData and installs the GPS refresh and location
     * listeners.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_checkin, null);
        ButterKnife.bind(this, view);
        if (AppHelper.isOnline()) {
            SurveyQuestionSingleton.getInstance().setOfflineTask(false);
        }
        // Must follow ButterKnife.bind, because it sets the hint on the bound etChannel.
        initVariable();
        // Fields live as long as the fragment instance, so a recreated view clears selection,
        // store, channel and added-row counts before any data is loaded.
        offlineModel = null;
        statusInOutModel = null;
        currentStoreModel = null;
        selectedPosition = -1;
        selectedChannel = -1;
        virtualNumberItem = 0;
        isEdit = false;
        try {
            strImgSelf = null;
            lstImage.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Deleting the selfie sets strImgSelf to "" rather than null. The mandatory-selfie checks
        // reject both, so a deleted selfie blocks check-in until a new one is taken.
        imgDelSelf.setOnClickListener(v -> {
            strImgSelf = "";
            imgSelf.setVisibility(View.GONE);
            imgDelSelf.setVisibility(View.GONE);
            imgSelectSelf.setVisibility(View.VISIBLE);
        });
        btnCancel.setOnClickListener(v -> createRecordFragment());
        // The arguments choose the mode: dataModel for route-setting, isEditRecordOffline with
        // offlineRecordId for an offline edit, isEdit for an online edit. surveyIdFromTaskList and
        // customerInfoSurveyId steer the navigation after a successful check-in.
        if (getArguments() != null) {
            isItemOnTaskList = getArguments().getBoolean("isItemOnTaskList");
            record_detail_id = getArguments().getString("recordDetailId");
            surveyIdFromTaskList = getArguments().getString("surveyIdFromTaskList");
            customerInfoSurveyId = getArguments().getString("customerInfoSurveyId");
            isEdit = getArguments().getBoolean("isEdit");
            isEditRecordOffline = getArguments().getBoolean("isEditRecordOffline");
            isCheckedOut = getArguments().getBoolean("isCheckedOut");
            offlineRecordId = getArguments().getString("offlineRecordId");
            dataModel = (DataModel) getArguments().getSerializable("dataModel");
        }

        // The route-setting mode stores 0 under isAutoChekout, while other modes restore it from
        // isAutoChekoutInit, the same value resetAfterCheckin writes after a check-in.
        if (dataModel != null) {
            if (AppHelper.sp != null) {
                AppHelper.sp.edit().putInt("isAutoChekout", 0).apply();
            }

        } else {
            if (AppHelper.sp != null) {
                AppHelper.sp.edit().putInt("isAutoChekout", AppHelper.sp.getInt("isAutoChekoutInit", 0)).apply();
            }
        }

        // Treats the saved location as missing when both values are empty, both are "0", both are
        // "0.0", or one is "0.0" and the other empty.
        if (AppHelper.sp != null) {
            //Get the longitude and latitude from AppHelper
            String currentLong = AppHelper.sp.getString("current_longitude", "");
            String currentLat = AppHelper.sp.getString("current_latitude", "");
            Log.d(TAG, "Current location(long, lat): " + currentLong + " , " + currentLat);

            //Check the latitude and longitude if they are zero or null, then show a alertDialog
            if (((TextUtils.isEmpty(currentLat)) && (TextUtils.isEmpty(currentLong)))
                    || (("0".equals(currentLong) && "0".equals(currentLat))
                    || ("0.0".equals(currentLong) && "0.0".equals(currentLat))
                    || ("0.0".equals(currentLong) && TextUtils.isEmpty(currentLat))
                    || ("0.0".equals(currentLat) && TextUtils.isEmpty(currentLong))
            )) {
                // Confirming the dialog recreates this screen and switches the footer to the task
                // tab, so the user leaves the check-in flow.
                AlertDialog alertDialog = DialogUtils.showAlertDialog(activity,
                        getStringFromResource(R.string.key_can_not_get_location),
                        (dialog, which) -> {
                            dialog.dismiss();
                            if (activity != null) {
                                createRecordFragment();
                                activity.footerClick(R.id.rlTask, "");
                            }
                        });

                if (alertDialog != null) {
                    alertDialog.show();
                }

                //If current location is zero then don't init google map
                return view;
            }

            //Check current location ok, then set the longitude and latitude to AppHelper
            AppHelper.sp.edit().putString("real_longitude", currentLong).apply();
            AppHelper.sp.edit().putString("real_latitude", currentLat).apply();
        }

        btnCheckIn.setClickable(true);
        isGetStore = false;
        isMapReady = false;
        if (isAddedActivity()) {
            if (mMapView != null) {
                // The map is as tall as half the screen width, for example 540 px on a 1080
                // px-wide display.
                mMapView.getLayoutParams().height = (activity.getResources().getDisplayMetrics().widthPixels) / 2;
            }
            if (rl_mapView != null) {
                rl_mapView.getLayoutParams().height = (activity.getResources().getDisplayMetrics().widthPixels) / 2;
                // The map is shown for a route-setting store while offline, or for the online list
                // when no offline edit or offline task is active; otherwise it is hidden and
                // initMap is not called.
                if (dataModel != null && !AppHelper.isOnline()) {
                    rl_mapView.setVisibility(View.VISIBLE);
                    initMap(savedInstanceState);
                } else if (AppHelper.isOnline() && !isEditRecordOffline && !SurveyQuestionSingleton.getInstance().isOfflineTask()) {
                    rl_mapView.setVisibility(View.VISIBLE);
                    initMap(savedInstanceState);
                } else {
                    rl_mapView.setVisibility(View.GONE);
                }
            }
        }

        // true allows displayData to start the store request when the online list mode is chosen.
        displayData(true);
        // The refresh button restarts location updates and re-runs the mode choice with requesting
        // allowed. If stores are already loaded, the request asks for the next page instead of
        // reloading.
        rlRefreshGPS.setOnClickListener(v -> {
            if (isAddedActivity()) {
                activity.startLocationUpdates(false);
                displayData(true);
            }
        });

        if (isAddedActivity()) {
            // A fix of exactly 0,0 is treated as a failed location: after the dialog the fragment
            // is popped off the back stack.
            activity.setLocationListener(location -> {
                Log.d(TAG, "Location updated longitude: " + location.getLongitude() + " , " + location.getLatitude());
                if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                    String message = getStringFromResource(R.string.key_can_not_get_location);
                    AlertDialog alertDialog = DialogUtils.showAlertDialog(activity, message, (dialog, which) -> {
                        dialog.dismiss();
                        if (activity != null) {
                            activity.getSupportFragmentManager().popBackStack();
                        }
                    });

                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            });
        }

        // Runs last so that the three fields start empty even when the layout would have restored
        // text.
        resetEditText();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the store picker; showDialogListStore ignores the tap until the first store page
        // has loaded.
        spLocationName.setOnClickListener(v -> showDialogListStore());
    }

    /**
     * Turning off state saving stops the framework from restoring old text into these fields when
     * the view is recreated, and the text is then cleared.
     */
    private void resetEditText() {
        etChannel.setSaveEnabled(false);
        etChannel.setText("");

        etLocationName.setSaveEnabled(false);
        etLocationName.setText("");

        etAddress.setSaveEnabled(false);
        etAddress.setText("");
    }

    /**
     * Chooses the channel hint: the store-group hint when checkin_group_require is "1", which
     * btnCheckInClick enforces for new stores, otherwise the optional retail-type hint.
     */
    private void initVariable() {
        isChangeStoreAddress = 0;
        if ("1".equals(AppHelper.sp.getString("checkin_group_require", "0"))) {
            etChannel.setHint(R.string.key_store_group);
        } else {
            etChannel.setHint(R.string.key_select_retail_type_optional);
        }
    }

    /**
     * Opens the store picker on the current filtered list. The dialog is told whether the last
     * page is loaded (noMoreData == 1); picking a store calls chooseStore, and asking for more
     * calls requestToServer, which appends the next page and pushes it into the dialog.
     */
    private void showDialogListStore() {
        if (storesToShow == null) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        boolean lastPage = statusInOutModel != null && statusInOutModel.noMoreData == 1;
        storeListDialogFragment = StoreListDialogFragment.Companion.newInstance(currentStoreModel, storesToShow, lastPage);
        storeListDialogFragment.setClickedItem(storeModel -> {
            chooseStore(storeModel);
            return null;
        });

        storeListDialogFragment.setLoadMore(aBoolean -> {
            requestToServer();
            return null;
        });

        if (fragmentManager != null) {
            storeListDialogFragment.show(fragmentManager, "dialog");
        }
    }

    /**
     * Maps the store picked in the dialog back to its index in lstStore. getSelectionStore returns
     * 0 when nothing matches, so an unmatched pick selects the first row, and the delayed handler
     * then loads that store's details.
     */
    private void chooseStore(StoreModel storeModel) {
        int position = getSelectionStore(storeModel);
        Log.d(TAG, "chooseStore position: " + position);
        selectedStore(position);
        handleCloseDialogStoreSelected();
    }

    /**
     * init google map
     *
     * @param bundle bundle
     */
    private void initMap(Bundle bundle) {
        try {
            // A MapView needs its lifecycle calls forwarded, so onCreate and onResume are called
            // here before the map is requested.
            mMapView.onCreate(bundle);
            mMapView.onResume();// needed to get the map to display immediately
            // Runs when the map is ready. It enables the location dot only with location
            // permission, marks the selected store or the route-setting store, moves the camera
            // and installs the tap handler that lets the user relocate a store.
            mMapView.getMapAsync(googleMap -> {
                try {
                    this.googleMap = googleMap;
                    isMapReady = true;
                    if (!PermissionUtil.checkAccessLocationPermissionGranted(activity)) {
                        return;
                    }

                    this.googleMap.setMyLocationEnabled(true);
                    this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                    // The device position from preferences, with "0" as the default for a missing
                    // value.
                    LatLng curLatLng = new LatLng(Double.parseDouble(AppHelper.sp.getString("current_latitude", "0")), Double.parseDouble(AppHelper.sp.getString("current_longitude", "0")));
                    // Draws a store marker only for a valid selected row that is not the not-found
                    // row, and only after selection and the map are both ready.
                    if (selectedPosition > -1 && statusInOutModel != null &&
                            statusInOutModel.lstStore != null &&
                            selectedPosition < statusInOutModel.lstStore.size() &&
                            isMapReady && isGetStore &&
                            !statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_not_found))) {
                        storeLocation = new LatLng(Double.parseDouble(statusInOutModel.lstStore.get(selectedPosition).latitude),
                                Double.parseDouble(statusInOutModel.lstStore.get(selectedPosition).longitude));
                        addMarkerCustom(storeLocation);
                        // Dragging the marker to a new place asks whether to renew the store
                        // location; cancelling puts the marker back at storeLocation.
                        this.googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                            @Override
                            public void onMarkerDrag(Marker marker) {
                            }

                            @Override
                            public void onMarkerDragEnd(Marker marker) {
                                tempLocation = chosenStoreMarker.getPosition();
                                showDialogRenewLocation();
                            }

                            @Override
                            public void onMarkerDragStart(Marker marker) {
                            }
                        });
                    } else if (dataModel != null && storeLocation != null) {
                        if (chosenStoreMarker != null) {
                            chosenStoreMarker.remove();
                        }
                        chosenStoreMarker = this.googleMap.addMarker(new MarkerOptions()
                                .position(storeLocation)
                                .title(dataModel.name)
                                .draggable(false));
                    }

                    // With a store known, the camera fits both the device and the store with 30 dp
                    // padding. Otherwise it centres on the device at zoom 15.
                    if (storeLocation != null) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(curLatLng);
                        builder.include(storeLocation);
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), AppUtils.dpToPx(activity.getResources(), 30));
                        this.googleMap.moveCamera(cu);
                    } else {
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(curLatLng)
                                .zoom(15)
                                .build();
                        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }

                    // A tap relocates the store only when the server allows it. That needs
                    // can_update_address "1" for an existing store row, or can_register_address
                    // "1" for the create-new row, and the tap then asks to renew the location.
                    this.googleMap.setOnMapClickListener(latLng -> {
                        if (statusInOutModel == null) {
                            return;
                        }

                        if (selectedPosition > -1 && selectedPosition < statusInOutModel.lstStore.size()) {
                            if ((!statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_create)) && statusInOutModel.can_update_address.equals("1"))
                                    || (statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_create)) && statusInOutModel.can_register_address.equals("1"))) {
                                tempLocation = latLng;
                                addMarkerCustom(tempLocation);
                                showDialogRenewLocation();
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ex) {
            // Errors while setting up the map are only logged, and the screen keeps working
            // without the map.
            Log.e(TAG, "482 Exception: " + ex);
        }
    }

    /**
     * Add Marker
     *
     * @param latLng latLng
     */
    private void addMarkerCustom(LatLng latLng) {
        // The old marker is removed before the null checks, so an early return leaves the map
        // without a store marker.
        if (chosenStoreMarker != null) {
            chosenStoreMarker.remove();
        }

        if (latLng == null || statusInOutModel.lstStore.get(selectedPosition) == null || statusInOutModel.lstStore.get(selectedPosition).location_name == null) {
            return;
        }

        if (!statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_create))
                && statusInOutModel.can_update_address.equals("1")) {
            if (statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_not_found))) {
                chosenStoreMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getStringFromResource(R.string.key_store_location))
                        .draggable(true));
            } else {
                chosenStoreMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getStringFromResource(R.string.key_store_location))
                        .draggable(true)
                        .snippet(statusInOutModel.lstStore.get(selectedPosition).location_name));
            }
        } else if (statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_create)) &&
                statusInOutModel.can_register_address.equals("1")) {
            if (statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_not_found))) {
                chosenStoreMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getStringFromResource(R.string.key_store_location))
                        .draggable(true));
            } else {
                chosenStoreMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getStringFromResource(R.string.key_store_location))
                        .draggable(true)
                        .snippet(statusInOutModel.lstStore.get(selectedPosition).location_name));
            }
        } else {
            if (statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_not_found))) {
                chosenStoreMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getStringFromResource(R.string.key_store_location))
                        .draggable(false));
            } else {
                chosenStoreMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getStringFromResource(R.string.key_store_location))
                        .draggable(false)
                        .snippet(statusInOutModel.lstStore.get(selectedPosition).location_name));
            }
        }
    }


    /**
     * Switches to the offline display after a failed call, showing the failure popup when still online.
     */
    private void offlineDisplayed() {
        Log.d("Rowan", "offlineDisplayed isOnline: " + AppHelper.isOnline());
        if (isAddedActivity()) {
            // Called from network callbacks, so the view changes are posted to the UI thread.
            activity.runOnUiThread(() -> {
                if (AppHelper.isOnline()) {
                    AppUtils.showPopupCallApiFailure(activity, (dialog, which) -> dialog.dismiss());
                }
                // Marking the task offline makes displayData pick the offline branch and makes the
                // check-in and check-out buttons use the local database.
                SurveyQuestionSingleton.getInstance().setOfflineTask(true);
                displayData(false);
                rl_mapView.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Public entry for the activity to switch this screen to offline mode. It does the same as
     * offlineDisplayed but without the failure popup.
     */
    public void offlineFromMainDisplayed() {
        if (isAddedActivity()) {
            activity.runOnUiThread(() -> {
                SurveyQuestionSingleton.getInstance().setOfflineTask(true);
                displayData(false);
                rl_mapView.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Chooses the screen mode. A route-setting store is kept when out-of-scope check-ins are
     * allowed ("allow_checkin_out_of_scope" is "1") or its distance is below the "distance"
     * preference, default 200; a distance of 150 keeps it, 250 with the flag "0" drops it. Without
     * one, the order is offline edit, then online list, then offline mode. isSuccess false
     * suppresses the store request.
     */
    private void displayData(boolean isSuccess) {
        if (dataModel != null && ("1".equals(AppHelper.sp.getString("allow_checkin_out_of_scope", "1")) ||
                AppUtils.distanceFromCurLocation(dataModel.latitude, dataModel.longitude) < Integer.parseInt(AppHelper.sp.getString("distance", "200")))) {
            // Offline edit of a route-setting record: shows the route-setting form, then loads the
            // saved record's photos over it.
            if (isEditRecordOffline) {
                setDataForCheckinOutOfScrope();
                setDataForEditCheckInOutOfScope();
            } else if (AppHelper.isOnline() && !SurveyQuestionSingleton.getInstance().isOfflineTask()) {
                // Online route-setting mode fetches the store's permission flags into dataModel
                // and shows the route-setting form.
                getRetailStore(dataModel.storelocationid);
                setDataForCheckinOutOfScrope();
            } else {
                // Offline route-setting mode first closes any open offline check-in in the local
                // database, so a new one can start.
                checkOutPreviousStore();
                setDataForCheckinOutOfScrope();
            }
        } else if (isEditRecordOffline) {
            // dataModel is cleared so that later checks, such as in btnCheckInClick, treat the
            // screen as not route-setting.
            dataModel = null;
            displayEditCheckInOffline();
        } else if (AppHelper.isOnline() && !SurveyQuestionSingleton.getInstance().isOfflineTask()) {
            // Online list mode hides the offline memo and shows the store input block before the
            // list arrives.
            dataModel = null;
            rlMemo.setVisibility(View.GONE);
            tvOffline.setVisibility(View.GONE);
            lnInput.setVisibility(View.VISIBLE);
            if (isSuccess) {
                requestToServer();
            }

        } else {
            displayOffline();
        }
    }

    /**
     * Display offline
     */
    private void displayOffline() {
        dataModel = null;
        rlMemo.setVisibility(View.VISIBLE);
        if (!AppHelper.sp.getString("show_capture_avatar", "1").equals("1")) {
            rlSelf.setVisibility(View.GONE);
        } else {
            rlSelf.setVisibility(View.VISIBLE);
        }

        if (!AppHelper.sp.getString("show_capture_store", "1").equals("1")) {
            imgSelect.setVisibility(View.GONE);
        } else {
            imgSelect.setVisibility(View.VISIBLE);
        }

        if (!AppHelper.sp.getString("show_capture_store", "1").equals("1") &&
                !AppHelper.sp.getString("show_capture_avatar", "1").equals("1")) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }

        lnInput.setVisibility(View.GONE);
        etComment.setVisibility(View.GONE);
        tvOffline.setVisibility(View.VISIBLE);
        // The last element of this list is treated as the newest record.
        List<OfflineModel> lstRecord = AppHelper.dbHelper.getAllRecordOffline();
        try {
            if (lstRecord.size() == 0) {
                btnCheckOut.setVisibility(View.GONE);
                isEdit = false;
            } else {
                offlineModel = lstRecord.get(lstRecord.size() - 1);
                // A checkin_time other than "0" marks the newest record as an open check-in.
                if (!offlineModel.checkin_time.equals("0") && isItemOnTaskList) {
                    final String checkInTime = "" + Calendar.getInstance().getTimeInMillis();
                    // Appends a closing record: fourth argument "0", fifth the current time and
                    // checkout_type "2", the same shape checkoutOffline writes to end an offline
                    // check-in.
                    OfflineModel record = new OfflineModel(AppHelper.sp.getString("userid", ""),
                            AppHelper.sp.getString("current_latitude", "0"),
                            AppHelper.sp.getString("current_longitude", "0"),
                            "0",
                            checkInTime, "",
                            "", "0", "");
                    record.checkout_type = "2";
                    AppHelper.dbHelper.createRecord(record);

                    isEdit = false;
                    AppUtils.clearOnlineCheckedIn();
                    AppHelper.sp.edit().putBoolean("isCheckinOffline", false).apply();
                } else if (!offlineModel.checkin_time.equals("0")) {
                    btnCheckOut.setVisibility(View.VISIBLE);
                    isEdit = true;
                    btnCheckOut.setBackgroundResource(R.drawable.btn_checkin_shape);
                    if (activity != null) {
                        btnCheckIn.setText(getStringFromResource(R.string.key_edit));
                    }

                    btnCheckIn.setVisibility(View.VISIBLE);
                    displayViewOffline(offlineModel);
                } else {
                    btnCheckOut.setVisibility(View.GONE);
                    Log.d("Rowan", "displayData 705: " + AppUtils.calledFrom());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Closing a store needs the server, so the button is hidden offline.
        btnStoreClose.setVisibility(View.GONE);
    }

    /**
     * Requests one page of up to 20 nearby stores, stopping once the server reported noMoreData ==
     * 1. The first call shows the waiting indicator and sends from=0. Later calls send the count
     * of real rows, nearby_type_index and next_page_token from the last response. With 42 rows of
     * which 2 are added rows, it sends from=40.
     */
    private void requestToServer() {
        if (statusInOutModel != null && statusInOutModel.noMoreData == 1) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("latitude", AppHelper.sp.getString("current_latitude", "0"));
        params.put("longitude", AppHelper.sp.getString("current_longitude", "0"));
        // Records where the list was fetched; non-renewed check-ins at normal stores send these
        // coordinates.
        storeInOutLat = params.get("latitude");
        storeInOutLong = params.get("longitude");

        params.put("record_detail_id", record_detail_id);
        if (statusInOutModel != null && firstListStoreModel != null && firstListStoreModel.size() > 0) {
            params.put("from", "" + (firstListStoreModel.size() - virtualNumberItem));
            params.put("nearby_type_index", "" + statusInOutModel.nearby_type_index);
            params.put("next_page_token", "" + statusInOutModel.nextPageToken);
        } else {
            setShowWaiting(true);
            params.put("from", "0");
        }

        Log.e("Rowan", "FROM: " + params.get("from"));

        params.put("limit", "20");
        String url;
        // The endpoint comes from the isEdit argument rather than the field, because displayView
        // and displayOffline reassign the field.
        if (getArguments() != null && getArguments().getBoolean("isEdit")) {
            url = "/GetInfoEditCheckin";
        } else {
            url = "/GetStatusInOutVer2";
        }
        BaseObserver<String> observer = new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable throwable, String message) {
                if (isAddedActivity()) {
                    setShowWaiting(false);
                    // Only an "ERROR" failure switches the screen to offline mode; other failures
                    // just hide the waiting indicator.
                    if ("ERROR".equals(throwable.getMessage())) {
                        offlineDisplayed();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json, String message) {
                if (!isAddedActivity()) {
                    return;
                }

                setShowWaiting(false);
                // Parsing and view updates run on the UI thread.
                activity.runOnUiThread(() -> responseRequestToServer(json));
            }
        };
        observer.setIsSupportOffline(true);
        HttpRetrofitClientBase.getInstance().executePost("/retail" + url, params, observer);
    }

    /**
     * Handles a store page. For a later page it copies each address into original_address ("" when
     * null), filters the page by the selected channel, and appends it before the added rows of all
     * three lists. For the first page it builds the model, the added rows, the channel spinner and
     * the first selection.
     */
    private void responseRequestToServer(JSONObject json) {
        try {
            if (statusInOutModel != null) {
                StatusInOutModel model = new Gson().fromJson(json.toString(), StatusInOutModel.class);
                List<StoreModel> listTemp = new ArrayList<>();
                for (int i = 0; i < model.lstStore.size(); i++) {
                    StoreModel storeModel = model.lstStore.get(i);
                    storeModel.original_address = storeModel.address;
                    if (storeModel.original_address == null) {
                        storeModel.original_address = "";
                    }


                    // Channel -1 means no filter. Any other channel keeps only the stores whose
                    // retail_id matches that channel.
                    if (selectedChannel < 0) {
                        listTemp.add(storeModel);
                    } else {
                        if (selectedChannel < statusInOutModel.retail_chanel.size()) {
                            if (statusInOutModel.retail_chanel.get(selectedChannel).retail_id.equals(storeModel.retail_id)) {
                                listTemp.add(storeModel);
                            }
                        }
                    }
                }

                // lstStore and firstListStoreModel get the whole page while storesToShow gets only
                // the filtered stores, so the picker matches the current channel.
                checkAndAddList(statusInOutModel.lstStore, model.lstStore);
                statusInOutModel.noMoreData = model.noMoreData;
                statusInOutModel.nearby_type_index = model.nearby_type_index;
                statusInOutModel.nextPageToken = model.nextPageToken;
                checkAndAddList(firstListStoreModel, model.lstStore);
                checkAndAddList(storesToShow, listTemp);
                // Sends the dialog only the filtered new stores, whether this was the last page,
                // and the added-row count it should keep at the end.
                storeListDialogFragment.updateData(listTemp, model.noMoreData == 1 ? true : false, virtualNumberItem);
                return;
            }

            // First page: this model becomes the shared state that all later pages and selections
            // update.
            statusInOutModel = new Gson().fromJson(json.toString(), StatusInOutModel.class);
            if (statusInOutModel == null || statusInOutModel.lstStore == null) {
                setShowWaiting(false);
                return;
            }

            // The create-new row is appended before the not-found row, both at the end, and each
            // raises virtualNumberItem by one.
            if (json.optInt("can_add_store") == 1) {
                addCreateNewItemToStoreList();
            }

            addNotFoundStoreItemToStoreList();
            // These flags from the server decide whether the selfie area and the store-photo
            // button are shown.
            if (!statusInOutModel.show_capture_avatar.equals("1")) {
                rlSelf.setVisibility(View.GONE);
            } else {
                rlSelf.setVisibility(View.VISIBLE);
            }

            if (!statusInOutModel.show_capture_store.equals("1")) {
                imgSelect.setVisibility(View.GONE);
            } else {
                imgSelect.setVisibility(View.VISIBLE);
            }

            // The three lists are separate ArrayLists but hold the same StoreModel objects, so
            // field changes on a row, such as a new address or avatar, show in all of them.
            firstListStoreModel = new ArrayList<>(statusInOutModel.lstStore);
            for (int i = 0; i < statusInOutModel.lstStore.size(); i++) {
                statusInOutModel.lstStore.get(i).original_address = statusInOutModel.lstStore.get(i).address;
            }

            storesToShow = new ArrayList<>(firstListStoreModel);

            //update the data to the spinner
            String[] channelName = new String[statusInOutModel.retail_chanel.size() + 2];
            channelName[0] = "---";
            for (int i = 1; i < statusInOutModel.retail_chanel.size() + 1; i++) {
                channelName[i] = statusInOutModel.retail_chanel.get(i - 1).name;
            }
            channelName[statusInOutModel.retail_chanel.size() + 1] = getStringFromResource(R.string.key_unknown);

            // The list includes the added rows, so this alert appears only when the server
            // returned no stores and neither added row was appended.
            if (storesToShow.size() == 0) {
                setShowWaiting(false);
                showAlertDialogOneButton(getStringFromResource(R.string.key_dont_have_any_store_checkin));
                return;
            }

            // Selecting the first row here, before the spinner exists, stores its coordinates and
            // shows its marker.
            selectedStore(0);
            CustomSpinnerIconAdapter<String> adapter = new CustomSpinnerIconAdapter<>(activity,
                    android.R.layout.simple_spinner_item, channelName);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            spChannel.setAdapter(adapter);
            spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    Log.d(TAG, "spChannel.setOnItemSelectedListener position: " + position);
                    if (isSetPreChannel) {
                        isSetPreChannel = false;
                        return;
                    }

                    if (etChannel != null) {
                        // Position 0 restores the unfiltered lists and removes the channel filter.
                        if (position == 0) {
                            if (statusInOutModel.lstStore != null) {
                                statusInOutModel.lstStore.clear();
                                statusInOutModel.lstStore.addAll(firstListStoreModel);
                            }
                            storesToShow = new ArrayList<>(firstListStoreModel);
                            selectedChannel = -1;
                        } else if (position == statusInOutModel.retail_chanel.size() + 1) {
                            showListStoreInGroup(position, 1);
                        } else {
                            // Any other position is a real channel, filtered only when its entry
                            // and name exist; otherwise the channel text is cleared.
                            if (position - 1 < statusInOutModel.retail_chanel.size() && statusInOutModel.retail_chanel.get(position - 1) != null
                                    && statusInOutModel.retail_chanel.get(position - 1).name != null) {
                                showListStoreInGroup(position, 0);
                            } else {
                                etChannel.setText("");
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Sets which of the name and address fields the user may edit, based on the first row
            // and the server permissions.
            setEditable(statusInOutModel, 0);
            // With at most two rows, which can be just the create-new and not-found rows, the
            // first row is shown at once instead of waiting for a pick.
            if (statusInOutModel.lstStore.size() <= 2) {
                displayView(statusInOutModel.lstStore.get(0));
            }
            // When show_popup is "1" the picker is shown and the selected row is loaded after a
            // delay; otherwise the picker is hidden and unclickable.
            if (statusInOutModel.show_popup.equals("1")) {
                handleCloseDialogStoreSelected();
                spLocationName.setClickable(true);
                spLocationName.setVisibility(View.VISIBLE);
            } else {
                spLocationName.setClickable(false);
                spLocationName.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Log.e(TAG, "866 Exception: " + ex);
            setShowWaiting(false);
        }
    }

    /**
     * Inserts new stores before the trailing added rows so those rows stay last. A list of 22 with
     * 2 added rows receives the page at index 20. A list no longer than the added-row count
     * receives it at index 0.
     */
    private void checkAndAddList(List<StoreModel> listCurrent, List<StoreModel> listNew) {
        int position = listCurrent.size() > virtualNumberItem ? listCurrent.size() - virtualNumberItem : 0;
        listCurrent.addAll(position, listNew);
    }

    /**
     * selectedStore
     *
     * @param position position
     */
    private void selectedStore(int position) {
        Log.d(TAG, "selectedStore selectedPosition" + selectedPosition + AppUtils.calledFrom());
        try {
            // Choosing the current row again does nothing, which keeps the marker and camera from
            // being reset.
            if (position == selectedPosition) {
                return;
            }

            selectedPosition = position;
            isGetStore = true;
            if (selectedPosition > -1 && statusInOutModel != null && statusInOutModel.lstStore != null &&
                    selectedPosition < statusInOutModel.lstStore.size() &&
                    statusInOutModel.lstStore.get(selectedPosition) != null) {
                // The added rows are recognised by their localized names, so the not-found check
                // compares against the same string resource that named the row.
                if (!statusInOutModel.lstStore.get(position).location_name.equals(getStringFromResource(R.string.key_not_found))) {
                    AppHelper.sp.edit().putString("curStorelatitude_server", statusInOutModel.lstStore.get(selectedPosition).latitude).apply();
                    AppHelper.sp.edit().putString("curStorelongitude_server", statusInOutModel.lstStore.get(selectedPosition).longitude).apply();
                    if (isMapReady && isGetStore) {
                        try {
                            if (statusInOutModel.lstStore.get(selectedPosition) != null) {
                                double stLat = Double.parseDouble(statusInOutModel.lstStore.get(selectedPosition).latitude);
                                double stLong = Double.parseDouble(statusInOutModel.lstStore.get(selectedPosition).longitude);
                                // A parsed coordinate of 0 is replaced by the device's current
                                // coordinate.
                                if (stLat == 0) {
                                    // A coordinate taken from an empty preference makes
                                    // parseDouble throw. The catch below then leaves storeLocation
                                    // at its previous value.
                                    stLat = Double.parseDouble(AppHelper.sp.getString("current_latitude", ""));
                                }

                                if (stLong == 0) {
                                    stLong = Double.parseDouble(AppHelper.sp.getString("current_longitude", ""));
                                }

                                storeLocation = new LatLng(stLat, stLong);
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "NumberFormatException: " + e);
                        }

                        if (storeLocation != null) {
                            addMarkerCustom(storeLocation);
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(storeLocation)
                                    .zoom(15)
                                    .build();
                            if (googleMap != null) {
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                // The drag listener is set again here because selections can
                                // happen before the map callback ran.
                                googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

                                    @Override
                                    public void onMarkerDrag(Marker marker) {
                                    }

                                    @Override
                                    public void onMarkerDragEnd(Marker marker) {
                                        tempLocation = chosenStoreMarker.getPosition();
                                        showDialogRenewLocation();
                                    }

                                    @Override
                                    public void onMarkerDragStart(Marker marker) {
                                    }
                                });
                            }
                        }
                    }

                    // Fills in a missing address from the device position.
                    setCurrentAddressIfEmpty();
                } else {
                    showStoreNotFoundDialog();
                }
            } else {
                showStoreNotFoundDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even when the steps above threw, so the edit permissions always follow the new
        // selectedPosition.
        setEditable(statusInOutModel, selectedPosition);
    }

    /**
     * Asks whether to use tempLocation as the store's new location. Renew resets the retry
     * counter, starts a geocode marked as coming from the map and sets isChangeStoreAddress to 1.
     * Skip puts the marker back at storeLocation.
     */
    final void showDialogRenewLocation() {
        DialogInterface.OnClickListener listenerOk = (dialog, which) -> {
            getCurrentAddressCounter = 0;
            getCurrentAddress(String.valueOf(tempLocation.latitude), String.valueOf(tempLocation.longitude), true);
            isChangeStoreAddress = 1;
        };

        DialogInterface.OnClickListener listenerCancel = (dialog, which) -> addMarkerCustom(storeLocation);
        String message = getStringFromResource(R.string.key_question_renew_location);
        String buttonOk = getStringFromResource(R.string.key_renew);
        String buttonCancel = getStringFromResource(R.string.key_skip);
        DialogUtils.showAlertDialog(activity, message, buttonOk, buttonCancel, listenerOk, listenerCancel, false);
    }

    /**
     * Fetch the address of the current location when the selected store has none
     */
    private void setCurrentAddressIfEmpty() {
        Log.e(TAG, "setCurrentAddressIfEmpty ");
        // Only rows without an address trigger a lookup, which uses the device coordinates rather
        // than the store's.
        if (TextUtils.isEmpty(statusInOutModel.lstStore.get(selectedPosition).address)) {
            Map<String, String> params = new HashMap<>();
            params.put("latlng", AppHelper.sp.getString("current_latitude", "") + "," + AppHelper.sp.getString("current_longitude", ""));
            params.put("key", AppHelper.sp.getString("google_map_key", ""));
            HttpRetrofitClientBase.getInstance().executeGetGoogle(params, new BaseObserver<String>(false) {
                @Override
                public void onFailure(Throwable throwable, String message) {
                    setShowWaiting(false);
                }

                @Override
                public void onSuccess(JSONObject json, String address) {
                    // The address goes into the row before the activity check, so the model keeps
                    // it even when the screen has gone.
                    statusInOutModel.lstStore.get(selectedPosition).address = address;
                    if (activity == null) {
                        return;
                    }

                    activity.runOnUiThread(() -> {
                        if (etAddress != null) {
                            etAddress.setText(address);
                        }
                    });
                }
            });
        }
    }

    /**
     * Finds a store's index in lstStore. A store with a real id (not "" or "0") matches on
     * storelocationid; otherwise it matches on location_name plus original_address. The last match
     * wins, and 0 is returned when nothing matches or the input is null.
     */
    private int getSelectionStore(StoreModel storeModel) {
        int position = 0;
        if (storeModel != null && statusInOutModel != null && statusInOutModel.lstStore != null) {
            for (int i = 0; i < statusInOutModel.lstStore.size(); i++) {
                if (!storeModel.storelocationid.equals("") && !storeModel.storelocationid.equals("0")) {
                    if (statusInOutModel.lstStore.get(i).storelocationid.equals(storeModel.storelocationid)) {
                        position = i;
                    }
                } else if (storeModel.location_name.equals(statusInOutModel.lstStore.get(i).location_name) &&
                        storeModel.original_address.equals(statusInOutModel.lstStore.get(i).original_address)) {
                    position = i;
                }
            }
        }

        return position;
    }

    /**
     * Filters firstListStoreModel for a spinner position. Type 0 keeps stores whose retail_id
     * equals the channel at position - 1; type 1 keeps named stores whose retail_id is null or
     * "0". Both keep rows whose storelocationid is "". An empty result shows an alert and moves
     * the spinner back. Otherwise lstStore, storesToShow, selectedChannel and selectedPosition are
     * replaced and the chosen store is loaded.
     */
    private void showListStoreInGroup(int position, int type) {
        Log.d(TAG, "showListStoreInGroup position: " + position);
        StoreModel storeSelected = null;
        List<StoreModel> listFilterStore = new ArrayList<>();
        if (firstListStoreModel.size() > 0) {
            for (int i = 0; i < firstListStoreModel.size(); i++) {
                boolean isConditionOk;
                if (type == 0) {
                    isConditionOk = ((firstListStoreModel.get(i).retail_id != null) && firstListStoreModel.get(i).retail_id.equals(statusInOutModel.retail_chanel.get(position - 1).retail_id)) || (firstListStoreModel.get(i).storelocationid.equals(""));
                } else {
                    isConditionOk = ((!firstListStoreModel.get(i).location_name.equals("") && (firstListStoreModel.get(i).retail_id == null || firstListStoreModel.get(i).retail_id.equals("0"))) || (firstListStoreModel.get(i).storelocationid.equals("")));
                }

                if (isConditionOk) {
                    listFilterStore.add(firstListStoreModel.get(i));
                    // A kept row with the same retail_id as the current store makes the current
                    // store the choice, overriding the first kept row; otherwise the first kept
                    // row is used.
                    if (currentStoreModel != null && currentStoreModel.retail_id != null && currentStoreModel.retail_id.equals(firstListStoreModel.get(i).retail_id)) {
                        storeSelected = currentStoreModel;
                    }

                    if (storeSelected == null) {
                        storeSelected = firstListStoreModel.get(i);
                    }
                }
            }
        }

        if (listFilterStore.size() == 0) {
            showAlertDialogOneButton(getStringFromResource(R.string.key_group_doesnot_have_store));
            // Puts the spinner back on the previously applied channel, so the empty group is not
            // left selected.
            selectPreChannel();
        } else {
            if (statusInOutModel.lstStore != null) {
                statusInOutModel.lstStore.clear();
                statusInOutModel.lstStore.addAll(listFilterStore);
            }
            // Looked up after lstStore was replaced, so the index refers to the filtered list.
            int positionFinal = getSelectionStore(storeSelected);
            // selectedChannel is stored as a channel index (position - 1). -1 means no channel
            // filter.
            selectedChannel = position - 1;
            // Set directly rather than through selectedStore, so the marker and saved coordinates
            // are not updated here.
            selectedPosition = positionFinal;
            storesToShow = listFilterStore;
            // The store is reloaded unless both the chosen row and the current store are the
            // create-new row, which keeps what the user typed for a new store.
            if (currentStoreModel == null || storeSelected == null || !storeSelected.location_name.equals(getStringFromResource(R.string.key_create)) ||
                    !currentStoreModel.location_name.equals(getStringFromResource(R.string.key_create))) {
                handleStoreModel(storeSelected);
            }

            if (type == 1) {
                etChannel.setText(getStringFromResource(R.string.key_unknown));
            } else {
                if (selectedChannel < statusInOutModel.retail_chanel.size()) {
                    Log.d(TAG, "1075 showListStoreInGroup: " + statusInOutModel.retail_chanel.get(selectedChannel).name);
                    etChannel.setText(statusInOutModel.retail_chanel.get(selectedChannel).name);
                }
            }
        }
    }

    /**
     * The spinner position is selectedChannel + 1 because of the "---" entry, and the flag makes
     * the listener ignore the selection event this causes.
     */
    private void selectPreChannel() {
        spChannel.setSelection(selectedChannel + 1);
        isSetPreChannel = true;
    }

    /**
     * After a 200 ms delay, loads the row at selectedPosition unless it is the store already
     * shown. Sameness uses the storelocationid or the name-and-address rule of getSelectionStore.
     */
    private void handleCloseDialogStoreSelected() {
        Log.d(TAG, "handleCloseDialogStoreSelected selectedPosition: " + selectedPosition);
        handler.postDelayed(() -> {
            if (selectedPosition > -1 && statusInOutModel != null && statusInOutModel.lstStore != null &&
                    selectedPosition < statusInOutModel.lstStore.size()) {
                StoreModel model = statusInOutModel.lstStore.get(selectedPosition);
                if (model != null && currentStoreModel != null) {
                    if (!currentStoreModel.storelocationid.equals("") && !currentStoreModel.storelocationid.equals("0")) {
                        if (currentStoreModel.storelocationid.equals(model.storelocationid)) {
                            return;
                        }
                    } else if (currentStoreModel.location_name.equals(model.location_name) &&
                            currentStoreModel.original_address.equals(model.original_address)) {
                        return;
                    }
                }

                handleStoreModel(model);
            }
        }, 200);
    }

    /**
     * Makes storeModel the current store and loads it. A real store too far away, with
     * out-of-scope check-ins off, opens the map fragment. With a distance over the "distance"
     * preference (default 500), for example 650 against 500, the map fragment opens; otherwise the
     * store's status is fetched. The not-found row opens its dialog unless it is already showing,
     * and the create-new row is shown at once. null only clears the name.
     */
    private void handleStoreModel(StoreModel storeModel) {
        currentStoreModel = storeModel;
        if (currentStoreModel != null) {
            if (currentStoreModel.location_name != null) {
                if (!currentStoreModel.location_name.equals(getStringFromResource(R.string.key_create)) && !currentStoreModel.location_name.equals(getStringFromResource(R.string.key_not_found))) {
                    float distance = calculateDistance(currentStoreModel);
                    if (distance > Integer.parseInt(AppHelper.sp.getString("distance", "500")) && !AppHelper.sp.getString("allow_checkin_out_of_scope", "1").equals("1")) {
                        createMapFragment(distance, currentStoreModel, statusInOutModel);
                    } else {
                        if (currentStoreModel.storelocationid != null && currentStoreModel.storelocationid.trim().length() > 0) {
                            getStoreLocationStatus(currentStoreModel.storelocationid, currentStoreModel.record_detail_id);
                        }
                    }
                } else {
                    if (currentStoreModel.location_name.equals(getStringFromResource(R.string.key_not_found))) {
                        if (!SendNotFoundStoreNotificationDialog.isShowingDialog) {
                            showStoreNotFoundDialog();
                        }
                    } else if (currentStoreModel.location_name.equals(getStringFromResource(R.string.key_create))) {
                        displayView(currentStoreModel);
                    }
                }
            }

            // The address field is filled from the store even when one of the branches above
            // opened a dialog.
            if (currentStoreModel.address != null) {
                etAddress.setText(currentStoreModel.address);
            }
        } else {
            etLocationName.setText("");
        }
    }

    /**
     * Loads the offline record being edited and rebuilds the selfie and store-photo strip from it.
     * listImg is stored as a list string, so "[/a.jpg, /b.jpg]" becomes two trimmed paths. "[]"
     * becomes "", which splits into one empty element and leaves an empty centred strip.
     */
    private void setDataForEditCheckInOutOfScope() {
        long recordId = 0;
        try {
            recordId = Long.valueOf(offlineRecordId);
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException: " + e);
        }
        this.offlineModel = AppHelper.dbHelper.getRecordByRecordId(recordId);

        // Each image container was tagged with its path in addingImageToList, so the old views are
        // found and removed by those strings before the list is cleared.
        for (int i = 0; i < lstImage.size(); i++) {
            lnHorizontal.removeView(lnHorizontal.findViewWithTag(lstImage.get(i)));
        }
        lstImage.clear();
        strImgSelf = null;
        //check if edit checkin use offline then get self image from record
        selfImageOffline(offlineModel.avatar);

        horizontalScrollView.setVisibility(View.VISIBLE);
        try {
            String listImg = offlineModel.listImg.replace("[", "").replace("]", "");
            List<String> list = new ArrayList<>(Arrays.asList(listImg.split(",")));
            if (list.size() == 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                lnHorizontal.setLayoutParams(params);
            } else if (list.get(0).equals("")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                lnHorizontal.setLayoutParams(params);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    addingImageToList(list.get(i).trim(), false, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!AppHelper.sp.getString("show_capture_store", "1").equals("1") &&
                !AppHelper.sp.getString("show_capture_avatar", "1").equals("1")) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline-edit mode: shows the memo and capture areas by preference, loads the record by id (0
     * when the id does not parse) and puts the screen into edit mode on it. Check-out is hidden
     * when the arguments say the record is already checked out.
     */
    private void displayEditCheckInOffline() {
        rlMemo.setVisibility(View.VISIBLE);
        if (!AppHelper.sp.getString("show_capture_avatar", "1").equals("1")) {
            rlSelf.setVisibility(View.GONE);
        } else {
            rlSelf.setVisibility(View.VISIBLE);
        }

        if (!AppHelper.sp.getString("show_capture_store", "1").equals("1")) {
            imgSelect.setVisibility(View.GONE);
        } else {
            imgSelect.setVisibility(View.VISIBLE);
        }

        if (!AppHelper.sp.getString("show_capture_store", "1").equals("1") &&
                !AppHelper.sp.getString("show_capture_avatar", "1").equals("1")) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }

        lnInput.setVisibility(View.GONE);
        etComment.setVisibility(View.GONE);
        tvOffline.setVisibility(View.VISIBLE);

        long recordId = 0;
        try {
            recordId = Long.valueOf(offlineRecordId);
        } catch (NumberFormatException e) {
        }

        offlineModel = AppHelper.dbHelper.getRecordByRecordId(recordId);
        btnCheckOut.setVisibility(View.VISIBLE);
        isEdit = true;
        btnCheckOut.setBackgroundResource(R.drawable.btn_checkin_shape);
        btnCheckIn.setText(getStringFromResource(R.string.key_edit));
        btnCheckIn.setVisibility(View.VISIBLE);
        displayViewOffline(offlineModel);
        if (isCheckedOut) {
            btnCheckOut.setVisibility(View.GONE);
        } else {
            btnCheckOut.setVisibility(View.VISIBLE);
        }

        btnStoreClose.setVisibility(View.GONE);
    }

    /**
     * check out offline before check in, keep it in the local db
     */
    private void checkOutPreviousStore() {
        List<OfflineModel> lstRecord = AppHelper.dbHelper.getAllRecordOffline();
        isEdit = false;
        try {
            if (lstRecord.size() != 0) {
                offlineModel = lstRecord.get(lstRecord.size() - 1);
                if (!offlineModel.checkin_time.equals("0")) {
                    final String checkOutTime = "" + Calendar.getInstance().getTimeInMillis();
                    OfflineModel record = new OfflineModel(AppHelper.sp.getString("userid", ""),
                            AppHelper.sp.getString("current_latitude", "0"),
                            AppHelper.sp.getString("current_longitude", "0"),
                            "0", checkOutTime, "", "", "0", "");
                    record.checkout_type = "2";
                    AppHelper.dbHelper.createRecord(record);

                    AppUtils.clearOnlineCheckedIn();
                    AppHelper.sp.edit().putBoolean("isCheckinOffline", false).apply();
                    AnalyticsTrackers.sendGAEvent("/CheckOut", "checkOutPreviousStore Offline", ", " + "Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "1269 Exception: " + ex);
        }
    }

    /**
     * Add Not Found Item to StoreList
     */
    private void addNotFoundStoreItemToStoreList() {
        // The not-found row carries the device coordinates and the localized not-found name, which
        // selectedStore, addMarkerCustom and handleStoreModel match to recognise it.
        if (AppUtils.canAddNotFoundStore()) {
            try {
                //append not found item to the store
                virtualNumberItem++;
                if (statusInOutModel.lstStore != null) {
                    statusInOutModel.lstStore.add(new StoreModel("", "", "", "", "", new String[]{}, "", "", 1, "1",
                            AppHelper.sp.getString("current_latitude", "0"),
                            AppHelper.sp.getString("current_longitude", "0"),
                            getStringFromResource(R.string.key_not_found), "0", "", "", ""));
                }

            } catch (Exception ex) {
                Log.e(TAG, "1295 Exception: " + ex);
            }
        }
    }

    /**
     * Add Create new Item to StoreList
     */
    private void addCreateNewItemToStoreList() {
        // The create-new row carries the device coordinates and the localized create name, which
        // displayView, setEditable and btnCheckInClick use to treat the check-in as a new store.
        if (statusInOutModel == null) {
            return;
        }

        if (statusInOutModel.lstStore != null) {
            try {
                Log.e(TAG, "2553 addCreateNewItemToStoreList ");
            } catch (NumberFormatException ignored) {
            }

            virtualNumberItem++;
            statusInOutModel.lstStore.add(new StoreModel("", "", "", "", "", new String[]{}, "",
                    "", 1, "1", AppHelper.sp.getString("current_latitude", "0"),
                    AppHelper.sp.getString("current_longitude", "0"),
                    getStringFromResource(R.string.key_create), "0", "", "", ""));
        }
    }

    /**
     * Open the map fragment for a store that is farther away than the allowed distance
     *
     * @param distance       distance
     * @param storeModel     [storeModel]
     * @param statusInOutModel [statusInOutModel]
     */
    private void createMapFragment(float distance, StoreModel storeModel, StatusInOutModel statusInOutModel) {
        if (isAddedActivity()) {
            activity.createMapFragment(distance, storeModel, statusInOutModel);
        }
    }

    /**
     * Asks the activity to recreate this screen. It is used after a check-in, a close-store
     * request or a cancel to start again from a clean state.
     */
    private void createRecordFragment() {
        if (isAddedActivity()) {
            activity.createRecordFragment();
        }
    }

    /**
     * Distance from the saved device position to the store, computed by
     * DataSingletonHelper.distance2Points. A null store gives 0, so it never counts as out of
     * range.
     */
    private float calculateDistance(StoreModel model) {
        float distance;
        if (model == null) {
            return 0;
        }

        double sourceLat = Double.parseDouble(AppHelper.sp.getString("current_latitude", "0"));
        double sourceLong = Double.parseDouble(AppHelper.sp.getString("current_longitude", "0"));
        double destLat = Double.parseDouble(model.latitude);
        double destLong = Double.parseDouble(model.longitude);
        distance = DataSingletonHelper.distance2Points(sourceLat, sourceLong, destLat, destLong);
        return distance;
    }

    /**
     * Display View OffLine
     *
     * @param offlineModel [offlineModel]
     */
    private void displayViewOffline(OfflineModel offlineModel) {
        etComment.setVisibility(View.GONE);
        etComment.setText(offlineModel.comment);
        checkInTime = offlineModel.checkin_time;
        tvInputInfo.setVisibility(View.GONE);
        for (int i = 0; i < lstImage.size(); i++) {
            lnHorizontal.removeView(lnHorizontal.findViewWithTag(lstImage.get(i)));
        }
        lstImage.clear();
        strImgSelf = null;
        //check if edit checkin use offline then get self image from record
        selfImageOffline(offlineModel.avatar);
        if (isEdit) {
            etComment.setVisibility(View.GONE);
            etComment.setText(offlineModel.comment);
            etComment.setText(offlineModel.memo);
            etMemo.setText(offlineModel.memo);
        }

        horizontalScrollView.setVisibility(View.VISIBLE);
        try {
            String listImg = offlineModel.listImg.replace("[", "").replace("]", "");
            ArrayList<String> list = new ArrayList<>(Arrays.asList(listImg.split(",")));
            if (list.size() == 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                lnHorizontal.setLayoutParams(params);
            } else if (list.get(0).equals("")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                lnHorizontal.setLayoutParams(params);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    addingImageToList(list.get(i), false, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!AppHelper.sp.getString("show_capture_store", "1").equals("1") &&
                !AppHelper.sp.getString("show_capture_avatar", "1").equals("1")) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * displayView
     *
     * @param storeModel storeModel
     */
    private void displayView(StoreModel storeModel) {
        Log.d(TAG, "displayView called: " + AppUtils.calledFrom());
        setShowWaiting(false);

        String getRetailChannelId = "0";
        // A store id of "0" cannot be closed, so the close button is faded to 0.4 and disabled.
        if (storeModel.storelocationid.equals("0")) {
            btnStoreClose.setAlpha(0.4f);
            btnStoreClose.setEnabled(false);
        } else {
            btnStoreClose.setAlpha(1);
            btnStoreClose.setEnabled(true);
        }

        isEdit = storeModel.can_checkin_status == 0;
        // The store's avatar becomes strImgSelf, so a selfie already uploaded for this store
        // satisfies the selfie check.
        addingSelfFieImage(storeModel.avatar, null);
        if (storeModel.can_checkin_status == 1) {
            btnCheckIn.setBackgroundResource(R.drawable.btn_checkin_shape);
            btnCheckIn.setClickable(true);
            btnCheckOut.setBackgroundResource(R.drawable.btn_checkout_shape);
            btnCheckOut.setVisibility(View.GONE);
            btnStoreClose.setVisibility(View.VISIBLE);
        } else {
            btnCheckIn.setBackgroundResource(R.drawable.btn_checkout_shape);
            // enable if edit
            if (isEdit && !PreferenceHelper.getInstance(activity).getFromCheckInMe()) {
                btnCheckOut.setBackgroundResource(R.drawable.btn_checkin_shape);
                btnCheckOut.setClickable(true);
                btnCheckOut.setVisibility(View.VISIBLE);
            }
            btnStoreClose.setVisibility(View.GONE);
        }

        if (isEdit) {
            etComment.setVisibility(View.VISIBLE);
            btnCheckIn.setClickable(true);
            btnCheckIn.setBackgroundResource(R.drawable.btn_checkin_shape);
            btnCheckIn.setText(getStringFromResource(R.string.key_update));
            if (AppHelper.sp.getString("can_edit_location", "0").equals("1")) {
                btnCheckIn.setClickable(true);
                btnCheckIn.setAlpha(1);
            } else {
                btnCheckIn.setClickable(false);
                btnCheckIn.setAlpha((float) 0.5);
            }
        } else {
            btnCheckIn.setClickable(true);
            btnCheckIn.setAlpha(1);
            etComment.setVisibility(View.GONE);
            btnCheckIn.setText(getStringFromResource(R.string.key_checkin));
        }

        // For a new store, channel text comes from selectedChannel. With selectedChannel 1 and 3
        // channels the name of channel 1's retail id is shown; with -1 the field is empty.
        if (storeModel.location_name.equals(getStringFromResource(R.string.key_create))) {
            etChannel.setEnabled(true);
            etChannel.setTextColor(Color.BLACK);
            if (selectedChannel < 0) {
                etChannel.setText("");
            } else {
                if (statusInOutModel.retail_chanel.size() > 0 && selectedChannel >= 0 && selectedChannel < statusInOutModel.retail_chanel.size()) {
                    getRetailChannelId = statusInOutModel.retail_chanel.get(selectedChannel).retail_id;
                }

                Log.d(TAG, "1481 displayView: " + getChannelName(getRetailChannelId) + " : " + AppUtils.calledFrom());
                etChannel.setText(getChannelName(getRetailChannelId));
            }

            etLocationName.setText("");
            etLocationName.setHint(getStringFromResource(R.string.key_name_store));
            spChannel.setVisibility(View.VISIBLE);
            rlChannel.setVisibility(View.VISIBLE);
            btnStoreClose.setVisibility(View.GONE);
        } else {
            etLocationName.setText(storeModel.location_name);
            Log.d(TAG, "1491 displayView: " + getChannelName(storeModel.retail_id));
            etChannel.setText(getChannelName(storeModel.retail_id));
            if (isEdit) {
                etChannel.setTextColor(Color.parseColor("#bbbbbb"));
                etChannel.setEnabled(false);
                spChannel.setVisibility(View.INVISIBLE);
                btnStoreClose.setVisibility(View.GONE);
            } else {
                etChannel.setEnabled(true);
                etChannel.setTextColor(Color.BLACK);
                spChannel.setVisibility(View.VISIBLE);
                btnStoreClose.setVisibility(View.VISIBLE);
            }
        }

        etAddress.setText(storeModel.address);
        etComment.setText(storeModel.comment);
        checkInTime = storeModel.checkin_time;
        // The "please input info" hint shows while any of name, address, contact, email or
        // telephone is empty.
        if (storeModel.location_name.equals("") || storeModel.address.equals("") ||
                storeModel.contact_person.equals("") || storeModel.email.equals("") ||
                storeModel.telephone.equals("")) {
            tvInputInfo.setVisibility(View.VISIBLE);
        } else {
            tvInputInfo.setVisibility(View.GONE);
        }

        for (int i = 0; i < lstImage.size(); i++) {
            lnHorizontal.removeView(lnHorizontal.findViewWithTag(lstImage.get(i)));
        }
        lstImage.clear();
        strImgSelf = null;

        // The photo strip is hidden only when the store has no images and both capture flags are
        // off.
        if (storeModel.images.length == 0 && !statusInOutModel.show_capture_avatar.equals("1") &&
                !statusInOutModel.show_capture_store.equals("1")) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
            try {
                if (storeModel.images.length == 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    lnHorizontal.setLayoutParams(params);
                } else {
                    for (int i = 0; i < storeModel.images.length; i++) {
                        addingImageToList(storeModel.images[i], false, null);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "1525 Exception: " + ex);
            }
        }
    }

    /**
     * Shows the selfie when uri is given or the row at position in firstListStoreModel has an
     * avatar. A given uri is loaded with a listener that shows the take-photo button on failure;
     * otherwise the stored avatar is loaded. The delete button appears only when not editing.
     */
    private void selfImage(StatusInOutModel model, int position, String uri) {
        if ((uri != null && !uri.equals("")) || (model != null && (firstListStoreModel.get(position).avatar != null && !firstListStoreModel.get(position).avatar.equals("")))) {
            imgSelf.setVisibility(View.VISIBLE);
            if (!isEdit) {
                imgDelSelf.setVisibility(View.VISIBLE);
            } else {
                imgDelSelf.setVisibility(View.GONE);
            }

            imgSelectSelf.setVisibility(View.GONE);
            if (uri != null) {
                Glide.with(activity).load(uri).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        imgSelectSelf.setVisibility(View.VISIBLE);
                        imgSelf.setVisibility(View.GONE);
                        imgDelSelf.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imgSelectSelf.setVisibility(View.GONE);
                        imgSelf.setVisibility(View.VISIBLE);
                        if (!isEdit) {
                            imgDelSelf.setVisibility(View.VISIBLE);
                        } else {
                            imgDelSelf.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(imgSelf);
            } else {
                Glide.with(activity).load(firstListStoreModel.get(position).avatar).into(imgSelf);
            }
        } else {
            imgSelf.setVisibility(View.GONE);
            if (!isEdit) {
                imgDelSelf.setVisibility(View.GONE);
            } else {
                imgDelSelf.setVisibility(View.GONE);
            }

            imgSelectSelf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a selfie from an offline record and makes it strImgSelf so that an update keeps it.
     * The delete button stays hidden in both branches.
     */
    private void selfImageOffline(String uri) {
        if ((uri != null && !uri.equals(""))) {
            imgSelf.setVisibility(View.VISIBLE);
            if (!isEdit) {
                imgDelSelf.setVisibility(View.GONE);
            } else {
                imgDelSelf.setVisibility(View.GONE);
            }

            imgSelectSelf.setVisibility(View.GONE);
            strImgSelf = uri;
            Glide.with(activity).load(uri).into(imgSelf);
        } else {
            imgSelf.setVisibility(View.GONE);
            if (!isEdit) {
                imgDelSelf.setVisibility(View.GONE);
            } else {
                imgDelSelf.setVisibility(View.GONE);
            }

            imgSelectSelf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the photos, then routes the check-in. Offline route-setting closes any online
     * check-in and writes an offline one, or updates the edited record. Online, it sends the
     * route-setting payload or builds the list payload. Offline it requires a memo and writes or
     * updates a local record. The server-side selfie rule rejects only an avatar equal to "",
     * while the preference rule also rejects null and is skipped when editing.
     */
    @OnClick(R.id.btnCheckIn)
    public void btnCheckInClick() {
        try {
            if (isMultiClicked()) {
                return;
            }

            if (statusInOutModel != null && statusInOutModel.mandatory_upload_selfie.equals("1")) {
                if (statusInOutModel.lstStore.get(selectedPosition).avatar != null && statusInOutModel.lstStore.get(selectedPosition).avatar.equals("")) {
                    BaseActivity.customToast(activity, getStringFromResource(R.string.key_pls_upload_myself_picture), Toast.LENGTH_SHORT).show();
                    btnCheckIn.setClickable(true);
                    return;
                }
            }

            if (AppHelper.sp.getString("mandatory_upload_selfie", "0").equals("1") && !isEdit) {
                if (strImgSelf == null || strImgSelf.equals("")) {
                    BaseActivity.customToast(activity, getStringFromResource(R.string.key_pls_upload_myself_picture), Toast.LENGTH_SHORT).show();
                    btnCheckIn.setClickable(true);
                    return;
                }
            }

            // With mandatory_capture "1", at least one store photo is required, including when
            // editing.
            if (AppHelper.sp.getString("mandatory_capture", "0").equals("1") && lstImage.size() == 0) {
                BaseActivity.customToast(activity, getStringFromResource(R.string.key_pls_upload_store_picture), Toast.LENGTH_SHORT).show();
                btnCheckIn.setClickable(true);
                return;
            }

            if (dataModel != null && !AppHelper.isOnline()) {
                if (!isEditRecordOffline) {
                    checkOutOnlineCheckIn();
                    checkInOffline();
                } else {
                    editCheckInOfflineRouteSettingStore();
                }
            } else if (AppHelper.isOnline() && !isEditRecordOffline && !SurveyQuestionSingleton.getInstance().isOfflineTask()) {
                if (dataModel != null) {
                    checkInFromRoutSetting();
                } else {
                    if (etLocationName.getText().toString().trim().equals("")) {
                        BaseActivity.customToast(activity, getStringFromResource(R.string.key_enter_store_name_promt), Toast.LENGTH_SHORT).show();
                        btnCheckIn.setClickable(true);
                        return;
                    }

                    // A new store is recognised by the create-new row's localized name.
                    boolean isNewStore = statusInOutModel.lstStore.get(selectedPosition).location_name.equals(getStringFromResource(R.string.key_create));
                    String retail_id = "";
                    // The row's own retail_id wins; otherwise the selected channel's id is used.
                    // With selectedChannel 1 among 3 channels it is channel 1's id; with -1 or the
                    // unknown index it stays "".
                    if (statusInOutModel.lstStore.get(selectedPosition).retail_id != null && !statusInOutModel.lstStore.get(selectedPosition).retail_id.equals("")) {
                        retail_id = statusInOutModel.lstStore.get(selectedPosition).retail_id;
                    } else {
                        if (statusInOutModel.retail_chanel.size() > 0 && selectedChannel >= 0) {
                            if (selectedChannel < statusInOutModel.retail_chanel.size()) {
                                retail_id = statusInOutModel.retail_chanel.get(selectedChannel).retail_id;
                            }
                        }
                    }

                    // START CHECK GROUP REQUIRE
                    if (isNewStore && TextUtils.isEmpty(retail_id)) {
                        if ("1".equals(AppHelper.sp.getString("checkin_group_require", "0"))) {
                            BaseActivity.customToast(activity, getStringFromResource(R.string.key_select_store_group), Toast.LENGTH_SHORT).show();
                            btnCheckIn.setClickable(true);
                            return;
                        }
                    }
                    // END CHECK GROUP REQUIRE

                    Map<String, String> params = new HashMap<>();
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("checkout_time", "0");
                    // Coordinate priority: a renewed location or a row with location_type "2"
                    // sends the row's coordinates. Otherwise the coordinates captured when the
                    // list was fetched are used, and failing those the current position.
                    if (isChangeStoreAddress == 1) {
                        jsonObject.put("renew", String.valueOf(isChangeStoreAddress));
                        jsonObject.put("latitude", statusInOutModel.lstStore.get(selectedPosition).latitude);
                        jsonObject.put("longitude", statusInOutModel.lstStore.get(selectedPosition).longitude);
                    } else if (statusInOutModel != null && statusInOutModel.lstStore.get(selectedPosition) != null &&
                            "2".equals(statusInOutModel.lstStore.get(selectedPosition).location_type)) {
                        jsonObject.put("latitude", statusInOutModel.lstStore.get(selectedPosition).latitude);
                        jsonObject.put("longitude", statusInOutModel.lstStore.get(selectedPosition).longitude);
                    } else {
                        if (AppUtils.isValidString(storeInOutLat) && AppUtils.isValidString(storeInOutLong)) {
                            jsonObject.put("latitude", storeInOutLat);
                            jsonObject.put("longitude", storeInOutLong);
                        } else {
                            jsonObject.put("latitude", AppHelper.sp.getString("current_latitude", "0"));
                            jsonObject.put("longitude", AppHelper.sp.getString("current_longitude", "0"));
                        }
                    }

                    jsonObject.put("location_name", etLocationName.getText().toString());
                    // An empty address field is filled from the device Geocoder on this thread. If
                    // that fails with an IOException, the network lookup is started and "" is sent
                    // this time.
                    if (etAddress.getText().toString().equals("")) {
                        String address = getAddress(Double.valueOf(Double.parseDouble(AppHelper.sp.getString("current_latitude", "0"))),
                                Double.valueOf(Double.parseDouble(AppHelper.sp.getString("current_longitude", "0"))));

                        jsonObject.put("address", address);
                    } else {
                        jsonObject.put("address", etAddress.getText().toString());
                    }

                    if (AppUtils.isValidStoreName(selectedPosition, statusInOutModel)) {
                        jsonObject.put("original_address", statusInOutModel.lstStore.get(selectedPosition).original_address);
                    }

                    if (!TextUtils.isEmpty(retail_id)) {
                        jsonObject.put("retail_id", retail_id);
                    }

                    // record_detail_id priority: the argument when set and not "0", then the
                    // selected row's id when editing, else "0".
                    if (record_detail_id != null && !record_detail_id.equals("0")) {
                        jsonObject.put("record_detail_id", record_detail_id);
                    } else if (isEdit) {
                        jsonObject.put("record_detail_id", statusInOutModel.lstStore.get(selectedPosition).record_detail_id);
                    } else {
                        jsonObject.put("record_detail_id", "0");
                    }

                    // A list of ["a", "b"] becomes "a, b".
                    jsonObject.put("listImg", lstImage.toString().replace("[", "").replace("]", ""));
                    jsonObject.put("avatar", statusInOutModel.lstStore.get(selectedPosition).avatar);
                    if (isNewStore) {
                        jsonObject.put("new_store", 1);
                        jsonObject.put("storelocationid", "0");
                    } else {
                        jsonObject.put("new_store", 0);
                        jsonObject.put("storelocationid", statusInOutModel.lstStore.get(selectedPosition).storelocationid);
                    }

                    // An edit resends the original check-in time; a new check-in uses now and also
                    // stores it in preferences.
                    if (isEdit) {
                        jsonObject.put("checkin_time", checkInTime + "");
                    } else {
                        jsonObject.put("checkin_time", Calendar.getInstance().getTimeInMillis() + "");
                        AppHelper.sp.edit().putString("checkin_time", Calendar.getInstance().getTimeInMillis() + "").apply();
                    }

                    jsonObject.put("comment", etComment.getText().toString());
                    if (currentStoreModel != null && currentStoreModel.location_type != null) {
                        jsonObject.put("location_type", currentStoreModel.location_type);
                    }

                    // The server receives the whole payload as one JSON string under "params".
                    params.put("params", jsonObject.toString());
                    // An edit updates the existing record directly; a new check-in first checks
                    // out any previous store.
                    if (isEdit) {
                        params.put("check_in_existed_store", "0");
                        checkInOnline(params);
                    } else {
                        checkOutBeforeCheckIn(params);
                    }
                }
            } else {
                // The offline branch requires a memo because the store fields are not shown
                // offline.
                if (etMemo.getText().toString().trim().length() == 0) {
                    BaseActivity.customToast(activity, getStringFromResource(R.string.key_input_info_prompt), Toast.LENGTH_SHORT).show();
                    btnCheckIn.setClickable(true);
                    return;
                }

                if (isEdit) {
                    editCheckInOffline();
                } else {
                    checkOutOnlineCheckIn();
                    checkInOffline();
                }
            }
        } catch (Exception ex) {
            // Any exception while building the request hides the waiting indicator and leaves the
            // screen as it was.
            setShowWaiting(false);
            Log.e(TAG, "1771 Exception: " + ex);
        }
    }

    @OnClick(R.id.btnCheckOut)
    public void btnCheckOutClicked() {
        if (isMultiClicked()) {
            return;
        }

        clearDataAfterCheckout();
        if (AppHelper.isOnline() && !isEditRecordOffline && !SurveyQuestionSingleton.getInstance().isOfflineTask()) {
            checkOutOnline();
        } else {
            checkOutOfflineClickedBtn();
        }
    }

    /**
     * Writes an offline closing record with the current time and clears the online check-in only
     * when the insert returned an id above -1, then shows the activity's offline result view.
     */
    private void checkOutOfflineClickedBtn() {
        final String checkOutTime = "" + Calendar.getInstance().getTimeInMillis();
        OfflineModel record = new OfflineModel(AppHelper.sp.getString("userid", ""),
                AppHelper.sp.getString("current_latitude", "0"),
                AppHelper.sp.getString("current_longitude", "0"),
                "0", checkOutTime, "", "", "0", "");
        record.checkout_type = "2";
        long recordId = AppHelper.dbHelper.createRecord(record);
        if (recordId > -1) {
            AppUtils.clearOnlineCheckedIn();
        }

        activity.showViewAfterCheckInOutOffline(0, -1, null);
        AnalyticsTrackers.sendGAEvent("/CheckOut", "checkout offline when btnCheckout button clicked Offline", ", " + "Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
    }

    /**
     * Checks out the selected store online. An open offline check-in takes precedence: when
     * checkoutOffline closed one, no online call is made. Buttons are disabled until the reply. On
     * success the queued check-out for the store is deleted; on a failure other than
     * "unsuccessful" the check-out is saved through saveOnlineCheckIn("2").
     */
    private void checkOutOnline() {
        // check out offline before check in online
        boolean checkedOut = checkoutOffline();
        if (checkedOut) {
            return;
        }

        setShowWaiting(true);
        if (isAddedActivity() && activity.mGoogleApiClient != null) {
            activity.mGoogleApiClient.disconnect();
        }

        try {
            btnCheckIn.setClickable(false);
            btnCheckOut.setClickable(false);
            AppUtils.checkOutWithParams(new BaseObserver<String>(false) {
                @Override
                public void onSuccess(JSONObject json, String str) {
                    if (!isAddedActivity()) {
                        return;
                    }

                    setShowWaiting(false);
                    activity.runOnUiThread(() -> {
                        AppHelper.sp.edit().putString("client_time", "").apply();
                        btnCheckIn.setClickable(true);
                        btnCheckOut.setClickable(true);
                        // result 1 is success. status 0 or 1 restores the check-in look; other
                        // status values keep the checked-in look with check-out visible.
                        if (json.optInt("result") == 1) {
                            if (json.optInt("status") == 0 || json.optInt("status") == 1) {
                                btnCheckIn.setBackgroundResource(R.drawable.btn_checkin_shape);
                                btnStoreClose.setVisibility(View.VISIBLE);
                                btnCheckOut.setBackgroundResource(R.drawable.btn_checkout_shape);
                                btnCheckOut.setVisibility(View.GONE);
                            } else {
                                btnCheckIn.setBackgroundResource(R.drawable.btn_checkout_shape);
                                btnCheckOut.setBackgroundResource(R.drawable.btn_checkin_shape);
                                btnCheckOut.setVisibility(View.VISIBLE);
                                btnStoreClose.setVisibility(View.GONE);
                                Calendar c = Calendar.getInstance();
                                c.setTime(new Date(json.optLong("checkin_time")));
                            }

                            try {
                                AppHelper.dbHelper.deleteCheckOut(statusInOutModel.lstStore.get(selectedPosition).storelocationid);
                                AppUtils.clearOnlineCheckedIn();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // After checking out while editing, the screen is recreated so it
                            // shows the store as available again.
                            if (isEdit) {
                                createRecordFragment();
                            }
                        } else {
                            BaseActivity.customToast(activity, getStringFromResource(R.string.txt_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onFailure(Throwable throwable, String message) {
                    if (isAddedActivity()) {
                        activity.runOnUiThread(() -> {
                            setShowWaiting(false);
                            btnCheckIn.setClickable(true);
                            btnCheckOut.setClickable(true);
                        });
                    }

                    if (!"unsuccessful".equals(throwable.getMessage())) {
                        AppUtils.saveOnlineCheckIn("2");
                    }
                }
            }, "2", statusInOutModel.lstStore.get(selectedPosition).record_detail_id,
                    statusInOutModel.lstStore.get(selectedPosition).storelocationid);
            AnalyticsTrackers.sendGAEvent("/CheckOut", "By Checkout button in create record fragment", ", " + "Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
            setShowWaiting(false);
        }
    }

    /**
     * Builds an updated copy of an existing offline record with the given id, the current time as
     * its check-in time, the current selfie and the current photo list.
     */
    private OfflineModel createOfflineModel(String offlineId, String latitude, String longitude, String memo) {
        String checkInTime = "" + Calendar.getInstance().getTimeInMillis();
        return new OfflineModel(offlineId, AppHelper.sp.getString("userid", ""),
                latitude, longitude, checkInTime, "0", strImgSelf, lstImage.toString(), "",
                "0", "", memo);
    }

    /**
     * Keeps the original checkout_type and takes the memo field as the memo.
     */
    private void editCheckInOffline() {
        OfflineModel recordOffline = createOfflineModel(offlineModel.id, offlineModel.latitude, offlineModel.longitude, etMemo.getText().toString());
        recordOffline.checkout_type = offlineModel.checkout_type;
        AppHelper.dbHelper.updateRecord(recordOffline);
        activity.showViewAfterCheckInOutOffline(0, -1, null);
    }

    /**
     * The route-setting variant stores the comment field as the memo and sets checkout_type to
     * "2".
     */
    private void editCheckInOfflineRouteSettingStore() {
        OfflineModel recordOffline = createOfflineModel(offlineModel.id, offlineModel.latitude, offlineModel.longitude, etComment.getText().toString());
        recordOffline.checkout_type = "2";
        AppHelper.dbHelper.updateRecord(recordOffline);
        activity.showViewAfterCheckInOutOffline(0, -1, null);
    }

    /**
     * Writes a new offline check-in with the current time and "0" as its check-out, adding the
     * route-setting store's id, name and address when there is one. It then flags
     * isCheckinOffline, starts location updates and hands the new record id and the task-list
     * survey id to the activity.
     */
    private void checkInOffline() {
        final String checkInTime = "" + Calendar.getInstance().getTimeInMillis();
        OfflineModel record = new OfflineModel(AppHelper.sp.getString("userid", ""),
                AppHelper.sp.getString("current_latitude", "0"),
                AppHelper.sp.getString("current_longitude", "0"),
                checkInTime, "0", strImgSelf, lstImage.toString(),
                "0", etMemo.getText().toString());
        if (dataModel != null) {
            record.storelocationid = dataModel.storelocationid;
            record.store_name = dataModel.name;
            record.store_address = dataModel.address;
        }

        record.checkout_type = "2";
        long offlineRecordId = AppHelper.dbHelper.createRecord(record);
        AppUtils.clearOnlineCheckedIn();
        AppHelper.sp.edit().putBoolean("isCheckinOffline", true).putString("checkin_time", checkInTime).apply();
        activity.startLocationUpdateService();

        resetAfterCheckin();
        activity.showViewAfterCheckInOutOffline(1, offlineRecordId, surveyIdFromTaskList);
        clearDataAfterCheckout();
    }

    /**
     * Ends an online check-in before an offline one starts, and only when is_checkin is set. An
     * open offline check-in found by checkoutOffline is closed instead, and no manual check-out
     * runs.
     */
    private void checkOutOnlineCheckIn() {
        if (AppHelper.sp.getBoolean("is_checkin", false)) {
            boolean checkedOut = checkoutOffline();
            if (checkedOut) {
                return;
            }

            activity.manualCheckOut(activity.mGoogleApiClient);
            AppUtils.clearOnlineCheckedIn();
        }
    }

    /**
     * Restores isAutoChekout from isAutoChekoutInit after a check-in, the same value onCreateView
     * uses outside route-setting mode.
     */
    private void resetAfterCheckin() {
        AppHelper.sp.edit().putInt("isAutoChekout", AppHelper.sp.getInt("isAutoChekoutInit", 0)).apply();
    }

    private void clearDataAfterCheckout() {
        activity.runOnUiThread(() -> {
            etMemo.setText("");
        });
    }

    /**
     * Sends the check-in. The parameters are kept for a possible duplicate-name retry, and the
     * real coordinates are added before the post. An "ERROR" failure falls back to an offline
     * check-in, and for a new check-in the request_code_checking parameter is kept in preferences.
     */
    private void checkInOnline(final Map<String, String> params) {
        btnCheckIn.setClickable(false);
        btnCheckOut.setClickable(false);
        this.params = params;
        setShowWaiting(true);
        addRealLocation(params);
        Log.d(TAG, "checkInOnline params: " + params);
        BaseObserver<String> observer = new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable throwable, String message) {
                if (isAddedActivity()) {
                    activity.runOnUiThread(() -> {
                        setShowWaiting(false);
                        btnCheckIn.setClickable(true);
                        btnCheckOut.setClickable(true);
                        CreateRecordFragment.this.params = null;
                    });

                    if ("ERROR".equals(throwable.getMessage())) {
                        offlineDisplayed();
                        checkInOffline();
                        if (getParams() != null && !isEdit) {
                            String requestCodeChecking = getParams().get("request_code_checking");
                            AppHelper.sp.edit().putString("request_code_checking", requestCodeChecking).apply();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json, String response) {
                checkInSuccess(response);
                EventBus.getDefault().post(new DataUpdateEvent());
            }
        };
        observer.setIsSupportOffline(true);
        HttpRetrofitClientBase.getInstance().executePost("/retail/RecordDetail_over19", params, observer);
        // Stored after the post starts; it overwrites the check-in time saved while the payload
        // was built.
        final String checkInTime = "" + Calendar.getInstance().getTimeInMillis();
        AppHelper.sp.edit().putString("checkin_time", checkInTime).apply();
    }

    /**
     * Adds real_longitude and real_latitude to the JSON inside params. They come from the JSON's
     * own coordinates when renew is "1" or location_type is "2", else from the real_* preferences,
     * and the current position fills any empty value. For a renewed payload with latitude "10.5",
     * real_latitude becomes "10.5".
     */
    private void addRealLocation(Map<String, String> params) {
        String realLong = AppHelper.sp.getString("real_longitude", "");
        String realLat = AppHelper.sp.getString("real_latitude", "");
        try {
            String param = params.get("params");
            Log.i(TAG, "addRealLocation param: " + param);
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObject = new JSONObject(param);
                if (jsonObject.has("renew") && !TextUtils.isEmpty(jsonObject.getString("renew")) &&
                        "1".equals(jsonObject.getString("renew"))) {
                    if (jsonObject.has("latitude")) {
                        realLat = jsonObject.getString("latitude");
                    }

                    if (jsonObject.has("longitude")) {
                        realLong = jsonObject.getString("longitude");
                    }
                } else if (jsonObject.has("location_type") && !TextUtils.isEmpty(jsonObject.getString("location_type")) &&
                        "2".equals(jsonObject.getString("location_type"))) {

                    if (jsonObject.has("latitude")) {
                        realLat = jsonObject.getString("latitude");
                    }

                    if (jsonObject.has("longitude")) {
                        realLong = jsonObject.getString("longitude");
                    }
                }

                String realLongCheckIn = realLong;
                String realLatCheckIn = realLat;

                if (TextUtils.isEmpty(realLongCheckIn)) {
                    realLongCheckIn = AppHelper.sp.getString("current_longitude", "");
                }

                if (TextUtils.isEmpty(realLatCheckIn)) {
                    realLatCheckIn = AppHelper.sp.getString("current_latitude", "");
                }

                jsonObject.put("real_longitude", realLongCheckIn);
                jsonObject.put("real_latitude", realLatCheckIn);
                // The updated JSON replaces the old string in the same map, so the caller's map
                // carries the real coordinates.
                params.put("params", jsonObject.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Check in success
     *
     * @param response [response]
     */
    private void checkInSuccess(String response) {
        // Re-enables the buttons and handles the reply. result 1 finishes the check-in. A
        // duplicate store name asks whether to check in to the existing store, and OK resends the
        // kept parameters with check_in_existed_store "1". Other results only re-enable the
        // buttons.
        if (!isAddedActivity() || TextUtils.isEmpty(response)) {
            return;
        }

        activity.runOnUiThread(() -> {
            setShowWaiting(false);
            btnCheckIn.setClickable(true);
            btnCheckOut.setClickable(true);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optInt("result") == 1) {
                    params = null;
                    onCheckInOnlineSuccess(jsonObject);
                } else if (jsonObject.optInt("result") == AppConstant.RequestError.STORE_NAME_DUPLICATION) {
                    final Gson gson = new Gson();
                    if (activity != null) {
                        final RecordDetailOver19Parser recordDetailOver19Parser = gson.fromJson(jsonObject.toString(), RecordDetailOver19Parser.class);
                        String message = getStringFromResource(R.string.key_store_name_exist) + "\n\n" + etLocationName.getText().toString().trim() +
                                " (" + recordDetailOver19Parser.getAddress() + ")";
                        DialogInterface.OnClickListener listenerOk = (dialog, which) -> {
                            // update && do checkin
                            if (params != null) {
                                params.put("check_in_existed_store", "1");
                                checkInOnline(params);
                            }
                        };

                        DialogInterface.OnClickListener listenerCancel = (dialog, which) -> etLocationName.requestFocus();
                        DialogUtils.showAlertDialog(activity, message, listenerOk, listenerCancel, false);
                    } else {
                        params = null;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Publishes the store just checked in to the shared singletons and saves it as JSON under
     * "CheckInDataModel_" plus the user id; checkOutBeforeCheckIn reads that entry to check out
     * this store before the next check-in.
     */
    private void saveCheckInModel(String address, String locationName, String recordId, String storeLocationId) {
        CheckInDataModel checkInDataModel = new CheckInDataModel();
        checkInDataModel.surveyID = surveyIdFromTaskList;
        checkInDataModel.address = address;
        checkInDataModel.location_name = locationName;
        checkInDataModel.record_Id = recordId;
        checkInDataModel.storelocationid = storeLocationId;
        checkInDataModel.curStorelatitude = AppHelper.sp.getString("current_latitude", "0");
        checkInDataModel.curStorelongitude = AppHelper.sp.getString("current_longitude", "0");

        SelectStoreModel storeModel = new SelectStoreModel();
        storeModel.setAddress(address);
        storeModel.setStoreId(storeLocationId);
        storeModel.setStoreName(locationName);
        DataSingletonHelper.getInstance().selectStoreModel = storeModel;

        SurveyQuestionSingleton.getInstance().setCheckInDataModel(checkInDataModel);
        String userId = AppHelper.sp.getString("userid", "");
        Log.e("Rowan", "put panelListId: " + userId);
        AppHelper.sp.edit().putString("CheckInDataModel_" + userId,
                checkInDataModel.toJSON()).apply();
    }

    /**
     * onCheckInOnlineSuccess
     *
     * @param jsonObject jsonObject
     */
    private void onCheckInOnlineSuccess(JSONObject jsonObject) {
        String storeName = "";
        String address = "";
        AppHelper.sp.edit().putString("client_time", "").apply();
        if (jsonObject.optInt("status") == 0 || jsonObject.optInt("status") == 1) {
            btnCheckIn.setBackgroundResource(R.drawable.btn_checkin_shape);
            btnStoreClose.setVisibility(View.VISIBLE);
            btnCheckOut.setBackgroundResource(R.drawable.btn_checkout_shape);
            btnCheckOut.setVisibility(View.GONE);
        } else {
            btnCheckIn.setBackgroundResource(R.drawable.btn_checkout_shape);
            btnCheckOut.setBackgroundResource(R.drawable.btn_checkin_shape);
            btnCheckOut.setVisibility(View.VISIBLE);
            btnStoreClose.setVisibility(View.GONE);
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(jsonObject.optLong("checkin_time")));
        }

        try {
            if (jsonObject.has("storelocationid") && jsonObject.has("record_id")) {
                // For a new check-in the store name and address come from dataModel, then the
                // selected existing row, and for the create-new row from what the user typed.
                if (!isEdit) {
                    if (dataModel != null) {
                        storeName = dataModel.name;
                        address = dataModel.address;
                    } else if (statusInOutModel != null && statusInOutModel.lstStore != null) {
                        if (selectedPosition < statusInOutModel.lstStore.size() && statusInOutModel.lstStore.get(selectedPosition) != null &&
                                !getStringFromResource(R.string.key_create).equals(statusInOutModel.lstStore.get(selectedPosition).location_name)) {
                            storeName = statusInOutModel.lstStore.get(selectedPosition).location_name;
                            address = statusInOutModel.lstStore.get(selectedPosition).address;
                        } else {
                            storeName = etLocationName.getText().toString();
                            address = etAddress.getText().toString();
                        }
                    }

                    AppHelper.sp.edit()
                            .putString("curStoreLocationId", jsonObject.optString("storelocationid"))
                            .putString("kaoStoreLocationId", jsonObject.optString("storelocationid"))
                            .putString("curStorelatitude", AppHelper.sp.getString("current_latitude", "0"))
                            .putString("curStorelongitude", AppHelper.sp.getString("current_longitude", "0"))
                            .putBoolean("is_checkin", true)
                            .putString("checkout_time", "0")
                            .putString("record_id", jsonObject.optString("record_id"))
                            .putString("request_id", "")
                            .putString("storelocationid", jsonObject.optString("storelocationid"))
                            .putString("location_name", storeName)
                            .putString("address", address)
                            .apply();

                    resetAfterCheckin();
                }

                // Saved for edits too, so the shared check-in data always reflects the latest
                // successful reply.
                saveCheckInModel(address, storeName, jsonObject.optString("record_id"),
                        jsonObject.optString("storelocationid"));
            }

            if (isAddedActivity()) {
                activity.startLocationUpdateService();
            }
        } catch (Exception ex) {
            // If saving threw, the check-in data is still saved with whatever name and address
            // were collected.
            if (jsonObject.has("storelocationid") && jsonObject.has("record_id")) {
                saveCheckInModel(address, storeName, jsonObject.optString("record_id"),
                        jsonObject.optString("storelocationid"));
            }
        }

        JSONArray array = jsonObject.optJSONArray("surveyid");
        if (isEdit) {
            createRecordFragment();
        } else {
            if (surveyIdFromTaskList != null) {
                if (surveyIdFromTaskList.equals("-10006")) {
                    if (array != null && customerInfoSurveyId != null) {
                        boolean isCustomerInfo = false;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonSurvey = array.optJSONObject(i);
                            if (jsonSurvey != null && jsonSurvey.has("verificationtype")) {
                                if (jsonSurvey.optString("verificationtype").equals("551")) {
                                    if (isAddedActivity()) {
                                        activity.createCustomerInfoFragment(null, null, null, jsonObject.has("storelocationid") ? jsonObject.optString("storelocationid") : statusInOutModel.lstStore.get(selectedPosition).storelocationid,
                                                jsonSurvey.optString("customer_info_businessid"), new Bundle());
                                    }
                                    isCustomerInfo = true;
                                }
                            }
                        }

                        if (!isCustomerInfo) {
                            AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();
                            createRecordFragment();
                        }

                    } else {
                        AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();
                        createRecordFragment();
                    }
                } else {
                    openTaskAfterCheckin(surveyIdFromTaskList, jsonObject.optString("storelocationid"), jsonObject.optString("record_id"));
                }
            } else {
                if (array != null) {
                    if (array.length() == 0) {
                        AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();
                        createRecordFragment();
                    } else if (array.length() == 1) {
                        JSONObject jsonSurvey = array.optJSONObject(0);
                        if (jsonSurvey != null) {
                            if (jsonSurvey.has("verificationtype") && jsonSurvey.optString("verificationtype").equals("551")) {
                                if (isAddedActivity()) {
                                    activity.createCustomerInfoFragment(null, null, null, jsonObject.has("storelocationid") ? jsonObject.optString("storelocationid") : statusInOutModel.lstStore.get(selectedPosition).storelocationid,
                                            jsonSurvey.optString("customer_info_businessid"), new Bundle());
                                }
                            } else if (AppUtils.isValideId(jsonSurvey.optString("id"))) {
                                openTaskAfterCheckin(jsonSurvey.optString("id"), jsonObject.optString("storelocationid"), jsonObject.optString("record_id"));
                            } else {
                                AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();
                                createRecordFragment();
                            }
                        } else {
                            AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();
                            createRecordFragment();
                        }
                    } else {
                        startTaskListAfterCheckinActivity(jsonObject.optString("storelocationid"), jsonObject.optString("record_id"), array.toString());
                    }
                }
            }
        }
    }

    /**
     * Recreates this screen, then starts the task-list activity with the store id, record id and
     * the survey array as a JSON string.
     */
    private void startTaskListAfterCheckinActivity(String storelocationid, String recordId, String taskListAfterCheckin) {
        if (isAddedActivity()) {
            createRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("storelocationid", storelocationid);
            bundle.putString("record_id", recordId);
            bundle.putString("taskListAfterCheckin", taskListAfterCheckin);
            Intent intent = new Intent(activity, TaskListAfterCheckinActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Marks that a task follows the check-in, recreates this screen and asks the activity to open
     * the survey with the store and record ids.
     */
    private void openTaskAfterCheckin(String surveyId, String storelocationid, String recordId) {
        //After checkin open the given survey
        AppHelper.sp.edit().putBoolean("isTaskAfterCheckin", true).apply();
        Bundle bundle = new Bundle();
        bundle.putString("surveyid", surveyId);
        bundle.putString("storelocationid", storelocationid);
        bundle.putString("record_id", recordId);
        if (isAddedActivity()) {
            createRecordFragment();
            activity.openSurvey(bundle);
        }
    }

    /**
     * Checks out the previous store before a new online check-in. Any open offline check-in is
     * closed first, with the result ignored. A saved check-in model with a storelocationid other
     * than "0" is checked out online before the check-in. With no saved model, the first queued
     * check-out in the database is sent when it belongs to this user or no user id is known. A
     * failed check-out leaves the buttons disabled, recreates the screen and skips the check-in.
     */
    private void checkOutBeforeCheckIn(final Map<String, String> params) {
        Log.d(TAG, "checkOutBeforeCheckIn " + AppUtils.calledFrom());
        checkoutOffline();
        // get data of the previous check in
        String userId = AppHelper.sp.getString("userid", "");
        String param = AppHelper.sp.getString("CheckInDataModel_" + userId, "");
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = new JSONObject(param);
                if (json.has("storelocationid") && !"0".equals(json.getString("storelocationid"))) {
                    final String storeLocationId = json.getString("storelocationid");
                    AppUtils.checkOutWithParams(new BaseObserver<String>(false) {
                        @Override
                        public void onSuccess(JSONObject response, String str) {
                            if (!isAddedActivity()) {
                                return;
                            }

                            activity.runOnUiThread(() -> {
                                AppHelper.sp.edit().putString("client_time", "").apply();
                                AppUtils.clearOnlineCheckedIn();

                                AppHelper.dbHelper.deleteCheckOut(storeLocationId);
                                setShowWaiting(false);
                                params.put("check_in_existed_store", "0");
                                checkInOnline(params);
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            Log.e(TAG, "checkOutBeforeCheckIn onFailure: " + message);
                            if (isAddedActivity()) {
                                activity.runOnUiThread(() -> {
                                    setShowWaiting(false);
                                    // Buttons stay disabled because the screen is rebuilt straight
                                    // after.
                                    btnCheckIn.setClickable(false);
                                    btnCheckOut.setClickable(false);
                                    createRecordFragment();
                                });
                            }

                            if (!"unsuccessful".equals(throwable.getMessage())) {
                                AppUtils.saveOnlineCheckIn("2");
                            }
                        }
                    }, "2", json.getString("record_id"), json.getString("storelocationid"));

                    AnalyticsTrackers.sendGAEvent("/CheckOut", "checkOut Before CheckIn ", ", " + "Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
                } else {
                    params.put("check_in_existed_store", "0");
                    checkInOnline(params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            List<CheckOutModel> allCheckOut = AppHelper.dbHelper.getAllCheckOut();
            if (allCheckOut != null && allCheckOut.size() > 0) {
                // A queued check-out is sent only when no user id is saved or the first entry's
                // panelistid matches it.
                if (TextUtils.isEmpty(AppHelper.sp.getString("userid", "")) ||
                        AppHelper.sp.getString("userid", "").equals(allCheckOut.get(0).panelistid)) {
                    AppHelper.sp.edit().putBoolean("isSaveCheckInOnline", false).apply();
                    Map<String, String> checkOutParams = new HashMap<>();
                    checkOutParams.put("params", allCheckOut.get(0).params);
                    HttpRetrofitClientBase.getInstance().executePost("/retail/CheckOut", checkOutParams, new BaseObserver<String>(false) {
                        @Override
                        public void onSuccess(JSONObject response, String str) {
                            if (!isAddedActivity()) {
                                return;
                            }

                            activity.runOnUiThread(() -> {
                                AppHelper.sp.edit().putString("client_time", "").apply();
                                AppUtils.clearOnlineCheckedIn();
                                setShowWaiting(false);
                                params.put("check_in_existed_store", "0");
                                checkInOnline(params);
                                // The queued entry is removed after the new check-in request has
                                // started.
                                AppHelper.dbHelper.deleteCheckOut(allCheckOut.get(0).storeLocationId);
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            if (isAddedActivity()) {
                                activity.runOnUiThread(() -> {
                                    setShowWaiting(false);
                                    btnCheckIn.setClickable(false);
                                    btnCheckOut.setClickable(false);
                                    createRecordFragment();
                                });
                            }

                            if (!"unsuccessful".equals(throwable.getMessage())) {
                                AppUtils.saveOnlineCheckIn("2");
                            }
                        }
                    });
                } else {
                    params.put("check_in_existed_store", "0");
                    checkInOnline(params);
                }
            } else {
                params.put("check_in_existed_store", "0");
                checkInOnline(params);
            }
        }
    }

    /**
     * check out when check out offline before checkin online
     */
    private boolean checkoutOffline() {
        AppUtils.saveOnlineCheckIn("2");
        boolean checkedOut = false;
        List<OfflineModel> lstRecord = AppHelper.dbHelper.getAllRecordOffline();
        try {
            if (lstRecord.isEmpty()) {
                return false;
            }

            if (!lstRecord.get(lstRecord.size() - 1).checkin_time.equals("0")) {
                final String checkOutTime = "" + Calendar.getInstance().getTimeInMillis();
                OfflineModel record = new OfflineModel(AppHelper.sp.getString("userid", ""),
                        AppHelper.sp.getString("current_latitude", "0"),
                        AppHelper.sp.getString("current_longitude", "0"),
                        "0", checkOutTime, "", "", "0", "");
                record.checkout_type = "2";
                AppHelper.dbHelper.createRecord(record);
                AppHelper.sp.edit().putBoolean("isCheckinOffline", false).apply();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return checkedOut;
    }

    /**
     * get address
     *
     * @param latitude  latitude
     * @param longitude longitude
     */
    private String getAddress(Double latitude, Double longitude) {
        String address = "";
        Geocoder geocoder = new Geocoder(this.activity, Locale.getDefault());
        try {
            List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
            try {
                if (listAddresses.get(0).getAddressLine(4) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " +
                            listAddresses.get(0).getAddressLine(1) + ", " +
                            listAddresses.get(0).getAddressLine(2) + ", " +
                            listAddresses.get(0).getAddressLine(3) + ", " +
                            listAddresses.get(0).getAddressLine(4);
                } else if (listAddresses.get(0).getAddressLine(3) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " +
                            listAddresses.get(0).getAddressLine(1) + ", " +
                            listAddresses.get(0).getAddressLine(2) + ", " +
                            listAddresses.get(0).getAddressLine(3);
                } else if (listAddresses.get(0).getAddressLine(2) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " +
                            listAddresses.get(0).getAddressLine(1) + ", " +
                            listAddresses.get(0).getAddressLine(2);
                } else if (listAddresses.get(0).getAddressLine(1) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " +
                            listAddresses.get(0).getAddressLine(1);
                } else {
                    address = listAddresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            getCurrentAddressCounter = 0;
            getCurrentAddress(String.valueOf(latitude), String.valueOf(longitude), false);
        }

        return address;
    }


    /**
     * Fetch the address for the given coordinates from the geocoding service
     *
     * @param latitude   latitude
     * @param longitude  longitude
     * @param isFromMaps isFromMaps
     */
    private void getCurrentAddress(final String latitude, final String longitude, final boolean isFromMaps) {
        Log.e(TAG, "2473 getCurrentAddress ");
        setShowWaiting(true);
        Map<String, String> params = new HashMap<>();
        params.put("latlng", latitude + "," + longitude);
        params.put("key", AppHelper.sp.getString("google_map_key", ""));
        HttpRetrofitClientBase.getInstance().executeGetGoogle(params, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable throwable, String element) {
                setShowWaiting(false);
                if ("unsuccessful".equals(throwable.getMessage())) {
                    if (getCurrentAddressCounter < 1) {
                        regetCurrentAddress(latitude, longitude, isFromMaps);
                    } else {
                        setNewMapAddress(getCurrentPhoneAddress(Double.parseDouble(latitude), Double.parseDouble(longitude)), isFromMaps);
                        finishGetCurrentAddress();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject response, String address) {
                setShowWaiting(false);
                if (!TextUtils.isEmpty(address)) {
                    setNewMapAddress(address, isFromMaps);
                    finishGetCurrentAddress();
                }
            }
        });
    }

    /**
     * @param address    address
     * @param isFromMaps isFromMaps
     */
    private void setNewMapAddress(String address, boolean isFromMaps) {
        if (!isFromMaps) {
            setAddress(address);
        } else {
            if (statusInOutModel == null || statusInOutModel.lstStore == null) {
                return;
            }

            if (tempLocation != null) {
                statusInOutModel.lstStore.get(selectedPosition).latitude = String.valueOf(tempLocation.latitude);
                statusInOutModel.lstStore.get(selectedPosition).longitude = String.valueOf(tempLocation.longitude);
            }

            if (!TextUtils.isEmpty(address)) {
                activity.runOnUiThread(() -> etAddress.setText(address));
                statusInOutModel.lstStore.get(selectedPosition).address = address;
            }

            storeLocation = new LatLng(Double.valueOf(statusInOutModel.lstStore.get(selectedPosition).latitude),
                    Double.valueOf(statusInOutModel.lstStore.get(selectedPosition).longitude));

        }
    }

    private void finishGetCurrentAddress() {
        getCurrentAddressCounter = 0;
        setShowWaiting(false);
    }

    /**
     * Raises the counter before retrying, so getCurrentAddress makes at most two network attempts.
     */
    private void regetCurrentAddress(String latitude, String longitude, boolean isFromMaps) {
        getCurrentAddressCounter += 1;
        getCurrentAddress(latitude, longitude, isFromMaps);
    }


    /**
     * get Current Address For CreateNew
     *
     * @param latitude  latitude
     * @param longitude longitude
     */
    private void getCurrentAddressForCreateNew(final Double latitude, final Double longitude) {
        Log.e(TAG, "2553 getCurrentAddressForCreateNew ");
        setShowWaiting(true);
        Map<String, String> params = new HashMap<>();
        params.put("latlng", latitude + "," + longitude);
        params.put("key", AppHelper.sp.getString("google_map_key", ""));
        HttpRetrofitClientBase.getInstance().executeGetGoogle(params, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable throwable, String element) {
                setShowWaiting(false);
                if (getCurrentAddressForCreateNewCounter < 1) {
                    regetCurrentAddressForCreateNew(latitude, longitude);
                } else {
                    finishGetCurrentAddressForCreateNew();
                }

                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject response, String address) {
                setShowWaiting(false);
                if (!TextUtils.isEmpty(address)) {
                    setCreateAddress(address);
                    finishGetCurrentAddressForCreateNew();
                }
            }
        });
    }

    private void regetCurrentAddressForCreateNew(Double latitude, Double longitude) {
        getCurrentAddressForCreateNewCounter += 1;
        getCurrentAddressForCreateNew(latitude, longitude);
    }

    private void finishGetCurrentAddressForCreateNew() {
        getCurrentAddressForCreateNewCounter = 0;
        setShowWaiting(false);
    }

    /**
     * Writes the address into rows whose store_name is the create label, and shows it when the
     * selected row's store_name is that label.
     */
    private void setCreateAddress(final String address) {
        if (statusInOutModel == null || statusInOutModel.lstStore == null) {
            return;
        }

        for (int i = 0; i < statusInOutModel.lstStore.size(); i++) {
            StoreModel store = statusInOutModel.lstStore.get(i);
            if (store.store_name != null && store.store_name.equals(getStringFromResource(R.string.key_create))) {
                statusInOutModel.lstStore.get(i).address = address;
            }

            if (selectedPosition >= 0 && selectedPosition < statusInOutModel.lstStore.size()) {
                StoreModel model = statusInOutModel.lstStore.get(selectedPosition);
                if (model != null && model.store_name != null && model.store_name.equals(getStringFromResource(R.string.key_create))) {
                    activity.runOnUiThread(() -> {
                        if (etAddress != null) {
                            etAddress.setText(address);
                        }
                    });
                }
            }
        }
    }

    /**
     * Matches on location_name, the field that names the added create row, and writes the address
     * into each match.
     */
    private void setAddress(String address) {
        if (statusInOutModel != null && statusInOutModel.lstStore != null) {
            for (int i = 0; i < statusInOutModel.lstStore.size(); i++) {
                if (statusInOutModel.lstStore.get(i).location_name.equals(getString(R.string.key_create))) {
                    statusInOutModel.lstStore.get(i).address = address;
                }
            }
        }
    }

    /**
     * Sets which fields can be edited for a row. The name is editable for the create-new or an
     * empty-named row when can_register_store_name is "1", and for a named row when
     * can_update_store_name is "1". The address follows can_register_address when empty and
     * can_update_address when set. The last row, the last added row when present, is always
     * editable: with 22 rows, position 21 is.
     */
    private void setEditable(StatusInOutModel statusInOutModel, int position) {
        if (statusInOutModel == null || statusInOutModel.lstStore == null ||
                statusInOutModel.lstStore.size() <= 0 ||
                statusInOutModel.lstStore.size() <= position || position <= -1 ||
                statusInOutModel.lstStore.get(position) == null) {
            return;
        }

        if (etLocationName != null) {
            if ((statusInOutModel.lstStore.get(position).location_name.equals(getStringFromResource(R.string.key_create)) && statusInOutModel.can_register_store_name.equals("1")) ||
                    (statusInOutModel.lstStore.get(position).location_name.equals("") && statusInOutModel.can_register_store_name.equals("1"))) {
                etLocationName.setEnabled(true);
            } else {
                if (!statusInOutModel.lstStore.get(position).location_name.equals("")
                        && statusInOutModel.can_update_store_name.equals("1")) {
                    etLocationName.setEnabled(true);
                } else {
                    etLocationName.setEnabled(false);
                }
            }
        }

        if (etAddress != null) {
            if (statusInOutModel.lstStore.get(position).address.equals("") && statusInOutModel.can_register_address.equals("1")) {
                etAddress.setEnabled(true);
            } else if (!statusInOutModel.lstStore.get(position).address.equals("") && statusInOutModel.can_update_address.equals("1")) {
                etAddress.setEnabled(true);
            } else {
                if (position == statusInOutModel.lstStore.size() - 1) {
                    etAddress.setEnabled(true);
                } else {
                    etAddress.setEnabled(false);
                }
            }
        }
    }

    /**
     * Appends one image to the photo strip and to lstImage. The container and its optional delete
     * icon are tagged with the URL or path so that removeStoreImage can find both. The camera tile
     * tagged "imageAdd" is moved to the end, and an image that fails to load removes itself.
     */
    public void addingImageToList(final String imgUrl, Boolean showDel, final String imgPath) {
        LinearLayout ln = new LinearLayout(activity);
        ln.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ln.setMinimumWidth(100);
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setPadding(5, 0, 5, 0);
        imageView.setAdjustViewBounds(true);
        // image display store
        ln.addView(imageView);
        final ImageView imgDel = new ImageView(activity);
        if (showDel) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DataSingletonHelper.dpToPixel(activity, 15),
                    DataSingletonHelper.dpToPixel(activity, 15));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 5, 10, 5);
            imgDel.setLayoutParams(params);
            imgDel.setPadding(5, 0, 5, 0);
            imgDel.setAdjustViewBounds(true);
            if (imgUrl != null) {
                imgDel.setTag(imgUrl);
            } else {
                imgDel.setTag(imgPath);
            }

            imgDel.setBackgroundResource(R.drawable.ic_delete);
            imgDel.setOnClickListener(view -> removeStoreImage(imgDel));
            ln.addView(imgDel);
        }
        // image listview
        imgSelect.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        lnHorizontal.setLayoutParams(params);
        lnHorizontal.addView(ln);

        // The previous add tile is removed first, so at most one stays, at the end of the strip.
        lnHorizontal.removeView(lnHorizontal.findViewWithTag("imageAdd"));
        // && binds tighter than ||, so the tile appears when the server allows store photos or in
        // any offline, offline-edit or route-setting mode.
        if (statusInOutModel != null && statusInOutModel.show_capture_store.equals("1") ||
                !AppHelper.isOnline() || isEditRecordOffline || dataModel != null
                || SurveyQuestionSingleton.getInstance().isOfflineTask()) {
            final ImageView imgAdd = new ImageView(activity);
            LinearLayout.LayoutParams imgAddParams = new LinearLayout.LayoutParams(
                    DataSingletonHelper.dpToPixel(activity, 100),
                    DataSingletonHelper.dpToPixel(activity, 100));
            int margin = DataSingletonHelper.dpToPixel(activity, 20);
            imgAddParams.setMargins(3, margin, 3, margin);
            imgAdd.setLayoutParams(imgAddParams);
            imgAdd.setTag("imageAdd");
            imgAdd.setBackgroundResource(R.drawable.ic_camera_store);
            imgAdd.setOnClickListener(view -> onImgSelectStoreImageClicked());
            lnHorizontal.addView(imgAdd);
        }

        if (imgUrl != null) {
            lstImage.add(imgUrl); // for check out
            ln.setTag(imgUrl);
            Glide.with(activity).load(imgUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    removeStoreImage(imgDel);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        } else if (imgPath != null) {
            lstImage.add(imgPath);
            ln.setTag(imgPath);
            Glide.with(activity).load(imgPath).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    removeStoreImage(imgDel);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * remove image from store
     *
     * @param imgDel [imgDel]
     */
    private void removeStoreImage(ImageView imgDel) {
        lstImage.remove(imgDel.getTag());
        lnHorizontal.removeView(lnHorizontal.findViewWithTag(imgDel.getTag()));
        if (lstImage.size() == 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int margin = DataSingletonHelper.dpToPixel(activity, 15);
            params.setMargins(margin, margin, margin, margin);
            params.gravity = Gravity.CENTER;
            lnHorizontal.setLayoutParams(params);
        } else {
            imgSelect.setVisibility(View.GONE);
        }
    }

    /**
     * A server URL becomes strImgSelf and is written into the row at selectedPosition of
     * firstListStoreModel. Otherwise the offline path is used, and the selfie view is refreshed in
     * both cases.
     */
    public void addingSelfFieImage(String uri, String offlineUri) {
        if (uri != null) {
            this.strImgSelf = uri;
            if (statusInOutModel != null) {
                firstListStoreModel.get(selectedPosition).avatar = uri;
            }

            selfImage(statusInOutModel, selectedPosition, offlineUri);
        } else {
            this.strImgSelf = offlineUri;
            selfImage(statusInOutModel, selectedPosition, offlineUri);
        }
    }

    /**
     * Shows dialog to send store not found notification
     */
    private void showStoreNotFoundDialog() {
        chooseDialog = new SendNotFoundStoreNotificationDialog(activity);
        chooseDialog.setCancelClickListener(this);
        chooseDialog.showDialog();
    }

    /**
     * Show the no visit dialog
     */
    private void showNoVisitDialog() {
        NoVisitDialog noVisitDialog = new NoVisitDialog(activity);
        noVisitDialog.setNovisitClickListener(this);
        noVisitDialog.showDialog();
    }

    @Override
    public void onDeleteListener(int currentPosition) {
    }

    // dialog choose image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND && requestCode != AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND_ENABLE_SHOW_ALBUM && requestCode != AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_STORE_NOT_FOUND) {
            AppHelper.mCurrentPhotoPath = "";
            return;
        }

        if (isAdded() && chooseDialog != null) {
            chooseDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSkipNoVisitClickListener() {

    }

    /**
     * Confirming the no-visit dialog sends the close-store request with the chosen reason.
     */
    @Override
    public void onYesNoVisitClickListener(String reason) {
        closeStore(reason);
    }

    /**
     * Cancelling the not-found dialog recreates this screen.
     */
    @Override
    public void onCancelClickListener() {
        if (isAddedActivity()) {
            activity.createRecordFragment();
        }
    }

    /**
     * The waiting indicator belongs to the activity, so nothing happens while the fragment is
     * detached.
     */
    private void setShowWaiting(boolean isShow) {
        if (isAddedActivity()) {
            if (isShow) {
                activity.showWaiting();
            } else {
                activity.hideWaiting();
            }
        }
    }

    /**
     * Show google map instruction
     */
    @OnClick(R.id.ivMapInstruction)
    public void ivMapInstruction() {
        if (isMultiClicked()) {
            return;
        }
        showAlertDialogOneButton(getStringFromResource(R.string.key_map_instruction));
    }

    /**
     * Shows a one-button alert dialog with the given message
     *
     * @param message message to show
     */
    private void showAlertDialogOneButton(String message) {
        AlertDialog alertDialog = DialogUtils.showAlertDialogOneButton(activity, message);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * getChannelName
     *
     * @param id id
     */
    private String getChannelName(String id) {
        String categoryName;
        if (statusInOutModel != null) {
            categoryName = "";
            for (int i = 0; i < statusInOutModel.retail_chanel.size(); i++) {
                if (id != null && id.equals(statusInOutModel.retail_chanel.get(i).retail_id)) {
                    categoryName = statusInOutModel.retail_chanel.get(i).name;
                }
            }
        } else {
            categoryName = "";
        }

        if (categoryName.equals("") && "0".equals(id)) {
            categoryName = getStringFromResource(R.string.key_unknown);
        }

        return categoryName;
    }

    /**
     * Show close store dialog when user click end checkin button
     */
    @OnClick(R.id.btnStoreClose)
    public void storeClosed() {
        if (isMultiClicked()) {
            return;
        }

        if (AppHelper.sp.getString("mandatory_upload_selfie", "0").equals("1") && (strImgSelf == null || strImgSelf.equals("")) && !isEdit) {
            BaseActivity.customToast(activity, getStringFromResource(R.string.key_pls_upload_myself_picture), Toast.LENGTH_SHORT).show();
            return;
        }

        if (AppHelper.sp.getString("mandatory_capture", "0").equals("1") && lstImage.size() == 0 && !isEdit) {
            BaseActivity.customToast(activity, getStringFromResource(R.string.key_pls_upload_store_picture), Toast.LENGTH_SHORT).show();
            return;
        }

        showNoVisitDialog();
    }

    /**
     * close Store
     */
    private void closeStore(String reason) {
        if (dataModel == null) {
            Map<String, String> params = new HashMap<>();
            String listImgs = lstImage.toString().replace("[", "").replace("]", "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("longitude", AppHelper.sp.getString("current_longitude", ""));
                jsonObject.put("latitude", AppHelper.sp.getString("current_latitude", ""));
                jsonObject.put("storelocationid", statusInOutModel.lstStore.get(selectedPosition).storelocationid);
                jsonObject.put("listImg", listImgs);

                if (reason != null) {
                    jsonObject.put("reason", reason);
                }

                if (statusInOutModel.lstStore.get(selectedPosition).avatar != null) {
                    jsonObject.put("avatar", statusInOutModel.lstStore.get(selectedPosition).avatar);
                } else {
                    jsonObject.put("avatar", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("params", jsonObject.toString());
            setStoreCloseRequest(params);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("panelistid", AppHelper.sp.getString("userid", ""));
            String listImgs = lstImage.toString().replace("[", "").replace("]", "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("longitude", AppHelper.sp.getString("current_longitude", ""));
                jsonObject.put("storelocationid", dataModel.storelocationid);
                jsonObject.put("latitude", AppHelper.sp.getString("current_latitude", ""));
                jsonObject.put("listImg", listImgs);
                if (strImgSelf != null) {
                    jsonObject.put("avatar", strImgSelf);
                } else {
                    jsonObject.put("avatar", "");
                }

                jsonObject.put("reason", reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("params", jsonObject.toString());
            setStoreCloseRequest(params);
        }
    }

    /**
     * Adds the real coordinates and posts the close request. On success the screen is recreated
     * before the confirmation dialog is shown.
     */
    private void setStoreCloseRequest(final Map<String, String> params) {
        setShowWaiting(true);
        addRealLocation(params);
        HttpRetrofitClientBase.getInstance().executePost("/retail/CloseStore", params, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable throwable, String message) {
                if (activity != null) {
                    setShowWaiting(false);
                }
            }

            @Override
            public void onSuccess(JSONObject json, String str) {
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(() -> {
                    setShowWaiting(false);
                    createRecordFragment();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(getStringFromResource(R.string.key_request_sent))
                            .setCancelable(false)
                            .setPositiveButton(getStringFromResource(R.string.key_close), (dialog, which) -> {/*empty*/});
                    builder.create().show();
                });
            }
        });
    }

    /**
     * getStoreLocationStatus
     *
     * @param storelocationid storelocationid
     * @param record_detail_id record_detail_id
     */
    private void getStoreLocationStatus(String storelocationid, String record_detail_id) {
        Log.d(TAG, "getStoreLocationStatus storeLocationId: " + storelocationid);
        if (TextUtils.isEmpty(storelocationid)) {
            setShowWaiting(false);
            return;
        }

        if (Integer.valueOf(storelocationid) > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("record_detail_id", record_detail_id);
            if (storelocationid.trim().length() > 0) {
                params.put("storelocationid", storelocationid);
            }

            setShowWaiting(true);
            HttpRetrofitClientBase.getInstance().executePost("/retail/GetStoreLocationStatus", params,
                    new BaseObserver<String>(true) {
                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            if (activity == null) {
                                return;
                            }

                            setShowWaiting(false);
                            activity.runOnUiThread(() -> {
                                if (!"unsuccessful".equals(throwable.getMessage())) {
                                    setDefaultStoreStatus();
                                    finishGetStoreLocationStatus();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(JSONObject json, String str) {
                            if (activity == null) {
                                return;
                            }

                            setShowWaiting(false);
                            activity.runOnUiThread(() -> {
                                if (json.has("result") && json.optString("result").equals("1")) {
                                    JSONObject jsObj = json.optJSONObject("data");
                                    if (jsObj != null) {
                                        finishGetStoreLocationStatus();
                                        setStoreLocationStatus(jsObj);
                                    }
                                }
                            });
                        }
                    });
        } else {
            displayView(statusInOutModel.lstStore.get(selectedPosition));
        }
    }

    /**
     * Shows the selected row unchanged when the status could not be fetched.
     */
    private void setDefaultStoreStatus() {
        Log.d(TAG, "setDefaultStoreStatus : " + selectedPosition);
        if (statusInOutModel != null && statusInOutModel.lstStore != null) {
            if (selectedPosition > -1 && selectedPosition < statusInOutModel.lstStore.size()) {
                displayView(statusInOutModel.lstStore.get(selectedPosition));
            }
        }
    }

    private void finishGetStoreLocationStatus() {
        setShowWaiting(false);
    }

    /**
     * Copies status, record id, check-in time, avatar, comment and images from the reply into the
     * selected row, then shows it. can_checkin_status 1 also sets show_album to "0". The images
     * are replaced only when the reply has at least one.
     */
    private void setStoreLocationStatus(JSONObject jsObj) {
        Log.e(TAG, "setStoreLocationStatus selectedPosition: " + selectedPosition);
        if (statusInOutModel != null && statusInOutModel.lstStore != null) {
            if (selectedPosition > -1 && selectedPosition < statusInOutModel.lstStore.size()) {
                try {
                    statusInOutModel.lstStore.get(selectedPosition).can_checkin_status = Integer.valueOf(jsObj.optString("can_checkin_status"));
                    if (statusInOutModel.lstStore.get(selectedPosition).can_checkin_status == 1) {
                        statusInOutModel.lstStore.get(selectedPosition).show_album = "0";
                    }
                } catch (NumberFormatException ex) {
                    Log.e(TAG, "2993 Exception: " + ex);
                }

                statusInOutModel.lstStore.get(selectedPosition).status = jsObj.optString("status");
                statusInOutModel.lstStore.get(selectedPosition).record_detail_id = jsObj.optString("record_detail_id");
                statusInOutModel.lstStore.get(selectedPosition).checkin_time = jsObj.optString("checkin_time");
                statusInOutModel.lstStore.get(selectedPosition).avatar = jsObj.optString("avatar");
                statusInOutModel.lstStore.get(selectedPosition).comment = jsObj.optString("comment");
                JSONArray jAry = jsObj.optJSONArray("images");
                if (jAry != null && jAry.length() > 0) {
                    String[] images = new String[jAry.length()];
                    for (int j = 0; j < jAry.length(); j++) {
                        images[j] =  jAry.optString(j);
                    }

                    statusInOutModel.lstStore.get(selectedPosition).images = images;
                }

                displayView(statusInOutModel.lstStore.get(selectedPosition));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAddedActivity()) {
            activity.hideNoInternetConnectionIcon();
        }

        if (isEdit && offlineModel != null && etMemo != null) {
            etMemo.setText(offlineModel.memo);
        } else {
            if (etMemo != null) {
                etMemo.setText("");
            }
        }
    }

    /**
     * Shows the route-setting form: capture areas by preference, store input visible, memo and
     * offline notice hidden. It ends with isEdit false, the check-in look and check-out hidden.
     * The close button is hidden in any offline mode, and storeLocation is set from dataModel for
     * the map.
     */
    private void setDataForCheckinOutOfScrope() {
        if (!"1".equals(AppHelper.sp.getString("show_capture_avatar", "1"))) {
            rlSelf.setVisibility(View.GONE);
        } else {
            rlSelf.setVisibility(View.VISIBLE);
        }

        if (!"1".equals(AppHelper.sp.getString("show_capture_store", "1"))) {
            imgSelect.setVisibility(View.GONE);
        } else {
            imgSelect.setVisibility(View.VISIBLE);
        }

        if (!"1".equals(AppHelper.sp.getString("show_capture_store", "1")) &&
                !"1".equals(AppHelper.sp.getString("show_capture_avatar", "1"))) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }

        if (isEdit) {
            etComment.setVisibility(View.VISIBLE);
            btnCheckIn.setText(getStringFromResource(R.string.key_update));
            if ("1".equals(AppHelper.sp.getString("can_edit_location", "0"))) {
                btnCheckIn.setClickable(true);
                btnCheckIn.setAlpha(1);
            } else {
                btnCheckIn.setClickable(false);
                btnCheckIn.setAlpha((float) 0.5);
            }

            btnCheckOut.setVisibility(View.GONE);
        } else {
            btnCheckIn.setClickable(true);
            btnCheckIn.setAlpha(1);
            etComment.setVisibility(View.GONE);
            btnCheckIn.setText(getStringFromResource(R.string.key_checkin));
        }

        rlMemo.setVisibility(View.GONE);
        tvOffline.setVisibility(View.GONE);
        lnInput.setVisibility(View.VISIBLE);
        isEdit = false;
        btnCheckIn.setBackgroundResource(R.drawable.btn_checkin_shape);
        btnCheckIn.setClickable(true);
        btnCheckOut.setBackgroundResource(R.drawable.btn_checkout_shape);
        btnCheckOut.setVisibility(View.GONE);
        if (isEditRecordOffline || !AppHelper.isOnline() || SurveyQuestionSingleton.getInstance().isOfflineTask()) {
            btnStoreClose.setVisibility(View.GONE);
        } else {
            btnStoreClose.setVisibility(View.VISIBLE);
        }

        storeLocation = new LatLng(Double.parseDouble(dataModel.latitude), Double.parseDouble(dataModel.longitude));
    }

    /**
     * Checks in to the route-setting store: the name and original address come from dataModel, the
     * address from the field or the Geocoder, the coordinates from the current position, and
     * record_detail_id is "0". It always goes through checkOutBeforeCheckIn.
     */
    private void checkInFromRoutSetting() {
        if (etLocationName.getText().toString().trim().equals("")) {
            BaseActivity.customToast(activity, getStringFromResource(R.string.key_enter_store_name_promt), Toast.LENGTH_SHORT).show();
            btnCheckIn.setClickable(true);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("panelistid", AppHelper.sp.getString("userid", ""));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", strImgSelf);
            jsonObject.put("record_detail_id", "0");
            jsonObject.put("checkout_time", "0");
            jsonObject.put("latitude", AppHelper.sp.getString("current_latitude", "0"));
            jsonObject.put("longitude", AppHelper.sp.getString("current_longitude", "0"));
            jsonObject.put("location_name", dataModel.name);
            if (etAddress.getText().toString().equals("")) {
                String address = getAddress(Double.valueOf(Double.parseDouble(AppHelper.sp.getString("current_latitude", "0"))),
                        Double.valueOf(Double.parseDouble(AppHelper.sp.getString("current_longitude", "0"))));

                jsonObject.put("address", address);
            } else {
                jsonObject.put("address", etAddress.getText().toString());
            }

            jsonObject.put("original_address", dataModel.address);
            jsonObject.put("listImg", lstImage.toString().replace("[", "").replace("]", ""));
            jsonObject.put("storelocationid", dataModel.storelocationid);
            jsonObject.put("new_store", 0);
            jsonObject.put("checkin_time", Calendar.getInstance().getTimeInMillis() + "");
            AppHelper.sp.edit().putString("checkin_time", Calendar.getInstance().getTimeInMillis() + "").apply();

            jsonObject.put("comment", etComment.getText().toString());
            params.put("params", jsonObject.toString());
            checkOutBeforeCheckIn(params);
        } catch (JSONException e) {
            setShowWaiting(false);
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dataModel != null) {
            etLocationName.setText(dataModel.name);
            spChannel.setVisibility(View.INVISIBLE);
            rlChannel.setVisibility(View.GONE);
            btnStoreClose.setVisibility(View.VISIBLE);
            etAddress.setText(dataModel.address);
            if (isEditRecordOffline) {
                etComment.setText("");
            }
        }
    }

    /**
     * @param storelocationid storelocationid
     */
    private void getRetailStore(String storelocationid) {
        Map<String, String> params = new HashMap<>();
        if (storelocationid != null && storelocationid.trim().length() > 0) {
            params.put("storelocationid", storelocationid);
        }

        storeInOutLat = AppHelper.sp.getString("current_latitude", "0");
        storeInOutLong = AppHelper.sp.getString("current_longitude", "0");

        setShowWaiting(true);
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetRetailStore", params,
                new BaseObserver<String>(true) {
                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        if (activity != null) {
                            setShowWaiting(false);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject json, String str) {
                        if (activity == null) {
                            return;
                        }

                        JSONObject jsObj = json.optJSONObject("data");
                        if (jsObj != null) {
                            dataModel.telephone = jsObj.optString("telephone");
                            dataModel.email = jsObj.optString("email");
                            dataModel.show_capture_avatar = jsObj.optString("show_capture_avatar");
                            dataModel.show_capture_store = jsObj.optString("show_capture_store");
                            dataModel.can_update_store_name = jsObj.optString("can_update_store_name");
                            dataModel.can_update_contact = jsObj.optString("can_update_contact");
                            dataModel.can_update_email = jsObj.optString("can_update_email");
                            dataModel.can_update_phone = jsObj.optString("can_update_phone");

                            dataModel.can_register_store_name = jsObj.optString("can_register_store_name");
                            dataModel.can_register_contact = jsObj.optString("can_register_contact");
                            dataModel.can_register_email = jsObj.optString("can_register_email");
                            dataModel.can_register_phone = jsObj.optString("can_register_phone");
                            dataModel.mandatory_upload_selfie = jsObj.optString("mandatory_upload_selfie");
                            dataModel.can_update_address = jsObj.optString("can_update_address");
                            dataModel.can_register_address = jsObj.optString("can_register_address");
                            dataModel.show_email = jsObj.optString("show_email");
                            dataModel.enable_album = jsObj.optString("enable_album");
                            dataModel.mandatory_upload = jsObj.optString("mandatory_upload");
                        }

                        setShowWaiting(false);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        PreferenceHelper.getInstance(activity).seFromCheckInMe(false);
        if (activity != null) {
            activity.hideWaiting();
        }

        super.onDestroyView();
    }

    @OnClick(R.id.imgSelectSelf)
    public void onImgSelectSelfClicked() {
        if (isMultiClicked()) {
            return;
        }

        AppUtils.startCamera(activity, AppConstant.INPUT_SELF_FILE_NORMAL_REQUEST_CODE);
    }

    /**
     * Uses the file chooser when show_album is "1" and the camera otherwise, both with the same
     * request code.
     */
    @OnClick(R.id.imgSelect)
    public void onImgSelectStoreImageClicked() {
        if (isMultiClicked()) {
            return;
        }

        String showAlbum = AppHelper.sp.getString("show_album", "0");
        if (showAlbum.equals("1")) {
            AppUtils.onShowFileChooser(activity, AppConstant.INPUT_FILE_NORMAL_REQUEST_CODE);
        } else {
            AppUtils.startCamera(activity, AppConstant.INPUT_FILE_NORMAL_REQUEST_CODE);
        }
    }

    /**
     * The same reverse-geocoding join as getAddress, but an IOException is only logged and "" is
     * returned, with no network fallback.
     */
    private String getCurrentPhoneAddress(Double latitude, Double longitude) {
        String address = "";
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
            try {
                if (listAddresses.get(0).getAddressLine(4) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " + listAddresses.get(0).getAddressLine(1) + ", " + listAddresses.get(0).getAddressLine(2) + ", " + listAddresses.get(0).getAddressLine(3) + ", " + listAddresses.get(0).getAddressLine(4);
                } else if (listAddresses.get(0).getAddressLine(3) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " + listAddresses.get(0).getAddressLine(1) + ", " + listAddresses.get(0).getAddressLine(2) + ", " + listAddresses.get(0).getAddressLine(3);
                } else if (listAddresses.get(0).getAddressLine(2) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " + listAddresses.get(0).getAddressLine(1) + ", " + listAddresses.get(0).getAddressLine(2);
                } else if (listAddresses.get(0).getAddressLine(1) != null) {
                    address = listAddresses.get(0).getAddressLine(0) + ", " + listAddresses.get(0).getAddressLine(1);
                } else {
                    address = listAddresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException ex) {
            Log.e(TAG, "3268 Exception: " + ex);
        }

        return address;
    }
}
