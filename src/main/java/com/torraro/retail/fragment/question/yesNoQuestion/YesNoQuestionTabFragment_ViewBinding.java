/*
 * Binds the views of a yes/no question layout onto fields of a YesNoQuestionTabFragment. It also
 * routes clicks on three optional views to the fragment's instruction, back and next handlers. The
 * constructor first lets the base binding attach its views, then looks up each extra view. Only
 * iv_pic_survey is required, so every other field stays null when the inflated layout lacks it.
 * unbind may run once: it nulls the same fields, detaches the listeners it attached and then hands
 * over to the base unbind.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.view.TextViewHTML;
import com.viewpagerindicator.CirclePageIndicator;

public class YesNoQuestionTabFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
    /**
     * Set only between construction and unbind; a null value marks the binding as already cleared.
     */
    private YesNoQuestionTabFragment target;

    /**
     * Kept only when the view was found, so unbind detaches listeners from exactly the views that
     * received one; all three stay null for layouts without them.
     */
    private View ivInstructionView;
    private View btnGoPreviousView;
    private View btnGoNextView;

    public YesNoQuestionTabFragment_ViewBinding(final YesNoQuestionTabFragment target, View source) {
        // Runs first, so the fields bound by the base binding are already set before any of the
        // lookups below.
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.txt_question = Utils.findOptionalViewAsType(source, R.id.txt_question, "field 'txt_question'", TextViewHTML.class);
        target.tvNumOfQuestions = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
        target.pb_index_indicator = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
        target.rv_indicator = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
        target.indicator = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
        View iv_instruction = source.findViewById(com.torraro.meat_deli_pro.R.id.iv_instruction);
        // Found with a plain findViewById so one reference can both fill the field and carry the
        // click listener; a layout without this id skips the listener entirely.
        target.iv_instruction = Utils.castView(iv_instruction, com.torraro.meat_deli_pro.R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
        if (iv_instruction != null) {
            ivInstructionView = iv_instruction;
            // The debouncing listener drops a repeat click that arrives before the main thread
            // re-enables clicks, so a quick double tap calls ivInstructionClick once.
            iv_instruction.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.ivInstructionClick();
                }
            });
        }
        // The only required lookup in this class: if the layout has no iv_pic_survey, or it is not
        // an ImageView, construction throws instead of leaving the field null.
        target.iv_pic_survey = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
        target.tvDescription = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_description, "field 'tvDescription'", TextViewHTML.class);
        target.llDescriptionImages = Utils.findOptionalViewAsType(source, R.id.ll_description_images, "field 'llDescriptionImages'", LinearLayout.class);
        target.viewPager1 = Utils.findOptionalViewAsType(source, R.id.pager_v1, "field 'viewPager1'", ViewPager.class);
        target.indicator1 = Utils.findOptionalViewAsType(source, R.id.indicator_1, "field 'indicator1'", CirclePageIndicator.class);
        target.ll_question_description = Utils.findOptionalViewAsType(source, R.id.ll_question_description, "field 'll_question_description'", LinearLayout.class);
        target.ll_view_pager = Utils.findOptionalViewAsType(source, R.id.ll_view_pager, "field 'll_view_pager'", LinearLayout.class);
        target.linearAttachments = Utils.findOptionalViewAsType(source, R.id.linearAttachments, "field 'linearAttachments'", LinearLayout.class);
        target.videoView = Utils.findOptionalViewAsType(source, R.id.vvMp4, "field 'videoView'", VideoView.class);
        target.tv_tip = Utils.findOptionalViewAsType(source, R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
        View btn_go_previous = source.findViewById(com.torraro.meat_deli_pro.R.id.btn_go_previous);
        // Previous and next buttons exist only in some layouts; without them no listener is
        // attached and the matching handler is never called from this binding.
        if (btn_go_previous != null) {
            btnGoPreviousView = btn_go_previous;
            btn_go_previous.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onBackClick();
                }
            });
        }
        View btn_go_next = source.findViewById(com.torraro.meat_deli_pro.R.id.btn_go_next);
        if (btn_go_next != null) {
            btnGoNextView = btn_go_next;
            btn_go_next.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onNextClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        YesNoQuestionTabFragment target = this.target;
        // A second unbind on the same binding fails here because the first one cleared
        // this.target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.txt_question = null;
        target.tvNumOfQuestions = null;
        target.pb_index_indicator = null;
        target.rv_indicator = null;
        target.indicator = null;
        target.iv_instruction = null;
        target.iv_pic_survey = null;
        target.tvDescription = null;
        target.llDescriptionImages = null;
        target.viewPager1 = null;
        target.indicator1 = null;
        target.ll_question_description = null;
        target.ll_view_pager = null;
        target.linearAttachments = null;
        target.videoView = null;
        target.tv_tip = null;

        // The anonymous listeners hold the fragment, so removing them from the views drops that
        // reference; the null checks mirror the optional lookups in the constructor.
        if (ivInstructionView != null) {
            ivInstructionView.setOnClickListener(null);
            ivInstructionView = null;
        }
        if (btnGoPreviousView != null) {
            btnGoPreviousView.setOnClickListener(null);
            btnGoPreviousView = null;
        }
        if (btnGoNextView != null) {
            btnGoNextView.setOnClickListener(null);
            btnGoNextView = null;
        }
        // Called last, after this class's fields and listeners are released.
        super.unbind();

    }
}
