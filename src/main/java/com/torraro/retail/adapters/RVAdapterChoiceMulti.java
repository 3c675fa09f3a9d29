/*
 * Binds a list of answer options as multi-select checkbox rows, and lets one kind of option carry
 * a free-text comment box. Clicks from each ChoiceHolder come back through onItemClickListener,
 * which toggles the row's isChosen and records that row's others code in otherType. The following
 * rebind lets handleChangeType adjust every row's check state from that code. Previously saved
 * answers are fed in through arrAnsweredId and arrAnsweredOthers, and each is used up as rows
 * bind. In learning mode the rows are drawn read-only from correct_answer and choosen, and clicks
 * are ignored.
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
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.interfaces.SingleClickListener;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.view.holder.ChoiceHolder;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterChoiceMulti extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SingleClickListener {
    /**
     * Rows are bound by index and their isChosen and othersComment are changed in place, so
     * callers read the user's selections back from this list.
     */
    private List<ItemOptionModel> lstRecordData;
    private Activity activity;
    private OnItemChangeClickListener onItemChangeClickListener;
    /**
     * Held by reference and changed here: an id is removed once its row binds as checked, and the
     * "4" branch of handleChangeType adds ids back.
     */
    private List<String> arrAnsweredId;
    private List<String> arrAnsweredOthers;
    private QuestionModel mQuestionModel;
    /**
     * Others code of the most recently clicked or focused row; it stays until the next click. The
     * initial "-1" matches no case in handleChangeType, so first binds only get the alternating
     * background there.
     */
    private String otherType = "-1";
    /**
     * Once true it is never reset, and both call sites check it first, so onItemChanged fires at
     * most once per adapter.
     */
    private boolean hasChange;
    /**
     * Never reset, so each saved comment is handed out once: every bind of a chosen "other" row
     * takes the next entry.
     */
    private int commentIndex = 0;
    private boolean isLearning = false;

    /**
     * Adapter position whose comment box is active, or -1 for none; it gates attaching the text
     * watcher and the select-on-focus behaviour.
     */
    private int currentlyFocusedRow = -1;

    public RVAdapterChoiceMulti(Activity activity) {
        this.activity = activity;

        lstRecordData = new ArrayList<>();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ItemOptionModel> getLocationInfoList() {
        return this.lstRecordData;
    }

    /**
     * Appends to the rows already present rather than replacing them; a null list is ignored.
     */
    public void setItemInfoList(List<ItemOptionModel> listInfo) {
        if (listInfo != null) {
            lstRecordData.addAll(listInfo);
            notifyDataSetChanged();
        }
    }

    public void setLearning(boolean learning) {
        isLearning = learning;
    }

    public void setArrAnsweredId(List<String> arrAnsweredId) {
        this.arrAnsweredId = arrAnsweredId;
    }

    public void setArrAnsweredOthers(List<String> arrAnsweredOthers) {
        this.arrAnsweredOthers = arrAnsweredOthers;
    }

    public void setQuestionModel(QuestionModel questionModel) {
        this.mQuestionModel = questionModel;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, and the holder reports clicks back
        // to this adapter.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_choice_multi_other_comment, parent, false);
        return new ChoiceHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rootHolder, final int position) {
        if (rootHolder instanceof ChoiceHolder) {
            ChoiceHolder holder = (ChoiceHolder) rootHolder;
            if (lstRecordData.size() > position) {
                ItemOptionModel item = lstRecordData.get(position);
                if (holder.cb_other_comment != null) {
                    // In normal mode getInfoFromData runs before handleChangeType, so a restored
                    // answer is checked first and the last click's rule may then override it.
                    if (isLearning) {
                        onBindViewLearning(item, holder, position);
                    } else {
                        getInfoFromData(holder, item, position);
                        handleChangeType(item, holder, position);
                    }
                    holder.cb_other_comment.setText(item.getContent());
                }
                // Runs even when the holder has no checkbox, so the comment box is still shown or
                // hidden.
                handleFreeComment(item, holder, position);
            }


        }

    }

    /**
     * Shows the comment box only for options whose others code is "2", and only when the question
     * defines an other-answer id; every other row hides the box.
     */
    private void handleFreeComment(ItemOptionModel item, ChoiceHolder holder, int position) {

        //First check question model | other answer id
        if (mQuestionModel != null && !TextUtils.isEmpty(mQuestionModel.getOtherAnswerId())
                && !TextUtils.isEmpty(item.getOthers()) && item.getOthers().equals("2")) {

            holder.edit_comment.setVisibility(View.VISIBLE);
            // A recycled holder still carries the watcher of the row it showed before, which would
            // write typing into that row's model, so the watcher is detached first.
            Object oldWatcher = holder.edit_comment.getTag();
            if (oldWatcher instanceof TextWatcher) {
                holder.edit_comment.removeTextChangedListener((TextWatcher) oldWatcher);
                holder.edit_comment.setTag(null);
            }
            if (lstRecordData.get(position).isChosen) {
                currentlyFocusedRow = position;
                holder.edit_comment.setText(lstRecordData.get(position).othersComment);
            }
            // Overrides the model text with the next saved comment. With saved ["a","b"], the
            // first chosen-row bind shows "a", the next (same or another row) shows "b", and later
            // binds fall back to the row's own othersComment.
            if (arrAnsweredOthers != null && !arrAnsweredOthers.isEmpty() && commentIndex < arrAnsweredOthers.size() && lstRecordData.get(position).isChosen) {
                currentlyFocusedRow = position;
                holder.edit_comment.setText(arrAnsweredOthers.get(commentIndex));
                commentIndex++;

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

                    // The watcher captures this bind's position, which is why it must be removed
                    // on rebind.
                    lstRecordData.get(position).othersComment = s.toString();
                    if (!hasChange) {
                        if (onItemChangeClickListener != null) {
                            onItemChangeClickListener.onItemChanged();
                        }
                    }
                    hasChange = true;
                }
            };

            // Only the active row gets a watcher; text typed in other boxes reaches the model
            // through the Done action or the sync at the end of this method.
            if (currentlyFocusedRow == position) {
                holder.edit_comment.requestFocus();
                holder.edit_comment.addTextChangedListener(textWatcher);
                holder.edit_comment.setTag(textWatcher);

            }
            // The first focus on an unchosen row selects it. The toggle is posted so the rebind
            // from notifyItemChanged runs after this focus callback, and otherType "2" makes
            // handleChangeType keep that row's state.
            holder.edit_comment.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (currentlyFocusedRow == -1) {
                        currentlyFocusedRow = position;
                        if (holder.cb_other_comment != null && !item.isChosen) {
                            v.post(() -> {
                                if (position < lstRecordData.size()) {
                                    lstRecordData.get(position).isChosen = !item.isChosen;
                                    otherType = "2";
                                    notifyItemChanged(position);
                                }
                            });

                        }
                    }
                } else {
                    // Losing focus clears the active row, so the next focused box can claim it.
                    currentlyFocusedRow = -1;
                }
            });

            holder.edit_comment.setOnEditorActionListener((v, actionId, event) -> {
                // Saves the text even when no watcher was attached to this row; other actions
                // return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppHelper.hideKeyboard(activity);
                    if (holder.edit_comment.getText() != null)
                        if (position < lstRecordData.size()) {
                            lstRecordData.get(position).othersComment = holder.edit_comment.getText().toString();
                        }
                    return true;
                }
                return false;
            });
            // Keeps the model in step with a chosen row's box, filled from its own option above,
            // when non-empty; an unchosen row's box may still hold a recycled row's text.
            if (lstRecordData.get(position).isChosen && !TextUtils.isEmpty(holder.edit_comment.getText()))
                lstRecordData.get(position).othersComment = holder.edit_comment.getText().toString();
        } else {
            // Also hides the keyboard on every bind of a row without a comment box.
            AppHelper.hideKeyboard(activity);
            holder.edit_comment.setVisibility(View.GONE);
        }
        holder.itemView.setTag(item.getId());


    }

    /**
     * Applies the rule picked by the last clicked row's others code to this row, and the rule
     * stays in force for rows bound later by scrolling. After a click on a "3" row, each "0" or
     * "4" row is unchecked and unchosen. After a "0" click, "3" rows are cleared and unchosen "4"
     * rows show unchecked. After a "4" click, "0" rows are forced on and "3" rows off.
     */
    private void handleChangeType(ItemOptionModel item, ChoiceHolder holder, int position) {

        if (holder.cb_other_comment == null) return;
        switch (otherType) {
            case "0":
                switch (item.getOthers()) {
                    case "4":
                        if (!item.isChosen) {
                            holder.cb_other_comment.setChecked(false);
                        }
                        break;
                    case "3":
                        holder.cb_other_comment.setChecked(false);
                        lstRecordData.get(position).isChosen = false;
                        break;
                    default:
                        holder.cb_other_comment.setChecked(item.isChosen);
                        break;
                }
                break;
            case "1":
                //hide specify
                holder.edit_comment.setVisibility(View.GONE);
                holder.cb_other_comment.setChecked(item.isChosen);
                break;
            case "2":
                if (!item.isChosen) {
                    holder.edit_comment.clearFocus();
                }
                holder.cb_other_comment.setChecked(item.isChosen);
                lstRecordData.get(position).isChosen = item.isChosen;
                break;
            case "3":
                switch (item.getOthers()) {
                    case "0":
                    case "4":
                        holder.cb_other_comment.setChecked(false);
                        lstRecordData.get(position).isChosen = false;
                        break;
                    default:
                        holder.cb_other_comment.setChecked(item.isChosen);
                        break;
                }
                break;
            case "4":
                switch (item.getOthers()) {
                    case "0":
                        holder.cb_other_comment.setChecked(true);
                        lstRecordData.get(position).isChosen = true;
                        // Chosen ids go back into arrAnsweredId, so getInfoFromData re-checks them
                        // on the next bind and removes them again.
                        if (item.isChosen) {
                            arrAnsweredId.add(item.getId());
                        }
                        break;
                    case "3":
                        holder.cb_other_comment.setChecked(false);
                        lstRecordData.get(position).isChosen = false;
                        break;
                    default:
                        holder.cb_other_comment.setChecked(item.isChosen);
                        if (item.isChosen) {
                            arrAnsweredId.add(item.getId());
                        }
                        break;
                }
                break;
        }
        // Only unchecked rows get the alternating background; checked rows keep whatever
        // background they already had.
        if (!holder.cb_other_comment.isChecked()) {
            if ((position % 2) == 0) {
                holder.cb_other_comment.setBackgroundColor(AppUtils.getColor(activity, R.color.cell_1));
            } else {
                holder.cb_other_comment.setBackgroundColor(AppUtils.getColor(activity, R.color.cell_2));
            }
        }
    }


    /**
     * Read-only review binding. correct_answer "2" marks the correct option and choosen "1" marks
     * the user's pick. Picked options are shown orange and their isChosen is set; the others
     * keep the unchecked dark blue.
     */
    private void onBindViewLearning(ItemOptionModel item, ChoiceHolder holder, int position) {
        if (holder != null && holder.cb_other_comment != null) {
            holder.cb_other_comment.setTextColor(activity.getResources().getColor(R.color.qandme_blue_dark));

            if (item.correct_answer.equals("2") && item.choosen.equals("1")) {
                holder.cb_other_comment.setImange(R.drawable.icon_checked_correct_multi_thick);
                holder.cb_other_comment.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                lstRecordData.get(position).isChosen = true;
            } else if (item.correct_answer.equals("2")) {
                holder.cb_other_comment.setImange(R.drawable.icon_unchecked_correct_multi_thick);
                lstRecordData.get(position).isChosen = false;
            } else if (item.choosen.equals("1")) {
                holder.cb_other_comment.setTextColor(activity.getResources().getColor(R.color.colorOrange));
                holder.cb_other_comment.setImange(R.drawable.icon_checked_multi);
                lstRecordData.get(position).isChosen = true;
            } else {
                holder.cb_other_comment.setImange(R.drawable.icon_unchecked_multi);
            }

            // Unlike normal mode, the alternating background is applied here whatever the row's
            // state.
            if ((position % 2) == 0) {
                holder.cb_other_comment.setBackgroundColor(ContextCompat.getColor(activity, R.color.cell_1));
            } else {
                holder.cb_other_comment.setBackgroundColor(ContextCompat.getColor(activity, R.color.cell_2));
            }

        }
    }

    /**
     * Checks a row whose id is in the saved answers, then removes the id so a later bind won't
     * force it back on after the user unchecks it. It also makes the row active, so its comment
     * box gets the watcher and focus.
     */
    private void getInfoFromData(ChoiceHolder holder, ItemOptionModel item, int position) {
        if (arrAnsweredId != null) {
            if (arrAnsweredId.contains(item.getId())) {
                if (holder.cb_other_comment != null) {
                    holder.cb_other_comment.setChecked(true);
                    lstRecordData.get(position).isChosen = true;
                    if (holder.cb_other_comment.isChecked()) {
                        arrAnsweredId.remove(item.getId());
                    }
                    currentlyFocusedRow = position;
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the list is null.
        return lstRecordData != null ? lstRecordData.size() : 0;
    }

    /**
     * Returns null only for an empty list; an out-of-range pos on a non-empty list still throws
     * from List.get.
     */
    public ItemOptionModel getItem(int pos) {
        if (lstRecordData.size() != 0)
            return lstRecordData.get(pos);
        else
            return null;
    }

    /**
     * Positions outside the list are ignored. A "2" row refreshes alone and stays active so its
     * comment box keeps focus; any other click refreshes every row, because handleChangeType can
     * change rows besides the clicked one.
     */
    private void selectedItem(int position) {
        if (position >= 0 && position < lstRecordData.size()) {
            otherType = lstRecordData.get(position).getOthers();
            switch (otherType) {
                case "2":
                    lstRecordData.get(position).isChosen = !lstRecordData.get(position).isChosen;
                    currentlyFocusedRow = position;
                    notifyItemChanged(position);
                    break;
                default:
                    lstRecordData.get(position).isChosen = !lstRecordData.get(position).isChosen;
                    notifyDataSetChanged();
                    break;

            }
        }

    }

    @Override
    public void onItemClickListener(int position, View view, String questionType) {

        if (isLearning) {
            return;
        }
        selectedItem(position);

        if (!hasChange) {
            if (onItemChangeClickListener != null) {
                onItemChangeClickListener.onItemChanged();
                // Unlike the text watcher, a click sets hasChange only when a listener is present,
                // so a later click can still report the first change.
                hasChange = true;
            }
        }
    }

    public void setOnItemChangeClickListener(OnItemChangeClickListener onItemChangeClickListener) {
        this.onItemChangeClickListener = onItemChangeClickListener;
    }
}
