/*
 * Listener interface to show and hide waiting, and receive a successful JSONObject response.
 */
package com.torraro.retail.interfaces;

import org.json.JSONObject;

public interface RequestListener {
    void showWaiting();

    void hideWaiting();

    void requestSuccess(JSONObject reponse);
}
