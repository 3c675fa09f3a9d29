/*
 * Feeds a RecyclerView whose first row is a map of check-in markers and whose other rows are
 * check-in cards, spinners for null entries, or an empty footer for any other view type. Every row
 * reads the shared datas list, and the map plots numbered markers from all of it, including the
 * entry at index 0, which never gets a card. Each card turns a DataModel into a header sentence
 * with tappable names, an image pager, question rows split into three visible and the rest behind
 * a tap, and a comment list. Scrolling near the end appends a null placeholder and broadcasts for
 * another page; setDataModels replaces the list and setLoaded clears the loading flag.
 */
package com.torraro.retail.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.CommentListener;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.models.noti.NotiDetailDataModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.view.CustomMapView;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the dismiss callback for swiped views and as the comment listener for every
 * per-card RVAdapterComment it creates.
 */
@SuppressWarnings("unused")
public class RVAdapterUserMap extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeDismissBehavior.OnDismissListener, CommentListener {

    /**
     * Backing list shared by every row; null entries are load-more placeholders shown as spinners,
     * and the entry at index 0 is only used by the map.
     */
    public List<DataModel> datas;
    public boolean isLoading;
    /**
     * Number of rows left below the last visible one at which the scroll listener asks for another
     * page.
     */
    public int visibleThreshold = 5;
    /**
     * Refreshed from the layout manager on every scroll event.
     */
    public int lastVisibleItem, totalItemCount;
    /**
     * Index reported to notifyItemRemoved when a swipe dismiss ends; set through setPosition.
     */
    public int position;
    public String total;
    public MainActivity mActivity;
    /**
     * Formats answer totals in English style with at most two decimals, for example 1234.567
     * becomes 1,234.57.
     */
    NumberFormat numberFormat;
    /**
     * Screen metrics; half the width in pixels sets the height of both the map and the image
     * pager.
     */
    DisplayMetrics metrics;

    /**
     * Passed to each map view's onCreate on bind; it stays null unless a caller assigns it.
     */
    public Bundle savedInstanceState;

    /**
     * A null argument keeps the previous value, so setTotal never stores null.
     */
    public void setTotal(String total) {
        if (total != null) {
            this.total = total;
        }
    }

    /**
     * The list starts empty, so getItemCount is 0 and no map row appears until setDataModels
     * supplies data.
     */
    public RVAdapterUserMap(MainActivity activity) {
        this.mActivity = activity;
        total = "0";
        datas = new ArrayList<>();
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(2);
        metrics = activity.getResources().getDisplayMetrics();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the three handled here falls through to an empty footer row,
        // which onBindViewHolder leaves unbound.
        if (viewType == AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_today_timeline_team, parent, false);
            return new LocationHolder(v);
        } else if (viewType == AppConstant.CommonViewType.VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        } else if (viewType == AppConstant.VIEW_TYPE_USER_MAP){
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_user_map, parent, false);
            return new UserMapViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_by_date_footer, parent, false);
            return new FooterViewHolder(v);
        }

    }

    /**
     * Set by the latest map callback and read by drawMarker; with several map binds it refers to
     * the map from the most recent callback.
     */
    private GoogleMap googleMap;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserMapViewHolder) {
            UserMapViewHolder userMapViewHolder = (UserMapViewHolder) holder;
            if (userMapViewHolder.mapView != null) {
                // MapView draws only after its lifecycle calls are forwarded, and these calls run
                // again each time this row is rebound.
                userMapViewHolder.mapView.onCreate(savedInstanceState);
                userMapViewHolder.mapView.onResume();

                // The height is half the screen width; for example, a 1080 px wide screen gives a
                // 540 px map.
                userMapViewHolder.mapView.getLayoutParams().height = metrics.widthPixels / 2;

                try {
                    // Failures here are printed and ignored, so getMapAsync still runs.
                    MapsInitializer.initialize(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback runs once the map is ready and reads datas as it is at that moment,
                // not as it was at bind time.
                userMapViewHolder.mapView.getMapAsync(googleMap -> {
                    this.googleMap = googleMap;

                    // Without location permission the callback stops here: no markers are drawn
                    // and the camera is not moved.
                    if (!PermissionUtil.checkAccessLocationPermissionGranted(mActivity))
                        return;

                    this.googleMap.setMyLocationEnabled(false);
                    this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    // Coordinates stored in shared preferences, defaulting to "0"; this point
                    // stays the camera target when no marker is drawn.
                    LatLng currentPosition = new LatLng(
                            Double.valueOf(AppHelper.sp.getString("current_latitude","0")),
                            Double.valueOf(AppHelper.sp.getString("current_longitude","0")));
                    LatLng userLocation = currentPosition;
                    int indexMarker = 0;
                    // Walks every entry, including index 0 and null placeholders; a null entry
                    // throws inside each try and is skipped.
                    for (int i = 0; i < datas.size(); i++) {
                        double lat = 0;
                        double lng = 0;
                        // Unparseable or null coordinates leave 0, which the checks below treat as
                        // no location.
                        try {
                            lat = Double.valueOf(datas.get(i).location_latitude);
                            lng = Double.valueOf(datas.get(i).location_longitude);
                        } catch (Exception ignored) {
                        }

                        double store_lat = 0;
                        double store_lng = 0;
                        try {
                            store_lat = Double.valueOf(datas.get(i).record_latitude);
                            store_lng = Double.valueOf(datas.get(i).record_longitude);
                        } catch (Exception ignored) {
                        }

                        try {
                            // A point counts as present when both strings are non-null and the two
                            // values are not both zero, so lat 0 with lng 12.5 is still drawn.
                            if (datas.get(i).location_latitude != null && datas.get(i).location_longitude != null &&
                                    (lat != 0 || lng != 0)) {
                                //draw latitude longitude marker
                                if (!AppUtils.isExistingLocation(datas, i)) {
                                    // Entries for which AppUtils.isExistingLocation is true get no
                                    // marker and no number, so the numbers run 1, 2, 3 in list
                                    // order over the entries that pass.
                                    userLocation = new LatLng(
                                            Double.valueOf(datas.get(i).location_latitude),
                                            Double.valueOf(datas.get(i).location_longitude));
                                    indexMarker++;
                                    LayoutInflater inflater =
                                            (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    if (inflater != null) {
                                        // Renders the marker layout off screen: measuring with
                                        // UNSPECIFIED gives it its natural size, and layout has to
                                        // follow measure before draw can paint it into the bitmap.
                                        View bitmapView = inflater.inflate(R.layout.map_red_circle_marker, null);
                                        TextView tv_index = bitmapView.findViewById(R.id.tv_index);
                                        tv_index.setText(String.valueOf(indexMarker));
                                        bitmapView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                        bitmapView.layout(0, 0, bitmapView.getMeasuredWidth(), bitmapView.getMeasuredHeight());
                                        bitmapView.buildDrawingCache();
                                        Bitmap bitmap = Bitmap.createBitmap(bitmapView.getMeasuredWidth(),
                                                bitmapView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(bitmap);
                                        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                        Drawable drawable = bitmapView.getBackground();
                                        if (drawable != null)
                                            drawable.draw(canvas);
                                        bitmapView.draw(canvas);
                                        // Passing i lets drawMarker take the title and snippet
                                        // from the same entry as the point, and only drawn points
                                        // go into the bounds used for the camera.
                                        drawMarker(userLocation, bitmap, i);
                                        builder.include(userLocation);
                                    }
                                }
                                // the store marker is only drawn when there is no own location
                                continue;
                            }

                            // Reached only when the own coordinates are missing or both zero; the
                            // store coordinates follow the same presence rule, with
                            // isExistingLocation_v1 filtering repeats.
                            if (datas.get(i).record_latitude != null && datas.get(i).record_longitude != null &&
                                    (store_lat != 0 || store_lng != 0)) {
                                //draw store lat lng marker
                                if (!AppUtils.isExistingLocation_v1(datas, i)) {
                                    indexMarker++;
                                    userLocation = new LatLng(
                                            Double.valueOf(datas.get(i).record_latitude),
                                            Double.valueOf(datas.get(i).record_longitude));
                                    LayoutInflater inflater =
                                            (LayoutInflater) mActivity
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    assert inflater != null;
                                    View bitmapView = inflater.inflate(R.layout.map_red_circle_marker, null);
                                    TextView tvIndex = bitmapView.findViewById(R.id.tv_index);
                                    tvIndex.setText(String.valueOf(indexMarker));
                                    bitmapView.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
                                    bitmapView
                                            .layout(0, 0,
                                                    bitmapView.getMeasuredWidth(),
                                                    bitmapView.getMeasuredHeight());
                                    bitmapView.buildDrawingCache();
                                    Bitmap bitmap = Bitmap.createBitmap(bitmapView.getMeasuredWidth(),
                                            bitmapView.getMeasuredHeight(),
                                            Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                    Drawable drawable = bitmapView.getBackground();
                                    if (drawable != null)
                                        drawable.draw(canvas);
                                    bitmapView.draw(canvas);
                                    drawMarker(userLocation, bitmap, i);
                                    builder.include(userLocation);
                                }

                            }
                        } catch (Exception ignored) {

                        }

                    }

                    // With two or more markers the camera fits their bounds with 30 dp padding.
                    // With one marker it centres on that marker at zoom 13. With none it centres
                    // on the stored current position, since userLocation still holds its first
                    // value.
                    if (indexMarker > 1) {
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                                builder.build(), AppUtils.dpToPx(mActivity.getResources(), 30));
                        this.googleMap.moveCamera(cu);
                    } else {
                        CameraPosition camerPos = new CameraPosition.Builder()
                                .target(userLocation) // sets the center
                                .zoom(13)         // sets the zoom
                                .build();     // creates a CameraPosition from the builder

                        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camerPos));
                    }
                });

            }
        } else if (holder instanceof LocationHolder) {
            // This card's entry; the map row takes position 0, so cards start at index 1.
            final LocationHolder locationHolder = (LocationHolder) holder;
            final DataModel dataModel = datas.get(position);

            // normalise missing name and address
            if (dataModel.name == null || dataModel.name.equals("null")) {
                // The model is changed in place, so the map and later binds also see the empty
                // string, and the literal text "null" is treated like a missing value.
                dataModel.name = "";
            }

            if (dataModel.address == null || dataModel.address.equals("null")) {
                dataModel.address = "";
            }

            // Status codes are grouped onto four backgrounds, and any unlisted code falls to the
            // default one; tvState is hidden otherwise because a recycled holder may still show a
            // previous status.
            if (dataModel.profile_status != null) {
                locationHolder.tvState.setVisibility(View.VISIBLE);
                locationHolder.tvState.setText(dataModel.profile_status_name);

                switch (dataModel.profile_status) {
                    case "11":
                    case "12":
                    case "-1":
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_blue_filled_rounded_corner);
                        break;
                    case "1":
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_red_filled_rounded_corner);
                        break;
                    case "2":
                    case "14":
                    case "0":
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_green_filled_rounded_corner);
                        break;
                    default:
                        locationHolder.tvState.setBackgroundResource(R.drawable.bg_no_border_gray_filled_rounded_corner);
                        break;
                }
            } else {
                locationHolder.tvState.setVisibility(View.GONE);
            }

            // Pager sources in display order: avatar images, then the entry's images, then each
            // response's images; null or blank URLs are skipped.
            ArrayList<String> mImages = new ArrayList<>();

            if (dataModel.avatar_images != null && dataModel.avatar_images.size() > 0) {
                for (int i = 0; i < dataModel.avatar_images.size(); i++) {
                    if (dataModel.avatar_images.get(i) != null && dataModel.avatar_images.get(i).trim().length() > 0)
                        mImages.add(dataModel.avatar_images.get(i));
                }
            }

            if (dataModel.images != null && dataModel.images.size() > 0) {
                for (int i = 0; i < dataModel.images.size(); i++) {
                    if (dataModel.images.get(i) != null && dataModel.images.get(i).trim().length() > 0)
                        mImages.add(dataModel.images.get(i));
                }
            }

            //add question and answer
            if (dataModel.responses != null && dataModel.responses.size() > 0) {
                // Both containers are emptied first because a recycled holder still holds the
                // previous card's rows.
                locationHolder.ll_question_answer_first_3.removeAllViews();
                locationHolder.ll_question_answer_the_rest.removeAllViews();

                // Each response becomes at most one row; rows fill the first container until it
                // has three children, and later rows go to the hidden container.
                for (int j = 0; j < dataModel.responses.size(); j++) {
                    TimelineResponseModel questionAnswer = dataModel.responses.get(j);

                    // Type "7" is a star rating: the number in the first answer's content is how
                    // many stars are drawn; non-numeric content draws no stars.
                    if (questionAnswer.type.equals("7")) { //ask rating star
                        // A rating with no answer entries adds no row, but with answers a row is
                        // added even when the star count is zero.
                        if (questionAnswer.data2 != null && questionAnswer.data2.size() > 0) {
                            LinearLayout ll_one_answer = new LinearLayout(mActivity);
                            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            ll_one_answer.setLayoutParams(mParams);

                            TextView tv_question_char = new TextView(mActivity);
                            tv_question_char.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv_question_char.setPadding(5, 5, 5, 5);
                            tv_question_char.setText(mActivity.getResources().getString(R.string.txt_q) + ". ");
                            tv_question_char.setTypeface(null, Typeface.BOLD);
                            ll_one_answer.addView(tv_question_char);

                            LinearLayout ll_right = new LinearLayout(mActivity);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            ll_right.setOrientation(LinearLayout.VERTICAL);
                            ll_right.setLayoutParams(params);

                            TextView textView_question = new TextView(mActivity);
                            if (questionAnswer.highlight) {
                                tv_question_char.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                textView_question.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                            }
                            textView_question.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView_question.setPadding(5, 5, 5, 5);
                            textView_question.setText(questionAnswer.question_name);
                            textView_question.setTypeface(null, Typeface.BOLD);
                            textView_question.setMaxLines(1);
                            textView_question.setLines(1);
                            textView_question.setEllipsize(TextUtils.TruncateAt.END);
                            ll_right.addView(textView_question);

                            LinearLayout ll_one_answer_and_image = new LinearLayout(mActivity);
                            LinearLayout.LayoutParams params_or = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            ll_one_answer.setLayoutParams(params_or);

                            if (questionAnswer.data2.size() != 0) {
                                int starCount = 0;
                                try {
                                    starCount = Integer.parseInt(questionAnswer.data2.get(0).content);
                                } catch (NumberFormatException e) {
                                }
                                for (int q = 0; q < starCount; q++) {
                                    ImageView iv_star = new ImageView(mActivity);
                                    ViewGroup.LayoutParams params_star = new ViewGroup.LayoutParams(DataSingletonHelper.dpToPixel(mActivity, 20f),
                                            DataSingletonHelper.dpToPixel(mActivity, 20f));
                                    iv_star.setLayoutParams(params_star);
                                    iv_star.setPadding(5, 0, 5, 0);
                                    iv_star.setBackgroundResource(R.drawable.star);
                                    ll_one_answer_and_image.addView(iv_star);
                                }
                            }
                            ll_right.addView(ll_one_answer_and_image);
                            ll_one_answer.addView(ll_right);

                            // A rating row is placed without the non-blank content check that the
                            // other types need.
                            if (locationHolder.ll_question_answer_first_3.getChildCount() < 3) {
                                locationHolder.ll_question_answer_first_3.addView(ll_one_answer);
                            } else {
                                locationHolder.ll_question_answer_the_rest.addView(ll_one_answer);
                            }

                        }

                    } else {
                        // any failure abandons the rest of this answer
                        try {
                            // A null data2 throws here and the catch skips this response's row; an
                            // empty list adds nothing.
                            if (questionAnswer.data2.size() > 0) {
                                LinearLayout ll_one_answer = new LinearLayout(mActivity);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                ll_one_answer.setLayoutParams(params);

                                TextView tv_question_char = new TextView(mActivity);
                                tv_question_char.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv_question_char.setPadding(5, 5, 5, 5);
                                tv_question_char.setText(mActivity.getResources().getString(R.string.txt_q) + ". ");
                                tv_question_char.setTypeface(null, Typeface.BOLD);
                                ll_one_answer.addView(tv_question_char);

                                LinearLayout ll_right = new LinearLayout(mActivity);
                                LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                ll_right.setOrientation(LinearLayout.VERTICAL);
                                ll_right.setLayoutParams(params_right);

                                TextView tv_question = new TextView(mActivity);
                                if (questionAnswer.highlight) {
                                    tv_question_char.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                    tv_question.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                }
                                tv_question.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv_question.setPadding(5, 5, 5, 5);
                                tv_question.setText(questionAnswer.question_name);
                                tv_question.setTypeface(null, Typeface.BOLD);
                                tv_question.setMaxLines(1);
                                tv_question.setLines(1);
                                tv_question.setEllipsize(TextUtils.TruncateAt.END);
                                ll_right.addView(tv_question);

                                boolean existing_answer = false;
                                // Totals are reset before summing because the same model is summed
                                // again on every rebind; without this they would grow each time
                                // the card comes back into view.
                                questionAnswer.qty = 0;
                                questionAnswer.amount = 0;
                                questionAnswer.price = 0;
                                for (int k = 0; k < questionAnswer.data2.size(); k++) {
                                    String sCout = "";
                                    // Entries rejected by AppUtils.isValidString add no text and
                                    // cannot set existing_answer, but they still use up a number,
                                    // so the shown numbering can skip, for example 1. then 3.
                                    if (!AppUtils.isValidString(questionAnswer.data2.get(k).content))
                                        continue;

                                    TextView textView_answer = new TextView(mActivity);
                                    if (questionAnswer.highlight)
                                        textView_answer.setTextColor(AppUtils.getColor(mActivity, R.color.red));

                                    textView_answer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView_answer.setPadding(5, 5, 5, 5);

                                    // drop a leading ":" and the character after it
                                    if (questionAnswer.data2.get(k).content != null)
                                        if (questionAnswer.data2.get(k).content.length() > 0) {
                                            // Content like ": Yes" becomes "Yes". If the content
                                            // is exactly ":", substring(2) throws and the outer
                                            // catch drops the whole response row.
                                            if (questionAnswer.data2.get(k).content.substring(0, 1).matches(":")) {
                                                questionAnswer.data2.get(k).content = questionAnswer.data2.get(k).content.substring(2, questionAnswer.data2.get(k).content.length());
                                            }
                                        }

                                    // One entry with non-blank text after stripping is enough for
                                    // the row to be shown; otherwise the row is built and then
                                    // discarded.
                                    if (questionAnswer.data2.get(k).content.trim().length() > 0)
                                        existing_answer = true;

                                    // For these types the entry is numbered and its non-null
                                    // sub-answers follow a colon; for example, content "Size" with
                                    // sub-answers "S" and "M" at k 0 gives "1. Size: S; M".
                                    if (questionAnswer.type.equals("5") || questionAnswer.type.equals("4") || questionAnswer.type.equals("29") || questionAnswer.type.equals("28"))
                                        if (questionAnswer.data2.get(k).hanswer != null) {

                                            for (int c = 0; c < questionAnswer.data2.get(k).hanswer.size();
                                                 c++) {
                                                if (questionAnswer.data2.get(k).hanswer.get(c).content != null) {
                                                    if (c != 0)
                                                        sCout = sCout + "; ";


                                                    sCout = sCout + questionAnswer.data2.get(k).hanswer.get(c).content;
                                                }
                                            }
                                            textView_answer.setText((k + 1) + ". " + questionAnswer.data2.get(k).content + ": " + sCout);
                                        } else {
                                            textView_answer.setText((k + 1) + ". " + questionAnswer.data2.get(k).content);
                                        }
                                    else
                                        textView_answer.setText(questionAnswer.data2.get(k).content);

                                    // For these types qty, amount and price are summed over the
                                    // entries that passed the validity check; each field is added
                                    // in its own try, so a failure skips only that field.
                                    if (questionAnswer.type.equals("16") || questionAnswer.type.equals("19") || questionAnswer.type.equals("20") || questionAnswer.type.equals("21")) {
                                        try {
                                            questionAnswer.qty += AppUtils.convertStringToDouble(questionAnswer.data2.get(k).qty);
                                        } catch (Exception e) {
                                        }

                                        try {
                                            questionAnswer.amount += AppUtils.convertStringToDouble(questionAnswer.data2.get(k).amount);
                                        } catch (Exception e) {
                                        }

                                        try {
                                            questionAnswer.price += AppUtils.convertStringToDouble(questionAnswer.data2.get(k).price);
                                        } catch (Exception e) {
                                        }
                                    }

                                    ll_right.addView(textView_answer);
                                }

                                // An order id adds a bold grey line below the answers.
                                if (questionAnswer.order_id != null && !questionAnswer.order_id.isEmpty()) {
                                    TextView textView_answer = new TextView(mActivity);
                                    textView_answer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView_answer.setPadding(5, 5, 5, 5);
                                    textView_answer.setText("Order ID: " + questionAnswer.order_id);
                                    textView_answer.setTypeface(textView_answer.getTypeface(), Typeface.BOLD);
                                    textView_answer.setTextColor(Color.parseColor("#555555"));
                                    textView_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.tv_size_tablet_18));
                                    ll_right.addView(textView_answer);
                                }

                                // A total line appears for type 16 unless is_multiple_input is 1,
                                // for types 19 and 20 in every case, and for type 21 only when
                                // isShowTotal is true. It shows qty and amount; the summed price
                                // is not displayed.
                                if (((questionAnswer.is_multiple_input != 1) && questionAnswer.type.equals("16")) ||
                                        questionAnswer.type.equals("19") || questionAnswer.type.equals("20") ||
                                        (questionAnswer.type.equals("21") && isShowTotal())) {

                                    TextView tvTotal = new TextView(mActivity);
                                    tvTotal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    tvTotal.setPadding(5, 5, 5, 5);
                                    tvTotal.setGravity(Gravity.CENTER);
                                    tvTotal.setTextColor(mActivity.getResources().getColor(R.color.orange_graph));
                                    tvTotal.setText(mActivity.getString(R.string.key_total) + ": "
                                            + mActivity.getString(R.string.key_quality) + " = "
                                            + numberFormat.format(questionAnswer.qty) + ", "
                                            + mActivity.getString(R.string.key_amount) + " = "
                                            + numberFormat.format(questionAnswer.amount));
                                    ll_right.addView(tvTotal);
                                }

                                // Rows whose answers were all blank or rejected are dropped,
                                // together with any order id or total line already added to
                                // ll_right.
                                if (existing_answer) {
                                    ll_one_answer.addView(ll_right);
                                    if (locationHolder.ll_question_answer_first_3.getChildCount() < 3) {
                                        locationHolder.ll_question_answer_first_3.addView(ll_one_answer);
                                    } else {
                                        locationHolder.ll_question_answer_the_rest.addView(ll_one_answer);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Response images are collected even when the response's row was dropped or
                    // failed.
                    if (questionAnswer.images != null && questionAnswer.images.size() > 0) {
                        for (int i = 0; i < questionAnswer.images.size(); i++) {
                            if (questionAnswer.images.get(i) != null && questionAnswer.images.get(i).trim().length() > 0)
                                mImages.add(questionAnswer.images.get(i));
                        }
                    }

                }
            } else {
                // With no responses, rows left over from a recycled card are cleared.
                locationHolder.ll_question_answer_first_3.removeAllViews();
                locationHolder.ll_question_answer_the_rest.removeAllViews();
            }

            // A new pager adapter is built from mImages on each bind, and the pager's height is
            // set to half the screen width.
            if (mImages.size() > 0) {
                ImageViewPagerAdapter mAdapter = new ImageViewPagerAdapter(mActivity, mImages);
                mAdapter.isCenterCrop = true;
                locationHolder.rl_view_pager.setVisibility(View.VISIBLE);
                if (locationHolder.vp_image_container != null) {
                    locationHolder.vp_image_container.setAdapter(mAdapter);

                    locationHolder.vp_image_container.getLayoutParams().height = metrics.widthPixels / 2;
                }
                // A single image hides the dot indicator; two or more attach it to the pager.
                if (mImages.size() == 1) {
                    locationHolder.cp_indicator.setVisibility(View.GONE);
                } else {
                    locationHolder.cp_indicator.setViewPager(locationHolder.vp_image_container);
                    locationHolder.cp_indicator.setVisibility(View.VISIBLE);
                }

            } else {
                locationHolder.rl_view_pager.setVisibility(View.GONE);
            }

            // Glide shows the empty-avatar drawable if loading fails.
            Glide.with(mActivity).load(dataModel.user_avatar).fitCenter().error(R.drawable.ic_empty_avatar).into(locationHolder.iv_avatar);
            // styles the user name
            ClickableSpan userNameSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mActivity.getResources().getColor(R.color.blue_user_name));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            };
            // opens the store when its name is tapped
            ClickableSpan storeNameSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Captures this bind's dataModel; the spans are rebuilt and the text is set
                    // again on every bind, so a recycled card opens its current store.
                    mActivity.createStoreFragment(dataModel, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.brown_store_name));
                    ds.setUnderlineText(false);
                }
            };

            // The header takes the first matching case: closed location, location not found, named
            // store visit, survey at an address, then a plain address visit. Values pass through
            // escapeHtml before Html.fromHtml, so markup in names shows as text.
            SpannableString ss;
            // Any location_closed value other than null or "0" counts as closed.
            if (dataModel.location_closed != null && !dataModel.location_closed.equals("0")) {
                if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                    ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_contacted_not_visited) + " <b> @"
                            + escapeHtml(dataModel.name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_fortask) + " "
                            + escapeHtml(dataModel.surveyname)));
                } else {
                    ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_contacted_not_visited) + " <b> @"
                            + escapeHtml(dataModel.name) + "</b> "));
                }

                try {
                    // Span bounds come from raw string lengths; for example, user_name "Ann" (3),
                    // a 10-character phrase and name "Shop" (4) give start 14 and end 19. An
                    // out-of-range span throws and is swallowed, leaving the header without a
                    // store link.
                    ss.setSpan(storeNameSpan, dataModel.user_name.length()
                                    + mActivity.getResources().getString(R.string.key_contacted_not_visited).length() + 1,
                            dataModel.user_name.length()
                                    + mActivity.getResources().getString(R.string.key_contacted_not_visited).length()
                                    + dataModel.name.length() + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ignored) {
                }
            } else if (dataModel.location_notfound_type != null && !dataModel.location_notfound_type.equals("0")) {
                // Only the task wording includes the survey name, and neither text in this case
                // gets a store link.
                if (dataModel.type != null && dataModel.type.equals("task")) {
                    ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_Visited) + "  @ "
                            + mActivity.getResources().getString(R.string.key_fortask) + " "
                            + escapeHtml(dataModel.surveyname)));
                } else {
                    ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_unable_to_find) + "  @"
                            + escapeHtml(dataModel.name)));
                }

            } else if (dataModel.name != null && dataModel.name.trim().length() != 0
                    && dataModel.storelocationid != null
                    && (dataModel.storelocationid == null || dataModel.storelocationid.trim().length() != 0)) {
                // Reached when name is non-blank and storelocationid is non-null and non-blank.
                if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                    ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_visited) + " <b> @"
                            + escapeHtml(dataModel.name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_fortask) + " "
                            + escapeHtml(dataModel.surveyname)));
                } else {
                    ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                            + mActivity.getResources().getString(R.string.key_visited) + " <b> @"
                            + escapeHtml(dataModel.name) + "</b> "));
                }

                try {
                    // Uses the same bounds scheme as the closed case, with key_visited and an end
                    // offset of 3; lengths 3, 10 and 4 give 14 to 20.
                    ss.setSpan(storeNameSpan,
                            dataModel.user_name.length()
                                    + mActivity.getResources().getString(R.string.key_visited).length() + 1,
                            +dataModel.user_name.length() + dataModel.name.length()
                                    + mActivity.getResources().getString(R.string.key_visited).length() + 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ignored) {
                }
            } else if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                // Without a usable store name or id, the header shows the address and nothing
                // links to the store.
                ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                        + mActivity.getResources().getString(R.string.key_visited) + " <b> @"
                        + escapeHtml(dataModel.address) + "</b> "
                        + mActivity.getResources().getString(R.string.key_fortask) + " "
                        + escapeHtml(dataModel.surveyname)));
            } else {
                ss = new SpannableString(Html.fromHtml("<b>" + escapeHtml(dataModel.user_name) + "</b> "
                        + mActivity.getResources().getString(R.string.key_visited) + " <b> @"
                        + escapeHtml(dataModel.address) + "</b> "));

            }

            try {
                // A null user_name makes length() throw, so the header still shows "null" as the
                // name but without this span.
                ss.setSpan(userNameSpan, 0, dataModel.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception ignored) {
            }

            // LinkMovementMethod routes taps to the ClickableSpans; without it the store name
            // would not respond.
            locationHolder.tv_user_store_address.setMovementMethod(LinkMovementMethod.getInstance());
            locationHolder.tv_user_store_address.setText(ss, TextView.BufferType.SPANNABLE);
            locationHolder.tv_user_store_address.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight

            // set date time text
            locationHolder.tv_date_time.setText(dataModel.checkin_time);

            // The expanded state is kept on the model, so it survives holder recycling; the
            // view-more marker shows only when there are hidden rows.
            if (dataModel.isViewedMore) {
                locationHolder.ll_question_answer_the_rest.setVisibility(View.VISIBLE);
                locationHolder.iv_view_more.setVisibility(View.GONE);
            } else {
                locationHolder.ll_question_answer_the_rest.setVisibility(View.GONE);
                if (locationHolder.ll_question_answer_the_rest.getChildCount() > 0) {
                    locationHolder.iv_view_more.setVisibility(View.VISIBLE);
                } else {
                    locationHolder.iv_view_more.setVisibility(View.GONE);
                }
            }


            // Tapping anywhere on the card toggles the hidden rows when there are any; when there
            // are none, both stay hidden.
            locationHolder.itemView.setOnClickListener(view -> {
                if (locationHolder.ll_question_answer_the_rest.getChildCount() > 0) {
                    dataModel.isViewedMore = !dataModel.isViewedMore;
                    if (dataModel.isViewedMore) {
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

            //init question'comment
            RVAdapterComment adapterComment = new RVAdapterComment(mActivity);
            // The card position is handed to the comment adapter so that onMessageSent(position,
            // ...) can find this entry in datas.
            adapterComment.setPosition(position);
            adapterComment.setListener(this);
            adapterComment.setFragment("fragment_user_map");

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            locationHolder.rv_comment.setLayoutManager(mLayoutManager);
            locationHolder.rv_comment.setAdapter(adapterComment);

            // Without question_soa the comment list is hidden, and the new comment adapter gets no
            // data.
            if (datas.get(position).question_soa != null) {
                locationHolder.rv_comment.setVisibility(View.VISIBLE);
                adapterComment.setData(datas.get(position).question_soa.commentList);
            } else {
                locationHolder.rv_comment.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fields are package-private and left for ButterKnife.bind to fill through
     * RVAdapterUserMap$LocationHolder_ViewBinding in this package.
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

    /**
     * Created for any unrecognised view type; onBindViewHolder has no branch for it, so it shows
     * as inflated.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shown for null placeholder entries; onBindViewHolder leaves it untouched.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holder for row 0; the adapter forwards the map lifecycle calls to mapView on each bind.
     */
    class UserMapViewHolder extends RecyclerView.ViewHolder {

        public CustomMapView mapView;

        UserMapViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called only from the map callback after googleMap is set. The title is the entry's name, or
     * the key_store_location text when the name is null or blank, and the snippet is the address.
     */
    private void drawMarker(LatLng point, Bitmap bitmap, int pos) {
        if (datas.get(pos).name != null && datas.get(pos).name.trim().length() > 0) {
            googleMap.addMarker(new MarkerOptions().position(point)
                    .title(datas.get(pos).name)
                    .snippet(datas.get(pos).address)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        } else {
            googleMap.addMarker(new MarkerOptions().position(point)
                    .title(mActivity.getString(R.string.key_store_location))
                    .snippet(datas.get(pos).address)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 becomes the map row without reading datas, and a null entry becomes a
        // load-more spinner.
        if (position == 0) {
            return AppConstant.VIEW_TYPE_USER_MAP; // User Map view
        } else {
            if (datas.get(position) == null) {
                return AppConstant.CommonViewType.VIEW_TYPE_LOADING;
            } else {
                return AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A single entry yields only the map row and no cards.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    public DataModel getItem(int position) {
        // Returns null for an empty list, an out-of-range index, or a spinner placeholder.
        if (datas.size() == 0) return null;
        if (position < 0 || position >= datas.size()) return null;
        return datas.get(position);
    }

    private static String escapeHtml(String text) {
        // String.valueOf turns null into the text "null", and htmlEncode escapes characters such
        // as <, > and & so that Html.fromHtml shows them literally; "A&B" becomes "A&amp;B" and
        // displays as A&B.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private boolean isShowTotal() {
        // True only when the mobile setting object exists and show_timeline_total is exactly "1";
        // it gates the type 21 total line.
        return DataSingletonHelper.getInstance().getMobileOtherSetting() != null
                && "1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().show_timeline_total);
    }

    @Override
    public void onDismiss(View view) {
        // Only notifies the list: datas is not changed here, and the index comes from setPosition.
        this.notifyItemRemoved(getPosition());
    }

    @Override
    public void onDragStateChanged(int state) {

    }

    public void setDataModels(ArrayList<DataModel> dataModels) {
        // A null list is ignored; otherwise the contents, including any spinner placeholder, are
        // replaced and every row is redrawn.
        if (dataModels != null) {
            this.datas.clear();
            datas.addAll(dataModels);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageSent(NotiDetailDataModel notiDetailDataModel) {
        /* ignore */
    }

    @Override
    public void onMessageSent(int position, CommentModel commentModel) {
        // The position comes from the comment adapter set up in onBindViewHolder, and the entry's
        // question_soa supplies the ids attached to the comment.
        commentModel.question_id = datas.get(position).question_soa.questionid;
        commentModel.business_panellist_id = datas.get(position).question_soa.business_panellist_id;

        // The comment goes out as a broadcast with the "commentIntentFilter" action, stored under
        // the "commentModel" key.
        Intent mIntent = new Intent("commentIntentFilter");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("commentModel", commentModel);
        mIntent.putExtras(mBundle);
        mActivity.sendBroadcast(mIntent);

        // The list keeps a trailing entry with isContent false. The last item is replaced by the
        // sent comment and a new trailing entry is appended, so [c1, blank] becomes [c1, sent,
        // blank]. An empty list makes remove throw.
        datas.get(position).question_soa.commentList.remove(datas.get(position).question_soa.commentList.size() - 1);
        datas.get(position).question_soa.commentList.add(commentModel);

        CommentModel commentModelAdd = new CommentModel();
        commentModelAdd.isContent = false;
        datas.get(position).question_soa.commentList.add(commentModelAdd);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager or a subclass; with no layout manager, llm is
        // null and the counters are never refreshed.
        final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (llm != null) {
                    totalItemCount = llm.getItemCount();
                    lastVisibleItem = llm.findLastVisibleItemPosition();
                }
                // request the next page when the end of the list is near
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && !DataSingletonHelper.getInstance().isAllItemRequested) {
                    // isLoading is set first so later scrolls cannot add a second placeholder
                    // before setLoaded; for example, 20 rows with last visible index 15 give 20 <=
                    // 20 and trigger a request.
                    isLoading = true;
                    // The null entry makes getItemViewType show a spinner at the end of the list.
                    datas.add(null);
                    notifyItemInserted(datas.size() - 1);
                    // The next page is requested by broadcasting the "onLoadMoreUser" action
                    // through mActivity.
                    Intent mIntent = new Intent("onLoadMoreUser");
                    mActivity.sendBroadcast(mIntent);
                }


            }
        });

    }


    /**
     * Clears the loading flag only; the null placeholder stays in datas until the list is
     * replaced.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
