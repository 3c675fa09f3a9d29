/*
 * Feeds a RecyclerView that shows one notification's detail: a timeline post, then comments, then
 * a row for typing a new comment. Each NotiDetailDataModel in datas carries a viewType.
 * getItemViewType returns it, onCreateViewHolder maps it to one of three holders, and
 * onBindViewHolder fills each holder according to its class. The timeline row builds its
 * question-and-answer views at bind time and gathers every image into a pager. The input row
 * appends the typed comment ahead of a fresh input row and passes it to the CommentListener.
 * Callers supply the data, the timeline index, the listener and a fragment tag through the
 * setters.
 */
package com.torraro.retail.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.models.noti.NotiDetailDataModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.FullImageDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Uses three row kinds, keyed by the viewType constants in AppConstant.NotiDetailDetailViewType;
 * any unrecognised type is shown as the input row.
 */
public class RVAdapterNotificationDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as context for views, resources, Glide and dialogs, and it is also passed as the
     * ActionSheet listener, so it must implement that callback.
     */
    public MainActivity activity;
    /**
     * Rows in display order. Sending a comment drops the last row and re-adds an input row, so the
     * input row is expected to sit at the end.
     */
    List<NotiDetailDataModel> datas;
    DisplayMetrics metrics;
    /**
     * Pattern "dd/MM HH:mm" in the default locale; it is used only to stamp comments created on
     * this device.
     */
    SimpleDateFormat format;
    CommentListener commentListener;
    /**
     * English locale with at most two fraction digits, so a total of 3.14159 shows as "3.14" and
     * 1234.5 shows as "1,234.5".
     */
    NumberFormat numberFormat;
    /**
     * Image URL for an outgoing comment; when it is non-blank, send goes ahead even if the text
     * field is empty.
     */
    String url;
    /**
     * Index in datas of the timeline row. It is separate from the adapter position RecyclerView
     * passes to onBindViewHolder, and it defaults to 0.
     */
    int position;
    /**
     * Tag copied into chosenFragment when the image picker opens.
     */
    String fragment;
    /**
     * Static, so every adapter instance shares it, and the tag of whichever picker opened last is
     * the one it holds.
     */
    public static String chosenFragment;


    /**
     * Screen metrics are read once here; their width later sets the image pager height.
     */
    public RVAdapterNotificationDetail(MainActivity activity) {
        this.activity = activity;
        datas = new ArrayList<>();
        format = new SimpleDateFormat("dd/MM HH:mm");
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(2);
        metrics = activity.getResources().getDisplayMetrics();
    }

    /**
     * Must be called before the timeline row is bound, otherwise index 0 is used.
     */
    public void setPosition(int position){
        this.position = position;
    }

    /**
     * String.valueOf turns null into the text "null", and htmlEncode escapes characters such as &
     * and <. For example, "A&B" becomes "A&amp;B", so user values appear as literal text inside
     * the Html.fromHtml markup.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Until a listener is set, the send button does nothing.
     */
    public void setListener(CommentListener listener) {
        commentListener = listener;
    }
    /**
     * Only stored here; it is read when the image picker is opened.
     */
    public void setFragment(String tag){
        fragment=tag;
    }

    /**
     * Two view types are tested; every other value, including the input type, gets a
     * CommentInputHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AppConstant.NotiDetailDetailViewType.TIMELINE_CONTENT) {
            return new TimelineContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_content, parent, false));
        } else if (viewType == AppConstant.NotiDetailDetailViewType.COMMENT_CONTENT) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_content, parent, false));
        } else {
            return new CommentInputHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));

        }
    }

    /**
     * The branch is chosen by holder class, which follows from the view type onCreateViewHolder
     * used.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TimelineContentHolder ) {

            TimelineContentHolder holder_ = (TimelineContentHolder) holder;
            // the timeline item is taken from the index given through setPosition
            NotiDetailDataModel dataModel = datas.get(this.position);
            // Blank-out the literal string "null" as well as a real null, so the headline checks
            // below treat both as missing. This changes the model stored in datas.
            if (dataModel.name == null||(dataModel.name != null && dataModel.name.equals("null"))) {
                dataModel.name = "";
            }
            if (dataModel.address == null||(dataModel.address != null && dataModel.address.equals("null"))) {
                dataModel.address = "";
            }
            // The status label shows only when profile_status is set. The switch picks the colour:
            // -1, 11 and 12 are blue; 0, 2 and 14 are green; 1 is red; any other code is gray.
            if(dataModel.profile_status != null) {

                holder_.tvState.setVisibility(View.VISIBLE);
                holder_.tvState.setText(dataModel.profile_status_name);
                switch (dataModel.profile_status){
                    case "-1":
                    case "11":
                    case "12":
                        holder_.tvState.setBackgroundResource(R.drawable.bg_no_border_blue_filled_rounded_corner);
                        break;
                    case "0":
                    case "2":
                    case "14":
                        holder_.tvState.setBackgroundResource(R.drawable.bg_no_border_green_filled_rounded_corner);
                        break;
                    case "1":
                        holder_.tvState.setBackgroundResource(R.drawable.bg_no_border_red_filled_rounded_corner);
                        break;

                    default:
                        holder_.tvState.setBackgroundResource(R.drawable.bg_no_border_gray_filled_rounded_corner);
                        break;

                }
            }
            else
                holder_.tvState.setVisibility(View.GONE);
            // Collects pager images. Avatar and post images are included only for a check-in, or
            // for a task whose use_after_checkin is "1", because && binds tighter than || here.
            // Every response's images are added afterwards. Null and blank entries are skipped.
            ArrayList<String> arrImg = new ArrayList<>();
            if(dataModel.type != null &&dataModel.type.equals("task") && (dataModel.use_after_checkin!= null && dataModel.use_after_checkin.equals("1"))
                    || (dataModel.type != null && dataModel.type.equals("checkin"))) {
                if (dataModel.avatar_images != null && dataModel.avatar_images.size() > 0) {
                    for (int i = 0; i < dataModel.avatar_images.size(); i++) {
                        if(dataModel.avatar_images.get(i)!= null && dataModel.avatar_images.get(i).trim().length() >0)
                            arrImg.add(dataModel.avatar_images.get(i));
                    }
                }
                if (dataModel.images != null && dataModel.images.size() > 0) {
                    for (int i = 0; i < dataModel.images.size(); i++) {
                        if (dataModel.images.get(i) != null && dataModel.images.get(i).trim().length() > 0)
                            arrImg.add(dataModel.images.get(i));
                    }
                }

            }


            // Holders are recycled, so the answer container is emptied before this row's responses
            // are added.
            if (dataModel.responses != null && dataModel.responses.size() > 0) {
                holder_.ll_question_answer_first_3.removeAllViews();
                for (int i = 0; i < dataModel.responses.size(); i++) {
                    TimelineResponseModel response = dataModel.responses.get(i);
                    // Type "7" is a rating. The first data2 entry's content is parsed as a whole
                    // number, and one 20dp star is added per unit, so "3" gives three stars.
                    // Non-numeric content throws inside the try and adds no stars, but the
                    // question title still shows.
                    if (response.type.equals("7")) {
                        if (response.data2 != null && response.data2.size() > 0) {

                            LinearLayout linearLayout = new LinearLayout(activity);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            linearLayout.setLayoutParams(layoutParams);
                            TextView textView = new TextView(activity);
                            ViewGroup.LayoutParams textParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(textParam);
                            textView.setPadding(5, 5, 5, 5);

                            textView.setText(activity.getResources().getString(R.string.txt_q) + ". ");
                            textView.setTypeface(null, Typeface.BOLD);
                            linearLayout.addView(textView);

                            LinearLayout mainQuestionLayout = new LinearLayout(activity);
                            LinearLayout.LayoutParams mainQuestionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mainQuestionLayout.setOrientation(LinearLayout.VERTICAL);
                            mainQuestionLayout.setLayoutParams(mainQuestionParams);
                            TextView questionName = new TextView(activity);
                            ViewGroup.LayoutParams questionTextParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            questionName.setLayoutParams(questionTextParam);
                            questionName.setPadding(5, 5, 5, 5);

                            questionName.setText(response.question_name);
                            questionName.setTypeface(null, Typeface.BOLD);
                            questionName.setMaxLines(1);
                            questionName.setLines(1);
                            questionName.setEllipsize(TextUtils.TruncateAt.END);
                            mainQuestionLayout.addView(questionName);

                            LinearLayout ratingLayout = new LinearLayout(activity);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            linearLayout.setLayoutParams(params);

                            if (response.data2.size() != 0){
                                try {
                                    int rating = Integer.parseInt(response.data2.get(0).content);
                                    for (int k = 0; k < rating; k++) {
                                        ImageView star = new ImageView(activity);
                                        star.setLayoutParams(new ViewGroup.LayoutParams(DataSingletonHelper.dpToPixel(activity, 20), DataSingletonHelper.dpToPixel(activity, 20)));
                                        star.setPadding(5,0,5,0);
                                        star.setBackgroundResource(R.drawable.star);

                                        ratingLayout.addView(star);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            mainQuestionLayout.addView(ratingLayout);
                            linearLayout.addView(mainQuestionLayout);
                            holder_.ll_question_answer_first_3.addView(linearLayout);

                        }
                    } else {
                        // The whole non-rating branch sits in one try. An exception drops only
                        // this response's views; the loop goes on to the next response and still
                        // adds its images.
                        try {
                            if (response.data2.size() > 0) {

                                LinearLayout linearLayout = new LinearLayout(activity);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                linearLayout.setLayoutParams(layoutParams);
                                TextView textView = new TextView(activity);
                                ViewGroup.LayoutParams textParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                textView.setLayoutParams(textParam);
                                textView.setPadding(5, 5, 5, 5);
                                textView.setText(activity.getResources().getString(R.string.txt_q) + ". ");
                                textView.setTypeface(null, Typeface.BOLD);
                                linearLayout.addView(textView);

                                LinearLayout mainQuestionLayout = new LinearLayout(activity);
                                LinearLayout.LayoutParams mainQuestionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mainQuestionLayout.setOrientation(LinearLayout.VERTICAL);
                                mainQuestionLayout.setLayoutParams(mainQuestionParams);
                                TextView questionName = new TextView(activity);
                                ViewGroup.LayoutParams questionTextParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                questionName.setLayoutParams(questionTextParam);
                                questionName.setPadding(5, 5, 5, 5);
                                questionName.setText(response.question_name);
                                questionName.setTypeface(null, Typeface.BOLD);
                                questionName.setMaxLines(1);
                                questionName.setLines(1);
                                questionName.setEllipsize(TextUtils.TruncateAt.END);
                                mainQuestionLayout.addView(questionName);

                                // The totals are reset before summing, because the same model is
                                // summed again on every bind and would otherwise grow each time.
                                response.qty = 0;
                                response.amount = 0;
                                response.price = 0;
                                boolean isHasData = false;
                                for (int k = 0; k < response.data2.size(); k++) {
                                    if (AppUtils.isValidString(response.data2.get(k).content)) {
                                        TextView tv = new TextView(activity);
                                        ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        tv.setLayoutParams(tvParams);
                                        tv.setPadding(5, 5, 5, 5);
                                        // Content starting with ":" loses its first two
                                        // characters, so ": Red" becomes "Red".
                                        if (response.data2.get(k).content != null && response.data2.get(k).content.length()>0 && response.data2.get(k).content.substring(0, 1).matches(":")) {
                                            response.data2.get(k).content = response.data2.get(k).content.substring(2, response.data2.get(k).content.length());
                                        }
                                        // isHasData becomes true only once some line is non-blank
                                        // after trimming. Without that, the whole block, including
                                        // any order-id and total lines, is left out below.
                                        if (response.data2.get(k).content.trim().length() > 0)
                                            isHasData = true;
                                        // Types 5, 4, 29 and 28 number each line and append its
                                        // sub-answers joined by "; ". For example, the first entry
                                        // "Shirt" with sub-answers Red and Blue reads "1. Shirt:
                                        // Red; Blue". Other types show the content bare.
                                        if (response.type.equals("5") || response.type.equals("4") || response.type.equals("29") || response.type.equals("28")) {
                                            if(response.data2.get(k).hanswer !=null){
                                                String colorLot = "";
                                                for (int j = 0; j < response.data2.get(k).hanswer.size(); j++) {
                                                    if (response.data2.get(k).hanswer.get(j).content != null) {
                                                        if (j != 0)
                                                            colorLot += "; ";
                                                        colorLot += response.data2.get(k).hanswer.get(j).content;
                                                    }
                                                }
                                                tv.setText((k + 1) + ". " + response.data2.get(k).content + ": " + colorLot);
                                            } else{
                                                tv.setText((k + 1) + ". " + response.data2.get(k).content);

                                            }

                                        } else {
                                            tv.setText(response.data2.get(k).content);
                                        }
                                        // Types 16, 19, 20 and 21 add each line's qty, amount and
                                        // price to the response totals. Each field sits in its own
                                        // try, so a value that fails to parse leaves the other two
                                        // sums unaffected.
                                        if (response.type.equals("16") || response.type.equals("19") || response.type.equals("20") || response.type.equals("21")) {
                                            try {
                                                response.qty += AppUtils.convertStringToDouble(response.data2.get(k).qty);

                                            } catch (Exception e) {

                                            }
                                            try {
                                                response.amount += AppUtils.convertStringToDouble(response.data2.get(k).amount);

                                            } catch (Exception e) {

                                            }
                                            try {
                                                response.price += AppUtils.convertStringToDouble(response.data2.get(k).price);
                                            } catch (Exception e) {
                                            }
                                        }

                                        mainQuestionLayout.addView(tv);
                                    }

                                }

                                // The order id line is added when order_id is non-empty, after all
                                // content lines.
                                if(response.order_id !=null && !response.order_id.isEmpty()){
                                    TextView tv = new TextView(activity);
                                    ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tv.setLayoutParams(tvParams);
                                    tv.setPadding(5, 5, 5, 5);
                                    tv.setText("Order ID: " + response.order_id);
                                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                                    tv.setTextColor(Color.parseColor("#555555"));
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.tv_size_tablet_18));
                                    mainQuestionLayout.addView(tv);
                                }

                                // Shows the summed quantity and amount through numberFormat; lines
                                // of 2 and 1.5 give a quantity of 3.5. The summed price is not
                                // shown on this line.
                                if (response.type.equals("16")  || response.type.equals("19") || response.type.equals("20") || response.type.equals("21")) {
                                    TextView tv = new TextView(activity);
                                    ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tv.setLayoutParams(tvParams);
                                    tv.setPadding(5, 5, 5, 5);
                                    tv.setGravity(Gravity.CENTER);
                                    tv.setTextColor(activity.getResources().getColor(R.color.orange_graph));
                                    tv.setText(activity.getString(R.string.key_total) + ": " + activity.getString(R.string.key_quality)
                                            + " = " + numberFormat.format(response.qty)
                                            + ", " + activity.getString(R.string.key_amount) + " = " + numberFormat.format(response.amount));
                                    mainQuestionLayout.addView(tv);
                                }

                                // Only responses with some non-blank content reach the container;
                                // the views built for the others are discarded.
                                if (isHasData) {
                                    linearLayout.addView(mainQuestionLayout);
                                    holder_.ll_question_answer_first_3.addView(linearLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Response images follow the post images in arrImg, so the pager shows them
                    // after those, in response order.
                    if (response.images != null && response.images.size() > 0) {
                        for (int j = 0; j < response.images.size(); j++) {
                            if(response.images.get(j)!= null && response.images.get(j).trim().length() >0)
                                arrImg.add(response.images.get(j));
                        }
                    }
                }
            }
            else {
                // With no responses, any answer views left over from a recycled row are removed.
                holder_.ll_question_answer_first_3.removeAllViews();
            }
            // The pager is sized to half the screen width, so 1080px wide gives 540px high. A
            // single image hides the page indicator; two or more attach it to the pager.
            if (arrImg.size() > 0) {
                ImageViewPagerAdapter imageViewPagerAdapter = new ImageViewPagerAdapter(activity, arrImg);
                holder_.rl_view_pager.setVisibility(View.VISIBLE);
                if (holder_.vp_image_container != null) {
                    holder_.vp_image_container.setAdapter(imageViewPagerAdapter);
                    holder_.vp_image_container.getLayoutParams().height = metrics.widthPixels / 2;
                }
                if(arrImg.size() == 1)
                    holder_.cp_indicator.setVisibility(View.GONE);
                else {
                    holder_.cp_indicator.setViewPager(holder_.vp_image_container);
                    holder_.cp_indicator.setVisibility(View.VISIBLE);
                }
            } else {
                holder_.rl_view_pager.setVisibility(View.GONE);
            }
            // If the avatar fails to load, the default round person image is shown.
            Glide.with(activity).load(dataModel.user_avatar).fitCenter().error(R.drawable.person_ava_circle).into(holder_.iv_avatar);
            SpannableString spannableString;
            // The headline has three cases. If location_notfound_type is set and not "0", a task
            // reads as visited @ with no place name, followed by the task name; anything else
            // reads as unable to find @name. Otherwise, if both name and storelocationid are
            // non-blank, the store name is used. Failing that, the address is used. In the last
            // two cases the task phrase is added only when surveyname is non-blank.
            if(dataModel.location_notfound_type != null && !dataModel.location_notfound_type.equals("0") ) {
                if(dataModel.type != null && dataModel.type.equals("task"))
                    spannableString = new SpannableString(Html.fromHtml("<b>" + htmlText(dataModel.user_name) + "</b> " + activity.getResources().getString(R.string.key_visited) + " <b> @" +
                        "</b> " +activity.getResources().getString(R.string.key_fortask) + " " + htmlText(dataModel.surveyname)));
                else
                    spannableString = new SpannableString(Html.fromHtml("<b>" + htmlText(dataModel.user_name) + "</b> " + activity.getResources().getString(R.string.key_unable_to_find) + " <b> @" + htmlText(dataModel.name)));
            } else if (dataModel.name != null && !(dataModel.name != null && dataModel.name.trim().length() == 0)&& dataModel.storelocationid != null && !(dataModel.storelocationid != null && dataModel.storelocationid.trim().length() == 0)) {
                if (dataModel.surveyname != null && dataModel.surveyname.trim().length()>0) {
                    spannableString = new SpannableString(Html.fromHtml("<b>" + htmlText(dataModel.user_name) + "</b> " + activity.getResources().getString(R.string.key_visited) + " <b> @" + htmlText(dataModel.name)
                            + "</b> " +  activity.getResources().getString(R.string.key_fortask) + " " + htmlText(dataModel.surveyname)));
                }
                else
                    spannableString = new SpannableString(Html.fromHtml("<b>" + htmlText(dataModel.user_name) + "</b> " + activity.getResources().getString(R.string.key_visited) + " <b> @" + htmlText(dataModel.name) + "</b> "));
            } else {
                if (dataModel.surveyname != null && dataModel.surveyname.trim().length()>0) {
                    spannableString = new SpannableString(Html.fromHtml("<b>" + htmlText(dataModel.user_name) + "</b> " + activity.getResources().getString(R.string.key_visited) + " <b> @" + htmlText(dataModel.address)
                            + "</b> " +  activity.getResources().getString(R.string.key_fortask) + " " + htmlText(dataModel.surveyname)));
                }
                else
                    spannableString = new SpannableString(Html.fromHtml("<b>" + htmlText(dataModel.user_name) + "</b> " + activity.getResources().getString(R.string.key_visited) + " <b> @" + htmlText(dataModel.address) + "</b> "));
            }
            // LinkMovementMethod makes any link spans in the headline clickable, and the
            // transparent highlight hides the press colour.
            holder_.tv_user_store_address.setMovementMethod(LinkMovementMethod.getInstance());
            holder_.tv_user_store_address.setText(spannableString, TextView.BufferType.SPANNABLE);
            holder_.tv_user_store_address.setHighlightColor(Color.TRANSPARENT);
            // checkin_time is shown exactly as stored, without using format.
            holder_.tv_date_time.setText(dataModel.checkin_time);
        }
        else if (holder instanceof CommentHolder) {
            CommentHolder holder_ = (CommentHolder) holder;
            holder_.tv_user_name.setText(datas.get(position).username);
            holder_.tv_date_time.setText(datas.get(position).date_formated);
            Glide.with(activity).load(datas.get(position).avatar)
                    .fitCenter()
                    .error(R.drawable.person_ava_circle).into(holder_.iv_avatar);
            // isImage picks the view: the image is shown with the text hidden, or the text is
            // shown with the image hidden. Both visibilities are set every time, because holders
            // are reused.
            if(datas.get(position).isImage ){
                Glide.with(activity).load(datas.get(position).img_url)
                        .fitCenter()
                        .into(holder_.iv_comment);
                holder_.iv_comment.setVisibility(View.VISIBLE);
                holder_.tv_comment.setVisibility(View.GONE);
                // A tap opens the full-screen viewer on a one-item list holding this comment's
                // trimmed URL, starting at index 0.
                holder_.iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> listImage = new ArrayList<>();
                        listImage.add(datas.get(position).img_url.trim());
                        new FullImageDialog(activity, listImage, 0).showDialog();
                    }
                });
            }else{
                holder_.iv_comment.setVisibility(View.GONE);
                holder_.tv_comment.setVisibility(View.VISIBLE);
                holder_.tv_comment.setText(datas.get(position).content);
            }
        }
        else {
            final CommentInputHolder holder_ = (CommentInputHolder) holder;
            // Send goes ahead only when a listener is set and either the typed text or url is
            // non-blank after trimming.
            holder_.btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentListener != null && (holder_.ed_input_chat.getText().toString().trim().length() > 0||
                                                        (url != null && url.trim().length() > 0))) {
                            // The new comment takes the user's name and avatar from the shared
                            // preferences, with empty strings as defaults, and is stamped with the
                            // device time in format. isImage is left false even when url is set,
                            // so the new row shows its text.
                            NotiDetailDataModel dataModel = new NotiDetailDataModel();
                            dataModel.username = AppHelper.sp.getString("fullname", "");
                            dataModel.content = holder_.ed_input_chat.getText().toString();
                            dataModel.viewType = AppConstant.NotiDetailDetailViewType.COMMENT_CONTENT;
                            dataModel.isImage = false;
                            dataModel.img_url = url;
                            dataModel.date_formated = AppUtils.getDateTimeStamp(format);
                            dataModel.avatar= AppHelper.sp.getString("avatar", "");
                            // The input row is removed from the end, the comment is added, and a
                            // fresh input row is appended. For example, [post, c1, input] becomes
                            // [post, c1, new, input], which keeps the input row last.
                            datas.remove(datas.size()-1);
                            // The field is cleared before the listener runs, but after its text
                            // was copied into the model.
                            holder_.ed_input_chat.setText("");
                            datas.add(dataModel);
                            NotiDetailDataModel inputRow = new NotiDetailDataModel();
                            inputRow.viewType = AppConstant.NotiDetailDetailViewType.COMMENT_INPUT;
                            datas.add(inputRow);
                            // The whole list is refreshed, because rows were both removed and
                            // added.
                            notifyDataSetChanged();
                            // The listener receives the same object that is now stored in datas.
                            commentListener.onMessageSent(dataModel);
                    }
                }
            });

            // Opens a sheet with a cancel button and two choices, with the activity as listener.
            // This adapter's tag is then stored in the static field, where the activity's callback
            // can read it.
            holder_.choice_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                            .setCancelButtonTitle(activity.getString(R.string.key_cancel))
                            .setOtherButtonTitles(activity.getString(R.string.key_takePhoto), activity.getString(R.string.key_chooseFromLibrary))
                            .setCancelableOnTouchOutside(true).setListener(activity).show();
                    chosenFragment=fragment;
                }
            });
        }

}
    /**
     * The fields are filled by ButterKnife.bind through the matching _ViewBinding class, so they
     * are null until the constructor runs.
     */
    public class TimelineContentHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_view_pager;

        ViewPager vp_image_container;

        CirclePageIndicator cp_indicator;

        TextView tv_user_store_address;

        TextView tv_date_time;

        CircleImageView iv_avatar;

        LinearLayout ll_question_answer_first_3;

        LinearLayout ll_view_more;

        TextView tvState;

        /**
         * bind must run in the constructor, so onBindViewHolder never sees null views.
         */
        TimelineContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
//comment holder
    public class CommentHolder extends RecyclerView.ViewHolder {

        /**
         * Round avatar image, loaded through Glide with a fallback image.
         */
        CircleImageView iv_avatar;

        TextView tv_user_name;

        TextView tv_date_time;

        TextView tv_comment;

        /**
         * Shown instead of tv_comment when the comment is an image.
         */
        ImageView iv_comment;

        /**
         * bind fills all five fields through the generated binding. An id missing from the row
         * layout throws here.
         */
        CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    //input holder
    public class CommentInputHolder extends RecyclerView.ViewHolder {

        /**
         * Its text is read and then cleared when send is tapped.
         */
        EditText ed_input_chat;

        ImageView btn_send;

        /**
         * Opens the photo source sheet and records the fragment tag.
         */
        ImageView choice_img;

        /**
         * bind fills the three input views through the generated binding.
         */
        CommentInputHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes off the last row and reports it removed at the index it had; an empty list is left as
     * it is.
     */
    public void removeLastItem() {
        if (datas.size() > 0) {
            datas.remove(datas.size() - 1);
            int index = datas.size();
            notifyItemRemoved(index);
        }
    }

    /**
     * notifyItemInserted is used on the new index, so the list learns of the added row.
     */
    public void addItem(NotiDetailDataModel item) {
        // Only the item appended at the end is announced, so the other rows keep their positions.
        if (datas != null) {
            datas.add(item);
            int index = datas.size() - 1;
            notifyItemInserted(index);
        }
    }

    /**
     * The row's stored viewType is returned as is; onCreateViewHolder treats any unknown value as
     * the input row.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        if (datas != null)
            return datas.size();
        else
            return 1;
    }

    /**
     * Rows flagged isContent whose content and img_url are both null or blank are removed from the
     * caller's list before it is copied in. For example, [blank comment, text comment] becomes
     * [text comment]. A null argument leaves the current rows untouched.
     */
    public void setData(ArrayList<NotiDetailDataModel> newData) {

        if (newData != null) {
            for(int i =0;i<newData.size();i++){
                if((newData.get(i).content ==null || (newData.get(i).content != null && newData.get(i).content.trim().length() == 0))
                        && (newData.get(i).img_url ==null || (newData.get(i).img_url != null && newData.get(i).img_url.trim().length() == 0))
                        &&newData.get(i).isContent) {
                    newData.remove(i);
                    // Stepping i back re-checks the element that shifted into the removed slot, so
                    // consecutive blank rows are all removed.
                    i--;
                }
            }
            // Clearing and refilling keeps the same list object, so the existing datas reference
            // remains valid.
            datas.clear();
            datas.addAll(newData);
            notifyDataSetChanged();
        }
    }
}
