/*
 * A lazily created singleton that wraps one SharedPreferences file. Each flag has a getter that
 * defaults to false and a setter that writes with apply().
 */
package com.torraro.retail.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App state flags kept in the app's preference file ("preference_file", the file AppHelper.sp
 * reads), so they survive the process.
 */
public class PreferenceHelper {

    /**
     * Other code reading these keys must use the same file name, or it will see separate values.
     */
    private static final String PREFERENCE_FILE = "preference_file";
    private static final String KEY_CHAT_SCREEN = "is_chat_screen";
    private static final String KEY_BACKGROUND = "is_background";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_GOTO_OTHER_APP = "is_goto_other_app";
    private static final String KEY_FROM_CHECK_IN_ME = "from_check_in_me";

    private static PreferenceHelper instance;
    /**
     * Held for the life of the process.
     */
    private final SharedPreferences sp;

    private PreferenceHelper(Context context) {
        // Taking the application context lets any Context be passed without the singleton keeping
        // an activity alive.
        sp = context.getApplicationContext().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The context matters only on the first call; later calls return the stored instance.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public boolean getIsChatScreen() {
        // Reads false when the flag was never written, for example after a fresh install.
        return sp.getBoolean(KEY_CHAT_SCREEN, false);
    }

    public void setChatScreen(boolean isChatScreen) {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the next getter already sees the new value.
        sp.edit().putBoolean(KEY_CHAT_SCREEN, isChatScreen).apply();
    }

    public boolean getIsBackGround() {
        return sp.getBoolean(KEY_BACKGROUND, false);
    }

    public void setIsBackGround(boolean isBackGround) {
        sp.edit().putBoolean(KEY_BACKGROUND, isBackGround).apply();
    }

    public boolean getIsLogin() {
        // An unset flag reads as logged out.
        return sp.getBoolean(KEY_LOGIN, false);
    }

    public void setIsLogIn(boolean isLogin) {
        sp.edit().putBoolean(KEY_LOGIN, isLogin).apply();
    }

    public boolean getIsGotoOtherApp() {
        return sp.getBoolean(KEY_GOTO_OTHER_APP, false);
    }

    public void setGotoOtherApp(boolean isGotoOtherApp) {
        sp.edit().putBoolean(KEY_GOTO_OTHER_APP, isGotoOtherApp).apply();
    }

    public boolean getFromCheckInMe() {
        return sp.getBoolean(KEY_FROM_CHECK_IN_ME, false);
    }

    /**
     * Same write path as the other setters.
     */
    public void seFromCheckInMe(boolean isFromCheckInMe) {
        sp.edit().putBoolean(KEY_FROM_CHECK_IN_ME, isFromCheckInMe).apply();
    }
}
