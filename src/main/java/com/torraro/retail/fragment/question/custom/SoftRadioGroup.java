/*
 * Holds the buttons registered through addView. Acting as their shared click listener, it leaves
 * only the clicked one checked, then notifies the optional listener.
 */
package com.torraro.retail.fragment.question.custom;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio group without a layout: the SoftRadioButtons of one name, wherever they sit on screen. A
 * click checks the clicked button, unchecks the others of the group and tells the listener.
 */
public class SoftRadioGroup implements View.OnClickListener {
    private final List<SoftRadioButton> buttons = new ArrayList<>();
    private SoftRadioGroupListener softRadioGroupListener;

    public interface SoftRadioGroupListener {
        void onRadioGroupClick();
    }

    /**
     * Only records the button, so clicks reach onClick only if this group is also set as that
     * button's click listener.
     */
    public void addView(SoftRadioButton button) {
        buttons.add(button);
    }

    public void setSoftRadioGroupListener(SoftRadioGroupListener softRadioGroupListener) {
        this.softRadioGroupListener = softRadioGroupListener;
    }

    @Override
    public void onClick(View v) {
        for (SoftRadioButton button : buttons) {
            // Compares by identity: a click from a view outside the group unchecks every button.
            button.setChecked(button == v);
        }
        // The listener may be unset, and it learns only that a click happened, not which button.
        if (softRadioGroupListener != null) {
            softRadioGroupListener.onRadioGroupClick();
        }
    }
}
