/*
 * Runs StartScreen through JUnit from a plain main method, passing it the command-line steps,
 * printing each failure's stack trace to standard error and exiting with status 0 on success or 1
 * on any failure.
 */
package com.torraro.retail.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): runs the app under Robolectric as Android would — the manifest's Application, then
 * LoginActivity, against the server stand-in of stubs/server on this machine — then the steps given as
 * arguments, as a person would, and shows the screen: its visible texts, and a PNG.
 * Steps: {@code type:<view id>=<text>}, {@code tap:<view id>}, {@code tapText:<shown text>}, {@code wait:<ms>}.
 */
public class Start {
    public static void main(String[] args) {
        // StartScreen runs in Robolectric's own class loader: the steps go to it as a system property
        System.setProperty("start.steps", String.join("\n", args));
        // JUnitCore uses StartScreen's RobolectricTestRunner, so the whole walk through the
        // screens happens inside this one call.
        Result r = new JUnitCore().run(StartScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // A shell script can read the exit status to tell whether every step ran.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
