/*
 * Binds a POSellThroughQuestionFragment to its layout with ButterKnife: the constructor looks up
 * each required view in source, casts it into the fragment's fields, and attaches debouncing click
 * listeners to five views that forward to fragment methods. unbind reverses this by nulling the
 * fragment's fields and detaching those listeners, then hands off to the base binding. The
 * constructor must run before unbind, and unbind may run only once, because a second call finds
 * target null and throws.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.view.CustomSpinner;

public class POSellThroughQuestionFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
    /**
     * The fragment being bound; set in the constructor and cleared in unbind, which treats null as
     * the sign that bindings are already gone.
     */
    private POSellThroughQuestionFragment target;

    /**
     * The clickable views are kept separately so unbind can remove their listeners even after the
     * fragment's own fields have been nulled.
     */
    private View rlCategoryView;
    private View rlSubCategoryView;
    private View ivInstructionView;
    private View btnGoPreviousView;
    private View btnGoNextView;

    public POSellThroughQuestionFragment_ViewBinding(final POSellThroughQuestionFragment target,
                                                     View source) {
        // The base binding runs first with the same target and source, before this class fills its
        // own fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the string names the field in that error.
        target.rv_product = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rv_product'", RecyclerView.class);
        // A single lookup serves both the field and the click handler, so the description names
        // both for the error a missing view would raise.
        View view = Utils.findRequiredView(source, R.id.rl_category, "field 'rl_category' and method 'rlCategoryClicked'");
        target.rl_category = Utils.castView(view, R.id.rl_category, "field 'rl_category'", RelativeLayout.class);
        rlCategoryView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been dispatched, so a quick double tap calls rlCategoryClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlCategoryClicked();
            }
        });
        target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
        target.sp_category = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'sp_category'", CustomSpinner.class);
        // The local view is reused for every clickable lookup, so its listener and saved reference
        // must be set before it is reassigned.
        view = Utils.findRequiredView(source, R.id.rl_sub_category, "field 'rl_sub_category' and method 'rlSubCategoryClicked'");
        target.rl_sub_category = Utils.castView(view, R.id.rl_sub_category, "field 'rl_sub_category'", RelativeLayout.class);
        rlSubCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlSubCategoryClicked();
            }
        });
        target.tv_sub_category = Utils.findRequiredViewAsType(source, R.id.tv_sub_category, "field 'tv_sub_category'", TextView.class);
        target.sp_sub_category = Utils.findRequiredViewAsType(source, R.id.sp_sub_category, "field 'sp_sub_category'", CustomSpinner.class);
        target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
        target.tv_question_name = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tv_question_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_instruction, "field 'iv_instruction' and method 'ivInstructionClick'");
        target.iv_instruction = Utils.castView(view, R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
        ivInstructionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivInstructionClick();
            }
        });
        // Both navigation buttons are cast to TextView, so the layout must declare them as
        // TextView or a subclass of it.
        view = Utils.findRequiredView(source, R.id.btn_go_previous, "field 'btn_go_previous' and method 'onBackClick'");
        target.btn_go_previous = Utils.castView(view, R.id.btn_go_previous, "field 'btn_go_previous'", TextView.class);
        btnGoPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_next, "field 'btn_go_next' and method 'onNextClick'");
        target.btn_go_next = Utils.castView(view, R.id.btn_go_next, "field 'btn_go_next'", TextView.class);
        btnGoNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        target.tvNumOfQuestions = Utils.findRequiredViewAsType(source, R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
        target.pb_index_indicator = Utils.findRequiredViewAsType(source, R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
        target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
        // These three ids come from com.torraro.retail.R rather than the imported meat_deli_pro R,
        // so the layout must contain views with those ids.
        target.ll_option = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_option, "field 'll_option'", LinearLayout.class);
        // The videoView field is bound to the id vvMp4, so the field name and layout id differ
        // here.
        target.videoView = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vvMp4, "field 'videoView'", VideoView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", CustomEditText.class);
    }

    @Override
    public void unbind() {
        POSellThroughQuestionFragment target = this.target;
        // Guards against a repeat unbind; target is cleared right after this check, so any second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled so the fragment keeps no references to
        // views once they are unbound.
        target.rv_product = null;
        target.rl_category = null;
        target.tv_category = null;
        target.sp_category = null;
        target.rl_sub_category = null;
        target.tv_sub_category = null;
        target.sp_sub_category = null;
        target.iv_pic_survey = null;
        target.tv_question_name = null;
        target.iv_instruction = null;
        target.btn_go_previous = null;
        target.btn_go_next = null;
        target.tvNumOfQuestions = null;
        target.pb_index_indicator = null;
        target.rv_indicator = null;
        target.ll_option = null;
        target.videoView = null;
        target.tv_tip = null;
        target.edit_search = null;

        // Listeners are removed before the saved references are dropped; without this the views
        // would still call back into the fragment.
        rlCategoryView.setOnClickListener(null);
        rlCategoryView = null;
        rlSubCategoryView.setOnClickListener(null);
        rlSubCategoryView = null;
        ivInstructionView.setOnClickListener(null);
        ivInstructionView = null;
        btnGoPreviousView.setOnClickListener(null);
        btnGoPreviousView = null;
        btnGoNextView.setOnClickListener(null);
        btnGoNextView = null;

        // The base binding is released last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
