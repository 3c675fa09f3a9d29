/*
 * Callback for a numeric text field, receiving both the raw text and its number.
 */
package com.torraro.retail.view;

public interface OnEditTextDataChange {
    /**
     * Called with the field's text and its value as a number after each change.
     */
    void onItemChange(String text, double value);
}
