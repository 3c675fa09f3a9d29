package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.torraro.retail.interfaces.OnItemChangeClickListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Radio button grouped by name through a static map kept per context, so buttons with the same
 * name on the same screen end up in the same group.
 */
public class SoftRadioButton extends CustomRadioButton implements SoftRadioGroup.SoftRadioGroupListener {
    private OnItemChangeClickListener onItemChangeClickListener;
    public SoftRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Contexts and groups are held weakly, so a group goes away together with its buttons and screen.
     */
    private static WeakHashMap<Context, HashMap<String, WeakReference<SoftRadioGroup>>> GROUP_MAPPINGS = new WeakHashMap<>();

    public SoftRadioButton(Context context, String groupName) {
        super(context);
        addToGroup(groupName);
    }

    private void addToGroup(String groupName) {
        HashMap<String, WeakReference<SoftRadioGroup>> groups = GROUP_MAPPINGS.get(getContext());
        if (groups == null) {
            groups = new HashMap<>();
            GROUP_MAPPINGS.put(getContext(), groups);
        }
        WeakReference<SoftRadioGroup> groupRef = groups.get(groupName);
        SoftRadioGroup softRadioGroup = groupRef != null ? groupRef.get() : null;

        if (softRadioGroup != null) {
            softRadioGroup.addView(this);
            setOnClickListener(softRadioGroup);
        } else {
            // Has no group means first member of group. Only invoked once for each group.
            softRadioGroup = new SoftRadioGroup();
            softRadioGroup.addView(this);
            setOnClickListener(softRadioGroup);
            groups.put(groupName, new WeakReference<>(softRadioGroup));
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
