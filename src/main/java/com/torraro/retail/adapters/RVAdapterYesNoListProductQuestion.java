/*
 * Extends the yes/no question adapter for product lists. setQuestionModel takes the question's
 * answers and sorts them by content type: "v" answers go into lstAnswer, which the rows bind from,
 * and "h" answers go into lstHorizontalAnswer. setData instead takes all three from the caller as
 * they are. setListAnswerEnhance swaps in a new answer list and refreshes it. Each row shows the
 * setting texts, the answer text and chosen state, and an optional product code and price. It also
 * shows the answer image, or a placeholder when there is none.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torraro.retail.R;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.YesNo.YesNoQuestionSetting;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.FullImageDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterYesNoListProductQuestion extends RVAdapterYesNoQuestion{

    public RVAdapterYesNoListProductQuestion(Context context) {
        super(context);
    }

    @Override
    void bindBaseViewHolder(RecyclerView.ViewHolder holder, final int position, YesNoQuestionSetting setting){
        final ImageBaseHolder viewHolder = (ImageBaseHolder) holder;

        if (setting != null) {

            viewHolder.ctv_yes_no.setYesText(setting.text_yes);
            viewHolder.ctv_yes_no.setNoText(setting.text_no);
            viewHolder.et_free_text.setHint(setting.text_free);
            viewHolder.et_price.setHint(setting.text_price);
            viewHolder.et_number.setHint(setting.text_sku);
        }

        viewHolder.tv_category.setText(lstAnswer.get(position).getContent());

        viewHolder.ctv_yes_no.setChecked(lstAnswer.get(position).isChosen);

        // A null or "0" include_productcode hides the code; any other value shows it.
        if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
            viewHolder.tv_product_code.setText(lstAnswer.get(position).code);
            viewHolder.tv_product_code.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_product_code.setVisibility(View.GONE);
        }

        // order_pricing_separately must be numeric, since Integer.valueOf throws otherwise; a
        // value of 1 or more shows the price as gross and unit, e.g. "12.5" and "kg" give "12.5
        // kg".
        if (Integer.valueOf(questionModel.order_pricing_separately) >= 1) {
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setText(lstAnswer.get(position).price_gross + " " + lstAnswer.get(position).price_unit);
        } else {
            viewHolder.tv_price.setVisibility(View.GONE);
        }

        // An empty image link, or the literal text "null", loads the no_photo drawable instead.
        if (TextUtils.isEmpty(lstAnswer.get(position).getImageContent()) || lstAnswer.get(position).getImageContent().equals("null")) {
            Glide.with(mActivity).load(R.drawable.no_photo).into(viewHolder.imgFinished);
        } else {
            AppUtils.loadImageToImageView(mActivity, viewHolder.imgFinished,  lstAnswer.get(position).getImageContent(),false);
        }
    }

    private void setEditTextFocus(EditText editText, boolean isFocused) {
        // Enabled, cursor and both focusable flags all follow isFocused, but focus is only
        // requested when it is true.
        editText.setEnabled(isFocused);
        editText.setCursorVisible(isFocused);
        editText.setFocusable(isFocused);
        editText.setFocusableInTouchMode(isFocused);

        if (isFocused) {
            editText.requestFocus();
        }
    }

    private void onImageClick(String imageLink) {
        // The dialog gets a one-item list with the trimmed link and opens at index 0.
        ArrayList<String> lstImage = new ArrayList<>();
        lstImage.add(imageLink.trim());
        FullImageDialog fullImageDialog = new FullImageDialog(mActivity, lstImage, 0);
        fullImageDialog.showDialog();
    }

    private String getString(int id) {

        return mActivity.getResources().getString(id);
    }

    // splits the answers into horizontal ("h") and vertical ("v") lists
    @Override
    public void setQuestionModel(QuestionModel questionModel) {
        this.questionModel = questionModel;

        // Answers of any other content type are dropped, and matches are added to the lists
        // already held rather than replacing them.
        for (int i = 0; i < this.questionModel.getLstAnswer().size(); i++) {
            if (this.questionModel.getLstAnswer().get(i).getContentType().equals("h")) {
                lstHorizontalAnswer.add(this.questionModel.getLstAnswer().get(i));

            }else if (this.questionModel.getLstAnswer().get(i).getContentType().equals("v")) {
                lstAnswer.add(this.questionModel.getLstAnswer().get(i));
            }
        }
    }

    /**
     * The lists are kept as given and no refresh is triggered, so the caller must notify the
     * adapter afterwards.
     */
    public void setData(QuestionModel questionModel, List<AnswerModel> lstAnswer, ArrayList<AnswerModel> lstHorizontalAnswer) {
        this.questionModel = questionModel;
        this.lstAnswer = lstAnswer;
        this.lstHorizontalAnswer = lstHorizontalAnswer;
    }

    public void setListAnswerEnhance(List<AnswerModel> lstAnswer) {
        this.lstAnswer = lstAnswer;

        // Null codes become "" only while product codes are shown, and only when both the list and
        // questionModel are set.
        if (this.lstAnswer != null && questionModel != null && questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
            for (int i = 0; i < this.lstAnswer.size(); i++) {
                if (this.lstAnswer.get(i).code == null) {
                    this.lstAnswer.get(i).code = "";
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }
}
