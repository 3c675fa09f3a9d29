package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomLinearLayout;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.ImageStorage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one question's inflated layout in the view field. The View itself draws nothing, so
 * callers attach getView() to their own hierarchy.
 */
public class BaseQuestionView extends View {

    public Activity mActivity;
    public CustomLinearLayout linearQuestionAnswer;
    protected View questionContainer, view;
    protected QuestionModel mQuestionModel;
    private PhotoAttachmentView attachmentView;
    private Boolean isFirstLaunch = false;//ngay khi mở lên
    public Boolean isAllowInput = true;
    private ArrayList<Integer> viewedImage = new ArrayList<>();
    private String questionId;
    private String questionName;

    protected boolean isHaveChoose = false;
    private Boolean isEnd = false;// biến này dùng để lên khi chuyển ảnh từ cuối về đầu, tức từ vị trí cuối qua 0, có nhảy trở lại seekbar
    private Boolean gridViewAdded = false;

    public BaseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * ButterKnife binds fields onto this object from the inflated layout, so linearQuestionAnswer
     * is only set when the inflater is non-null. If the inflater were null, the addView below
     * would throw.
     */
    public BaseQuestionView(Activity context, int viewSubLayout, String id, String questionName, String pathImage, String pathSound, String video_id, QuestionModel questionModel) {

        super(context);
        mQuestionModel = questionModel;
        mActivity = context;

        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.view_question, null);

            // Binding must run before linearQuestionAnswer is used, because the binding class is
            // what assigns that field from R.id.ll_content.
            ButterKnife.bind(BaseQuestionView.this, view);
            questionContainer = layoutInflater.inflate(viewSubLayout, null);
        }
        linearQuestionAnswer.addView(questionContainer);

        this.questionId = id;
        // A null name is stored as an empty string, so getQuestionName never returns null.
        this.questionName = (questionName != null) ? questionName : "";

        if (pathImage == null) {
            if (video_id == null || video_id.equals("")) {
                // Only reached when there is no image and no video id; the shared video attachment
                // view is cleared so no earlier question's video stays attached.
                DataSingletonHelper.getInstance().clearVideoAttachmentView();
            } else if (video_id.contains("http")) {
                //Todo: chưa bik sẽ xử lý chỗ nào nên dể tạm
            } else {
                //kiểm tra xem có cần thêm video hay không
                if (mQuestionModel != null && mQuestionModel.getVideoId() != null && !mQuestionModel.getVideoId().isEmpty()) {
                }
            }
        }
    }

    /**
     * Controls stay disabled until every image page has been selected once. The grid is added at
     * most once, guarded by gridViewAdded.
     */
    private void behaviorAnswerViewImage() {// tạo gridview sau khi đọc qua hết các cái image, chỉ áp dụng vs những câu đa quay
        attachmentView.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once the count of distinct viewed pages reaches intNumImgs, input is re-enabled
                // and isFirstLaunch latches true. That stops the else branch from disabling
                // controls again.
                if (viewedImage.size() == attachmentView.intNumImgs) {
                    isAllowInput = true;
                    isFirstLaunch = true;
                    try {
                        AppHelper.disableEnableControls(true, linearQuestionAnswer);
                        attachmentView.tvTip.setText(getResources().getString(R.string.key_survey_done_video));
                    } catch (Exception e) {//khi mous tự quay lại ngay sau khi đã quay xong bằng button
                        e.printStackTrace();
                    }
                } else if (!isFirstLaunch) {// khi mới mở lên né luồng này ra, tránh lặp lại
                    try {
                        isAllowInput = true;
                        AppHelper.disableEnableControls(false, linearQuestionAnswer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                // viewedImage holds distinct page positions, capped at intNumImgs. For example,
                // with 3 images, selecting pages 0, 1, 0, 2 records [0, 1, 2].
                if (viewedImage.size() < attachmentView.intNumImgs) {//số lần quay
                    if (viewedImage.indexOf(position) == -1) {//chưa add
                        viewedImage.add(position);
                    }
                }
                if (viewedImage.size() == attachmentView.intNumImgs) {
                    // The first selection that completes the set only arms isEnd. The grid is
                    // added on a later selection, after all pages were seen.
                    if (isEnd == false) {//add lần đầu thì cho phép add tiếp, vì tới tới này rồi là do chạy sau chạm lại cái cũ
                        isEnd = true;
                    } else {//có cho phép add rồi thì từ từ thực hiệnticksap tiếp
                        if (gridViewAdded == false) {//chưa add lần nào cả
                            attachmentView.addingGridView();
                            gridViewAdded = true;
                            try {
                                AppHelper.disableEnableControls(true, linearQuestionAnswer);
                                attachmentView.tvTip.setText(getResources().getString(R.string.key_survey_done_video));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //xử lý hiện số thứ tự pic
                attachmentView.tvPic.setText("Pic " + (position + 1) + "/" + attachmentView.intNumImgs);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (viewedImage.size() == attachmentView.intNumImgs) {
                    isAllowInput = true;
                    isFirstLaunch = true;
                    try {
                        AppHelper.disableEnableControls(true, linearQuestionAnswer);
                        attachmentView.tvTip.setText(getResources().getString(R.string.key_survey_done_video));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!isFirstLaunch) {//cho case click sang trái or phải, mà ko kéo vì đoạn trên sẽ bắt đc trường hợp kéo sang trái or phải
                    try {
                        isAllowInput = false;
                        AppHelper.disableEnableControls(false, linearQuestionAnswer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void addVideo() {
        // The literal string "null" is treated the same as a missing video id.
        if (mQuestionModel.getVideoId() != null && !mQuestionModel.getVideoId().isEmpty() && !mQuestionModel.getVideoId().equals("null"))

            if (AppHelper.isOnline()) {
                if (!isHaveChoose) {
                    CustomLinearLayout videoGuide = linearQuestionAnswer;

                }
            } else {//ko có net, thì trỏ tới path trong máy
                // Offline, the video is read from local storage as "<videoId>.3gp".
                String pathVideo = ImageStorage.localImagePath(mQuestionModel.getVideoId() + ".3gp");
                initVideoView(mActivity, pathVideo);

            }
    }

    public View getView() {
        return view;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    private void initVideoView(final Activity mActivity, final String path) {
    }

    /**
     * Returns true only when the first answer whose id matches the trimmed answerId has others
     * equal to "2". The first match decides the result, so later duplicates are never checked. A
     * null answerId throws.
     */
    public boolean isOtherComment(QuestionModel questionModel, String answerId) {
        for (AnswerModel answerModel : questionModel.getLstAnswer()) {
            if (answerModel.answerId.equals(answerId.trim())) {
                if (answerModel.others != null && answerModel.others.equals("2")) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public View getContainView()
    {
        return questionContainer;
    }

}
