/*
 * Steps through the slide images of an e-learning survey one at a time, loads each with Glide,
 * shows a position counter, and opens the survey quiz after the last slide. initData reads the
 * ElearningSurveyModel from the arguments, fills the slide list, sets up a full-screen pager over
 * the same list and starts an orientation listener. Button clicks, pager swipes and device
 * rotation all move through currentImage via btnPreClick, btnNextClick and displayImage. Rotation
 * also switches between the portrait container and the landscape pager. Request callbacks from the
 * quiz request are forwarded to the host, which must be an ElearningActivity.
 */
package com.torraro.retail.fragment.elearning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.ElearningActivity;
import com.torraro.retail.adapters.CustomPagerAdapter;
import com.torraro.retail.interfaces.RequestListener;
import com.torraro.retail.models.ElearningSlideModel;
import com.torraro.retail.models.ElearningSurveyModel;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.view.CustomViewPager;
import com.torraro.retail.view.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONObject;

public class ELearningFragment extends Fragment implements RequestListener {

    private Activity activity;

    TextView tv_title;
    Button btn_pre;
    TouchImageView iv_full_image;
    RelativeLayout rl_container;
    ImageView iv_slide;
    Button btn_next;
    TextView tv_slide_order;
    TextView tv_pager_slide_order;
    RelativeLayout rl_pager;
    CustomViewPager pager;

    /**
     * Copy of the model's list_image; its size is the slide count, and currentImage indexes into
     * it.
     */
    private ArrayList<ElearningSlideModel> eLearningSlideModels;
    /**
     * Zero-based index of the shown slide, kept between 0 and size - 1 by the prev and next
     * handlers.
     */
    private int currentImage;
    private int totalImages;
    /**
     * One-based counter text shown in both the container and the pager; for example, index 0 of 5
     * slides gives "1/5".
     */
    private String num;
    private ElearningSurveyModel elearningSurveyModel;
    private OrientationEventListener myOrientationEventListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_elearning, container, false);
        // Binding happens before initData, which uses the bound views.
        ButterKnife.bind(this, rootView);
        activity = getActivity();

        initData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // myOrientationEventListener exists here because initData runs from onCreateView, before
        // the first onResume.
        myOrientationEventListener.enable();
    }

    @Override
    public void onPause() {
        myOrientationEventListener.disable();
        super.onPause();
    }

    private void initData() {

        // Runs after ButterKnife.bind has set a click listener on btn_pre, which makes the button
        // clickable, so disabling it must follow binding.
        disableBackButton();
        if (getArguments() != null) {
            elearningSurveyModel = (ElearningSurveyModel) getArguments().getSerializable("elearning_survey_model");
        }

        // The slide list is only created from the model, so the arguments must carry an
        // ElearningSurveyModel under elearning_survey_model before the list size is read below.
        if (elearningSurveyModel != null) {
            tv_title.setText(elearningSurveyModel.displaytitle);
            eLearningSlideModels = new ArrayList<>();
            eLearningSlideModels.addAll(elearningSurveyModel.list_image);
        }

        currentImage = 0;
        totalImages = eLearningSlideModels.size();
        num = (currentImage + 1) + "/" + totalImages;
        tv_slide_order.setText(num);
        tv_pager_slide_order.setText(num);

        displayImage(currentImage);
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(activity, eLearningSlideModels);
        pager.setAdapter(customPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Turns a swipe into one prev or next step by comparing the new page with
                // currentImage. When ivSlideClicked sets the page to currentImage, the values
                // match and nothing happens. A swipe never reaches the quiz branch, because a
                // higher page is at most size - 1.
                if (i < currentImage) {
                    btnPreClick();
                } else if (i > currentImage) {
                    btnNextClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The listener is disabled in onPause and enabled again in onResume.
        myOrientationEventListener
                = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {

                // Device orientation is only followed when the system auto-rotate setting reads 1;
                // the value defaults to 0 when the setting is unset.
                if (Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    //Auto rotation ON
                    if (orientation > 60 && orientation < 120) {
                        // Readings strictly between 60 and 120 degrees, such as 90, give type 2
                        // (reverse landscape). Readings strictly between 240 and 300, such as 270,
                        // give type 1 (landscape). Anything else, including 60, 120 and the
                        // unknown reading -1, gives type 0 (portrait).
                        setOrientation(2);
                    } else if (orientation > 240 && orientation < 300) {
                        setOrientation(1);
                    } else {
                        setOrientation(0);
                    }
                }
            }
        };
        myOrientationEventListener.enable();

    }


    /**
     * Last applied orientation type: 0 portrait, 1 landscape, 2 reverse landscape. setOrientation
     * only acts when the type changes, so a stream of sensor callbacks triggers each switch once.
     */
    private int isLandscape = 0;
    @SuppressLint("SourceLockedOrientationActivity")
    public void setOrientation(int type) {
        if (type == 1) { //ngang
            if (isLandscape != 1) {
                isLandscape = 1;
                ivSlideClicked();
                // The pager is shown before the activity is locked to landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (type == 2) { //ngang
            if (isLandscape != 2) {
                isLandscape = 2;
                ivSlideClicked();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else { //doc
            if (isLandscape != 0) {
                isLandscape = 0;
                // Restores the container and locks the activity to portrait.
                ivClosePagerClicked();
            }
        }
    }

    public void btnPreClick() {
        // At the first slide this does nothing; stepping back to index 0 disables the back button
        // again.
        if (currentImage > 0) {
            currentImage--;

            displayImage(currentImage);

            if (currentImage == 0) {
                disableBackButton();
            }

        }
    }

    public void btnNextClick() {
        // With 3 slides, clicks at indices 0 and 1 advance, and a click at index 2 opens the quiz
        // instead.
        if (currentImage < eLearningSlideModels.size() - 1) {
            currentImage++;
            displayImage(currentImage);

            enableBackButton();
        } else {

            goToQuiz();
        }
    }

    private void goToQuiz() {
        // Passes this fragment as the RequestListener, so the waiting and success callbacks below
        // receive this request's events.
        CustomRequest.openSurvey(activity, elearningSurveyModel.surveyid, "0", this);
    }

    private void displayImage(int n) {
        // The image is only loaded for an index in range, but the counter text is updated either
        // way.
        if (n < eLearningSlideModels.size())
            Glide.with(this).load(eLearningSlideModels.get(n).content_url).fitCenter().into(iv_slide);

        num = (n + 1) + "/" + totalImages;
        tv_slide_order.setText(num);
        tv_pager_slide_order.setText(num);

    }

    public void disableBackButton() {
        // The selected state is set together with setClickable(false), and enableBackButton
        // reverses both.
        btn_pre.setSelected(true);
        btn_pre.setClickable(false);
    }

    public void enableBackButton() {
        btn_pre.setSelected(false);
        btn_pre.setClickable(true);
    }

    /**
     * These three callbacks cast the host to ElearningActivity, so the fragment must be hosted
     * there.
     */
    @Override
    public void hideWaiting() {
        ((ElearningActivity) activity).hideWaiting();
    }

    @Override
    public void showWaiting() {
        ((ElearningActivity) activity).showWaiting();
    }

    @Override
    public void requestSuccess(JSONObject json) {
        ((ElearningActivity) activity).requestSuccess(json);
    }

    public void ivSlideClicked() {
        rl_container.setVisibility(View.GONE);
        rl_pager.setVisibility(View.VISIBLE);
        // Opens the pager on the slide currently shown in the container.
        pager.setCurrentItem(currentImage);
    }

    public void ivClosePagerClicked() {
        rl_container.setVisibility(View.VISIBLE);
        rl_pager.setVisibility(View.GONE);
        // Locks the activity to portrait; both the close button and setOrientation(0) go through
        // here.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void ivFullImageClicked() {
        iv_full_image.setVisibility(View.GONE);
    }
}
