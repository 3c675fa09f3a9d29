/*
 * Shows single-choice options as a RecyclerView list of image rows, each with an optional caption,
 * a selection overlay and, for an option whose getOthers() is "2", a comment box. As in the plain
 * choice list, a picked index, a preset id and a focused-row mark are shared between binding, the
 * holder's tap callback and the comment box listeners. Changes are not passed on with a position.
 * Instead, an OnItemChangeClickListener is told that something changed on each tap, each
 * focus-driven pick and each edit of a watched comment box. isChangeNote latches to true after the
 * first such edit. In review mode taps are ignored, the overlay is hidden and a verdict icon marks
 * right and picked options.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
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
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.interfaces.SingleClickListener;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.view.holder.ChoiceImageHolder;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterChoiceImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SingleClickListener {

    private Activity activity;
    private List<ItemOptionModel> lstRecordData;
    /**
     * Index of the picked row, or -1. Taps, focus on a comment box, and binds of the preset or
     * review-picked row change it.
     */
    private int sSelectedPosition = -1;
    private List<String> answerContents;
    /**
     * Id of an option to show as picked on its next bind; it is reset to "" by taps, by focus, and
     * after its stored answer fills the box.
     */
    private String currentId = "";
    private QuestionModel mQuestionModel;
    /**
     * Row whose comment box should take focus and a text watcher on bind, or -1. Unlike the plain
     * list, a tap also sets it, so the tapped row's box gets focus when it is redrawn.
     */
    private int currentlyFocusedRow = -1;
    private boolean isLearning = false;
    private OnItemChangeClickListener onItemChangeClickListener;
    /**
     * Becomes true the first time a watched comment box changes. Nothing in this class sets it
     * back to false.
     */
    private boolean isChangeNote;


    public RVAdapterChoiceImage(Activity activity) {
        this.activity = activity;
        lstRecordData = new ArrayList<>();
    }

    public List<ItemOptionModel> getLocationInfoList() {
        return lstRecordData;
    }

    /**
     * Appends to the rows already held rather than replacing them; a null list is ignored without
     * a refresh.
     */
    public void setItemInfoList(List<ItemOptionModel> lstRecordData) {
        if (lstRecordData != null) {
            this.lstRecordData.addAll(lstRecordData);
            notifyDataSetChanged();
        }
    }

    public void setLearning(boolean isLearning) {
        this.isLearning = isLearning;
    }

    public void setQuestionModel(QuestionModel mQuestionModel) {
        this.mQuestionModel = mQuestionModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row. The holder gets this adapter as its tap listener.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_choice_other_comment_image, parent, false);
        return new ChoiceImageHolder(view, this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChoiceImageHolder) {
            ChoiceImageHolder mChoiceHolder = (ChoiceImageHolder) holder;
            if (lstRecordData.size() > position) {
                final ItemOptionModel mItemOptionModel = lstRecordData.get(position);

                // Loads the image and caption on every bind. An empty caption hides tv_des and a
                // caption shows it again, since the holder may have shown another option.
                setDistribute(mChoiceHolder, mItemOptionModel);

                // Review mode hides the selection overlay and shows a verdict icon instead.
                // correct_answer "2" means right, and choosen "1" means picked by the user, whose
                // caption turns orange; any other caption keeps the holder's own colour.
                if (isLearning) {
                    mChoiceHolder.iv_choice.setVisibility(View.GONE);
                    mChoiceHolder.iv_background.setVisibility(View.GONE);
                    // The caption colour is reset to the holder's stored colours first, so an
                    // orange left by a previously bound picked row does not carry over.
                    mChoiceHolder.tv_des.setTextColor(mChoiceHolder.tv_des_colors);


                    if (mItemOptionModel.correct_answer.equals("2") && mItemOptionModel.choosen.equals("1")) {
                        mChoiceHolder.iv_choice_review.setVisibility(View.VISIBLE);
                        mChoiceHolder.iv_choice_review.setImageResource(R.drawable.icon_checked_correct_single_thick);
                        mChoiceHolder.tv_des.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                        sSelectedPosition = position;
                    } else if (mItemOptionModel.correct_answer.equals("2")) {
                        mChoiceHolder.iv_choice_review.setVisibility(View.VISIBLE);
                        mChoiceHolder.iv_choice_review.setImageResource(R.drawable.icon_unchecked_correct_single_thick);
                    } else {
                        if (mItemOptionModel.choosen.equals("1")) {
                            mChoiceHolder.iv_choice_review.setVisibility(View.VISIBLE);
                            mChoiceHolder.iv_choice_review.setImageResource(R.drawable.icon_checked_single);
                            mChoiceHolder.tv_des.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                            sSelectedPosition = position;
                        } else {
                            mChoiceHolder.iv_choice_review.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Outside review mode the verdict icon is always hidden, and the overlay
                    // follows the preset id or the selected index.
                    mChoiceHolder.iv_choice_review.setVisibility(View.GONE);
                    if (mItemOptionModel.getId().equals(currentId)) {
                        setChoice(mChoiceHolder, true);
                        sSelectedPosition = position;
                        currentlyFocusedRow = position;
                    } else {
                        setChoice(mChoiceHolder, sSelectedPosition == position);
                    }
                }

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
                        // Only a chosen or selected row's box is refilled from its own stored
                        // comment.
                        if (lstRecordData.get(position).isChosen || sSelectedPosition == position) {
                            currentlyFocusedRow = position;
                            mChoiceHolder.edit_comment.setText(lstRecordData.get(position).othersComment);
                            Log.e("Sang", "lstRecordData.get(position).othersComment " + lstRecordData.get(position).othersComment);
                        }
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each edit stores the text on this row, tells the change listener
                                // and latches isChangeNote. For example, typing three letters
                                // fires the listener three times.
                                if (position < lstRecordData.size()) {
                                    lstRecordData.get(position).othersComment = s.toString();
                                    handleItemChange();
                                    isChangeNote = true;

                                }
                                if (sSelectedPosition != -1) {
                                    if (sSelectedPosition < lstRecordData.size()) {

                                    }
                                }
                            }
                        };

                        // The watcher is added only for the focused row and kept in the box's tag,
                        // so the next bind of this holder removes it.
                        if (currentlyFocusedRow == position) {
                            //Handle the case when the text has changed
                            mChoiceHolder.edit_comment.requestFocus();
                            mChoiceHolder.edit_comment.addTextChangedListener(textWatcher);
                            mChoiceHolder.edit_comment.setTag(textWatcher);
                        }
                        // A focus gain acts only while no box is marked focused and only moves the
                        // selection when this row is not already picked. The move is posted and
                        // ends by telling the change listener; losing focus clears the mark.
                        mChoiceHolder.edit_comment.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                if (currentlyFocusedRow == -1) {
                                    currentId = "";
                                    currentlyFocusedRow = position;
                                    if (mChoiceHolder.iv_choice_review != null && sSelectedPosition != position) {
                                        v.post(() -> {
                                            if (sSelectedPosition != -1) {
                                                lstRecordData.get(sSelectedPosition).isChosen = false;
                                            }
                                            lstRecordData.get(position).isChosen = true;
                                            notifyItemChanged(sSelectedPosition);
                                            sSelectedPosition = position;
                                            notifyItemChanged(position);
                                            handleItemChange();
                                        });

                                    }
                                }
                            } else {
                                currentlyFocusedRow = -1;
                            }
                        });
                        // Done hides the keyboard and stores the current text, consuming the
                        // action; other actions fall through to the editor's default handling.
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
                        // The stored answer fills the box once for the preset option, after which
                        // currentId is cleared so later binds use othersComment.
                        if (sSelectedPosition == position) {
                            Log.e("Sang", "answerContents: " + answerContents);
                            if (mItemOptionModel.getId().equals(currentId)) {
                                if (answerContents != null && !answerContents.isEmpty()) {
                                    mChoiceHolder.edit_comment.setText(answerContents.get(0));
                                    currentId = "";
                                }
                            }
                        }
                        // Unlike the plain list, empty box text does not overwrite a stored
                        // comment. Only a chosen or selected row's box was filled from its own
                        // option above; any other row's box may hold a recycled row's text.
                        if ((lstRecordData.get(position).isChosen || sSelectedPosition == position) && !TextUtils.isEmpty(mChoiceHolder.edit_comment.getText())) {
                            lstRecordData.get(position).othersComment = mChoiceHolder.edit_comment.getText().toString();
                        }
                    } else {
                        // Unlike the plain list, rows without a comment box hide the keyboard even
                        // while another row's box holds focus.
                        AppHelper.hideKeyboard(activity);
                        mChoiceHolder.edit_comment.setVisibility(View.GONE);
                    }
                } else {
                    AppHelper.hideKeyboard(activity);
                    mChoiceHolder.edit_comment.setVisibility(View.GONE);
                }
                // Tags the row view with its option id.
                mChoiceHolder.itemView.setTag(mItemOptionModel.getId());
            }

        }
    }

    /**
     * Returns the picked row index, or -1 if none.
     */
    public int getCurrentPos() {
        return sSelectedPosition;
    }


    /**
     * Hands the image URL to AppUtils.loadImageToImageView and shows the caption only if it has
     * text after trimming; for example, "  " hides it. The overlay icon is reset to the checked
     * radio and hidden, and setChoice then decides whether it shows.
     */
    private void setDistribute(ChoiceImageHolder holder, ItemOptionModel mItemOptionModel) {
        AppUtils.loadImageToImageView(activity, holder.iv_anser, mItemOptionModel.getImageUrl(), false);
        if (mItemOptionModel.getContent() != null && mItemOptionModel.getContent().trim().length() > 0) {
            holder.tv_des.setText(mItemOptionModel.content);
            holder.tv_des.setVisibility(View.VISIBLE);
        } else {
            holder.tv_des.setVisibility(View.GONE);
        }

        holder.iv_choice.setImageResource(R.drawable.icon_radio_checked);
        holder.iv_choice.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the check icon and its background together, so a selected row always has
     * both.
     */
    private void setChoice(ChoiceImageHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.iv_choice.setVisibility(View.VISIBLE);
            holder.iv_background.setVisibility(View.VISIBLE);
        } else {
            holder.iv_choice.setVisibility(View.GONE);
            holder.iv_background.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether any watched comment box has been edited since this adapter was created.
     */
    public boolean isChangeNote() {
        return isChangeNote;
    }
    @Override
    public int getItemCount() {
        // A missing or empty list gives zero rows.
        return lstRecordData != null ? lstRecordData.size() : 0;
    }

    /**
     * Returns null only for an empty list; an out-of-range position on a non-empty list throws.
     */
    public ItemOptionModel getItem(int pos) {
        if (lstRecordData.size() != 0) {
            return lstRecordData.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Only the first element is used, as the preset option's comment text.
     */
    public void setGetOtherComment(List<String> listContents) {
        answerContents = listContents;
    }

    /**
     * No refresh is triggered; the row with this id is picked on its next bind.
     */
    public void setCurrentSelected(String id) {
        this.currentId = id;
    }

    @Override
    public void onItemClickListener(final int position, View v, String contents) {
        if (isLearning) {
            return;
        }
        currentId = "";
        currentlyFocusedRow = position;
        // The previously selected row loses its chosen flag and is refreshed before the index
        // moves. With -1 this notifies an invalid position.
        if (sSelectedPosition != -1) {
            lstRecordData.get(sSelectedPosition).isChosen = false;
        }
        notifyItemChanged(sSelectedPosition);
        sSelectedPosition = position;
        notifyItemChanged(position);
        handleItemChange();
    }

    /**
     * The listener gets no position or text; it must read the state it needs from
     * getLocationInfoList, getCurrentPos or isChangeNote.
     */
    public void setOnItemChangeClickListener(OnItemChangeClickListener mListener) {
        onItemChangeClickListener = mListener;
    }

    /**
     * Does nothing while no change listener is set.
     */
    private void handleItemChange() {
        if (onItemChangeClickListener != null) {
            onItemChangeClickListener.onItemChanged();
        }
    }
}
