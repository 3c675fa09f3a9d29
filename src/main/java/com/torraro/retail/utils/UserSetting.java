/*
 * A lazily created singleton hands out one Typeface, cached on the first request and returned to
 * every later caller.
 */
package com.torraro.retail.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the app's custom text views. The app ships no font of its own, so this is the
 * system default font.
 */
public class UserSetting {

    private static UserSetting instance;
    private Typeface typeface;

    public static UserSetting getInstance() {
        if (instance == null) {
            instance = new UserSetting();
        }
        return instance;
    }

    /**
     * The first call stores Typeface.DEFAULT, and each later call returns that same object.
     */
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }
}
