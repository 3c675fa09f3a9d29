/*
 * Shows one timeline entry in detail. onCreate reads a serialized DataModel from the launching
 * intent and, when one is present, addContent fills the header sentence, the answer rows and the
 * image pager, and addComment appends a CommentView below them. addContent gathers image URLs from
 * the entry and from each response into one list. That list feeds the pager only after every
 * response has been rendered. The header's user and store names are coloured through
 * ClickableSpans, and the image-choice sheet starts either a camera capture or a gallery pick
 * whose result comes back through onActivityResult.
 */
package com.torraro.retail.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.ImageViewPagerAdapter;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.view.CommentView;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentActivity extends AppCompatActivity implements ActionSheet.ActionSheetListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate using the ids looked up by the
     * binding class, and they stay null before that call.
     */
    RelativeLayout rl_view_pager;
    ViewPager vp_image_container;
    CirclePageIndicator cp_indicator;
    TextView tv_user_store_address;
    TextView tv_date_time;
    CircleImageView iv_avatar;
    LinearLayout ll_question_answer_first_3;
    LinearLayout ll_comment;

    /**
     * The entry being shown. It stays null when the extra decodes to null, and in that case no
     * content or comment view is added.
     */
    DataModel dataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Binding has to happen before addContent and addComment, because both write into the
        // bound views.
        ButterKnife.bind(this);

        // The extra key "dataModel" must match the key the launching screen used when it put the
        // serializable model.
        this.dataModel = (DataModel) getIntent().getExtras().getSerializable("dataModel");

        if (dataModel != null) {
            addContent();
            addComment();
        }
    }

    private void addComment() {
        // A fresh CommentView is created on each call and its view is appended to ll_comment, so
        // calling this twice would add two comment blocks.
        CommentView commentView = new CommentView(this);
        ll_comment.addView(commentView.getView());
    }

    private void addContent() {

        // Images collect in display order: the entry's avatar images, then the entry's images,
        // then each response's images in response order.
        ArrayList<String> listImage = new ArrayList<>();

        // Entry images are taken only for a check-in, or for a task whose use_after_checkin is
        // "1". Response images further down are added whatever the entry type.
        if (dataModel.type != null && ((dataModel.type.equals("task") && dataModel.use_after_checkin != null && dataModel.use_after_checkin.equals("1")) || dataModel.type.equals("checkin"))) {

            if (dataModel.avatar_images != null && dataModel.avatar_images.size() > 0) {
                for (int i = 0; i < dataModel.avatar_images.size(); i++) {
                    listImage.add(dataModel.avatar_images.get(i));
                }
            }

            if (dataModel.images != null && dataModel.images.size() > 0) {
                for (int i = 0; i < dataModel.images.size(); i++) {
                    listImage.add(dataModel.images.get(i));
                }
            }
        }

        if (dataModel.responses != null && dataModel.responses.size() > 0) {

            // The container is emptied before rows are added, so rebuilding starts from a blank
            // list instead of appending to old rows.
            ll_question_answer_first_3.removeAllViews();

            for (int i = 0; i < dataModel.responses.size(); i++) {

                TimelineResponseModel response = dataModel.responses.get(i);

                // Rating responses build a horizontal row: a bold question label followed by star
                // images.
                if (response.type.equals("7")) { //rating
                    if (response.data2 != null && response.data2.size() > 0) {
                        LinearLayout ll_rating = new LinearLayout(this);
                        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        ll_rating.setLayoutParams(ll_params);

                        TextView tv_question = new TextView(this);
                        ViewGroup.LayoutParams tv_question_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv_question.setLayoutParams(tv_question_params);
                        tv_question.setPadding(5, 5, 5, 5);
                        // The label is the txt_q string followed by the position and a dot. For
                        // example, position 2 gives the txt_q text followed by "2.".
                        tv_question.setText(getResources().getString(R.string.txt_q) + response.position + ".");
                        tv_question.setTypeface(null, Typeface.BOLD);
                        ll_rating.addView(tv_question);

                        if (response.data2.size() != 0) {
                            // One 20dp star is added per point, so content "4" draws four stars; a
                            // non-numeric value draws none.
                            int starCount = 0;
                            try {
                                starCount = Integer.parseInt(response.data2.get(0).content);
                            } catch (NumberFormatException e) {
                            }
                            for (int j = 0; j < starCount; j++) {
                                ImageView iv_rating = new ImageView(this);
                                ViewGroup.LayoutParams iv_rating_params = new ViewGroup.LayoutParams(DataSingletonHelper.dpToPixel(this, 20),
                                        DataSingletonHelper.dpToPixel(this, 20));
                                iv_rating.setLayoutParams(iv_rating_params);
                                iv_rating.setPadding(5, 0, 5, 0);
                                iv_rating.setBackgroundResource(R.drawable.star);
                                ll_rating.addView(iv_rating);
                            }
                        }
                        ll_question_answer_first_3.addView(ll_rating);
                    }
                } else {
                    // Type "3" joins all values with commas and no spaces. For example, contents
                    // a, b and c become "a,b,c", shown after the bold label in one TextView.
                    if (response.type.equals("3")) {
                        if (response.data2 != null && response.data2.size() > 0) {
                            TextView tv_value = new TextView(this);
                            ViewGroup.LayoutParams tv_value_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            tv_value.setLayoutParams(tv_value_params);
                            tv_value.setPadding(5, 5, 5, 5);

                            String answer = "";
                            for (int j = 0; j < response.data2.size(); j++) {
                                if (j == response.data2.size() - 1)
                                    answer += response.data2.get(j).content;
                                else
                                    answer += response.data2.get(j).content + ",";
                            }

                            tv_value.setText(Html.fromHtml("<b>" + getResources().getString(R.string.txt_q) + response.position + ".</b>" + answer));
                            ll_question_answer_first_3.addView(tv_value);
                        }

                    } else {
                        try {
                            // A response whose only value is an empty string is skipped. Otherwise
                            // the first value shares the label line and each later value gets its
                            // own indented line. A null data2 throws inside the try and is only
                            // logged, so that response adds no rows.
                            if (response.data2.size() > 0 && !(response.data2.size() == 1 && response.data2.get(0).content.equals(""))) {
                                TextView tv_question = new TextView(this);
                                ViewGroup.LayoutParams tv_question_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                tv_question.setLayoutParams(tv_question_params);
                                tv_question.setPadding(5, 5, 5, 5);
                                tv_question.setText(Html.fromHtml("<b>" + getResources().getString(R.string.txt_q) + response.position + ".</b>" +
                                        response.data2.get(0).content));
                                ll_question_answer_first_3.addView(tv_question);

                                for (int j = 1; j < response.data2.size(); j++) {
                                    TextView tv_answer = new TextView(this);
                                    ViewGroup.LayoutParams tv_answer_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tv_answer.setLayoutParams(tv_answer_params);
                                    tv_answer.setPadding(5, 5, 5, 5);
                                    tv_answer.setText("      " + response.data2.get(j).content);
                                    ll_question_answer_first_3.addView(tv_answer);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Response images are collected even when the response added no text row above.
                if (response.images != null && response.images.size() > 0) {
                    for (int j = 0; j < response.images.size(); j++) {
                        listImage.add(response.images.get(j));
                    }
                }
            }

        } else {
            ll_question_answer_first_3.removeAllViews();
        }

        // The pager block is shown only when at least one image was collected, and it is hidden
        // otherwise.
        if (listImage.size() > 0) {
            ImageViewPagerAdapter imageViewPagerAdapter = new ImageViewPagerAdapter(CommentActivity.this, listImage);
            rl_view_pager.setVisibility(View.VISIBLE);
            vp_image_container.setAdapter(imageViewPagerAdapter);

            // With a single page there is nothing to page through, so the indicator is hidden and
            // never attached to the pager.
            if (listImage.size() == 1) {
                cp_indicator.setVisibility(View.GONE);
            } else {
                cp_indicator.setViewPager(vp_image_container);
                cp_indicator.setVisibility(View.VISIBLE);
            }
        } else {
            rl_view_pager.setVisibility(View.GONE);
        }

        // Glide shows person_ava_circle if loading the trimmed avatar URL fails.
        Glide.with(CommentActivity.this).load(dataModel.user_avatar.trim())
                .fitCenter().error(R.drawable.person_ava_circle).into(iv_avatar);

        SpannableString text = null;

        // The store name follows the @ only when both name and storelocationid are non-null and
        // not blank. Otherwise the address is used. A non-blank surveyname adds the key_fortask
        // text and the survey name at the end.
        if (dataModel.name != null && !(dataModel.name != null && dataModel.name.trim().length() == 0) && dataModel.storelocationid != null && !(dataModel.storelocationid != null && dataModel.storelocationid.trim().length() == 0)) {

            if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                text = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + getResources().getString(R.string.key_visited)
                        + " <b> @" + dataModel.name + "</b> " + getResources().getString(R.string.key_fortask) + " " + dataModel.surveyname));
            } else {
                text = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + getResources().getString(R.string.key_visited)
                        + " <b> @" + dataModel.name + "</b> "));
            }

        } else {
            if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                text = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + getResources().getString(R.string.key_visited)
                        + " <b> @" + dataModel.address + "</b> " + getResources().getString(R.string.key_fortask) + " " + dataModel.surveyname));
            } else {
                text = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + getResources().getString(R.string.key_visited)
                        + " <b> @" + dataModel.address + "</b> "));
            }
        }

        // Colours the user name with blue_user_name and turns off the default link underline.
        ClickableSpan userSpan = new ClickableSpan() {
            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue_user_name));
                ds.setUnderlineText(false);
            }

            @Override public void onClick(View v) {

            }
        };

        // Colours the store name with brown_store_name and turns off the default link underline.
        ClickableSpan storeSpan = new ClickableSpan() {
            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.brown_store_name));
                ds.setUnderlineText(false);
            }

            @Override public void onClick(View v) {

            }
        };

        // The store span is placed using lengths in the rendered text, with the tags already
        // removed by fromHtml. It assumes a fixed gap between the user name and the store name.
        // With user_name "Ann" and name "Shop" it covers 11 to 18. A range past the end of the
        // text makes setSpan throw, and the catch then leaves the text without the store colour.
        if (dataModel.name != null && !(dataModel.name != null && dataModel.name.trim().length() == 0) && dataModel.storelocationid != null && !(dataModel.storelocationid != null && dataModel.storelocationid.trim().length() == 0)) {
            try {
                text.setSpan(storeSpan, dataModel.user_name.length() + 8,
                        dataModel.user_name.length() + dataModel.name.length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }

        try {
            // The bold user name sits at the very start of the rendered text, so its span runs
            // from 0 to the name length. If the name is longer than the text, setSpan throws and
            // the text stays uncoloured.
            text.setSpan(userSpan, 0, dataModel.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }

        // Without LinkMovementMethod, ClickableSpans in a TextView receive no taps and
        // updateDrawState styling is not treated as a link.
        tv_user_store_address.setMovementMethod(LinkMovementMethod.getInstance());

        tv_user_store_address.setText(text, TextView.BufferType.SPANNABLE);

        // A transparent highlight hides the selection colour that LinkMovementMethod would
        // otherwise paint behind a tapped span.
        tv_user_store_address.setHighlightColor(Color.TRANSPARENT);

        // checkin_time is shown exactly as it was received, with no date formatting.
        tv_date_time.setText(dataModel.checkin_time);
    }

    public void ivCloseClicked() {
        // Bound to the iv_close view; it leaves the screen the same way the back button does.
        onBackPressed();
    }

    public void onChoiceImgClick() {
        // Shows a sheet with a cancel button and two options. Their order fixes the indices
        // handled in onOtherButtonClick: 0 for the camera and 1 for the library.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.key_cancel))
                .setOtherButtonTitles(getString(R.string.key_takePhoto), getString(R.string.key_chooseFromLibrary))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 launches a camera capture under REQUEST_TAKE_PICTURE_FROM_CAMERA. Index 1 opens
        // a chooser over the gallery pick intent under REQUEST_GET_FILE_FROM_ALBUM.
        if (index == 0) {
            AppUtils.startTakePictureIntent(this, AppConstant.REQUEST_TAKE_PICTURE_FROM_CAMERA);
        } else if (index == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Complete action using"), AppConstant.REQUEST_GET_FILE_FROM_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result that was not cancelled and carries a content Uri reaches
        // getRealPathFromURI. The request code is not checked, so both requests take this path.
        if (data != null && data.getData() != null && resultCode != RESULT_CANCELED) {
            AppUtils.getRealPathFromURI(this, data.getData());
        }
    }
}
