/*
 * Shows a map with the store's marker and the device's position, draws a route between them, and
 * lets the user attach a selfie and store photos before reporting that the store location was not
 * found. onCreateView reads the distance, store and status models from the arguments and sets up
 * the map and the horizontal photo list. The map callback starts a location update, and its first
 * fix fetches directions through DownloadTask and then ParserTask to draw a polyline. Photos
 * arrive in onActivityResult, with a selfie kept at index 0. On OK the code checks the
 * mandatory-photo rules, uploads the photos one by one through sendImages, then sendRequest posts
 * the report and responseNotFound routes to a survey, a task list or the record screen.
 */
package com.torraro.retail.fragment.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.BaseActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.adapters.RVAdapterImage;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.DeleteImageListener;
import com.torraro.retail.interfaces.LocationUpdateListener;
import com.torraro.retail.models.StatusInOutModel;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.DirectionsJSONParser;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the LocationUpdateListener for the position fix that triggers route drawing, and as the
 * DeleteImageListener the photo adapter calls when a thumbnail is removed.
 */
public class MapFragment extends Fragment implements LocationUpdateListener, DeleteImageListener {

    /**
     * Set in onAttach by casting the context, so this fragment can only be hosted by MainActivity.
     */
    MainActivity activity;
    private GoogleMap googleMap;
    TextView tv_location_alert;
    private String message;
    TextView btn_ok;
    RecyclerView rv_images;
    
    /**
     * Supplies the flags that drive the photo rules: mandatory_upload_selfie, mandatory_capture,
     * show_capture_avatar and show_capture_store.
     */
    private StatusInOutModel statusInOutModel;
    /**
     * imageLocalPaths holds photo files in display and upload order, with the selfie first once
     * one is taken; imageServerUrls collects the uploaded URLs of the non-selfie photos, in upload
     * order.
     */
    private ArrayList<String> imageLocalPaths, imageServerUrls;
    private RVAdapterImage rvAdapterImage;
    
    private StoreModel storeModel;
    /**
     * selfieServerUrls keeps the uploaded selfie URL, which is sent as the avatar parameter
     * instead of joining the images list.
     */
    private String tempUrl, selfieServerUrls;

    public MapFragment() {
    }

    private LatLng storeLocation;
    /**
     * Holds the raw distance argument rounded to two decimals, without the division by 1000 used
     * for the alert text, e.g. 1234.567 becomes 1234.57; it is posted as the distance parameter.
     */
    private double kmDistance;
    /**
     * Index of the next photo to upload; it survives between OK presses, so a later press resumes
     * from here, or posts at once when every photo is done.
     */
    private int currentImg; // từng ảnh đang tải
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Lets onOptionsItemSelected receive menu clicks; that method consumes every item.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getFloat yields 0 when the key is absent.
            Float distance = bundle.getFloat("distance");
            // Multiplying by 100, rounding and dividing back keeps two decimals: 1234.567 gives
            // 123456.7, rounded to 123457, then 1234.57.
            kmDistance = Math.round(distance * 100D) / 100D;
            storeModel = (StoreModel) bundle.getSerializable("store");
            statusInOutModel = (StatusInOutModel) bundle.getSerializable("statusInOutModel");

            // Divides by 1000 before rounding, so 1234.567 becomes 1.234567 and then 1.23, which
            // fills the placeholder of the alert string.
            float m = Float.valueOf(distance / 1000);
            double d = m;
            d = Math.round(d * 100D) / 100D;// làm tròn 2 chữ số sau dấu phẩy
            message = getString(R.string.key_location_alert, String.valueOf(d));
        }

        tv_location_alert.setText(message);
        MapView mapView = rootView.findViewById(R.id.mapView);
        // MapView needs the fragment's lifecycle forwarded to it; onCreate and onResume are called
        // straight away so the map renders.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // Initializes the Maps SDK so that the camera and marker factories used later can be
            // called; a failure is only logged.
            MapsInitializer.initialize(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Khởi tạo googlemap
        mapView.getMapAsync((GoogleMap googleMap) -> {
                    this.googleMap = googleMap;
                    // Without location permission the callback stops after keeping the map: no
                    // store marker, no camera move and no location update, hence no route.
                    if (!PermissionUtil.checkAccessLocationPermissionGranted(getActivity())) {
                        return;
                    }
                    this.googleMap.setMyLocationEnabled(true);
                    // Store coordinates are parsed from strings, so a non-numeric value throws
                    // NumberFormatException here.
                    storeLocation = new LatLng(Double.valueOf(storeModel.latitude), Double.valueOf(storeModel.longitude));
                    this.googleMap.addMarker(new MarkerOptions().position(storeLocation).title(activity.getString(R.string.key_store_location)).snippet(storeModel.location_name));
                    CameraPosition camera = new CameraPosition.Builder()
                            .target(storeLocation)//Tọa độ
                            .zoom(13)//Độ zoom
                            .build();
                    this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));//Thiết lập hiển thị camera
                    
                    // Registers this fragment for location updates; onUpdateSuccess unregisters it
                    // after the first fix.
                    activity.startLocationUpdates(false, this);
                }
        );
        
        imageLocalPaths = new ArrayList<>();
        imageServerUrls = new ArrayList<>();
        // Upload progress starts from the first photo each time the view is created.
        currentImg = 0;
        tempUrl = "";

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_images.setLayoutManager(layoutManager);
        // The tag names this screen to the adapter, and passing this lets its delete action call
        // onDeleteListener.
        rvAdapterImage = new RVAdapterImage(activity, "fragment_map", this);
        rvAdapterImage.setIsShowAlbum(storeModel.show_album);
        rvAdapterImage.setIsShowSelfie(statusInOutModel.show_capture_avatar);
        rvAdapterImage.setIsShowStore(statusInOutModel.show_capture_store);
        rv_images.setAdapter(rvAdapterImage);
        
        return rootView;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_MAP) {
            // Camera result: the path comes from the returned intent and is added only when
            // non-empty; this branch does not check resultCode.
            AppHelper.mCurrentPhotoPath = data != null ? data.getStringExtra("REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH") : "";
            if (!AppHelper.mCurrentPhotoPath.equals("")) {
                imageLocalPaths.add(AppHelper.mCurrentPhotoPath);
            }
        } else if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_MAP_ENABLE_SHOW_ALBUM && resultCode == Activity.RESULT_OK) {
            // Album-enabled result: a null intent means the camera wrote to the path stored
            // earlier in AppHelper.mCurrentPhotoPath; otherwise the gallery Uri is turned into a
            // file path.
            if (data == null) {
                imageLocalPaths.add(AppHelper.mCurrentPhotoPath);
            } else {
                Uri selectedImage = data.getData();
                imageLocalPaths.add(AppUtils.getRealPathFromURI(activity, selectedImage));
            }
        } else if (requestCode == AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_MAP) {
            // The selfie is put at index 0 by rebuilding the list, e.g. [a, b] becomes [selfie, a,
            // b]; sendImages relies on this position together with isSelfieTaken.
            if (!AppHelper.mCurrentPhotoPath.equals("")) { // selfie
                if (imageLocalPaths.size() > 0) {
                    ArrayList<String> lsTmp = new ArrayList<>();
                    lsTmp.add(AppHelper.mCurrentPhotoPath);
                    lsTmp.addAll(imageLocalPaths);
                    imageLocalPaths.clear();
                    imageLocalPaths.addAll(lsTmp);
                } else {
                    imageLocalPaths.add(AppHelper.mCurrentPhotoPath);
                }
                rvAdapterImage.setIsSelfieTaken(true);
            }
        }

        // The adapter is refreshed and scrolled to the newest photo after any result, including
        // ones that added nothing.
        rvAdapterImage.setImageUrls(imageLocalPaths);
        rv_images.scrollToPosition(imageLocalPaths.size() - 1);
        // Clears the shared path so a later result cannot pick up this photo again.
        AppHelper.mCurrentPhotoPath = "";
    }

    @Override
    public void onDeleteListener(int index) {
        // The index comes from the adapter, which shows the same list, so positions match
        // imageLocalPaths.
        imageLocalPaths.remove(index);
        rvAdapterImage.setImageUrls(imageLocalPaths);
    }

    /**
     * Uses the app-wide singleton so rapid repeat presses are ignored across screens.
     */
    protected boolean isMultiClicked() {
        return SurveyQuestionSingleton.getInstance().isMultiClicked();
    }

    @OnClick(R.id.btn_ok)
    public void btnOkClick() {
        // chống ấn nút nhiều lần
        if (isMultiClicked()) {
            return;
        }

        // Any value other than "0" makes the selfie mandatory.
        if (statusInOutModel != null && !statusInOutModel.mandatory_upload_selfie.equals("0")) {
            if (!rvAdapterImage.isSelfieTaken) {
                BaseActivity.customToast(activity, getResources().getString(R.string.key_pls_upload_myself_picture), Toast.LENGTH_SHORT).show();
                // Restores clickability so the user can press OK again after adding the photo.
                btn_ok.setClickable(true);
                return;
            }
        }
        //****************upload photos
        if (imageLocalPaths.size() == 0
                || (imageLocalPaths.size() == 1 && rvAdapterImage.isSelfieTaken)) {
            // Reached when no store photo exists: the list is empty or holds only the selfie, e.g.
            // [selfie] with isSelfieTaken true counts as none.
            if (statusInOutModel != null && !statusInOutModel.mandatory_capture.equals("0")){
                BaseActivity.customToast(activity, getResources().getString(R.string.key_pls_upload_store_picture), Toast.LENGTH_SHORT).show();
                btn_ok.setClickable(true);
                return;
            }
        }

        // Uploads resume from currentImg while photos remain; otherwise the report is posted at
        // once behind a waiting dialog.
        if (imageLocalPaths.size() != 0 && currentImg < imageLocalPaths.size()) {
            sendImages(currentImg);
        } else {
            activity.showWaiting();
            sendRequest();
        }
    }

    /**
     * Uploads photos sequentially, with each success starting the next one. For [selfie, s1, s2]
     * the selfie URL goes to selfieServerUrls and s1 and s2 go to imageServerUrls; after the third
     * upload sendRequest runs.
     */
    private void sendImages(int index) {
        if (imageLocalPaths.size() == 0 || index >= imageLocalPaths.size()) {
            return;
        }
        
        // The waiting dialog is shown for each upload and hidden in both callbacks.
        activity.showWaiting();
        (new CustomRequest.ExecuteUploadFileToPhpServer(new CustomRequest.ReceiverAudioUrlFromServer() {
            @Override
            public void onReceiveAudioUrl(String url, Map<String, Integer> dataMap) {
                activity.hideWaiting();
                // An empty URL ends the chain like an error, posting the report with the URLs
                // gathered so far.
                if (TextUtils.isEmpty(url)) {
                    sendRequest();
                } else {
                    tempUrl = url;
                    // Index 0 is the selfie only when one was taken, because onActivityResult
                    // places it first.
                    if (currentImg == 0 && rvAdapterImage.isSelfieTaken) {
                        selfieServerUrls = tempUrl;
                    } else {
                        imageServerUrls.add(tempUrl);
                    }
                    currentImg++;
                    if (currentImg == imageLocalPaths.size()) {
                        sendRequest();
                    } else {
                        sendImages(currentImg);
                    }
                }
            }

            @Override
            public void onReceiveError(Exception msg) {
                activity.hideWaiting();
                // On an upload failure the report is still posted, without the remaining photos.
                sendRequest();
            }
        }, imageLocalPaths.get(index))).execute();
    }

    /**
     * Builds the form for the not-found report: the location name, the rounded distance, the
     * avatar only when a selfie URL exists, and images joined with a trailing comma, e.g.
     * "u1,u2,".
     */
    private void sendRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("content", storeModel.location_name);
        params.put("distance", String.valueOf(kmDistance));
        if (selfieServerUrls != null && !selfieServerUrls.equals("")) {
            params.put("avatar", selfieServerUrls);
        }
        if (imageServerUrls.size() != 0) {
            StringBuilder allImsPc = new StringBuilder();
            for (int im = 0; im < imageServerUrls.size(); im++) {
                allImsPc.append(imageServerUrls.get(im)).append(",");
            }
            params.put("images", allImsPc.toString());
        }
        // onFailure only hides the waiting dialog; the response is handled in onNext, where the
        // raw body is parsed as JSON.
        HttpRetrofitClientBase.getInstance().executePost("/retail/NotFoundLocation", params, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String err_msg) {
                if (activity != null) {
                    activity.hideWaiting();
                }
            }

            @Override
            public void onSuccess(JSONObject res, String msg) {
            }

            @Override
            public void onNext(String string) {
                if (activity == null) return;
                try {
                    JSONObject responseObj = new JSONObject(string);
                    activity.hideWaiting();
                    // The response opens a dialog, so it is handled on the UI thread.
                    activity.runOnUiThread(() -> {
                        responseNotFound(responseObj);
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when result is "1"; any other result leaves the screen unchanged. When both
     * surveyid and request_id are present, request_id is saved to shared preferences and record_id
     * is cleared.
     */
    private void responseNotFound(JSONObject responseObj) {
        String result = responseObj.optString("result");
        if (result.equals("1")) {
            final JSONArray surveyArray = responseObj.optJSONArray("surveyid");
            String request_id = "";
            if (responseObj.has("surveyid") && responseObj.has("request_id")) {
                request_id = responseObj.optString("request_id");
                AppHelper.sp.edit().putString("request_id", request_id)
                        .putString("record_id", "").apply();
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            final String finalRequest_id = request_id;
            builder.setMessage(activity.getResources().getString(R.string.key_request_sent))
                    .setCancelable(false)
                    .setPositiveButton(activity.getResources().getString(R.string.key_close), (dialog, which) -> {
                        // A missing survey array just closes the dialog. Zero entries open the
                        // record screen, one entry opens its survey, and more entries open the
                        // task list.
                        if (surveyArray != null) {
                            if (surveyArray.length() == 0) { // Không có task
                                activity.createRecordFragment();
                            } else if (surveyArray.length() == 1) { // 1 task
                                JSONObject jsonObject = surveyArray.optJSONObject(0);

                                if (jsonObject != null) {
                                    // An id that is empty or "0" means no survey to open, so the
                                    // record screen is shown with the isNotTaskAfterCheckin flag
                                    // set.
                                    if (jsonObject.optString("id") != null
                                            && !jsonObject.optString("id").equals("")
                                            && !jsonObject.optString("id").equals("0")) {
                                        AppHelper.sp.edit().putBoolean("isTaskAfterCheckin", true).apply();

                                        Bundle bundle = new Bundle();
                                        bundle.putString("surveyid", jsonObject.optString("id"));
                                        bundle.putString("request_id", finalRequest_id);

                                        activity.openSurvey(bundle);
                                        // After the survey opens, the record and store location
                                        // ids are reset to "0".
                                        AppHelper.sp.edit().putString("record_id", "0").putString("storelocationid", "0").putString("curStoreLocationId", "0").apply();
                                    } else {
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
                                AppHelper.sp.edit().putBoolean("isTaskAfterCheckin", true).apply();
                                Bundle bundle = new Bundle();
                                // The whole survey array goes to the task list as a JSON string;
                                // request_id is read again from the response and is empty when
                                // absent.
                                bundle.putString("request_id", responseObj.optString("request_id"));
                                bundle.putString("taskListAfterCheckin", surveyArray.toString());
                                Intent intent = new Intent(activity, TaskListAfterCheckinActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    });
            AlertDialog alertDialog = builder.create();
            // Skips showing the dialog when the host activity is finishing, since a dialog cannot
            // attach to a closing window.
            if (!activity.isFinishing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a Directions request for JSON output, e.g. origin (1.5, 2.25) gives
     * "origin=1.5,2.25"; the host comes from the retail.server system property, with a default
     * when it is unset.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        String output = "json";
        return System.getProperty("retail.server", "https://maps.googleapis.com") + "/maps/api/directions/" + output + "?" + parameters;
    }

    /**
     * Reads the whole response body with line breaks dropped. An error inside the try returns ""
     * because data is set only after the full read. Only closing the stream can throw IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {

        } finally {
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }

    @Override
    public void onUpdateSuccess(Location location) {
        // Unregisters the listener so only the first fix draws a route.
        activity.setLocationListener(null);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(latLng).title(activity.getString(R.string.key_your_location))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)).visible(true));
        // storeLocation is set in the map callback, which started these updates, so it is
        // available here.
        String url = getDirectionsUrl(latLng, storeLocation);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu action reaches other handlers.
        return true;
    }

    /**
     * Fetches the directions off the main thread, then starts ParserTask from onPostExecute on the
     * UI thread; a failed fetch passes "", which the parser cannot read, so no route is drawn.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * Parses the directions JSON with DirectionsJSONParser into routes, each a list of point maps
     * with "lat" and "lng" strings, then draws them on the map.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            // Points from every route are collected into a single 5-pixel blue polyline.
            ArrayList<LatLng> points = new ArrayList<>();
            PolylineOptions lineOptions = new PolylineOptions();
            if (routes != null) {
                for (int idx = 0; idx < routes.size(); idx++) {
                    List<HashMap<String, String>> path = routes.get(idx);
                    if (path != null) {
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);
                            // Points without both coordinates are skipped, not treated as errors.
                            if (point == null || point.get("lat") == null || point.get("lng") == null) {
                                continue;
                            }
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
                        }
                        lineOptions.addAll(points);
                        lineOptions.width(5);
                        lineOptions.color(Color.BLUE);
                    }
                }
                // The line is added only when parsing produced routes; a parse failure leaves
                // routes null.
                googleMap.addPolyline(lineOptions);
            }
        }
    }
}
