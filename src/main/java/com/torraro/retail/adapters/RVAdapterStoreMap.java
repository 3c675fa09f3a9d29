/*
 * Feeds a RecyclerView with a store map at the top, followed by check-in cards, delivery cards and
 * a loading row, all read from the datas list. getItemViewType picks the row kind from the
 * position and the DataModel, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. For a check-in card it builds the question and answer rows by hand,
 * gathers images into a pager and writes a clickable header sentence. setRecyclerView installs a
 * scroll listener that appends a null loading entry and broadcasts a request for more rows. The
 * caller then supplies rows through setDataModels and calls setLoaded before the next request can
 * happen.
 */
package com.torraro.retail.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.CommentListener;
import com.torraro.retail.interfaces.OnLoadMoreListenerTimeLine;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.models.noti.NotiDetailDataModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.view.CustomMapView;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * mActivity and bindPOViewHolder come from RVAdapter. As a swipe-dismiss listener this class
 * reports the stored position as removed. As a CommentListener it receives comments from the
 * RVAdapterComment instances it creates for each card.
 */
public class RVAdapterStoreMap extends RVAdapter implements SwipeDismissBehavior.OnDismissListener, CommentListener {
    /**
     * Holds the map last delivered to onMapReady; each bind of the map row overwrites it.
     */
    private GoogleMap googleMap;
    /**
     * Set by the scroll listener when more rows are requested and cleared only by setLoaded; while
     * it is true, no further request is made.
     */
    public boolean isLoading;
    public OnLoadMoreListenerTimeLine onLoadMoreListener;
    private DisplayMetrics metrics;
    /**
     * How close to the end the last visible row may come before more rows are requested. With 5
     * and a list of 20 rows, the request fires once row 15 is the last visible.
     */
    public int visibleThreshold = 5;
    /**
     * Both are refreshed on every scroll event and compared in the listener set up by
     * setRecyclerView.
     */
    public int lastVisibleItem, totalItemCount;
    /**
     * Row index reported to the RecyclerView as removed when a swipe dismisses a view; it is set
     * by the caller through setPosition.
     */
    private int position;
    private NumberFormat numberFormat;
    /**
     * Rows in display order. A null entry is the loading placeholder added by the scroll listener,
     * and entry 0 is bound to the map row whatever it holds.
     */
    public List<DataModel> datas;

    /**
     * Reads the display metrics once so the map and image pager heights can be set to half the
     * screen width on every bind.
     */
    public RVAdapterStoreMap(MainActivity mActivity) {
        this.mActivity = mActivity;
        datas = new ArrayList<DataModel>();
        // The English locale with at most two fraction digits prints totals the same on every
        // device; for example 1234.567 becomes 1,234.57.
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(2);
        metrics = mActivity.getResources().getDisplayMetrics();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Maps the type from getItemViewType to a layout. Any type not matched here gets the footer
     * layout. Card layouts inflate with the parent's context, while the loading and map rows use
     * mActivity.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == AppConstant.VIEW_TYPE_DELIVERY) { //have po
            View poView;
            poView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_po, viewGroup, false);
            return new POViewHolder(poView);
        } else if (viewType == AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM) {
            View li;
            li = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_today_timeline_team, viewGroup, false);
            return new LocationHolder(li);
        } else {
            if (viewType == AppConstant.CommonViewType.VIEW_TYPE_LOADING) {
                View item = LayoutInflater.from(mActivity).inflate(R.layout.item_loading, viewGroup, false);
                return new LoadingViewHolder(item);
            } else {
                if (viewType == AppConstant.VIEW_TYPE_STORE_MAP) {
                    View li = LayoutInflater.from(mActivity).inflate(R.layout.item_store_map, viewGroup, false);
                    return new StoreMapViewHolder(li);
                } else {
                    View footer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_by_date_footer, viewGroup, false);
                    return new FooterViewHolder(footer);
                }
            }
        }
    }

    /**
     * Branches on the holder class rather than the view type, and each branch takes datas.get(i)
     * as the model for that row. Holders of other classes, such as the loading and footer rows,
     * are left as inflated.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof StoreMapViewHolder) {
            final DataModel model = datas.get(i);
            if (model == null)
                return;

            // The literal text "null" is treated like a missing name, so it never reaches the
            // marker title.
            if (model.name == null || model.name.equals("null"))
                model.name = "";

            final StoreMapViewHolder locationHolder = (StoreMapViewHolder) viewHolder;

            // The map view needs these lifecycle calls before getMapAsync can deliver a map.
            // onCreate gets no saved state, and both calls run again each time the row is bound.
            if (locationHolder.mapView != null) {
                locationHolder.mapView.onCreate(null);
                locationHolder.mapView.onResume();

                // Half the screen width; on a screen 1080 px wide the map is 540 px tall.
                locationHolder.mapView.getLayoutParams().height = metrics.widthPixels / 2;

                try {
                    // Starts the Maps SDK before the map is requested; a failure is only logged
                    // and binding goes on.
                    MapsInitializer.initialize(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback runs later, once the map is ready, and reads the model captured
                // from the bind that asked for it.
                locationHolder.mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap2) {
                        googleMap = googleMap2;

                        // Without location permission the map stays without a marker and the
                        // camera is not moved.
                        if (!PermissionUtil.checkAccessLocationPermissionGranted(mActivity)) {
                            return;
                        }

                        LatLng markerLatlng = null;

                        double l_record_latitude = 0;
                        double l_record_longitude = 0;
                        double l_location_latitude = 0;
                        double l_location_longitude = 0;

                        // All four coordinates are parsed in one try, so the first one that fails
                        // leaves itself and every later one at 0. For example, a null
                        // record_latitude throws at once, all four stay 0, and the choice below
                        // falls through to latitude and longitude.
                        try {
                            l_record_latitude = Double.valueOf(model.record_latitude);
                            l_record_longitude = Double.valueOf(model.record_longitude);
                            l_location_latitude = Double.valueOf(model.location_latitude);
                            l_location_longitude = Double.valueOf(model.location_longitude);
                        } catch (Exception ex) {
                        }

                        // Prefer the store location, then the recorded position, then the model's own coordinates
                        try {
                            // A coordinate of 0 counts as absent, so a value of exactly 0 sends
                            // the choice on to the next source.
                            if (model.location_latitude != null && model.location_longitude != null && l_location_latitude != 0 && l_location_longitude != 0) {
                                markerLatlng = new LatLng(Double.valueOf(model.location_latitude),
                                        Double.valueOf(model.location_longitude));
                            } else {
                                if (l_record_latitude != 0 && l_record_longitude != 0) {
                                    markerLatlng = new LatLng(Double.valueOf(model.record_latitude),
                                            Double.valueOf(model.record_longitude));
                                } else {
                                    markerLatlng = new LatLng(Double.valueOf(model.latitude),
                                            Double.valueOf(model.longitude));
                                }
                            }
                        } catch (Exception e) {
                            // If the chosen fields cannot be parsed, the last saved current
                            // position in AppHelper.sp is used instead, with "0" when nothing is
                            // stored.
                            markerLatlng = new LatLng(Double.valueOf(AppHelper.sp.getString("current_latitude", "0")),
                                    Double.valueOf(AppHelper.sp.getString("current_longitude", "0")));
                        }

                        // The marker title is the store name and the snippet is the address.
                        // showInfoWindow opens the info window without a tap.
                        Marker marker = googleMap.addMarker(new MarkerOptions()
                                .position(markerLatlng)
                                .title(model.name)
                                .snippet(model.address));
                        marker.showInfoWindow();

                        // Centers the camera on the marker at zoom 15 with no animation.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(markerLatlng).zoom(15).build();
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                });
            }
        } else if (viewHolder instanceof LocationHolder) {
            // Builds a check-in card. Holders are recycled, so most views here are set for both
            // outcomes (shown and hidden, filled and cleared) to avoid leaving content from an
            // earlier row.
            final LocationHolder locationHolder = (LocationHolder) viewHolder;

            final DataModel model = datas.get(i);
            if (model == null)
                return;

            if (model.name == null || model.name.equals("null"))
                model.name = "";
            // The address is cleaned like the name because it can appear in the header sentence.
            if (model.address == null || model.address.equals("null"))
                model.address = "";

            // profile_status chooses only the badge background; the label text comes from
            // profile_status_name. "1" gives red; "2", "0" and "14" give green; "11", "12" and
            // "-1" give blue; any other value gives gray. A null status hides the badge.
            if (model.profile_status != null) {
                locationHolder.tvState.setVisibility(View.VISIBLE);
                locationHolder.tvState.setText(model.profile_status_name);
                switch (model.profile_status) {
                    case "1":
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_red_filled_rounded_corner);
                        break;
                    case "2":
                    case "0":
                    case "14":
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_green_filled_rounded_corner);
                        break;
                    case "11":
                    case "12":
                    case "-1":
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_blue_filled_rounded_corner);
                        break;
                    default:
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_gray_filled_rounded_corner);
                        break;
                }
            } else {
                locationHolder.tvState.setVisibility(View.GONE);
            }

            // Gathers picture URLs for the pager in this order: avatar images, then model images,
            // then each response's images further down. Null or blank entries are skipped.
            ArrayList<String> images = new ArrayList<String>();
            if (model.avatar_images != null && model.avatar_images.size() > 0) {
                for (int x = 0; x < model.avatar_images.size(); x++) {
                    if (model.avatar_images.get(x) != null && model.avatar_images.get(x).trim().length() > 0)
                        images.add(model.avatar_images.get(x));
                }
            }

            if (model.images != null && model.images.size() > 0) {
                for (int x = 0; x < model.images.size(); x++) {
                    if (model.images.get(x) != null && model.images.get(x).trim().length() > 0)
                        images.add(model.images.get(x));
                }
            }

            if (model.responses != null && model.responses.size() > 0) {
                // Both containers are emptied before rebuilding because a recycled holder still
                // holds the previous model's rows.
                locationHolder.ll_question_answer_first_3.removeAllViews();
                locationHolder.ll_question_answer_the_rest.removeAllViews();
                for (int x = 0; x < model.responses.size(); x++) {
                    final TimelineResponseModel response = model.responses.get(x);

                    // Type 7 is drawn as a star rating. The first data2 entry's content must be an
                    // integer star count. A non-numeric value draws no stars.
                    if (response.type.equals("7")) {
                        // A star row is added only when data2 has at least one entry; a null or
                        // empty data2 draws nothing for this response.
                        if (response.data2 != null && response.data2.size() > 0) {
                            LinearLayout ll;
                            TextView tvQ;
                            LinearLayout.LayoutParams params;
                            LinearLayout lnData;
                            TextView tvData;
                            // Row layout: a bold "Q. " label beside a vertical column that holds
                            // the question name on one ellipsized line and, below it, the stars.
                            ll = new LinearLayout(mActivity);
                            ll.setLayoutParams(new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            tvQ = new TextView(mActivity);

                            tvQ.setLayoutParams(new ViewGroup.LayoutParams
                                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                            tvQ.setPadding(5, 5, 5, 5);

                            tvQ.setText(mActivity.getResources().getString(R.string.txt_q) + ". ");
                            tvQ.setTypeface(null, Typeface.BOLD);
                            ll.addView(tvQ);

                            lnData = new LinearLayout(mActivity);
                            params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lnData.setOrientation(LinearLayout.VERTICAL);
                            lnData.setLayoutParams(params);

                            tvData = new TextView(mActivity);
                            // A highlighted response draws both the label and the question name in
                            // red.
                            if (response.highlight) {
                                tvQ.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                tvData.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                            }


                            tvData.setLayoutParams(new ViewGroup.LayoutParams
                                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                            tvData.setPadding(5, 5, 5, 5);
                            tvData.setText(response.question_name);
                            tvData.setTypeface(null, Typeface.BOLD);
                            tvData.setMaxLines(1);
                            tvData.setLines(1);
                            tvData.setEllipsize(TextUtils.TruncateAt.END);

                            lnData.addView(tvData);

                            LinearLayout lnStar = new LinearLayout(mActivity);
                            ll.setLayoutParams(new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            int starCount = 0;
                            try {
                                starCount = Integer.parseInt(response.data2.get(0).content);
                            } catch (NumberFormatException e) {
                            }
                            if (response.data2.size() != 0) {
                                for (int z = 0; z < starCount; z++) {
                                    ImageView imv = new ImageView(mActivity);
                                    // Each star is 20 dp square, converted to pixels by
                                    // DataSingletonHelper.dpToPixel; a count of 3 adds three star
                                    // images side by side.
                                    imv.setLayoutParams(new ViewGroup.LayoutParams
                                            (DataSingletonHelper.dpToPixel(mActivity, 20), DataSingletonHelper.dpToPixel(mActivity, 20)));
                                    imv.setPadding(5, 0, 5, 0);
                                    imv.setBackgroundResource(R.drawable.star);

                                    lnStar.addView(imv);
                                }
                            }

                            lnData.addView(lnStar);
                            ll.addView(lnData);

                            // The first three rows to arrive go to the container that is always
                            // shown, and later ones go to the collapsible one. A response that
                            // draws no row does not use up a slot.
                            if (locationHolder.ll_question_answer_first_3.getChildCount() < 3)
                                locationHolder.ll_question_answer_first_3.addView(ll);
                            else
                                locationHolder.ll_question_answer_the_rest.addView(ll);
                        }
                    } else {
                        // Any exception while building this row, including one from a null data2,
                        // is logged, and only this response's row is skipped. Its images are still
                        // collected after the catch.
                        try {
                            if (response.data2.size() > 0) {
                                LinearLayout ll;
                                TextView tvQ;
                                LinearLayout.LayoutParams params;
                                LinearLayout lnData;
                                TextView tvData;
                                // Same label and question-name layout as the star row; the answer
                                // lines are added below the question name.
                                ll = new LinearLayout(mActivity);
                                ll.setLayoutParams(new LinearLayout.LayoutParams
                                        (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                tvQ = new TextView(mActivity);

                                tvQ.setLayoutParams(new ViewGroup.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                tvQ.setPadding(5, 5, 5, 5);
                                tvQ.setText(mActivity.getResources().getString(R.string.txt_q) + ". ");
                                tvQ.setTypeface(null, Typeface.BOLD);
                                ll.addView(tvQ);

                                lnData = new LinearLayout(mActivity);
                                params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lnData.setOrientation(LinearLayout.VERTICAL);
                                lnData.setLayoutParams(params);

                                tvData = new TextView(mActivity);
                                if (response.highlight) {
                                    tvQ.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                    tvData.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                }
                                tvData.setLayoutParams(new ViewGroup.LayoutParams
                                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                tvData.setPadding(5, 5, 5, 5);
                                tvData.setText(response.question_name);
                                tvData.setTypeface(null, Typeface.BOLD);
                                tvData.setMaxLines(1);
                                tvData.setLines(1);
                                tvData.setEllipsize(TextUtils.TruncateAt.END);

                                lnData.addView(tvData);

                                // Set once any answer has non-blank text; it decides whether the
                                // row is attached at all.
                                boolean isHaveData = false;
                                // Totals are recomputed from data2 on every bind, so starting from
                                // 0 keeps a rebind from adding the same answers twice.
                                response.qty = 0;
                                response.amount = 0;
                                response.price = 0;
                                for (int z = 0; z < response.data2.size(); z++) {

                                    // Only entries that pass AppUtils.isValidString get a line,
                                    // and each gets its own TextView.
                                    if (AppUtils.isValidString(response.data2.get(z).content)) {
                                        tvData = new TextView(mActivity);
                                        if (response.highlight) {
                                            tvData.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                        }
                                        tvData.setLayoutParams(new ViewGroup.LayoutParams
                                                (ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                        tvData.setPadding(5, 5, 5, 5);

                                        // An answer that starts with ':' loses its first two
                                        // characters, so ": Yes" becomes "Yes". The shortened text
                                        // is written back into the model, and a later bind sees
                                        // the stored text.
                                        if (response.data2.get(z).content != null && (response.data2.get(z).content.length() > 0 && response.data2.get(z).content.substring(0, 1).matches(":"))) {
                                            response.data2.get(z).content = response.data2.get(z).content.substring(2);
                                        }


                                        // A whitespace-only answer still gets a line but does not
                                        // by itself make the row visible.
                                        if (response.data2.get(z).content.trim().length() > 0)
                                            isHaveData = true;

                                        // For types "5", "4", "29" and "28", each answer is
                                        // numbered from 1 and followed by its hanswer contents
                                        // joined with "; ". For example, a second entry "Size"
                                        // with hanswers "L" and "M" prints "2. Size: L; M". Other
                                        // types print the content alone.
                                        if (response.type.equals("5") || response.type.equals("4") || response.type.equals("29") || response.type.equals("28")) {
                                            StringBuilder sbAnswer = new StringBuilder();
                                            if (response.data2.get(z).hanswer != null) {
                                                for (int h = 0; h < response.data2.get(z).hanswer.size(); h++) {
                                                    if (response.data2.get(z).hanswer.get(h).content != null) {
                                                        if (h != 0) {
                                                            sbAnswer.append("; ");
                                                        }
                                                        sbAnswer.append(response.data2.get(z).hanswer.get(h).content);
                                                    }
                                                }
                                                tvData.setText((z + 1) + ". " + response.data2.get(z).content + ": " + sbAnswer);
                                            } else {
                                                tvData.setText((z + 1) + ". " + response.data2.get(z).content);
                                            }
                                        } else {
                                            tvData.setText(response.data2.get(z).content);
                                        }

                                        try {
                                            // For types "16", "19", "20" and "21", the qty, amount
                                            // and price of each answer shown are added into the
                                            // response. Each value has its own catch, so one that
                                            // fails to convert is skipped while the other two are
                                            // still added.
                                            if (response.type.equals("16")
                                                    || response.type.equals("19")
                                                    || response.type.equals("20")
                                                    || response.type.equals("21")) {
                                                try {
                                                    response.qty += AppUtils.convertStringToDouble(response.data2.get(z).qty);
                                                } catch (Exception ea) {
                                                }
                                                try {
                                                    response.amount += AppUtils.convertStringToDouble(response.data2.get(z).amount);
                                                } catch (Exception eb) {
                                                }
                                                try {
                                                    response.price += AppUtils.convertStringToDouble(response.data2.get(z).price);
                                                } catch (Exception ec) {
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                        lnData.addView(tvData);
                                    }
                                }

                                // A non-empty order_id adds a bold gray line below the answers.
                                if (!TextUtils.isEmpty(response.order_id)) {
                                    TextView tvOrderId = new TextView(mActivity);
                                    tvOrderId.setLayoutParams(new ViewGroup.LayoutParams
                                            (ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                                    tvOrderId.setPadding(5, 5, 5, 5);
                                    tvOrderId.setText("Order ID: " + response.order_id);
                                    tvOrderId.setTypeface(tvOrderId.getTypeface(), Typeface.BOLD);
                                    tvOrderId.setTextColor(Color.parseColor("#555555"));
                                    // The dimension is already in pixels, so the size is set with
                                    // COMPLEX_UNIT_PX to avoid scaling it a second time.
                                    float textSize = mActivity.getResources().getDimension(R.dimen.tv_size_tablet_18);
                                    tvOrderId.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                    lnData.addView(tvOrderId);
                                }

                                // A centered total line is added for the same four types when
                                // is_multiple_input is not 1 and isShowTotal is true. It prints
                                // quantity and amount through numberFormat; for example, qty 3 and
                                // amount 1234.5 show as 3 and 1,234.5. The price is added up but
                                // not shown.
                                if (response.is_multiple_input != 1 && (response.type.equals("16")
                                        || response.type.equals("19")
                                        || response.type.equals("20")
                                        || response.type.equals("21"))) {
                                    if (isShowTotal()) {
                                        TextView tvTotal = new TextView(mActivity);
                                        tvTotal.setLayoutParams(new ViewGroup.LayoutParams
                                                (ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                        tvTotal.setPadding(5, 5, 5, 5);
                                        tvTotal.setGravity(Gravity.CENTER);
                                        tvTotal.setTextColor(mActivity.getResources().getColor(R.color.orange_graph));
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(mActivity.getString(R.string.key_total));
                                        sb.append(": ");
                                        sb.append(mActivity.getString(R.string.key_quality));
                                        sb.append(" = ");
                                        sb.append(numberFormat.format(response.qty));
                                        sb.append(", ");
                                        sb.append(mActivity.getString(R.string.key_amount));
                                        sb.append(" = ");
                                        sb.append(numberFormat.format(response.amount));
                                        tvTotal.setText(sb.toString());
                                        lnData.addView(tvTotal);
                                    }
                                }

                                // The row joins a container only when some answer had non-blank
                                // text. A response whose answers are all blank leaves nothing, not
                                // even its order id or total line.
                                if (isHaveData) {
                                    ll.addView(lnData);

                                    if (locationHolder.ll_question_answer_first_3.getChildCount() < 3)
                                        locationHolder.ll_question_answer_first_3.addView(ll);
                                    else
                                        locationHolder.ll_question_answer_the_rest.addView(ll);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Response images join the pager list even when the response drew no row.
                    if (response.images != null && response.images.size() > 0) {
                        for (int y = 0; y < response.images.size(); y++) {
                            if (response.images.get(y) != null && response.images.get(y).trim().length() > 0)
                                images.add(response.images.get(y));
                        }
                    }
                }
            } else {
                locationHolder.ll_question_answer_first_3.removeAllViews();
                locationHolder.ll_question_answer_the_rest.removeAllViews();
            }

            // The pager row appears only when at least one image was gathered, and each bind gets
            // a new pager adapter. The indicator is hidden for a single image and attached to the
            // pager when there are two or more.
            if (images.size() > 0) {
                ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(mActivity, images);
                adapter.isCenterCrop = true;
                locationHolder.rl_view_pager.setVisibility(View.VISIBLE);
                if (locationHolder.vp_image_container != null) {
                    locationHolder.vp_image_container.setAdapter(adapter);
                    locationHolder.vp_image_container.getLayoutParams().height = metrics.widthPixels / 2;
                }

                if (images.size() == 1) {
                    locationHolder.cp_indicator.setVisibility(View.GONE);
                } else {
                    locationHolder.cp_indicator.setViewPager(locationHolder.vp_image_container);
                    locationHolder.cp_indicator.setVisibility(View.VISIBLE);
                }
            } else {
                locationHolder.rl_view_pager.setVisibility(View.GONE);
            }

            // Glide loads the avatar into the round image view and shows the person placeholder if
            // loading fails.
            Glide.with(mActivity).load(model.user_avatar).fitCenter().error(R.drawable.person_ava_circle).into(locationHolder.iv_avatar);


            // Tapping the user name opens that user's page through
            // MainActivity.createUserFragment. updateDrawState draws the span blue with no
            // underline instead of the default link style.
            ClickableSpan userNameSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mActivity.createUserFragment(model, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mActivity.getResources().getColor(R.color.blue_user_name));
                    ds.setUnderlineText(false);
                }
            };

            // Colors the store name brown without an underline; a tap on it does nothing.
            ClickableSpan storeNameSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.brown_store_name));
                    ds.setUnderlineText(false);
                }
            };

            // The header sentence is the bold user name, a verb string, then the place after '@',
            // with key_fortask and the survey name added when surveyname is not blank. A
            // location_closed other than null or "0" uses key_contacted_not_visited with the store
            // name. Otherwise key_visited is used with the store name, or with the address when
            // name or storelocationid is blank.
            SpannableString spanNormal;
            if (model.location_closed != null && !model.location_closed.equals("0")) {
                if (model.surveyname != null && model.surveyname.trim().length() > 0) {
                    spanNormal = new SpannableString(Html.fromHtml("<b>" + model.user_name
                            + "</b> " + mActivity.getResources().getString(R.string.key_contacted_not_visited) + " <b> @" + model.name + "</b> "
                            + mActivity.getResources().getString(R.string.key_fortask) + " " + model.surveyname));
                } else {
                    spanNormal = new SpannableString(Html.fromHtml("<b>" + model.user_name
                            + "</b> " + mActivity.getResources().getString(R.string.key_contacted_not_visited) + " <b> @" + model.name + "</b> "));
                }
                try {
                    // The span covers the first user_name.length() characters, which is where
                    // fromHtml places the bold name. A null user_name throws here and is ignored,
                    // so the name is simply not clickable.
                    spanNormal.setSpan(userNameSpan, 0, model.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {

                }

                try {
                    // The store span offsets come from string lengths. It starts after the user
                    // name, the verb and one more character, and ends after also counting the
                    // store name and three characters. An offset beyond the text throws, and the
                    // catch leaves the span off.
                    spanNormal.setSpan(storeNameSpan, model.user_name.length() + mActivity.getResources().getString(R.string.key_contacted_not_visited).length() + 1, model.user_name.length() + model.name.length() + mActivity.getResources().getString(R.string.key_contacted_not_visited).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            } else {
                // A visit with no store name or no storelocationid names the address instead, and
                // no store span is added on this path.
                if (model.name == null || model.name.trim().length() == 0
                        || model.storelocationid == null || model.storelocationid.trim().length() == 0) {
                    if (model.surveyname != null && model.surveyname.trim().length() > 0) {
                        spanNormal = new SpannableString(Html.fromHtml("<b>" + model.user_name
                                + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + model.address + "</b> "
                                + mActivity.getResources().getString(R.string.key_fortask) + " " + model.surveyname));
                    } else {
                        spanNormal = new SpannableString(Html.fromHtml("<b>" + model.user_name
                                + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + model.address + "</b> "));
                    }
                    try {
                        spanNormal.setSpan(userNameSpan, 0, model.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {

                    }
                } else {
                    if (model.surveyname != null && model.surveyname.trim().length() > 0) {
                        spanNormal = new SpannableString(Html.fromHtml("<b>" + model.user_name
                                + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + model.name + "</b> "
                                + mActivity.getResources().getString(R.string.key_fortask) + " " + model.surveyname));
                    } else {
                        spanNormal = new SpannableString(Html.fromHtml("<b>" + model.user_name
                                + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + model.name + "</b> "));
                    }
                    try {
                        spanNormal.setSpan(userNameSpan, 0, model.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                }
            }

            // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent
            // highlight hides the color a pressed span would otherwise show.
            locationHolder.tv_user_store_address.setMovementMethod(LinkMovementMethod.getInstance());
            locationHolder.tv_user_store_address.setText(spanNormal, TextView.BufferType.SPANNABLE);
            locationHolder.tv_user_store_address.setHighlightColor(Color.TRANSPARENT);

            locationHolder.tv_date_time.setText(model.checkin_time);
            // isViewedMore is kept on the model, so the expanded state survives recycling. A
            // collapsed card shows the view-more marker only when it has extra rows.
            if (model.isViewedMore) {
                locationHolder.ll_question_answer_the_rest.setVisibility(View.VISIBLE);
                locationHolder.iv_view_more.setVisibility(View.GONE);
            } else {
                locationHolder.ll_question_answer_the_rest.setVisibility(View.GONE);
                if (locationHolder.ll_question_answer_the_rest.getChildCount() > 0)
                    locationHolder.iv_view_more.setVisibility(View.VISIBLE);
                else
                    locationHolder.iv_view_more.setVisibility(View.GONE);
            }

            // A tap anywhere on the card toggles the extra rows. When there are no extra rows,
            // both views stay hidden and the flag is left unchanged.
            locationHolder.itemView.setOnClickListener((View v) -> {
                if (locationHolder.ll_question_answer_the_rest.getChildCount() > 0) {
                    model.isViewedMore = !model.isViewedMore;
                    if (model.isViewedMore) {
                        locationHolder.ll_question_answer_the_rest.setVisibility(View.VISIBLE);
                        locationHolder.iv_view_more.setVisibility(View.GONE);
                    } else {
                        locationHolder.ll_question_answer_the_rest.setVisibility(View.GONE);
                        locationHolder.iv_view_more.setVisibility(View.VISIBLE);
                    }
                } else {
                    locationHolder.ll_question_answer_the_rest.setVisibility(View.GONE);
                    locationHolder.iv_view_more.setVisibility(View.GONE);
                }
            });

            // A new comment adapter is made on each bind and given its row index i. That index
            // comes back through onMessageSent(position, model) to find this model.
            RVAdapterComment adapter = new RVAdapterComment(mActivity);
            adapter.setPosition(i);
            adapter.setListener(this);
            adapter.setFragment("fragment_store_map");
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
            locationHolder.rv_comment.setLayoutManager(layoutManager);
            locationHolder.rv_comment.setAdapter(adapter);

            // The comment list shows only when the model has question_soa; its commentList becomes
            // the adapter's data.
            if (model.question_soa != null) {
                locationHolder.rv_comment.setVisibility(View.VISIBLE);
                adapter.setData(model.question_soa.commentList);
            } else {
                locationHolder.rv_comment.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof POViewHolder) {
            // Delivery rows are drawn by RVAdapter from the whole list at index i.
            bindPOViewHolder(i, viewHolder, datas, null, null);
        }
    }

    /**
     * Row 0 is always the map, whatever datas.get(0) holds. Later rows are the loading row when
     * null, a delivery card when delivery_type is 1, and a check-in card otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return AppConstant.VIEW_TYPE_STORE_MAP;
        }

        if (datas.get(position) == null) {
            return AppConstant.CommonViewType.VIEW_TYPE_LOADING;
        } else {
            if (datas.get(position).delivery_type == 1) {
                return AppConstant.VIEW_TYPE_DELIVERY;
            } else {
                return AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM;
            }
        }
    }

    /**
     * Counts null placeholders too, so a pending loading row takes up a position.
     */
    @Override
    public int getItemCount() {
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null instead of throwing for an empty list or an index outside 0 to size-1; a
     * loading placeholder also comes back as null.
     */
    public DataModel getItem(int i) {
        if (datas.size() == 0) {
            return null;
        } else {
            return i < 0 || i >= datas.size() ? null : datas.get(i);
        }
    }

    /**
     * Only tells the RecyclerView that the item at getPosition() was removed; datas is not changed
     * by this method.
     */
    @Override
    public void onDismiss(View view) {
        notifyItemRemoved(getPosition());
    }

    @Override
    public void onDragStateChanged(int state) {
    }

    /**
     * Replaces the contents in place, so the adapter keeps reading the same list object. A null
     * argument is ignored and the current rows stay. A trailing loading placeholder is dropped
     * unless the new list contains one.
     */
    public void setDataModels(ArrayList<DataModel> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the question and panellist ids from the row's question_soa into the comment, then
     * broadcasts it as "commentModel" under the "commentIntentFilter" action. It then replaces the
     * list's last entry with the sent comment and appends a new entry with isContent false, so
     * after each send the list ends with such an entry. The list must not be empty, because its
     * last entry is removed.
     */
    @Override
    public void onMessageSent(int position, CommentModel model) {
        model.question_id = datas.get(position).question_soa.questionid;
        model.business_panellist_id = datas.get(position).question_soa.business_panellist_id;

        Intent intentMessage = new Intent("commentIntentFilter");
        Bundle bundleMessage = new Bundle();
        bundleMessage.putSerializable("commentModel", model);
        intentMessage.putExtras(bundleMessage);
        mActivity.sendBroadcast(intentMessage);
        datas.get(position).question_soa.commentList.remove(datas.get(position).question_soa.commentList.size() - 1);
        datas.get(position).question_soa.commentList.add(model);
        CommentModel commentModelEmpty = new CommentModel();
        commentModelEmpty.isContent = false;
        datas.get(position).question_soa.commentList.add(commentModelEmpty);
    }

    @Override
    public void onMessageSent(NotiDetailDataModel notiDetailDataModel) {
    }

    /**
     * True only when the mobile setting exists and show_timeline_total is exactly "1"; writing
     * "1".equals first also handles a null value.
     */
    private boolean isShowTotal() {
        return DataSingletonHelper.getInstance().getMobileOtherSetting() != null && "1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().show_timeline_total);
    }

    public void setOnLoadMoreListener(OnLoadMoreListenerTimeLine onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The RecyclerView must use a LinearLayoutManager, because the cast fails otherwise. Each call
     * adds another scroll listener, so it should be called once per RecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = getItemCount();
                if (llm != null) {
                    lastVisibleItem = llm.findLastVisibleItemPosition();
                }

                // With 20 rows, threshold 5 and row 15 last visible, 20 <= 20 asks for more. The
                // null entry shows a loading row at the end, and the "onLoadMoreStore" broadcast
                // requests the next page. Once DataSingletonHelper reports isAllItemRequested, no
                // request is made and isLoading stays false.
                if (!isLoading && totalItemCount > 0 && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (DataSingletonHelper.getInstance().isAllItemRequested) return;
                    isLoading = true;
                    datas.add(null);
                    notifyItemInserted(datas.size() - 1);
                    Intent intentMessage = new Intent("onLoadMoreStore");
                    mActivity.sendBroadcast(intentMessage);
                }
            }
        });
    }

    /**
     * Must be called once new rows have arrived; until then, isLoading blocks every further
     * request from the scroll listener.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * ButterKnife.bind fills mapView through RVAdapterStoreMap$StoreMapViewHolder_ViewBinding, so
     * the field must stay visible to that class.
     */
    class StoreMapViewHolder extends RecyclerView.ViewHolder {
        public CustomMapView mapView;

        StoreMapViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Check-in card holder. Its fields are package-private so
     * RVAdapterStoreMap$LocationHolder_ViewBinding can assign them when ButterKnife.bind runs in
     * the constructor.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_view_pager;

        ViewPager vp_image_container;

        CirclePageIndicator cp_indicator;

        TextView tv_user_store_address;

        TextView tv_date_time;

        CircleImageView iv_avatar;

        LinearLayout ll_question_answer_first_3;

        LinearLayout ll_question_answer_the_rest;

        LinearLayout ll_view_more;

        TextView iv_view_more;

        RecyclerView rv_comment;

        TextView tvState;

        LocationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
