/*
 * Shows one editable row for each answer option, labelled with the option's content, and writes
 * typed text straight back into that answer's customerAnswerContent. Each holder owns one text
 * watcher. The row index travels in the edit field's tag, which is set on every bind, so a
 * recycled view always updates the row it now shows. After each edit, the whole answers list goes
 * to the listener along with the question position given in setCustomerRevenueListener.
 * setAnswerType picks the keyboard: "5" for whole numbers, "6" for decimals, and anything else for
 * multi-line text.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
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
import com.torraro.retail.models.ElearningQuestionAnswerModel;

import java.util.List;

public class RVAdapterRevenueCustomerInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * Null until setanswers is called. getItemCount reports 0 then, so no bind reads it.
     */
    List<ElearningQuestionAnswerModel> answers;
    int position;
    private CustomerRevenueListener listener;
    private String answerType;

    public RVAdapterRevenueCustomerInfo(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_customer_info_revenue_item, viewGroup, false);
        return new SingleChoiceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int answerPosition) {
        if (viewHolder instanceof SingleChoiceHolder) {
            SingleChoiceHolder holder = (SingleChoiceHolder) viewHolder;
            holder.tv_year.setText(answers.get(answerPosition).content);
            holder.et_value.setTag(answerPosition);
            // The watcher is detached while the stored answer is loaded. Otherwise setText would
            // fire afterTextChanged and report the load as a user edit.
            holder.removeTextChangedListener();
            holder.et_value.setText(answers.get(answerPosition).customerAnswerContent);
            holder.addTextChangedListener();
            // The input type is set on every bind, because a recycled row keeps the input type of
            // the row it showed before.
            if (answerType != null && answerType.equals("5")) {
                holder.et_value.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (answerType != null && answerType.equals("6")) {
                holder.et_value.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                holder.et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return answers != null ? answers.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setanswers(List<ElearningQuestionAnswerModel> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    /**
     * position is the caller's question position; the watcher reports it with the answers.
     */
    public void setCustomerRevenueListener(CustomerRevenueListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public class SingleChoiceHolder extends RecyclerView.ViewHolder {

        public MyCustomEditTextListener myCustomEditTextListener;
        @BindView(R.id.tv_year)
        TextView tv_year;
        @BindView(R.id.et_value)
        EditText et_value;

        public void removeTextChangedListener() {
            et_value.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_value.addTextChangedListener(myCustomEditTextListener);
        }

        SingleChoiceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Created after ButterKnife.bind, so et_value is already set when the watcher is
            // built. One watcher serves the holder for its whole life.
            myCustomEditTextListener = new MyCustomEditTextListener(et_value);
        }
    }

    class MyCustomEditTextListener implements TextWatcher {
        private EditText et_number;
        private int position;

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
        public void afterTextChanged(Editable s) {
            // the row index is kept in the view's tag, set on bind
            position = (Integer) et_number.getTag();
            // The text is stored in the model even when no listener is set, so it survives
            // scrolling and rebinding. Each keystroke runs this step. Example: typing "12" in row
            // 2 sets that answer's content to "1" and then to "12".
            answers.get(position).customerAnswerContent = s.toString();
            if (listener != null) {
                // Qualified so that it reads the adapter's question position, not the watcher's
                // row index of the same name.
                listener.onValueChange(RVAdapterRevenueCustomerInfo.this.position, answers);
            }
        }
    }

}
