/*
 * Shows the image options of a multi-choice question as ChoiceImageHolder rows and keeps each
 * option's chosen state in its ItemOptionModel.isChosen. A click on a row comes back through
 * onItemClickListener, which toggles that option, stores its others code in otherType and rebinds.
 * onBindViewHolder then compares otherType with each row's others code to draw or clear check
 * marks, and in learning mode draws review icons instead. Rows whose others code is "2" get a
 * comment box. The box is prefilled from the saved answers handed in through the setters, and
 * typing in it is written back into the model's othersComment. Clicks and comment edits are
 * reported through OnItemChangeClickListener.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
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
import com.torraro.retail.view.holder.ChoiceImageHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adapter showing image options with check marks for a multi-choice question
 */
public class RVAdapterChoiceMultiImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SingleClickListener {

    private int sSelectedPosition = -1;
    /**
     * Saved comment texts. As chosen comment rows bind, they are handed out in order through
     * commentIndex, and the first entry is also used for the row whose id matches currentId.
     */
    private List<String> answerContents;

    /**
     * Option id set by setCurrentSelected; it is cleared once its comment has been placed.
     */
    private String currentId = "";
    /**
     * Position of the row whose comment box should hold focus, or -1 for none. Clicks, focus
     * changes, getInfoFromData and binding all write it.
     */
    private int currentlyFocusedRow = -1;

    /**
     * Others code of the last clicked option, or "2" after focusing an unchosen comment box. While
     * it is "-1" the switch in onBindViewHolder takes its default branch and leaves check marks as
     * setDistribute and getInfoFromData set them.
     */
    private String otherType = "-1";

    /**
     * Only ever grows, so each entry of answerContents is given to at most one bind.
     */
    private int commentIndex = 0;
    private OnItemChangeClickListener onItemChangeClickListener;
    private boolean isLearning = false;

    private Activity activity;
    private List<ItemOptionModel> lstRecordData;
    private QuestionModel mQuestionModel;
    /**
     * Ids of options answered before. getInfoFromData removes an id once it has marked that row,
     * so a later rebind does not reapply it; otherType "4" adds chosen ids back.
     */
    private List<String> arrAnsweredId;
    /**
     * Becomes true when any comment's text changes; nothing here sets it back to false.
     */
    private boolean isChangeNote;
    /**
     * Keyed weakly by the comment EditText so the watcher added on the previous bind can be found
     * and removed, without the map keeping recycled views alive.
     */
    private final Map<View, TextWatcher> commentWatchers = new WeakHashMap<>();

    public RVAdapterChoiceMultiImage(Activity activity) {
        this.activity = activity;
        lstRecordData = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change what the adapter shows.
     */
    public List<ItemOptionModel> getLocationInfoList() {
        return lstRecordData;
    }

    /**
     * Appends rather than replaces, so a second call repeats rows. Null is ignored.
     */
    public void setItemInfoList(List<ItemOptionModel> itemInfoList) {

        if (itemInfoList != null) {
            this.lstRecordData.addAll(itemInfoList);
            notifyDataSetChanged();
        }
    }

    public void setLearning(boolean learning) {
        isLearning = learning;
    }

    public void setQuestionModel(QuestionModel questionModel) {
        this.mQuestionModel = questionModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_choice_other_comment_image, parent, false);
        // The holder gets this adapter as its SingleClickListener, so row clicks arrive at
        // onItemClickListener.
        return new ChoiceImageHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChoiceImageHolder) {
            final ChoiceImageHolder choiceHolder = (ChoiceImageHolder) holder;
            if (position >= lstRecordData.size()) return;
            final ItemOptionModel model = lstRecordData.get(position);

            // Hides the check mark first; the branches below decide whether to show it again.
            setDistribute(choiceHolder, model);

            // Learning mode is read-only review: the normal check mark is hidden and a review icon
            // shows the correct answer ("2") and the user's pick ("1"), whose caption turns orange
            // while others keep the holder's own colour. isChosen is rewritten to match.
            if (isLearning) {
                choiceHolder.iv_choice.setVisibility(View.GONE);
                choiceHolder.iv_background.setVisibility(View.GONE);
                choiceHolder.tv_des.setTextColor(choiceHolder.tv_des_colors);

                if (model.correct_answer.equals("2") && model.choosen.equals("1")) {
                    choiceHolder.iv_choice_review.setImageResource(R.drawable.icon_checked_correct_multi_thick);
                    choiceHolder.tv_des.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                    lstRecordData.get(position).isChosen = true;
                    choiceHolder.iv_choice_review.setVisibility(View.VISIBLE);
                } else if (model.correct_answer.equals("2")) {
                    choiceHolder.iv_choice_review.setImageResource(R.drawable.icon_unchecked_correct_multi_thick);
                    lstRecordData.get(position).isChosen = false;
                    choiceHolder.iv_choice_review.setVisibility(View.VISIBLE);
                } else if (model.choosen.equals("1")) {
                    choiceHolder.tv_des.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                    choiceHolder.iv_choice_review.setImageResource(R.drawable.icon_checked_multi);
                    lstRecordData.get(position).isChosen = true;
                    choiceHolder.iv_choice_review.setVisibility(View.VISIBLE);
                } else {
                    choiceHolder.iv_choice_review.setVisibility(View.GONE);
                }
            } else {
                choiceHolder.iv_choice_review.setVisibility(View.GONE);
                // Previously answered options are marked before the switch below, which may then
                // override them.
                getInfoFromData(choiceHolder, model, position);

                // The last clicked option's code decides each row's check state. For example,
                // after clicking an option whose others code is "3", every row whose code is "0"
                // or "4" is drawn unchecked and its isChosen set to false, while the other rows
                // keep their own state.
                switch (otherType) {
                    case "0":
                        switch (model.getOthers()) {
                            // The row is only drawn unchecked here; its isChosen is left as it
                            // was.
                            case "3":
                                setChoice(choiceHolder, false);
                                break;
                            case "4":
                                if (!model.isChosen) {
                                    setChoice(choiceHolder, false);
                                }
                                break;
                            case "0":
                            default:
                                setChoice(choiceHolder, model.isChosen);
                                break;
                        }
                        break;
                    case "1":
                        // Only hides the box. It is shown again further down for rows whose others
                        // code is "2".
                        choiceHolder.edit_comment.setVisibility(View.GONE);
                        break;
                    case "2":
                        if (!model.isChosen) {
                            choiceHolder.edit_comment.clearFocus();
                        }
                        setChoice(choiceHolder, model.isChosen);
                        lstRecordData.get(position).isChosen = model.isChosen;
                        break;
                    case "3":
                        switch (model.getOthers()) {
                            case "0":
                            case "4":
                                setChoice(choiceHolder, false);
                                lstRecordData.get(position).isChosen = false;
                                break;
                            default:
                                setChoice(choiceHolder, model.isChosen);
                                break;
                        }
                        break;
                    // Rows coded "0" are forced to chosen. The ids of chosen rows go back into
                    // arrAnsweredId, so the next bind's getInfoFromData marks them again; this
                    // branch needs setArrAnsweredId to have been called with a list.
                    case "4":
                        switch (model.getOthers()) {
                            case "3":
                                lstRecordData.get(position).isChosen = false;
                                setChoice(choiceHolder, false);
                                break;
                            case "0":
                                lstRecordData.get(position).isChosen = true;
                                setChoice(choiceHolder, true);
                                if (model.isChosen)
                                    arrAnsweredId.add(model.getId());
                                break;
                            default:
                                setChoice(choiceHolder, model.isChosen);
                                if (model.isChosen)
                                    arrAnsweredId.add(model.getId());
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            // A comment box appears only on rows whose others code is "2", and only when the
            // question model has an other-answer id.
            if (mQuestionModel != null && !TextUtils.isEmpty(mQuestionModel.getOtherAnswerId())
                    && !TextUtils.isEmpty(model.getOthers()) && model.getOthers().equals("2")) {

                // The old watcher is detached before any setText below. Otherwise prefilling a
                // recycled box would write into the position it was bound to before.
                TextWatcher oldWatcher = commentWatchers.remove(choiceHolder.edit_comment);
                if (oldWatcher != null) {
                    choiceHolder.edit_comment.removeTextChangedListener(oldWatcher);
                }
                choiceHolder.edit_comment.setVisibility(View.VISIBLE);
                if (lstRecordData.get(position).isChosen) {
                    currentlyFocusedRow = position;
                    choiceHolder.edit_comment.setText(lstRecordData.get(position).othersComment);
                }

                // Saved comments are used in order. With two saved texts, the first chosen comment
                // row to bind gets index 0 and the next gets index 1; later binds get none,
                // because commentIndex stays at 2.
                if (answerContents != null && !answerContents.isEmpty() && commentIndex < answerContents.size()
                        && lstRecordData.get(position).isChosen) {
                    currentlyFocusedRow = position;
                    choiceHolder.edit_comment.setText(answerContents.get(commentIndex));
                    commentIndex++;
                }

                // A new watcher is added on every bind and the previous one for this box is
                // removed first, so a recycled holder only writes into its current position.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Uses the position captured at bind time; the bounds check guards against
                        // the list having shrunk since then.
                        if (position < lstRecordData.size()) {
                            lstRecordData.get(position).othersComment = s.toString();
                            isChangeNote = true;
                            handleItemChange();
                        }
                    }
                };


                if (currentlyFocusedRow == position) {
                    choiceHolder.edit_comment.requestFocus();
                }

                // The first focus on an unchosen row marks it chosen and rebinds only that row,
                // with otherType "2". The change is posted so the rebind runs after this focus
                // callback returns. Losing focus resets the focused row to -1.
                choiceHolder.edit_comment.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        if (currentlyFocusedRow == -1) {
                            currentlyFocusedRow = position;

                            if (!model.isChosen) {
                                v.post(() -> {
                                    if (position < lstRecordData.size()) {
                                        lstRecordData.get(position).isChosen = !model.isChosen;

                                        otherType = "2";
                                        notifyItemChanged(position);
                                    }
                                });
                            }
                        }
                    } else {
                        currentlyFocusedRow = -1;
                    }
                });

                // Done hides the keyboard and saves the text, then returns true to consume the
                // action; other actions fall through.
                choiceHolder.edit_comment.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        AppHelper.hideKeyboard(activity);
                        if (choiceHolder.edit_comment.getText() != null
                                && position < lstRecordData.size()) {
                            lstRecordData.get(position).othersComment = choiceHolder.edit_comment.getText().toString();
                        }
                        return true;
                    }
                    return false;
                });

                // The watcher is attached after the prefills above, so those prefills do not count
                // as edits. The currentId prefill below comes after it and does fire it.
                choiceHolder.edit_comment.addTextChangedListener(textWatcher);
                commentWatchers.put(choiceHolder.edit_comment, textWatcher);

                if (sSelectedPosition == position && model.getId().equals(currentId)) {
                    if (answerContents != null && !answerContents.isEmpty()) {
                        choiceHolder.edit_comment.setText(answerContents.get(0));
                        currentId = "";
                    }
                }

                // Copies a chosen row's box, filled from its own option above, back into the
                // model; an unchosen row's box may still hold a recycled row's text.
                if (lstRecordData.get(position).isChosen && choiceHolder.edit_comment.getText() != null)
                    lstRecordData.get(position).othersComment = choiceHolder.edit_comment.getText().toString();
            } else {
                // Rows without a comment box hide the keyboard and the box.
                AppHelper.hideKeyboard(activity);
                choiceHolder.edit_comment.setVisibility(View.GONE);
            }

            // The option id is stored as the row view's tag.
            choiceHolder.itemView.setTag(model.getId());
        }
    }


    /**
     * Display image and description for option answer
     *
     * @param model model contain information for option answer
     */
    private void setDistribute(ChoiceImageHolder holder, ItemOptionModel model) {

        // Loads the option image and shows the text if there is any; the check mark is left hidden
        // for the caller to set.
        AppUtils.loadImageToImageView(activity, holder.iv_anser, model.getImageUrl(), false);

        // Blank or whitespace-only text hides the description; other text shows it again.
        if (model.getContent() != null && model.getContent().trim().length() > 0) {
            holder.tv_des.setText(model.content);
            holder.tv_des.setVisibility(View.VISIBLE);
        } else {
            holder.tv_des.setVisibility(View.GONE);
        }

        // The check image is set here but hidden; setChoice only toggles its visibility.
        holder.iv_choice.setImageResource(R.drawable.icon_checkbox_checked);
        holder.iv_choice.setVisibility(View.GONE);
    }

    /**
     * Marks the row chosen if its id is among the saved answers, and removes that id so the mark
     * is applied only once. The row also becomes the focused row.
     */
    private void getInfoFromData(@NonNull ChoiceImageHolder holder, @NonNull ItemOptionModel model, int position) {
        if (arrAnsweredId != null && arrAnsweredId.contains(model.getId())) {
            setChoice(holder, true);
            lstRecordData.get(position).isChosen = true;
            arrAnsweredId.remove(model.getId());
            currentlyFocusedRow = position;
        }
    }

    /**
     * Handle option answer is checked or unchecked
     *
     * @param checked contain information answer is checked or unchecked
     */
    private void setChoice(@NonNull ChoiceImageHolder holder, boolean checked) {
        // Changes only the check mark and its background, never the model; callers update isChosen
        // themselves.
        if (checked) {
            holder.iv_choice.setVisibility(View.VISIBLE);
            holder.iv_background.setVisibility(View.VISIBLE);
        } else {
            holder.iv_choice.setVisibility(View.GONE);
            holder.iv_background.setVisibility(View.GONE);
        }
    }

    /**
     * Tells whether any comment was typed since this adapter was created.
     */
    public boolean isChangeNote() {
        return isChangeNote;
    }

    @Override
    public int getItemCount() {
        if (lstRecordData != null)
            return lstRecordData.size();
        else
            return 0;
    }

    /**
     * Returns null for an empty list. On a non-empty list an out-of-range position throws from
     * List.get.
     */
    public ItemOptionModel getItem(int position) {
        if (lstRecordData.size() != 0) {
            return lstRecordData.get(position);
        } else {
            return null;
        }
    }

    public void setGetOtherComment(List<String> arrComment) {
        this.answerContents = arrComment;
    }

    public void setCurrentSelected(String s) {
        this.currentId = s;
    }

    /**
     * Kept by reference and changed as rows bind: ids are removed when marked and added back when
     * otherType is "4".
     */
    public void setArrAnsweredId(List<String> arrAnsweredId) {
        this.arrAnsweredId = arrAnsweredId;
    }

    /**
     * Clicks are ignored in learning mode.
     */
    @Override
    public void onItemClickListener(int position, View view, String title) {
        // Learning mode is read-only, so neither the toggle nor the change callback runs.
        if (isLearning)
            return;
        selectedItem(position);
        handleItemChange();
    }

    /**
     * An option coded "2" toggles and rebinds only its own row, which keeps its comment box in
     * place. Any other option toggles and rebinds every row, because the otherType switch can
     * change other rows too. Positions outside the list are ignored.
     */
    private void selectedItem(int position) {
        if (position > -1 && position < lstRecordData.size()) {
            otherType = lstRecordData.get(position).getOthers();
            if ("2".equals(otherType)) {
                lstRecordData.get(position).isChosen = !lstRecordData.get(position).isChosen;
                currentlyFocusedRow = position;
                notifyItemChanged(position);
            } else {
                lstRecordData.get(position).isChosen = !lstRecordData.get(position).isChosen;
                notifyDataSetChanged();
            }
        }
    }

    public void setOnItemChangeClickListener(OnItemChangeClickListener onItemChangeClickListener) {
        this.onItemChangeClickListener = onItemChangeClickListener;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void handleItemChange() {
        if (onItemChangeClickListener != null)
            onItemChangeClickListener.onItemChanged();
    }
}
