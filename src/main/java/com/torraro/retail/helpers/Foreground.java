/*
 * One process-wide instance, registered on the application, receives every activity's lifecycle
 * callbacks. Resume and pause flip the paused flag. After each pause, a delayed runnable on the
 * handler reports the background only if no resume cancelled it first. Listeners are told about
 * each state change once.
 */
package com.torraro.retail.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app has a resumed activity, and tells its listeners when the app comes to the
 * foreground or goes to the background. A pause is only taken as going to the background when no
 * other activity resumes within CHECK_DELAY, so moving between the app's own screens is not.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface ForeGroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * A resume arriving, for example, 100 ms after a pause removes the check before it runs, so
     * moving between screens stays foreground.
     */
    private static final long CHECK_DELAY = 500;
    private static Foreground instance;

    private boolean foreground = false;
    private boolean paused = true;
    /**
     * Handler() binds to the looper of the thread that creates the instance, so that thread needs
     * a Looper, and the check runs on it.
     */
    private final Handler handler = new Handler();
    /**
     * The copy-on-write list lets listeners be added while others are being notified without a
     * ConcurrentModificationException.
     */
    private final List<ForeGroundListener> listeners = new CopyOnWriteArrayList<>();
    private Runnable check;

    /**
     * Registers only once; later calls return the first instance and do nothing with their
     * argument.
     */
    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Throws until init has run.
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised, call init(Application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void addListener(ForeGroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Read before foreground is set, so only a background-to-foreground change notifies
        // listeners, not every resume.
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling the pending check means a quick hop between activities never reports
        // background.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            for (ForeGroundListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Replaces any earlier check, so only the latest pause can report background.
        handler.postDelayed(check = () -> {
            // Both flags are checked again when it runs: a resume in between cleared paused, and
            // an app already in the background is not reported twice.
            if (foreground && paused) {
                foreground = false;
                for (ForeGroundListener listener : listeners) {
                    listener.onBecameBackground();
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
