/*
 * Drives the app through steps read from the start.steps system property, one per line. After
 * launch and after each step it prints the top activity's class name, its visible texts and any
 * toast, and writes a numbered PNG. Each step is parsed as kind:argument and sent to AppDriver. It
 * is then settled until no showing dialog holds a visible progress bar, so each printed screen
 * reflects work that has finished.
 */
package com.torraro.retail.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torraro.retail.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Run by {@link Start}; not a test of its own (its name is not one that surefire runs). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartScreen {
    /**
     * The single test is the whole walk: an unknown step kind, a malformed argument, a missing
     * view or a timed-out wait fails it, and Start then exits with 1.
     */
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("server stand-in: " + AppDriver.server());
        app.launch();
        int n = 0;
        show(app, n);
        String steps = System.getProperty("start.steps", "");
        // An empty property gives no steps rather than one empty step; "".split gives [""], whose
        // missing colon would make substring(0, -1) throw.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\n")) {
            // Only the first colon splits, so an argument may hold colons: "type:et_email=a:b"
            // gives kind "type" and argument "et_email=a:b".
            String kind = step.substring(0, step.indexOf(':'));
            String arg = step.substring(step.indexOf(':') + 1);
            System.out.println("> " + step);
            switch (kind) {
                case "type":
                    // Only the first '=' separates the id from the text, so "type:et_note=x=y"
                    // types "x=y" into et_note.
                    app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "tap":
                    app.tap(arg);
                    break;
                case "tapText":
                    app.tapText(arg);
                    break;
                case "wait":
                    // The deadline is fixed before waiting, and waitUntil runs the main looper in
                    // the meantime. It still gives up at its own 30 s limit, so a wait:40000 step
                    // fails.
                    long end = System.currentTimeMillis() + Long.parseLong(arg);
                    app.waitUntil(arg + " ms", () -> System.currentTimeMillis() >= end);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            settle(app);
            // Numbers count from 0 for the screen after launch, so step k writes screen-k.png.
            show(app, ++n);
        }
    }

    /** Lets the app finish what the step started: no waiting dialog left, and frames drawn so lists lay out their rows. */
    private static void settle(AppDriver app) {
        // Every dialog shown so far is checked, not only the latest, and only those still showing
        // count. waitUntilDrawn advances a frame before each check.
        app.waitUntilDrawn("the step's work", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.getWindow() != null && waiting(d.getWindow().getDecorView())));
    }

    /** A waiting dialog shows a progress bar (BaseActivity's, WaitingFragment, LoadingDialog, ProgressDialog). */
    private static boolean waiting(View v) {
        // isShown also requires every ancestor to be visible, so a progress bar inside a hidden
        // part of a dialog does not count as waiting.
        if (v instanceof ProgressBar && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (waiting(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void show(AppDriver app, int n) throws Exception {
        System.out.println("== " + app.current().getClass().getSimpleName());
        for (String t : app.visibleTexts()) {
            System.out.println("  " + t);
        }
        if (app.toast() != null) System.out.println("  (toast) " + app.toast());
        // Files are named by step number, so a run overwrites the earlier run's screens that have
        // the same numbers.
        File png = app.screenshot(new File("target/screens/screen-" + n + ".png"));
        System.out.println("  picture: " + png.getAbsolutePath());
    }
}
