/*
 * Feeds a RecyclerView timeline of team check-ins, tasks and delivery entries held in datas, and
 * adds one footer row after the last entry. getItemViewType picks a layout for each position: the
 * footer, a loading row for a null entry, a delivery card when delivery_type is 1, and otherwise a
 * check-in card. onCreateViewHolder inflates the chosen layout. Binding a check-in card builds its
 * survey answers as views in code, puts the first three in a visible container and the rest behind
 * a view-more toggle, gathers images into a pager, and attaches a comment list whose sends come
 * back through onMessageSent. setRecyclerView drives paging: it calls the load-more listener once
 * and then waits for setLoaded before it can call again.
 */
package com.torraro.retail.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.record.RecordFragment;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.CommentListener;
import com.torraro.retail.interfaces.OnLoadMoreListenerTimeLine;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.models.noti.NotiDetailDataModel;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Relies on the inherited mActivity field and the bindPOViewHolder helper from RVAdapter. The
 * adapter also serves as the swipe-dismiss listener and as the listener for every nested comment
 * list it creates.
 */
public class RVAdapterCheckInTeam extends RVAdapter implements SwipeDismissBehavior.OnDismissListener, CommentListener {
    /**
     * Entries in display order. A null element is shown as a loading row, and the list always
     * shows datas.size() + 1 rows, the last one being the footer.
     */
    public List<DataModel> datas;
    private OnLoadMoreListenerTimeLine onLoadMoreListener;
    /**
     * Set when load-more fires and cleared only by setLoaded, so scrolling cannot start a second
     * request while one is outstanding.
     */
    private boolean isLoading;
    /**
     * How many rows before the end loading starts; see setRecyclerView for how it is compared.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Row index that onDismiss reports as removed; callers store it through setPosition before a
     * swipe completes.
     */
    private int position;
    private DisplayMetrics metrics;
    private NumberFormat numberFormat;

    /**
     * numberFormat and the display metrics are set up once, here, for use by every bind.
     */
    public RVAdapterCheckInTeam(MainActivity mActivity) {
        // Stored in the inherited field. Every view built in code and every resource lookup during
        // binding goes through this activity.
        this.mActivity = mActivity;
        datas = new ArrayList<>();
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(2);
        // Read once. Only widthPixels is used, to make the image pager half as tall as the screen
        // is wide.
        metrics = mActivity.getResources().getDisplayMetrics();
    }

    /**
     * Appends rather than replaces, so passing the next page grows the list. A null list is
     * ignored and sends no refresh.
     */
    public void setLocationInfoList(List<DataModel> data) {
        if (data != null) {
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * The stored value is read only by onDismiss.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh = null;
        // The view type comes from getItemViewType. Any type not matched by a case, including the
        // footer type, falls to the default footer layout.
        switch (viewType) {
            case AppConstant.VIEW_TYPE_DELIVERY:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_po, parent, false);
                vh = new POViewHolder(v);
                break;
            // Ordinary check-in and task entries use the team timeline card.
            case AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_today_timeline_team, parent, false);
                vh = new LocationHolder(v);
                break;
            case AppConstant.CommonViewType.VIEW_TYPE_LOADING:
                v = LayoutInflater.from(mActivity).inflate(R.layout.item_loading, parent, false);
                vh = new LoadingViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_by_date_footer, parent, false);
                vh = new FooterViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Only check-in cards and delivery cards are bound here. Loading and footer holders keep
        // whatever their layouts show.
        if (holder instanceof LocationHolder) {
            final LocationHolder lh = (LocationHolder) holder;
            final DataModel dataModel = datas.get(position);
            // A missing name or address, or the literal text "null", is replaced with an empty
            // string on the model itself. The headline built below therefore never prints null
            // there, and the change stays for later rebinds.
            if (dataModel.name == null || dataModel.name.equals("null"))
                dataModel.name = "";
            if (dataModel.address == null || dataModel.address.equals("null"))
                dataModel.address = "";

            //state
            if (dataModel.profile_status != null) {
                lh.tvState.setVisibility(View.VISIBLE);
                lh.tvState.setText(dataModel.profile_status_name);
                // The status code picks the badge colour: 11, 12 and -1 give blue; 0, 2 and 14
                // give green; 1 gives red; any other code gives gray. The label text comes from
                // profile_status_name, not from the code.
                switch (dataModel.profile_status) {
                    case "11":
                    case "12":
                    case "-1":
                        lh.tvState.setBackgroundResource(R.drawable.bg_no_border_blue_filled_rounded_corner);
                        break;
                    case "0":
                    case "2":
                    case "14":
                        lh.tvState.setBackgroundResource(R.drawable.bg_no_border_green_filled_rounded_corner);
                        break;
                    case "1":
                        lh.tvState.setBackgroundResource(R.drawable.bg_no_border_red_filled_rounded_corner);
                        break;
                    default:
                        lh.tvState.setBackgroundResource(R.drawable.bg_no_border_gray_filled_rounded_corner);
                        break;
                }
            } else {
                // Hidden when there is no status, because holders are reused and the badge of an
                // earlier card would otherwise stay visible.
                lh.tvState.setVisibility(View.GONE);
            }


            // Collects every image URL for the pager. Avatar images and the entry's own images
            // come first, then images attached to each response, which are added for any entry
            // type.
            List<String> images = new ArrayList<>();
            // For example, type "checkin" qualifies, and so does type "task" when
            // use_after_checkin is "1". A task with any other use_after_checkin value, or a null
            // type, skips both lists.
            if (dataModel.type != null && ((dataModel.type.equals("task") && dataModel.use_after_checkin != null && dataModel.use_after_checkin.equals("1")) || dataModel.type.equals("checkin"))) {
                if (dataModel.avatar_images != null && dataModel.avatar_images.size() > 0) {
                    for (int i = 0; i < dataModel.avatar_images.size(); i++) {
                        // Null or whitespace-only URLs are dropped.
                        if (dataModel.avatar_images.get(i) != null && dataModel.avatar_images.get(i).trim().length() > 0) {
                            images.add(dataModel.avatar_images.get(i));
                        }
                    }
                }
                if (dataModel.images != null && dataModel.images.size() > 0) {
                    for (int i = 0; i < dataModel.images.size(); i++) {
                        if (dataModel.images.get(i) != null && dataModel.images.get(i).trim().length() > 0) {
                            images.add(dataModel.images.get(i));
                        }
                    }
                }
            }

            // Both answer containers are emptied first, because a recycled holder still carries
            // the answer views built for an earlier entry.
            if (dataModel.responses != null && dataModel.responses.size() > 0) {
                // display responses
                lh.ll_question_answer_first_3.removeAllViews();
                lh.ll_question_answer_the_rest.removeAllViews();

                // Each response becomes one row: a bold "Q." label next to a vertical column that
                // holds the question name and then its answers.
                for (int i = 0; i < dataModel.responses.size(); i++) {
                    final TimelineResponseModel response = dataModel.responses.get(i);

                    // Type "7" shows a row of star images, and every other type lists its answers
                    // as text. This check sits outside any try, so response.type is expected to be
                    // non-null.
                    if (response.type.equals("7")) {
                        // A type-7 response with no answers adds no row at all.
                        if (response.data2 != null && response.data2.size() > 0) {
                            LinearLayout ll_response = new LinearLayout(mActivity);
                            LinearLayout.LayoutParams responseParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll_response.setLayoutParams(responseParams);

                            TextView tv_question_id = new TextView(mActivity);
                            tv_question_id.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv_question_id.setPadding(5, 5, 5, 5);
                            tv_question_id.setText(mActivity.getResources().getString(R.string.txt_q) + ". ");
                            tv_question_id.setTypeface(null, Typeface.BOLD);
                            ll_response.addView(tv_question_id);

                            LinearLayout content_linear = new LinearLayout(mActivity);
                            LinearLayout.LayoutParams content_params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            content_linear.setOrientation(LinearLayout.VERTICAL);
                            content_linear.setLayoutParams(content_params);

                            TextView tv_question_content = new TextView(mActivity);
                            // Highlighting turns the label and the question name red. The stars
                            // keep their own drawable.
                            if (response.highlight) {
                                tv_question_id.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                tv_question_content.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                            }

                            tv_question_content.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv_question_content.setPadding(5, 5, 5, 5);
                            tv_question_content.setText(response.question_name);
                            tv_question_content.setTypeface(null, Typeface.BOLD);
                            // The question name is kept to one line and cut with an ellipsis at
                            // the end.
                            tv_question_content.setMaxLines(1);
                            tv_question_content.setLines(1);
                            tv_question_content.setEllipsize(TextUtils.TruncateAt.END);
                            content_linear.addView(tv_question_content);

                            LinearLayout ll_answer = new LinearLayout(mActivity);
                            ll_response.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));

                            if (response.data2.size() != 0) {
                                // The star count is the first answer's content, so "3" gives three
                                // 20dp stars and "0" gives none. A non-numeric content makes
                                // parseInt throw; the catch swallows it, and the question is still
                                // shown with no stars.
                                try {
                                    // one star per score point
                                    for (int x = 0; x < Integer.parseInt(response.data2.get(0).content); x++) {
                                        ImageView imageView = new ImageView(mActivity);
                                        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                                DataSingletonHelper.dpToPixel(mActivity, 20),
                                                DataSingletonHelper.dpToPixel(mActivity, 20)));
                                        imageView.setPadding(5, 0, 5, 0);
                                        imageView.setBackgroundResource(R.drawable.star);
                                        ll_answer.addView(imageView);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            content_linear.addView(ll_answer);
                            ll_response.addView(content_linear);

                            // The first three rows go to the always-visible container and every
                            // later row to the collapsible one. With five responses, for example,
                            // two rows land behind view more.
                            if (lh.ll_question_answer_first_3.getChildCount() < 3) {
                                lh.ll_question_answer_first_3.addView(ll_response);
                            } else {
                                lh.ll_question_answer_the_rest.addView(ll_response);
                            }
                        }
                    } else {
                        // Any exception while building a text response, including one from a null
                        // answer list, is printed and that response gets no row. Its images are
                        // still collected further down.
                        try {
                            if (response.data2.size() > 0) {
                                LinearLayout ll_response = new LinearLayout(mActivity);
                                LinearLayout.LayoutParams responseParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                ll_response.setLayoutParams(responseParams);

                                TextView tv_question_id = new TextView(mActivity);
                                tv_question_id.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv_question_id.setPadding(5, 5, 5, 5);
                                tv_question_id.setText(mActivity.getResources().getString(R.string.txt_q) + ". ");
                                tv_question_id.setTypeface(null, Typeface.BOLD);
                                ll_response.addView(tv_question_id);

                                LinearLayout content_linear = new LinearLayout(mActivity);
                                LinearLayout.LayoutParams content_params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                content_linear.setOrientation(LinearLayout.VERTICAL);
                                content_linear.setLayoutParams(content_params);

                                TextView tv_question_content = new TextView(mActivity);
                                if (response.highlight) {
                                    tv_question_id.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                    tv_question_content.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                }
                                tv_question_content.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv_question_content.setPadding(5, 5, 5, 5);
                                tv_question_content.setText(response.question_name);
                                tv_question_content.setTypeface(null, Typeface.BOLD);
                                tv_question_content.setMaxLines(1);
                                tv_question_content.setLines(1);
                                tv_question_content.setEllipsize(TextUtils.TruncateAt.END);
                                content_linear.addView(tv_question_content);
                                // The totals are reset before summing because the response object
                                // stays in datas. Without the reset, each rebind would add the
                                // same amounts again.
                                response.qty = 0;
                                response.amount = 0;
                                response.price = 0;
                                // Becomes true only when some answer has non-blank text. A
                                // response without one adds no row.
                                boolean hasValue = false;
                                for (int y = 0; y < response.data2.size(); y++) {
                                    if (AppUtils.isValidString(response.data2.get(y).content)) {
                                        TextView tv_question_answer = new TextView(mActivity);
                                        if (response.highlight)
                                            tv_question_answer.setTextColor(AppUtils.getColor(mActivity, R.color.red));
                                        tv_question_answer.setLayoutParams(new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        tv_question_answer.setPadding(5, 5, 5, 5);
                                        // An answer starting with ":" loses its first two
                                        // characters, so ": Yes" is shown as "Yes".
                                        if (response.data2.get(y).content != null && response.data2.get(y).content.length() > 0 && response.data2.get(y).content.substring(0, 1).matches(":")) {
                                            response.data2.get(y).content = (String) response.data2.get(y).content.subSequence(2, response.data2.get(y).content.length());
                                        }
                                        if (response.data2.get(y).content.trim().length() > 0) {
                                            hasValue = true;
                                        }
                                        // Types 5, 4, 29 and 28 number answers by their position
                                        // in data2 and append any sub-answers joined by "; ". The
                                        // second answer "Size" with sub-answers "A" and "B" reads
                                        // "2. Size: A; B". Null sub-answers are left out.
                                        if (response.type.equals("5") || response.type.equals("4") || response.type.equals("29") || response.type.equals("28")) {
                                            if (response.data2.get(y).hanswer != null) {
                                                String content = "";
                                                for (int i1 = 0; i1 < response.data2.get(y).hanswer.size(); i1++) {
                                                    if (response.data2.get(y).hanswer.get(i1).content != null) {
                                                        if (i1 == 0) {
                                                            content += (response.data2.get(y).hanswer.get(i1).content);
                                                        } else {
                                                            content += ("; " + response.data2.get(y).hanswer.get(i1).content);
                                                        }
                                                    }
                                                }
                                                tv_question_answer.setText(((y + 1) + ". " + response.data2.get(y).content + ": " + content));
                                            } else {
                                                tv_question_answer.setText((y + 1) + ". " + response.data2.get(y).content);
                                            }
                                        } else {
                                            tv_question_answer.setText(response.data2.get(y).content);
                                        }

                                        // For types 16, 19, 20 and 21, each shown answer's qty,
                                        // amount and price are added to the response totals. For
                                        // example, answers with qty "2" and "3" leave qty at 5. If
                                        // one conversion throws, only that sum skips the value;
                                        // the other two still add theirs.
                                        if (response.type.equals("16")
                                                || response.type.equals("19")
                                                || response.type.equals("20")
                                                || response.type.equals("21")
                                        ) {
                                            try {
                                                response.qty += AppUtils.convertStringToDouble(response.data2.get(y).qty);
                                            } catch (Exception ex) {
                                                // miss format
                                            }
                                            try {
                                                response.amount += AppUtils.convertStringToDouble(response.data2.get(y).amount);
                                            } catch (Exception ex) {
                                                // miss format
                                            }
                                            try {
                                                response.price += AppUtils.convertStringToDouble(response.data2.get(y).price);
                                            } catch (Exception ex) {
                                                // miss format
                                            }
                                        }
                                        content_linear.addView(tv_question_answer);
                                    }
                                }
                                // An order id, when present, is added below the answers in bold
                                // gray text.
                                if (response.order_id != null && !response.order_id.isEmpty()) {
                                    TextView tv_order_id = new TextView(mActivity);
                                    tv_order_id.setLayoutParams(new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    tv_order_id.setPadding(5, 5, 5, 5);
                                    tv_order_id.setText("Order ID: " + response.order_id);
                                    tv_order_id.setTypeface(tv_order_id.getTypeface(), Typeface.BOLD);
                                    tv_order_id.setTextColor(Color.parseColor("#555555"));
                                    tv_order_id.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            mActivity.getResources().getDimension(R.dimen.tv_size_tablet_18));
                                    content_linear.addView(tv_order_id);
                                }
                                // The total line appears only for these four types, only when
                                // is_multiple_input is not 1, and only when isShowTotal allows it.
                                if (response.is_multiple_input != 1 && (response.type.equals("16")
                                        || response.type.equals("19")
                                        || response.type.equals("20")
                                        || response.type.equals("21"))
                                ) {
                                    if (isShowTotal()) {
                                        //show total
                                        TextView tv_total_input = new TextView(mActivity);
                                        tv_total_input.setLayoutParams(new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                        tv_total_input.setPadding(5, 5, 5, 5);
                                        tv_total_input.setGravity(Gravity.CENTER);
                                        tv_total_input.setTextColor(mActivity.getResources().getColor(R.color.orange_graph));
                                        // numberFormat formats with English grouping and at most two
                                        // decimals, so 1234.567 is shown as "1,234.57".
                                        tv_total_input.setText(mActivity.getString(R.string.key_total) + ": "
                                                + mActivity.getString(R.string.key_quality) + " = " + numberFormat.format(response.qty)
                                                + ", " + mActivity.getString(R.string.key_amount) + " = " + numberFormat.format(response.amount)
                                        );
                                        content_linear.addView(tv_total_input);
                                    }

                                }
                                // The order-id and total lines alone never make a row visible.
                                // Without a non-blank answer the whole response is dropped.
                                if (hasValue) {
                                    ll_response.addView(content_linear);
                                    if (lh.ll_question_answer_first_3.getChildCount() < 3) {
                                        lh.ll_question_answer_first_3.addView(ll_response);
                                    } else {
                                        lh.ll_question_answer_the_rest.addView(ll_response);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Response images are appended after the entry's own images, so the pager
                    // shows them last.
                    if (response.images != null && response.images.size() > 0) {
                        for (int x = 0; x < response.images.size(); x++) {
                            if (response.images.get(x) != null && response.images.get(x).trim().length() > 0) {
                                images.add(response.images.get(x));
                            }
                        }
                    }
                }
            } else {
                // With no responses both containers are still emptied, so a recycled card shows no
                // answers from an earlier entry.
                lh.ll_question_answer_first_3.removeAllViews();
                lh.ll_question_answer_the_rest.removeAllViews();
            }

            //show view pager
            if (images.size() > 0) {
                // A new pager adapter is created on every bind and set to center-crop before it is
                // attached.
                ImageViewPagerAdapter viewPagerAdapter = new ImageViewPagerAdapter(mActivity, images);
                viewPagerAdapter.isCenterCrop = true;
                lh.rl_view_pager.setVisibility(View.VISIBLE);
                if (lh.vp_image_container != null) {
                    lh.vp_image_container.setAdapter(viewPagerAdapter);
                    // The pager height is half the screen width, so on a screen 1080 pixels wide
                    // it is 540 pixels tall.
                    lh.vp_image_container.getLayoutParams().height = (metrics.widthPixels) / 2;
                }
                // The dot indicator is hidden for a single image and is connected to the pager
                // only when there are two or more images.
                if (images.size() == 1) {
                    lh.cp_indicator.setVisibility(View.GONE);
                } else {
                    lh.cp_indicator.setViewPager(lh.vp_image_container);
                    lh.cp_indicator.setVisibility(View.VISIBLE);
                }
            } else {
                lh.rl_view_pager.setVisibility(View.GONE);
            }

            // show user avatar
            Glide.with(mActivity)
                    .load(dataModel.user_avatar)
                    .fitCenter()
                    .error(R.drawable.person_ava_circle)
                    .into(lh.iv_avatar);

            // show username and store address
            ClickableSpan clickUsernameSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens the user screen for this entry, passing the date currently shown by
                    // RecordFragment.
                    mActivity.createUserFragment(dataModel, RecordFragment.dateIndicator);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mActivity.getResources().getColor(R.color.blue_user_name));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickStoreNameSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens the store screen for this entry with the same date.
                    mActivity.createStoreFragment(dataModel, RecordFragment.dateIndicator);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.brown_store_name));
                    ds.setUnderlineText(false);
                }
            };
            // Builds the headline from HTML, then makes the user name tappable, and also the store
            // name when one is shown.
            SpannableString spannableString;
            // A location_notfound_type other than "0" selects the not-found wording; null counts
            // as found. Tasks say the user visited for the survey, and other entries say the store
            // name could not be found.
            if (dataModel.location_notfound_type != null && !dataModel.location_notfound_type.equals("0")) {
                if (dataModel.type != null && dataModel.type.equals("task")) {
                    spannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @</b> " + mActivity.getResources().getString(R.string.key_fortask) + " " + dataModel.surveyname));
                } else {
                    spannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_unable_to_find) + " <b> @" + dataModel.name));
                }
                try {
                    // The user-name span starts at index 0 because the bold tags add no characters
                    // once parsed. A null user_name makes length() throw; the catch leaves the
                    // headline with no link.
                    spannableString.setSpan(clickUsernameSpan, 0, dataModel.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            } else {
                // Without both a store name and a store location id, the sentence names the
                // address instead, and only the user name is made tappable.
                if (dataModel.name == null || dataModel.name.trim().length() == 0 || dataModel.storelocationid == null || dataModel.storelocationid.trim().length() == 0) {
                    if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                        spannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + dataModel.address + "</b> " + mActivity.getResources().getString(R.string.key_fortask) + " " + dataModel.surveyname));
                    } else {
                        spannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + dataModel.address + "</b> "));
                    }
                    try {
                        spannableString.setSpan(clickUsernameSpan, 0, dataModel.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                } else {
                    if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                        spannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + dataModel.name + "</b> " + mActivity.getResources().getString(R.string.key_fortask) + " " + dataModel.surveyname));
                    } else {
                        spannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + dataModel.name + "</b> "));
                    }
                    try {
                        // The store span is computed from string lengths. A 3-letter user name, a
                        // 7-letter key_visited and a 4-letter store name give 3+7+1 = 11 to
                        // 3+4+7+3 = 17; the extra 1 and 3 allow for the spaces and "@" around the
                        // store. If setSpan throws, the catch leaves both names untappable.
                        spannableString.setSpan(clickStoreNameSpan, dataModel.user_name.length() + mActivity.getResources().getString(R.string.key_visited).length() + 1, dataModel.user_name.length() + dataModel.name.length() + mActivity.getResources().getString(R.string.key_visited).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(clickUsernameSpan, 0, dataModel.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                }
            }
            // LinkMovementMethod is what lets the clickable spans respond to taps. The transparent
            // highlight keeps a pressed link from being tinted.
            lh.tv_user_store_address.setMovementMethod(LinkMovementMethod.getInstance());
            lh.tv_user_store_address.setText(spannableString, TextView.BufferType.SPANNABLE);
            lh.tv_user_store_address.setHighlightColor(Color.TRANSPARENT);

            // show date time
            lh.tv_date_time.setText(dataModel.checkin_time);

            // set view more
            if (dataModel.isViewedMore) {
                // The expanded state lives on the model, so a card keeps it when it scrolls away
                // and is rebound. The view-more label shows only while collapsed and only when
                // there are hidden rows.
                lh.ll_question_answer_the_rest.setVisibility(View.VISIBLE);
                lh.iv_view_more.setVisibility(View.GONE);
            } else {
                lh.ll_question_answer_the_rest.setVisibility(View.GONE);
                if (lh.ll_question_answer_the_rest.getChildCount() > 0) {
                    lh.iv_view_more.setVisibility(View.VISIBLE);
                } else {
                    lh.iv_view_more.setVisibility(View.GONE);
                }
            }
            // Tapping the card toggles the hidden answers only when there are more than three
            // rows. With three or fewer it keeps both the hidden container and the label out of
            // sight.
            lh.itemView.setOnClickListener(v -> {
                if (lh.ll_question_answer_the_rest.getChildCount() > 0) {
                    dataModel.isViewedMore = !dataModel.isViewedMore;
                    if (dataModel.isViewedMore) {
                        lh.ll_question_answer_the_rest.setVisibility(View.VISIBLE);
                        lh.iv_view_more.setVisibility(View.GONE);
                    } else {
                        lh.ll_question_answer_the_rest.setVisibility(View.GONE);
                        lh.iv_view_more.setVisibility(View.VISIBLE);
                    }
                } else {
                    lh.ll_question_answer_the_rest.setVisibility(View.GONE);
                    lh.iv_view_more.setVisibility(View.GONE);
                }
            });

            RVAdapterComment adapterComment;
            ChatAdapter.WrapContentLinearLayoutManager linearLayoutManager;
            // A new comment adapter is built on every bind and given this card's position, so its
            // sends reach onMessageSent with the right index.
            adapterComment = new RVAdapterComment(mActivity);
            adapterComment.setPosition(position);
            adapterComment.setListener(this);
            adapterComment.setFragment("fragment_team");
            linearLayoutManager = new ChatAdapter.WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            lh.rv_comment.setLayoutManager(linearLayoutManager);
            lh.rv_comment.setAdapter(adapterComment);


            // Comments and the separator are shown only when the entry has a question_soa, whose
            // commentList feeds the comment adapter.
            if (datas.get(position).question_soa != null) {
                lh.rv_comment.setVisibility(View.VISIBLE);
                lh.tv_separator.setVisibility(View.VISIBLE);

                adapterComment.setData(datas.
                        get(position).question_soa.commentList);
            } else {
                lh.rv_comment.setVisibility(View.GONE);
                lh.tv_separator.setVisibility(View.GONE);
            }
        } else if (holder instanceof POViewHolder) {
            // Delivery cards are bound by the shared helper from the base class.
            bindPOViewHolder(position, holder, datas, null, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position datas.size() is the extra footer row that getItemCount counts. It must be
        // checked before datas is indexed, or that position would be out of range.
        if (position == datas.size()) {
            return AppConstant.VIEW_TYPE_FOOTER_ITEM;
        } else if (datas.get(position) == null) {
            return AppConstant.CommonViewType.VIEW_TYPE_LOADING;
        } else if (datas.get(position).delivery_type == 1) {
            return AppConstant.VIEW_TYPE_DELIVERY;
        } else {
            return AppConstant.VIEW_TYPE_CHECK_IN_ITEM_ITEM;
        }
    }

    /**
     * True only when the mobile settings are loaded and show_timeline_total is exactly "1".
     */
    private boolean isShowTotal() {
        return DataSingletonHelper.getInstance().getMobileOtherSetting() != null
                && "1".equals(DataSingletonHelper.getInstance().getMobileOtherSetting().show_timeline_total);
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of entries, to leave room for the footer, so an empty
        // list still shows one row.
        if (datas != null) {
            return datas.size() + 1;
        }
        return 0;
    }

    /**
     * Returns null for an empty list or an out-of-range position, including the footer position,
     * instead of throwing.
     */
    public DataModel getItem(int position) {
        if (datas.size() != 0) {
            if (position >= 0 && position < datas.size()) {
                return datas.get(position);
            }
        }
        return null;
    }

    @Override
    public void onDragStateChanged(int state) {

    }

    @Override
    public void onDismiss(View view) {
        // Announces removal of the row whose index was last stored through setPosition.
        notifyItemRemoved(getPosition());
    }

    @Override
    public void onMessageSent(int position, CommentModel commentModel) {
        // Tags the sent comment with the question and panellist ids of the entry at position, then
        // broadcasts it under the action "commentIntentFilter". question_soa must be set for that
        // entry.
        commentModel.question_id = datas.get(position).question_soa.questionid;
        commentModel.business_panellist_id = datas.get(position).question_soa.business_panellist_id;

        Intent intent = new Intent("commentIntentFilter");
        Bundle args = new Bundle();
        args.putSerializable("commentModel", commentModel);
        intent.putExtras(args);
        mActivity.sendBroadcast(intent);

        // The last element of the list is the input row. It is removed, the sent comment takes its
        // place, and a new input row with isContent false is added after it, so the input row
        // stays last.
        datas.get(position).question_soa.commentList.
                remove(datas.get(position).question_soa.commentList.size() - 1);

        datas.get(position).question_soa.commentList.add(commentModel);

        CommentModel inputRow = new CommentModel();
        inputRow.isContent = false;
        datas.get(position).question_soa.commentList.add(inputRow);

    }

    @Override
    public void onMessageSent(NotiDetailDataModel data) {
    }

    /**
     * Holds the views of one check-in card. ButterKnife fills these fields from the inflated
     * layout when the holder is created.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_view_pager)
        RelativeLayout rl_view_pager;
        @BindView(R.id.vp_image_container)
        ViewPager vp_image_container;
        @BindView(R.id.cp_indicator)
        CirclePageIndicator cp_indicator;
        @BindView(R.id.tv_user_store_address)
        TextView tv_user_store_address;
        @BindView(R.id.tv_date_time)
        TextView tv_date_time;
        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;
        @BindView(R.id.ll_question_answer_first_3)
        LinearLayout ll_question_answer_first_3;
        @BindView(R.id.ll_question_answer_the_rest)
        LinearLayout ll_question_answer_the_rest;
        @BindView(R.id.ll_view_more)
        LinearLayout ll_view_more;
        @BindView(R.id.iv_view_more)
        TextView iv_view_more;
        @BindView(R.id.tv_separator)
        TextView tv_separator;
        @BindView(R.id.rv_comment)
        RecyclerView rv_comment;
        @BindView(R.id.tvState)
        TextView tvState;

        LocationHolder(View v) {
            super(v);
            // Binds every @BindView field. A layout missing any of these ids fails at this point.
            ButterKnife.bind(this, v);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListenerTimeLine onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The RecyclerView must use a LinearLayoutManager, because the cast assumes one. On each
     * scroll, load-more fires when the last visible row is within visibleThreshold rows of the
     * end. With 21 rows (20 entries plus the footer), it fires once the last visible position
     * reaches 16.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = getItemCount();
                lastVisibleItem = llm.findLastVisibleItemPosition();

                if (!isLoading && totalItemCount > 0 && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (onLoadMoreListener != null) {
                        // Set before the callback, so further scroll events during loading cannot
                        // start a second request. Only setLoaded clears it.
                        isLoading = true;
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Called once a page has arrived, to allow the next load-more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setSelectAll(boolean selectAll) {
        // Stores the flag in the isSelectAll field inherited from RVAdapter.
        isSelectAll = selectAll;
    }

    @Override
    public void setSelectedOrderListener(SelectedOrderListener listener) {
        super.setSelectedOrderListener(listener);
    }
}
