/*
 * Shows a day's store route: a list of stops, the stop count, the total distance, and a map with
 * the route line and a numbered marker for each stop. Route data comes from the two JSON strings
 * given to newInstance or, when none were given, from a POST to /retail/RoutingByDay with the last
 * saved position. Both paths fill mListStore and mPolyLines and then request the map, so
 * onMapReady draws whatever those fields hold at that moment. Tapping a marker opens the detail
 * screen for the matching store.
 */
package com.torraro.retail.fragment.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterRouteSetting;
import com.torraro.retail.fragment.record.base.BaseRecordFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.RouteSettingModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.PolyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteSettingFragment extends BaseRecordFragment implements OnMapReadyCallback {
    private static final String TAG = RouteSettingFragment.class.getSimpleName();

    /**
     * Filled by RouteSettingFragment_ViewBinding during ButterKnife.bind in onCreateView.
     */
    RecyclerView recycler_view;
    TextView tv_location_number;
    TextView tv_distance_number;

    private static final String MAP_INFO = "mapInfo";
    private static final String LIST_STORE = "ListStore";
    private GoogleMap mMap;

    private String longitude;
    private String latitude;
    /**
     * Holds the encoded route geometry, and while it is empty onMapReady draws no line.
     */
    private String mPolyLines = "";
    /**
     * Holds only stops that have an address and a store location id, as filtered by
     * addStoreToList.
     */
    private List<RouteSettingModel> mListStore = new ArrayList<>();

    private MainActivity activity;

    public static RouteSettingFragment newInstance() {
        return new RouteSettingFragment();
    }

    /**
     * Arguments are set only when both strings are non-empty. If either is empty, the fragment
     * loads the route from the server instead.
     */
    public static RouteSettingFragment newInstance(String listStore, String mInfo) {
        RouteSettingFragment fragment = new RouteSettingFragment();
        if (!TextUtils.isEmpty(listStore) && !TextUtils.isEmpty(mInfo)) {
            Bundle args = new Bundle();
            args.putString(LIST_STORE, listStore);
            args.putString(MAP_INFO, mInfo);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (null != inflater) {
            view = inflater.inflate(R.layout.fragment_route_setting, container, false);
        } else {
            view = new View(activity);
        }
        if (mListStore == null) {
            mListStore = new ArrayList<>();
        }
        ButterKnife.bind(this, view);
        view.setOnTouchListener(new View.OnTouchListener() {  // Consume touches so they don't reach views underneath
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The adapter starts empty, and each branch below fills it from mListStore.
        RVAdapterRouteSetting rvAdapterRouteSetting = new RVAdapterRouteSetting(activity);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recycler_view.setLayoutManager(llm);
        recycler_view.setAdapter(rvAdapterRouteSetting);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // These hold the last saved position, or empty strings if none was saved, and are used
        // both for the request and to centre the map.
        longitude = AppHelper.sp.getString("current_longitude", "");
        latitude = AppHelper.sp.getString("current_latitude", "");
        // With no arguments the route must be fetched. The map is requested now so the current
        // position shows at once, and it is requested again after the response so onMapReady draws
        // the route.
        if (getArguments() == null) {
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
            calledApiRouteSetting(rvAdapterRouteSetting, mapFragment);
        } else {
            Bundle arguments = getArguments();
            String listStore = arguments.getString(LIST_STORE);
            // listStore holds a JSON array of stops; addStoreToList decides which of them are
            // kept.
            addStoreToList(listStore);

            rvAdapterRouteSetting.setLocationInfoList(mListStore);
            rvAdapterRouteSetting.notifyDataSetChanged();
            tv_location_number.setText(String.valueOf(mListStore.size()));

            try {
                String mapInfo = arguments.getString(MAP_INFO);
                // mapInfo is a JSON object with an encoded "geometry" and a display
                // "distance_text"; optString turns missing keys into empty strings.
                JSONObject jsonObject = new JSONObject(mapInfo);
                mPolyLines = jsonObject.optString("geometry");
                String distanceText = jsonObject.optString("distance_text");
                tv_distance_number.setText(distanceText);
                // The map is requested only after mPolyLines is set, so onMapReady sees the route
                // line.
                if (mapFragment != null) {
                    mapFragment.getMapAsync(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Posts the saved longitude and latitude. A successful response should carry "data" holding a
     * "waypoints" array and a "routes" object with "geometry" and "distance_text". The waiting
     * indicator shown here is hidden in both callbacks.
     */
    private void calledApiRouteSetting(RVAdapterRouteSetting rvAdapterRouteSetting, SupportMapFragment mapFragment) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        activity.showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/RoutingByDay", params, new BaseObserver<String>(true) {

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                if (activity != null) {
                    activity.hideWaiting();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonResult, String status) {
                if (activity != null) {
                    activity.hideWaiting();
                }
                try {
                    // An empty or absent data field ends the call and leaves the list and map as
                    // they were.
                    if (TextUtils.isEmpty(jsonResult.optString("data"))) {
                        return;
                    }
                    JSONObject jsonData = new JSONObject(jsonResult.optString("data"));
                    String listStore = jsonData.optString("waypoints");
                    addStoreToList(listStore);

                    JSONObject routes = new JSONObject(jsonData.optString("routes"));
                    mPolyLines = routes.optString("geometry");
                    String distance = routes.optString("distance_text");
                    // The views are updated through runOnUiThread. The fields were already set
                    // above, so the repeated map request draws the new stops and line.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvAdapterRouteSetting.setLocationInfoList(mListStore);
                            rvAdapterRouteSetting.notifyDataSetChanged();
                            tv_location_number.setText(String.valueOf(mListStore.size()));
                            tv_distance_number.setText(distance);
                            if (mapFragment != null) {
                                mapFragment.getMapAsync(RouteSettingFragment.this);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A malformed data or routes object is logged and nothing new is shown. Stops
                    // parsed before the failure remain in mListStore.
                    Log.d(TAG, "JSONException: " + e);
                }

            }
        });
    }

    /**
     * Replaces mListStore with the parsed stops. Gson returns null for null or empty input, which
     * leaves the list empty. Stops without an address or a store location id are dropped: of three
     * stops where one has an empty address, two are kept and the count shows 2.
     */
    private void addStoreToList(String listStore) {
        mListStore.clear();
        Type listType = new TypeToken<ArrayList<RouteSettingModel>>() {
        }.getType();
        List<RouteSettingModel> storeList = new Gson().fromJson(listStore, listType);
        if (storeList == null) {
            return;
        }
        for (RouteSettingModel item : storeList) {
            if (item != null && !TextUtils.isEmpty(item.getAddress()) && !TextUtils.isEmpty(item.getStorelocationid())) {
                mListStore.add(item);
            }
        }
    }

    /**
     * Bound to the back image by RouteSettingFragment_ViewBinding.
     */
    public void backScreen() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without fine or coarse location permission the method returns before drawing anything,
        // so there is no camera move, no line, no markers and no marker click handling.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);
        // Show my current position (blue point)
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // Centres on the saved position at zoom level 15; both saved strings must be
            // non-empty.
            LatLng currentPosition = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
        }
        // Set polyLine
        if (!TextUtils.isEmpty(mPolyLines)) {
            // PolyUtil.decode turns the encoded polyline string into points, and the line is drawn
            // only if at least one point results.
            List<LatLng> decodePath = PolyUtil.decode(mPolyLines);
            if (decodePath != null && !decodePath.isEmpty()) {
                mMap.addPolyline(new PolylineOptions().addAll(decodePath).geodesic(true).width(15.0f)
                        .color(AppUtils.getColor(activity, R.color.green_route_setting_line)));
            }
        }
        // Add marker
        if (!mListStore.isEmpty()) {
            for (RouteSettingModel locationInfo : mListStore) {
                // Coordinates are parsed from the stop's lat and lon strings. Each marker icon
                // shows the stop's order number and name, and the order number is also stored as
                // the marker's tag.
                LatLng latLngTemp = new LatLng(
                        Double.parseDouble(locationInfo.getLat()), Double.parseDouble(locationInfo.getLon())
                );
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLngTemp)
                        .title(locationInfo.getName())
                        .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.getMarkerBitmapFromView(activity, locationInfo.getOrderNumber(), locationInfo.getName())))
                        .visible(true);
                Marker marker = mMap.addMarker(markerOptions);
                marker.setTag(locationInfo.getOrderNumber());
            }
        }
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers are matched to stops by title, which is the stop name, so the first stop
                // with that name is used.
                for (RouteSettingModel item : mListStore) {
                    if (marker.getTitle().equals(item.getName())) {
                        DataModel dataModel = new DataModel();
                        dataModel.storelocationid = item.getStorelocationid();
                        dataModel.name = item.getName();
                        dataModel.address = item.getAddress();
                        dataModel.latitude = item.getLat();
                        dataModel.longitude = item.getLon();
                        // The detail screen opens only for a store location id that is non-empty
                        // and not "0". The click is consumed either way, so the map's default
                        // marker behaviour is skipped.
                        if (!TextUtils.isEmpty(dataModel.storelocationid) && !"0".equals(dataModel.storelocationid)) {
                            activity.openDetailRouteFragment(dataModel, 0);
                        }
                        return true;
                    }
                }
                // When no stop matches, returning false lets the map apply its default marker
                // handling.
                return false;
            }
        });
    }

    /**
     * A map fragment whose view is wrapped in TouchableWrapper so that a listener hears each
     * touch-down. getView returns the inner map view, not the wrapper.
     */
    public static class StaticMapFragment extends SupportMapFragment {
        public View mapView;
        public TouchableWrapper touchView;

        public static StaticMapFragment newInstance() {
            return new StaticMapFragment();
        }

        public interface OnTouchListener {
            void onTouch();
        }

        private OnTouchListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            mapView = super.onCreateView(inflater, parent, savedInstanceState);
            touchView = new TouchableWrapper(getActivity());
            touchView.addView(mapView);
            return touchView;
        }

        @Override
        public View getView() {
            return mapView;
        }

        public class TouchableWrapper extends FrameLayout {
            public TouchableWrapper(Context context) {
                super(context);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // ACTION_DOWN fires the listener and is consumed here, so it is not passed to the
                // map view. All other actions go through normal FrameLayout dispatch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (listener != null) {
                            listener.onTouch();
                        }
                        return true;
                    default:
                }
                return super.dispatchTouchEvent(event);
            }
        }

        /**
         * The inner TouchableWrapper reads this field on every touch-down, so a listener set at
         * any time applies to the next one.
         */
        public void setOnTouchListener(OnTouchListener listener) {
            this.listener = listener;
        }
    }
}
