package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.torraro.retail.interfaces.OnItemChangeClickListener;

import java.util.HashMap;

/**
 * Radio button grouped by name through a static map shared by the whole process, so buttons with
 * the same name end up in the same group even across screens.
 */
public class SoftRadioButton extends CustomRadioButton implements SoftRadioGroup.SoftRadioGroupListener {
    private OnItemChangeClickListener onItemChangeClickListener;
    public SoftRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Entries are never removed, so every group and its buttons stay reachable for as long as the
     * process lives.
     */
    private static HashMap<String, SoftRadioGroup> GROUP_MAPPINGS = new HashMap<>();

    public SoftRadioButton(Context context, String groupName) {
        super(context);
        addToGroup(groupName);
    }

    private void addToGroup(String groupName) {
        SoftRadioGroup softRadioGroup = GROUP_MAPPINGS.get(groupName);

        if (softRadioGroup != null) {
            softRadioGroup.addView(this);
            setOnClickListener(softRadioGroup);
        } else {
            // Has no group means first member of group. Only invoked once for each group.
            softRadioGroup = new SoftRadioGroup();
            softRadioGroup.addView(this);
            setOnClickListener(softRadioGroup);
            GROUP_MAPPINGS.put(groupName, softRadioGroup);
        }

        // Each added button replaces the group's listener, so only the most recently added
        // button's onRadioGroupClick is called.
        softRadioGroup.setSoftRadioGroupListener(this);
    }

    @Override
    public void onRadioGroupClick() {
        if(onItemChangeClickListener != null){
            onItemChangeClickListener.onItemChanged();
        }
    }

    public void setItemActionChangeListener(OnItemChangeClickListener onItemChangeClickListener){
        this.onItemChangeClickListener = onItemChangeClickListener;
    }
}
