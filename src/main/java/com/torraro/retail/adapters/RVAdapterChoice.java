/*
 * Shows the options of a single-choice question as a RecyclerView list with one ChoiceHolder per
 * option. The picked row index, a preset option id and the row whose comment box has focus are
 * kept in fields that onBindViewHolder, the holder's tap callback and the comment box listeners
 * all read and change. The holder reports taps to this adapter's onItemClickListener, which moves
 * the selection, refreshes the old and new rows and passes the tap on to the outer
 * SingleClickListener. In review mode taps are ignored and each row shows whether it is the right
 * answer and whether it was picked. An option whose getOthers() is "2" carries a comment box whose
 * text is stored in that option's othersComment and sent on to the outer listener.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.torraro.retail.R;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.SingleClickListener;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.Log;
import com.torraro.retail.view.holder.ChoiceHolder;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterChoice extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SingleClickListener {

    private Activity activity;
    private List<ItemOptionModel> lstRecordData;
    /**
     * Index of the picked row, or -1 for none. Taps and focus on a comment box change it, and so
     * do binds that find the preset id or, in review mode, a row the user picked.
     */
    private int sSelectedPosition = -1;
    private SingleClickListener sClickListener;
    /**
     * Stored answers for the comment box. Only element 0 is read, and only when the preset option
     * is bound as the selected row.
     */
    private List<String> answerContents;
    private boolean isLearning = false;
    /**
     * Id of an option to show as picked. A bind of the option with this id checks it and moves the
     * selection there. Taps, focus on a comment box, and filling the box from answerContents reset
     * it to "".
     */
    private String currentId = "";
    private QuestionModel mQuestionModel;
    /**
     * Row whose comment box holds or should take focus, or -1. Only this row gets a text watcher
     * on bind. It is set by binds of a chosen, selected or preset row and by focus gain, and focus
     * loss resets it to -1.
     */
    private int currentlyFocusedRow = -1;


    public RVAdapterChoice(Activity activity) {
        this.activity = activity;
        lstRecordData = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers read the isChosen flags and
     * othersComment texts that the listeners below write into it.
     */
    public List<ItemOptionModel> getLocationInfoList() {
        return lstRecordData;
    }

    /**
     * Appends to the rows already held and does not replace them, so a second call shows both
     * lists one after the other. A null list changes nothing and triggers no refresh.
     */
    public void setItemInfoList(List<ItemOptionModel> lstRecordData) {
        if (lstRecordData != null) {
            this.lstRecordData.addAll(lstRecordData);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the mode without a refresh; rows already bound keep their look until they are bound
     * again.
     */
    public void setLearning(boolean learning) {
        isLearning = learning;
    }

    public void setQuestionModel(QuestionModel mQuestionModel) {
        this.mQuestionModel = mQuestionModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is. The holder gets this adapter as its
        // click listener, so row taps arrive in onItemClickListener below.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_choice_other_comment, parent, false);
        return new ChoiceHolder(view, this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChoiceHolder) {
            ChoiceHolder mChoiceHolder = (ChoiceHolder) holder;

            // Guards against a position past the end of the list; such a row is left exactly as
            // the holder last showed it.
            if (lstRecordData.size() > position) {
                final ItemOptionModel mItemOptionModel = lstRecordData.get(position);

                if (mChoiceHolder.rb_other_comment != null) {
                    mChoiceHolder.rb_other_comment.setText(mItemOptionModel.getContent());

                    if (isLearning) {
                        // Review mode: correct_answer "2" marks the right option and choosen "1"
                        // the user's pick, so a picked right answer gets the correct-and-checked
                        // icon. Picks are shown orange, other rows in the unchecked dark blue. A
                        // null in either field throws here.
                        mChoiceHolder.rb_other_comment.setTextColor(activity.getResources().getColor(R.color.qandme_blue_dark));
                        if (mItemOptionModel.correct_answer.equals("2") && mItemOptionModel.choosen.equals("1")) {
                            mChoiceHolder.rb_other_comment.setImage(R.drawable.icon_checked_correct_single_thick);
                            mChoiceHolder.rb_other_comment.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                            sSelectedPosition = position;
                        } else if (mItemOptionModel.correct_answer.equals("2")) {
                            mChoiceHolder.rb_other_comment.setImage(R.drawable.icon_unchecked_correct_single_thick);
                        } else {
                            if (mItemOptionModel.choosen.equals("1")) {
                                mChoiceHolder.rb_other_comment.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                                mChoiceHolder.rb_other_comment.setImage(R.drawable.icon_checked_single);
                                sSelectedPosition = position;
                            } else {
                                mChoiceHolder.rb_other_comment.setImage(R.drawable.icon_unchecked_single);
                            }
                        }

                        // Rows alternate backgrounds by index: for example, row 0 gets cell_1 and
                        // row 3 gets cell_2.
                        if (position % 2 == 0) {
                            mChoiceHolder.rb_other_comment.setBackgroundColor(ContextCompat.getColor(activity, R.color.cell_1));
                        } else {
                            mChoiceHolder.rb_other_comment.setBackgroundColor(ContextCompat.getColor(activity, R.color.cell_2));
                        }

                    } else {
                        // A preset id takes priority and makes this row both the selection and the
                        // focused row. Any other row is checked only if it is the selected index,
                        // which clears a check left by the holder's previous row.
                        if (mItemOptionModel.getId().equals(currentId)) {
                            mChoiceHolder.rb_other_comment.setChecked(true);
                            sSelectedPosition = position;
                            currentlyFocusedRow = position;
                        } else {
                            mChoiceHolder.rb_other_comment.setChecked(sSelectedPosition == position);
                        }
                        // The selected row's background is not set here, so it keeps whatever the
                        // checked view or the holder's previous bind gave it.
                        if (sSelectedPosition != position) {
                            if (position % 2 == 0) {
                                mChoiceHolder.rb_other_comment.setBackgroundColor(ContextCompat.getColor(activity, R.color.cell_1));
                            } else {
                                mChoiceHolder.rb_other_comment.setBackgroundColor(ContextCompat.getColor(activity, R.color.cell_2));
                            }
                        }
                    }
                }

                // The comment box appears only when the question declares an other-answer id and
                // this option's getOthers() equals "2". Every other row hides it and, while no
                // comment box has focus, dismisses the keyboard.
                if (mQuestionModel != null && !TextUtils.isEmpty(mQuestionModel.getOtherAnswerId())) {
                    if (!TextUtils.isEmpty(mItemOptionModel.getOthers()) && mItemOptionModel.getOthers().equals("2")) {
                        mChoiceHolder.edit_comment.setVisibility(View.VISIBLE);
                        // The watcher of this box's previous bind goes first, so that filling the
                        // box below and typing into it write to this row only.
                        Object oldWatcher = mChoiceHolder.edit_comment.getTag();
                        if (oldWatcher instanceof TextWatcher) {
                            mChoiceHolder.edit_comment.removeTextChangedListener((TextWatcher) oldWatcher);
                            mChoiceHolder.edit_comment.setTag(null);
                        }
                        // Only a chosen or selected row's box is filled from its own stored
                        // comment; any other visible box keeps its current text.
                        if (lstRecordData.get(position).isChosen || sSelectedPosition == position ) {
                            currentlyFocusedRow = position;
                            mChoiceHolder.edit_comment.setText(lstRecordData.get(position).othersComment);
                            Log.e("Sang", "lstRecordData.get(position).othersComment " + lstRecordData.get(position).othersComment);
                        }
                        TextWatcher textWatcher =  new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Writes to this row and then again to the selected row, which is
                                // the same row when the box belongs to the selection. Non-empty
                                // text also goes to the outer listener with a null view; text
                                // cleared to empty is stored but not reported.
                                if (position < lstRecordData.size()) {
                                    lstRecordData.get(position).othersComment = s.toString();
                                }
                                if (sSelectedPosition != -1) {
                                    if (sSelectedPosition < lstRecordData.size()) {
                                        lstRecordData.get(sSelectedPosition).othersComment = s.toString();
                                    }
                                }
                                if (!s.toString().equals("")) {
                                    if (sClickListener != null) {
                                        sClickListener.onItemClickListener(position, null, s.toString());
                                    }
                                }

                            }
                        };

                        // The watcher is attached only to the focused row and kept in the box's
                        // tag, so the next bind of this holder removes it.
                        if (currentlyFocusedRow == position) {
                            //Handle the case when the text has changed

                            Log.e("Sang", "requestFocus");
                            mChoiceHolder.edit_comment.requestFocus();
                            mChoiceHolder.edit_comment.addTextChangedListener(textWatcher);
                            mChoiceHolder.edit_comment.setTag(textWatcher);
                        }
                        // Only a focus gain while no box is marked focused acts: it drops the
                        // preset id, claims the focus mark and, if this row is not yet selected,
                        // moves the selection here. Losing focus always clears the mark.
                        mChoiceHolder.edit_comment.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                if (currentlyFocusedRow == -1) {
                                    currentId = "";
                                    currentlyFocusedRow = position;
                                    if (mChoiceHolder.cb_other_comment != null && sSelectedPosition != position) {
                                        // The flag change and refresh are posted to run after the
                                        // focus callback returns rather than inside it.
                                        v.post(() -> {
                                            if (sSelectedPosition != -1 && sSelectedPosition < lstRecordData.size()) {
                                                lstRecordData.get(sSelectedPosition).isChosen = false;
                                            }
                                            lstRecordData.get(position).isChosen = true;
                                            notifyItemChanged(sSelectedPosition);
                                            sSelectedPosition = position;
                                            notifyItemChanged(position);
                                        });
                                        // The listener hears of the new pick, as after a click,
                                        // also while the box is empty.
                                        if (sClickListener != null) {
                                            sClickListener.onItemClickListener(position, null, mChoiceHolder.edit_comment.getText().toString());
                                        }
                                    }
                                }
                            } else {
                                currentlyFocusedRow = -1;
                            }
                        });

                        // Done hides the keyboard and stores the box text for this row, consuming
                        // the action. Any other action returns false so the editor's default
                        // handling still runs.
                        mChoiceHolder.edit_comment.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                AppHelper.hideKeyboard(activity);
                                if (mChoiceHolder.edit_comment.getText() != null) {
                                    lstRecordData.get(position).othersComment = mChoiceHolder.edit_comment.getText().toString();
                                }
                                return true;
                            }
                            return false;
                        });

                        // The preset answer is written into the box only once, because currentId
                        // is cleared right after. Later binds then take the text from
                        // othersComment instead.
                        if (sSelectedPosition == position && mItemOptionModel.getId().equals(currentId)) {
                            if (answerContents != null && !answerContents.isEmpty()) {
                                mChoiceHolder.edit_comment.setText(answerContents.get(0));
                                currentId = "";
                            }
                        }
                        // Copies whatever the box holds into this row's comment on every bind,
                        // including empty text.
                        if (mChoiceHolder.edit_comment.getText() != null) {
                            lstRecordData.get(position).othersComment = mChoiceHolder.edit_comment.getText().toString();
                        }
                    } else {
                        if (currentlyFocusedRow == -1) {
                            AppHelper.hideKeyboard(activity);
                        }
                        mChoiceHolder.edit_comment.setVisibility(View.GONE);
                    }
                } else {
                    // With no other-answer id on the question, every row hides its box and hides
                    // the keyboard, whatever has focus.
                    AppHelper.hideKeyboard(activity);
                    mChoiceHolder.edit_comment.setVisibility(View.GONE);
                }
                // The option id is stored on the row view as its tag.
                mChoiceHolder.itemView.setTag(mItemOptionModel.getId());
            }

        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder only ever creates ChoiceHolder instances; the
        // holder's own unbind then runs for each recycled row.
        super.onViewRecycled(holder);
        ((ChoiceHolder) holder).unbind();

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or absent list gives zero rows.
        return lstRecordData != null ? lstRecordData.size() : 0;
    }

    /**
     * Returns null only for an empty list. A position outside a non-empty list still throws from
     * get().
     */
    public ItemOptionModel getItem(int pos) {
        if (lstRecordData.size() != 0) {
            return lstRecordData.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public void onItemClickListener(final int position, View v, String contents) {
        if (isLearning) {
            return;
        }
        currentId = "";
        if (sSelectedPosition != -1 && sSelectedPosition < lstRecordData.size()) {
            lstRecordData.get(sSelectedPosition).isChosen = false;
        }
        notifyItemChanged(sSelectedPosition);
        sSelectedPosition = position;
        v.post(() -> notifyItemChanged(position));
        if (sClickListener != null) {
            sClickListener.onItemClickListener(position, v, contents);
        }
    }


    /**
     * The outer listener receives taps, focus-driven picks and non-empty comment text, each with
     * the row position.
     */
    public void setOnItemClickListener(SingleClickListener mClickListener) {
        this.sClickListener = mClickListener;
    }

    /**
     * The list is kept as given; only its first element is read during binding.
     */
    public void setGetOtherComment(List<String> listContents) {
        answerContents = listContents;
    }

    /**
     * Takes effect on the next bind of the matching row, since no refresh is triggered here.
     */
    public void setCurrentSelected(String id) {
        this.currentId = id;
    }
    /**
     * Returns the selected row index, or -1 when nothing has been picked.
     */
    public int getCurrentlyPos(){
        return sSelectedPosition;
}

}
