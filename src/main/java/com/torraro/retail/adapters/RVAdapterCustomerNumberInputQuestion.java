/*
 * Lists the options of a number-input question, each a label, a numeric field and an optional
 * unit. Each holder owns a TextWatcher that strips the typed text to digits and reformats it with
 * comma grouping. The watcher writes the result into the matching AnswerModel.number and reports
 * the whole list to an optional CustomerRevenueListener. The field's tag carries its row index, so
 * recycled holders write to the row they currently show. setAnswer copies saved answers into the
 * models by answer id, and getAnswers turns the current numbers back into post models.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.CustomerRevenueListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.QuestionModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RVAdapterCustomerNumberInputQuestion extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mActivity;

    public List<AnswerModel> lstAnswer;
    public QuestionModel questionModel;
    /**
     * Shown beside every value unless it is null or the literal text "null".
     */
    public String unit;
    /**
     * The English locale makes ',' the grouping mark and '.' the decimal mark for the pattern set
     * in the constructor.
     */
    NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
    /**
     * Reused result list: getAnswers clears and refills it, and setAnswer replaces it.
     */
    private ArrayList<PostAnswerAnswerModel> answers;
    CustomerRevenueListener listener;
    /**
     * Position passed in through setCustomerRevenueListener and handed back to the listener; it is
     * not a row index.
     */
    int position;
    public RecyclerView.ViewHolder holder;

    public RVAdapterCustomerNumberInputQuestion(Context activity) {
        this.mActivity = activity;
        this.questionModel = new QuestionModel();
        this.lstAnswer = new ArrayList<>();
        answers = new ArrayList<>();
        ((DecimalFormat) numberFormat).applyPattern("###,###.###"); // Use ',' delimiter

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

            View view = LayoutInflater.from(mActivity).inflate(R.layout.card_view_customer_number_input_question, viewGroup, false);
            return new NumberInputHolder(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof NumberInputHolder){
            NumberInputHolder numberInputHolder = (NumberInputHolder) holder;
            numberInputHolder.tv_name.setText(lstAnswer.get(position).content);
            // The tag must be set before the text, because the watcher reads the row index from
            // it.
            numberInputHolder.et_value.setTag(position);
            // The watcher is detached while the stored number is written in, so the programmatic
            // setText neither reformats the text nor calls the listener; it is attached again
            // afterwards.
            numberInputHolder.removeTextChangedListener();
            numberInputHolder.et_value.setText(lstAnswer.get(position).number);
            numberInputHolder.addTextChangedListener();
            numberInputHolder.et_value.setBackgroundColor(Color.TRANSPARENT);
            numberInputHolder.et_currentcy_unit.setBackgroundColor(Color.TRANSPARENT);
            numberInputHolder.et_value.getBackground().clearColorFilter();
            numberInputHolder.et_currentcy_unit.getBackground().clearColorFilter();
            // The unit field is hidden with GONE when there is no unit, so it takes no space.
            if(unit!=null && !unit.equals("null")){
                numberInputHolder.et_currentcy_unit.setText(unit);
                numberInputHolder.et_currentcy_unit.setVisibility(View.VISIBLE);
            }else {
                numberInputHolder.et_currentcy_unit.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (lstAnswer != null)
            return lstAnswer.size();
        else
            return 0;
    }

    public class NumberInputHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.et_value) EditText et_value;
        @BindView(R.id.et_currentcy_unit) EditText et_currentcy_unit;
        public MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_value.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_value.addTextChangedListener(myCustomEditTextListener);
        }

        public NumberInputHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Created after ButterKnife.bind so that et_value is already set; one watcher serves
            // this holder for its whole life.
            myCustomEditTextListener = new MyCustomEditTextListener(et_value);
        }
    }

    public void setListAnswer(List<AnswerModel> lstAnswer) {
        this.lstAnswer = lstAnswer;
        notifyDataSetChanged();
    }

    public ArrayList<PostAnswerAnswerModel> getAnswers() {
        // Rebuilds from the current models, one entry per row with its formatted number. Earlier
        // results are cleared because the same list object is reused.
        answers.clear();
        for (int i = 0; i < lstAnswer.size(); i++) {
            answers.add(new PostAnswerAnswerModel(lstAnswer.get(i).answerId, lstAnswer.get(i).number, true));
        }
        return answers;
    }

    /**
     * A null argument is ignored. Otherwise the passed list becomes the reused result list, so a
     * later getAnswers clears that same object. Each saved answer overwrites number on every row
     * with an equal answerId; ids with no match are skipped.
     */
    public void setAnswer(ArrayList<PostAnswerAnswerModel> answers) {
        if (answers != null) {
            this.answers = answers;
            for (int i = 0; i < this.answers.size(); i++) {
                for (int j = 0; j < lstAnswer.size(); j++) {
                    if (this.answers.get(i).answerid.equals(lstAnswer.get(j).answerId)) {
                        lstAnswer.get(j).number = this.answers.get(i).content;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setCustomerRevenueListener(CustomerRevenueListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        private EditText et_number;
        boolean isEdiging;

        public MyCustomEditTextListener(EditText editText) {
            this.et_number = editText;
        }

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The row index comes from the tag on every change, so it follows recycling.
            position = (int) et_number.getTag();
            // Guards against re-entry from the setText call below
            if (isEdiging) {
                return;
            }
            isEdiging = true;
            // Removes every non-digit, including '.' and '-'. For example, "1,234.5" becomes
            // "12345", which is shown as "12,345".
            String userInput = "" + editable.toString().replaceAll("[^\\d]", "");
            double parsed = 0d;
            try {
                // Deleting all text leaves an empty string. Parsing it fails and is caught, so
                // parsed stays 0 and the field shows "0".
                parsed = Double.parseDouble(userInput);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The setText call re-enters this method, and the flag above makes that inner call
            // return at once. The cursor is then moved to the end of the new text.
            et_number.setText(numberFormat.format((parsed)));
            et_number.setSelection(numberFormat.format((parsed)).length());
            lstAnswer.get(position).number = numberFormat.format((parsed));
            isEdiging = false;
            if(listener!= null){
                // The cast requires lstAnswer to be an ArrayList.
                listener.onNumberInputChanged(RVAdapterCustomerNumberInputQuestion.this.position, (ArrayList<AnswerModel>) lstAnswer);
            }

        }
    }


}
