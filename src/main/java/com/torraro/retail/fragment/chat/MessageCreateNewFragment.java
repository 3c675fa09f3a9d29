/*
 * Builds the screen for writing a new message. It loads nearby brands and store locations into two
 * spinners, lets the user photograph and upload pictures one at a time, and posts the comment, the
 * chosen brand and location and the uploaded file names to the server. onCreateView binds the
 * views, then initData must create the lists before getStores fills them from the response. Each
 * camera result is uploaded asynchronously, and the handler then adds a thumbnail with a delete
 * icon, keeping lstImage (local paths) and lstImageUrl (server names) in the same order.
 * btnSubmitClick joins lstImageUrl and checks photos, comment and brand before sending.
 */
package com.torraro.retail.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.BrandModel;
import com.torraro.retail.models.LocationStoreModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCreateNewFragment extends Fragment {
    private View rootView;
    private Context mActivity;
    /**
     * Host activity, set in onAttach. The fragment lifecycle runs onAttach before onCreateView, so
     * every later method can use it.
     */
    MainActivity activity;

    // Views are bound by MessageCreateNewFragment_ViewBinding
    Spinner spBrand;
    Spinner spLocationName;
    LinearLayout llMessageImages;
    EditText etBrand;
    EditText etLocationName;
    EditText etMessageBox;
    TextView tvLable;


    /**
     * Local file paths of uploaded photos. Index i matches index i of lstImageUrl, and the delete
     * handler relies on that.
     */
    private ArrayList<String> lstImage;
    /**
     * Server file names returned by each upload; on submit they are joined with ';'.
     */
    private ArrayList<String> lstImageUrl;
    /**
     * Path of the most recent capture. The handler reads it after the upload returns, to tag and
     * show the thumbnail.
     */
    private String uploadPhotoPath = "";

    /**
     * Filled only from the GetLocationByLatLng response. The spinner adapters are backed by these
     * same lists, so a spinner position indexes straight into them.
     */
    private List<BrandModel> brandModels;
    private List<LocationStoreModel> locationStoreModels;

    private ArrayAdapter<BrandModel> brandModelArrayAdapter;
    private ArrayAdapter<LocationStoreModel> locationStoreModelArrayAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_create_new, container, false);
        // Binding must happen before tvLable and the spinners are used below. The binding class
        // throws if a required view id is missing from the layout.
        ButterKnife.bind(this, rootView);
        tvLable.setText(getResources().getString(R.string.key_info_important));
        // initData creates the lists that the getStores response appends to, so it has to run
        // first.
        initData();
        getStores();
        return rootView;
    }

    private void initData() {
        AppUtils.setAdjustPan(activity);
        mActivity = activity;
        brandModels = new ArrayList<>();
        locationStoreModels = new ArrayList<>();
        lstImage = new ArrayList<>();
        lstImageUrl = new ArrayList<>();
        spBrand.setClickable(true);
        spLocationName.setClickable(true);
        spBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen brand's toString, which is also the text ArrayAdapter shows in
                // the spinner row, into etBrand.
                etBrand.setText(brandModels.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spLocationName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same as for brands: the selected location's toString goes into etLocationName.
                etLocationName.setText(locationStoreModels.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts the stored coordinates and user id, each defaulting to an empty string when absent
     * from preferences, and fills both spinners when result is 1. The waiting indicator is hidden
     * on success and on network error alike.
     */
    public void getStores() {

        activity.showWaiting();
        Map<String, String> params = new HashMap<>();
        params.put("latitude", AppHelper.sp.getString("current_latitude", ""));
        params.put("longitude", AppHelper.sp.getString("current_longitude", ""));
        params.put("panelistid", AppHelper.sp.getString("userid", ""));
        CustomRequest urequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/GetLocationByLatLng", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        activity.hideWaiting();
                        Gson gson = new Gson();
                        // Any other result leaves both spinners empty, so submit will later refuse
                        // for lack of a selected brand.
                        if (response.optInt("result") == 1) {
                            try {

                                // getJSONArray throws if "brand" is missing, which also skips the
                                // location parsing. The catch only logs, so the spinners stay as
                                // they were.
                                JSONArray brandsArray = response.getJSONArray("brand");
                                for (int i = 0; i < brandsArray.length(); i++) {
                                    BrandModel brandModel = gson.fromJson(brandsArray.getJSONObject(i).toString(), BrandModel.class);
                                    brandModels.add(brandModel);
                                }


                                JSONArray locationStoreArray = response.getJSONArray("location");
                                for (int i = 0; i < locationStoreArray.length(); i++) {
                                    LocationStoreModel locationStoreModel = gson.fromJson(locationStoreArray.getJSONObject(i).toString(), LocationStoreModel.class);
                                    locationStoreModels.add(locationStoreModel);
                                }

                                // Adapters are built only after both lists are complete. Once
                                // items exist the spinner selects position 0, and the selection
                                // listener then fills the matching EditText.
                                brandModelArrayAdapter = new ArrayAdapter<BrandModel>(activity, android.R.layout.simple_dropdown_item_1line, brandModels);
                                spBrand.setAdapter(brandModelArrayAdapter);

                                locationStoreModelArrayAdapter = new ArrayAdapter<LocationStoreModel>(activity, android.R.layout.simple_dropdown_item_1line, locationStoreModels);
                                spLocationName.setAdapter(locationStoreModelArrayAdapter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.hideWaiting();
                    }
                });
        AppHelper.requestQueue.add(urequest);
    }


    /**
     * Launches the camera with REQUEST_TAKE_PICTURE, and the result comes back through
     * onActivityResult. Both the imgTakePic view and the camera tile added by the handler call
     * this.
     */
    public void imgTakePicClick() {
        AppUtils.startTakePictureIntent(activity, AppConstant.REQUEST_TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and cancelled captures skip the upload but still clear the photo path below.
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            activity.showWaiting();
            uploadPhotoPath = AppHelper.mCurrentPhotoPath;
            //upload to server
            new CustomRequest.ExcuteUploadFileToPhpServer(activity, handler, AppConstant.URL_MAIN + "/File/SaveFileRetail", "file", uploadPhotoPath)
                    .execute();
        }
        // The path is cleared right after the async upload starts; the handler reads the copy kept
        // in uploadPhotoPath when the upload finishes.
        AppHelper.mCurrentPhotoPath = "";
    }


    /**
     * Receives the upload result on the main thread. message.obj is a map whose "msg" entry is the
     * server file name, added to lstImageUrl; a failed upload has no "msg" and adds nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            activity.hideWaiting();
            if (message != null) {

                HashMap<String, Object> map = (HashMap<String, Object>) message.obj;

                if (message.obj != null && map.get("msg") != null) {
                    String msg = map.get("msg").toString();
                    // Both lists grow together here, so the delete icon can find a photo's server
                    // name at the index of its local path.
                    lstImageUrl.add(msg);
                    lstImage.add(uploadPhotoPath);

                    // The tile is tagged with the local path so the delete handler can find and
                    // remove it with findViewWithTag.
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    layout.setMinimumWidth(100);
                    layout.setTag(uploadPhotoPath);

                    final ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setPadding(5, 0, 5, 0);
                    imageView.setAdjustViewBounds(true);

                    Glide.with(activity).load(uploadPhotoPath).into(imageView);
                    layout.addView(imageView);

                    final ImageView imageDel = new ImageView(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DataSingletonHelper.dpToPixel(activity, 15), DataSingletonHelper.dpToPixel(activity, 15));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 5, 10, 5);
                    imageDel.setLayoutParams(layoutParams);
                    imageDel.setPadding(5, 0, 5, 0);
                    imageDel.setAdjustViewBounds(true);
                    imageDel.setTag(uploadPhotoPath);
                    imageDel.setBackgroundResource(R.drawable.ic_delete);
                    imageDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finds the path's index in lstImage and removes that same index from
                            // lstImageUrl before lstImage shrinks, so the indexes still line up.
                            // For example, with lstImage [a, b], deleting b removes lstImageUrl[1]
                            // and then b.
                            for (int i = 0; i < lstImage.size(); i++) {
                                if (lstImage.get(i).equals(imageDel.getTag())) {
                                    lstImageUrl.remove(i);
                                    break;
                                }
                            }
                            lstImage.remove(imageDel.getTag());
                            // findViewWithTag checks a group before its children, so it returns
                            // the tile rather than the delete icon that shares its tag.
                            llMessageImages.removeView(llMessageImages.findViewWithTag(imageDel.getTag()));
                        }
                    });
                    layout.addView(imageDel);

                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    frameLayoutParams.gravity = Gravity.RIGHT;
                    llMessageImages.setLayoutParams(frameLayoutParams);
                    llMessageImages.addView(layout);
                    // The camera tile is removed and created again so it always sits after the
                    // newest photo.
                    llMessageImages.removeView(llMessageImages.findViewWithTag("imageAdd"));

                    final ImageView imageAdd = new ImageView(activity);
                    imageAdd.setLayoutParams(new LinearLayout.LayoutParams(DataSingletonHelper.dpToPixel(activity, 100), DataSingletonHelper.dpToPixel(activity, 100)));
                    imageAdd.setTag("imageAdd");
                    imageAdd.setBackgroundResource(R.drawable.ic_camera_store);
                    imageAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imgTakePicClick();
                        }
                    });
                    llMessageImages.addView(imageAdd);
                }
            }
        }
    };

    /**
     * Calls the activity's createMessageFragment, the same call made after a successful submit.
     */
    public void btnCancelClick() {
        activity.createMessageFragment();
    }

    /**
     * Checks run in this order: photos, comment, brand. The location is optional and is sent as an
     * empty string when none is selected. Images are joined with a trailing ';', so ["x.jpg",
     * "y.jpg"] gives "x.jpg;y.jpg;".
     */
    public void btnSubmitClick() {
        String images = "";
        for (int i = 0; i < lstImageUrl.size(); i++) {
            images = images + lstImageUrl.get(i) + ";";
        }
        // Empty only when no upload has succeeded or every uploaded photo was deleted.
        if (images.equals("")) {
            MainActivity.customToast(activity, getResources().getString(R.string.key_input_info_prompt), Toast.LENGTH_SHORT).show();
            return;
        }
        // A comment of only spaces is rejected, but the untrimmed text is what gets sent.
        if (etMessageBox.getText().toString().trim().length() == 0) {
            MainActivity.customToast(activity, getResources().getString(R.string.key_input_comment), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("panelistid", AppHelper.sp.getString("userid", ""));
        params.put("comment", etMessageBox.getText().toString());
        if (spLocationName.getSelectedItem() != null) {
            params.put("storelocationid", ((LocationStoreModel) spLocationName.getSelectedItem()).storelocationid);
        } else {
            params.put("storelocationid", "");
        }
        // Brand is required because both its id and its isbrand value are sent.
        if (spBrand.getSelectedItem() == null) {
            MainActivity.customToast(activity, getResources().getString(R.string.key_select_brand), Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("brand_id", ((BrandModel) spBrand.getSelectedItem()).brandid);
        params.put("isbrand", ((BrandModel) spBrand.getSelectedItem()).isbrand);
        params.put("images", images);
        CustomRequest urequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/CreateNewMessage", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // result is compared as a string; optString renders a numeric 1 as "1", so
                        // both forms pass.
                        if (response.optString("result").equals("1")) {

                            activity.createMessageFragment();
                        } else {
                            MainActivity.customToast(activity, activity.getString(R.string.txt_having_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MainActivity.customToast(activity, activity.getString(R.string.txt_having_error), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
        AppHelper.requestQueue.add(urequest);
    }

    private void setLoaded() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any activity other than MainActivity hosts the
        // fragment.
        activity = (MainActivity) context;
    }
}
