/*
 * Listener interface for a no-visit dialog: a yes click carrying an answer id, and a skip click.
 */
package com.torraro.retail.interfaces;

public interface NoVisitDialogClickListener {
    void onYesNoVisitClickListener(String answerId);

    void onSkipNoVisitClickListener();
}
