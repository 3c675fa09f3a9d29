/*
 * Listener interface that receives an Android Location through onUpdateSuccess.
 */
package com.torraro.retail.interfaces;

import android.location.Location;

public interface LocationUpdateListener {
    void onUpdateSuccess(Location location);
}
