/*
 * The holder finds its views once into public fields for the adapter to bind. Taps on the row and
 * on its radio button or check box go to one listener with the current adapter position, and
 * unbind clears the comment box's state when the row is recycled.
 */
package com.torraro.retail.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomCheckBox;
import com.torraro.retail.fragment.question.custom.CustomRadioButton;
import com.torraro.retail.interfaces.SingleClickListener;

/**
 * Row of a single or multiple choice list: a radio button (single choice rows) or a check box
 * (multiple choice rows), so the other one is null, and the comment box of an "others" option. A
 * tap on the row goes to the adapter with the row's position.
 */
public class ChoiceHolder extends RecyclerView.ViewHolder {
    public CustomRadioButton rb_other_comment;
    public CustomCheckBox cb_other_comment;
    public EditText edit_comment;

    public ChoiceHolder(View itemView, SingleClickListener listener) {
        super(itemView);
        rb_other_comment = itemView.findViewById(R.id.rb_other_comment);
        cb_other_comment = itemView.findViewById(R.id.cb_other_comment);
        edit_comment = itemView.findViewById(R.id.edit_comment);
        // One listener serves the row and the button, so a tap on the button, which takes its own
        // click, reports the same position as a tap on the row. The third argument is always null.
        View.OnClickListener onClick = v -> {
            // Skips taps while the row has no position, such as during a removal animation or
            // before a layout pass.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(getAdapterPosition(), v, null);
            }
        };
        itemView.setOnClickListener(onClick);
        if (rb_other_comment != null) rb_other_comment.setOnClickListener(onClick);
        if (cb_other_comment != null) cb_other_comment.setOnClickListener(onClick);
    }

    /**
     * Called when the row is recycled: drops the comment box's focus and its listeners.
     */
    public void unbind() {
        if (edit_comment != null) {
            edit_comment.setOnFocusChangeListener(null);
            edit_comment.setOnEditorActionListener(null);
            edit_comment.clearFocus();
        }
    }
}
