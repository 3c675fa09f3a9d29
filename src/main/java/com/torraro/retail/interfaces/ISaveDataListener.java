/*
 * Listener interface with refresh, save and answer-change callbacks, plus a boolean-returning save
 * taking a Bundle.
 */
package com.torraro.retail.interfaces;

import android.os.Bundle;

public interface ISaveDataListener {
    void refreshIndicator();

    void saveData();

    void answerChange();

    boolean saveData(Bundle bundle);
}
