package com.torraro.retail.view.holder;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.SingleClickListener;

/**
 * Cell of an image choice list: the answer image, its caption, the selection mark over a shaded
 * background, the review mark and the comment box of an "others" option. A tap on the cell goes
 * to the adapter with the cell's position.
 */
public class ChoiceImageHolder extends RecyclerView.ViewHolder {
    public ImageView iv_anser;
    public ImageView iv_background;
    public ImageView iv_choice;
    public ImageView iv_choice_review;
    public TextView tv_des;
    /** The caption's own colours, given back in review mode to a caption coloured for another option. */
    public ColorStateList tv_des_colors;
    public EditText edit_comment;

    public ChoiceImageHolder(View itemView, SingleClickListener listener) {
        super(itemView);
        iv_anser = itemView.findViewById(R.id.iv_anser);
        iv_background = itemView.findViewById(R.id.iv_background);
        iv_choice = itemView.findViewById(R.id.iv_choice);
        iv_choice_review = itemView.findViewById(R.id.iv_choice_review);
        tv_des = itemView.findViewById(R.id.tv_des);
        tv_des_colors = tv_des.getTextColors();
        edit_comment = itemView.findViewById(R.id.edit_comment);
        itemView.setOnClickListener(v -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(getAdapterPosition(), v, null);
            }
        });
    }
}
