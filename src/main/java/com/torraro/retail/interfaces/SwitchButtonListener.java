/*
 * Listener interface receiving the new checked state when a switch changes.
 */
package com.torraro.retail.interfaces;

public interface SwitchButtonListener {
    void onSwitch(boolean isChecked);
}
