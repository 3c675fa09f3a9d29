/*
 * Shows one editable number row per answer of a question and keeps each row's typed text in the
 * answer models. onBindViewHolder fills a row with its text watcher detached.
 * MyCustomEditTextListener reformats what is typed, writes both the string and the parsed double
 * back into the AnswerModel, and notifies the ItemActionChangeListener. When percentages are
 * shared and one answer is flagged as "other", every edit to another row sets that row to whatever
 * remains of 100. setQuestionModel must run before setListAnswer, because otherPos is only
 * searched for once isIncludeOther is already set.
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

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.base.formatter.NumberFormatter;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RVAdapterNumberInputQuestion extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mActivity;
    /**
     * Starts as an empty model, so the field is non-null even before setQuestionModel is called.
     */
    public QuestionModel questionModel;
    public List<AnswerModel> lstAnswer;
    private List<PostAnswerAnswerModel> answers;
    public String unit;
    /**
     * These two flags are only ever set to true, and isIncludeOther can only become true while
     * isShare does too.
     */
    public boolean isShare;
    public boolean isIncludeOther;
    /**
     * Index of the answer flagged answer_include_other, or -1 when there is none. If several
     * answers are flagged, the last one in the list wins.
     */
    public int otherPos;
    /**
     * The holder last bound at otherPos, used to push a recomputed remainder into the visible
     * field without rebinding.
     */
    public NumberInputHolder otherHolder;
    /**
     * One formatter is shared by every row. The English locale makes the group separator a comma
     * and the decimal mark a dot on any device.
     */
    NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

    public RVAdapterNumberInputQuestion(Context mActivity) {
        this.mActivity = mActivity;
        questionModel = new QuestionModel();
        lstAnswer = new ArrayList<>();
        answers = new ArrayList<>();
        DecimalFormat df = (DecimalFormat) numberFormat;
        // Groups by thousands and adds no forced zeros, so 1234567 formats as "1,234,567".
        df.applyPattern("###,###.###");
        otherPos = -1;
    }

    public void setQuestionModel(QuestionModel questionModel) {
        if (questionModel != null) {
            this.questionModel = questionModel;
            // include_other is read only when share_percent is "1", so an "other" row without
            // shared percentages is ignored.
            if (questionModel.share_percent != null && questionModel.share_percent.equals("1")) {
                isShare = true;
                if (questionModel.include_other != null && questionModel.include_other.equals("1")) {
                    isIncludeOther = true;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.card_view_number_input_question, parent, false);
        return new NumberInputHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof NumberInputHolder) {
            NumberInputHolder numberInputHolder = (NumberInputHolder) holder;
            numberInputHolder.tv_name.setText(lstAnswer.get(i).getContent());
            numberInputHolder.et_value.setBackgroundColor(Color.TRANSPARENT);
            numberInputHolder.et_currentcy_unit.setBackgroundColor(Color.TRANSPARENT);

            // Clears any color filter on the new transparent backgrounds, since holders are reused
            // across rows.
            numberInputHolder.et_value.getBackground().clearColorFilter();
            numberInputHolder.et_currentcy_unit.getBackground().clearColorFilter();
            // The literal text "null" is treated the same as a missing unit.
            if (unit != null && !unit.equals("null")) {
                numberInputHolder.et_currentcy_unit.setText(unit);
                numberInputHolder.et_currentcy_unit.setVisibility(View.VISIBLE);
            } else {
                numberInputHolder.et_currentcy_unit.setVisibility(View.GONE);
            }
            // The tag carries the row index to the watcher, so a recycled holder writes into the
            // row it currently shows.
            numberInputHolder.et_value.setTag(i);
            // Detach the watcher so that filling in the stored value is not treated as user input
            numberInputHolder.removeTextChangedListener();
            // getAnswers and setAnswer can both store null into number; it shows as an empty
            // field.
            if (lstAnswer.get(i).number != null && !lstAnswer.get(i).number.isEmpty())
                numberInputHolder.et_value.setText(AppUtils.formatDecimalNumber(lstAnswer.get(i).number));
            else
                numberInputHolder.et_value.setText("");

            // Re-attached only after the stored value has been placed in the field.
            numberInputHolder.addTextChangedListener();
            if (isShare) {
                numberInputHolder.tv_percent.setVisibility(View.VISIBLE);
            } else {
                numberInputHolder.tv_percent.setVisibility(View.GONE);
            }

            // The holder at the "other" position is remembered so that edits in other rows can
            // update it directly.
            if (isIncludeOther && otherPos == i) {
                otherHolder = numberInputHolder;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        if (lstAnswer != null)
            return lstAnswer.size();
        return 0;
    }

    /**
     * The given list is kept as is, not copied, and a null list is ignored. otherPos keeps its old
     * value when no item is flagged.
     */
    public void setListAnswer(List<AnswerModel> lstAnswer) {
        if (lstAnswer != null) {
            this.lstAnswer = lstAnswer;
            if (isIncludeOther) {
                for (int i = 0; i < this.lstAnswer.size(); i++) {
                    if (this.lstAnswer.get(i).answer_include_other != null && this.lstAnswer.get(i).answer_include_other.equals("1")) {
                        otherPos = i;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The same answers list is cleared and refilled on each call. A trimmed value is also written
     * back into the model, so "12." becomes "12". Only a dot in the last place is dropped: "1.2."
     * is left unchanged because its first dot is not last. numberD is copied over unchanged.
     */
    public List<PostAnswerAnswerModel> getAnswers() {
        answers.clear();
        for (int i = 0; i < lstAnswer.size(); i++) {
            String strNumber = lstAnswer.get(i).number;
            // Drop a trailing decimal point left over from editing
            if (strNumber != null && strNumber.length() > 0 && strNumber.indexOf('.') == strNumber.length() - 1) {
                strNumber = strNumber.substring(0, strNumber.length() - 1);
            }
            lstAnswer.get(i).number = strNumber;
            PostAnswerAnswerModel pa = new PostAnswerAnswerModel(lstAnswer.get(i).answerId, lstAnswer.get(i).number, true);
            pa.numberD = lstAnswer.get(i).numberD;
            answers.add(pa);
        }
        return answers;
    }

    /**
     * Returns true for both a null list and an empty list.
     */
    public Boolean isEmpty() {
        if (lstAnswer != null && lstAnswer.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Each stored answer is matched by id against every row, and its content becomes the row's
     * text. If parsing fails, including on null content, the exception is swallowed and numberD
     * keeps its previous value. The given list becomes the one that getAnswers later clears and
     * reuses.
     */
    public void setAnswer(List<PostAnswerAnswerModel> answers) {
        if (answers != null) {
            this.answers = answers;
            for (int i = 0; i < this.answers.size(); i++) {
                for (int j = 0; j < lstAnswer.size(); j++) {
                    if (this.answers.get(i).answerid.equals(lstAnswer.get(j).answerId)) {
                        lstAnswer.get(j).number = this.answers.get(i).content;
                        try {
                            lstAnswer.get(j).numberD = Double.valueOf(AppUtils.removeGroupingCommas(lstAnswer.get(j).number.trim()));
                        } catch (Exception e) {

                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each holder owns exactly one watcher, tied to its own et_value field.
     */
    public class NumberInputHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        EditText et_value;
        EditText et_currentcy_unit;
        TextView tv_percent;
        public MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_value.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_value.addTextChangedListener(myCustomEditTextListener);
        }

        public NumberInputHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Created after ButterKnife.bind, because the watcher needs et_value to be non-null.
            myCustomEditTextListener = new MyCustomEditTextListener(et_value);
        }
    }

    private class MyCustomEditTextListener implements TextWatcher {
        /**
         * Overwritten from the field's tag on every afterTextChanged call.
         */
        private int position;
        private NumberFormatter formatter = new NumberFormatter();
        private EditText et_number;
        /**
         * Stays true while afterTextChanged rewrites the field, because setText calls back into
         * this watcher synchronously.
         */
        boolean isEdiging;

        public MyCustomEditTextListener(EditText et_number) {
            this.et_number = et_number;
        }

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The tag must already hold an Integer. onBindViewHolder sets it before the watcher is
            // attached.
            position = (int) et_number.getTag();
            // Guards against re-entry caused by setText below
            if(isEdiging){
                return;
            }
            isEdiging = true;
            String s = formatString(editable.toString());
            String origin = editable.toString();
            double value;
            try {
                // The raw text is parsed after grouping commas are removed. Empty text or a lone
                // "." throws, so numberD falls back to 0.0.
                value = Double.parseDouble(AppUtils.removeGroupingCommas(origin));
                lstAnswer.get(position).numberD = value;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                lstAnswer.get(position).numberD = 0.0;
            }

            // The "other" answer receives whatever is left of 100 after the remaining answers
            if (otherPos != -1 && position != otherPos) {
                // The sum includes the row just edited. For example, values 30 and 25 leave 45.0,
                // and formatString("45.0") stores "45.0". A sum of 120 gives 0.0, which is stored
                // as "0".
                double maxValue = 100;
                double sumAnother = 0;
                for (int i = 0; i < lstAnswer.size(); i++) {
                    if (i != otherPos)
                        sumAnother += lstAnswer.get(i).numberD;
                }
                lstAnswer.get(otherPos).numberD = (maxValue - sumAnother) > 0 ? (maxValue - sumAnother) : 0.0;
                lstAnswer.get(otherPos).number = lstAnswer.get(otherPos).numberD > 0 ? formatString(lstAnswer.get(otherPos).numberD+"") : "0" ;

                if (otherHolder != null) {

                    // Detaching the other row's watcher keeps this setText from starting a new
                    // round of recalculation.
                    otherHolder.removeTextChangedListener();
                    otherHolder.et_value.setText(lstAnswer.get(otherPos).number);
                    otherHolder.addTextChangedListener();
                }
            }
            // setText triggers afterTextChanged again, which returns at once while isEdiging is
            // set. Moving the selection then puts the cursor after the last character.
            et_number.setText(s);
            et_number.setSelection(s.length());
            // The stored text keeps its grouping commas, which is why every parse first removes
            // them.
            lstAnswer.get(position).number = s;
            isEdiging = false;
            // The listener is only called after the guard has been cleared.
            handleItemChange();
        }

        // Groups the integer part with thousands separators and keeps at most two decimals
        private String formatString(String origin) {
            // The result is empty for null or empty input, and also when the part before the dot
            // has no digits, since parseDouble of "" throws.
            String textformated = "";
            if (origin != null && !origin.equals("")) {
                try{
                    if(origin.equals(".")){
                        textformated = "0.";
                    } else {
                        if(!origin.contains(".")){
                            // Every non-digit is removed, including commas from earlier
                            // formatting, so "1,2345" regroups as "12,345".
                            String numberInt = origin.replaceAll("[^\\d]","");
                            double value = Double.parseDouble(numberInt);
                            textformated = numberFormat.format(value);
                        } else {
                            String textDot = "";
                            try{
                                int posDot = origin.indexOf(".");
                                textDot = origin.substring(posDot+1);
                                // Extra decimals are truncated, not rounded: "1,234.567" becomes
                                // "1,234.56". "12." keeps its dot and becomes "12.".
                                if(textDot.length() > 2){
                                    textDot= textDot.substring(0,2);
                                }
                            }catch (Exception e){
                                textDot = "";
                            }

                            String numberInt = origin.substring(0,origin.indexOf(".")).replaceAll("[^\\d]","");
                            double value = Double.parseDouble(numberInt);
                            String numberIntFormated = numberFormat.format(value);
                            textformated = numberIntFormated + "." + textDot;
                        }
                    }
                }catch(NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return textformated;
        }
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    private ItemActionChangeListener itemActionChangeListener;

    /**
     * Nothing happens when no listener has been set.
     */
    private void handleItemChange() {
        if (itemActionChangeListener != null)
            itemActionChangeListener.onItemChanged();
    }
}
