package com.torraro.retail.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric: the manifest's Application, then LoginActivity, and every
 * activity that a screen starts; types into views, taps them and reads the screen as a person would. The app's
 * server is the stand-in of stubs/server on this machine (system property retail.server, read by AppConstant).
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the server stand-in once per JVM and points the app at it. */
    public static String server() {
        return TestServer.url();
    }

    public AppDriver() {
        server();
    }

    /** Starts the app, logs in as a person would and waits for the main screen. */
    public static AppDriver logIn(String email, String password) {
        AppDriver app = new AppDriver();
        app.launch();
        app.type("et_email", email);
        app.type("et_password", password);
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof com.torraro.retail.activities.MainActivity);
        return app;
    }

    /** The launcher, as the manifest names it and Android starts it. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top, after starting those that the current one started. */
    /** Ends the app's task as Android would: every activity it started is destroyed (each unregisters what it registered). */
    public void close() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).close();
        }
    }

    public Activity current() {
        idle();
        return stack.get(stack.size() - 1).get();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, starts each activity that was started, and drops each that finished. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int guard = 0; guard < 10; guard++) {
            Intent next = null;
            for (int i = stack.size() - 1; i >= 0 && next == null; i--) {
                next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) break;
            start(next);
        }
        while (stack.size() > 1 && stack.get(stack.size() - 1).get().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
    }

    /** The activity on top ends with this result, which Android hands to the activity that started it for one. */
    public void finishWithResult(int resultCode, Intent data) {
        Activity top = current();
        top.setResult(resultCode, data);
        top.finish();
        shadowOf(stack.get(stack.size() - 2).get()).receiveResult(top.getIntent(), resultCode, data);
        idle();
    }

    /** Creates and starts each service that the app started since the last call, as Android would. */
    public void runStartedServices() {
        idle();
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(cls, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits (up to 15 s) for the app's background work, running the main looper meanwhile. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; screen: " + visibleTexts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** As waitUntil, with the screen's clock running a frame a turn, so lists lay out their rows as on a device. */
    public void waitUntilDrawn(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    public <T extends View> T view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View root = topRoot();
        T v = root.findViewById(id);
        if (v == null) v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " on " + a.getClass().getSimpleName() + ": " + visibleTexts());
        return v;
    }

    public void type(String idName, String text) {
        EditText e = view(idName);
        e.requestFocus();
        e.setText(text);
        idle();
    }

    public void tap(String idName) {
        View v = view(idName);
        if (!v.performClick()) v.callOnClick();
        idle();
    }

    /** Taps the visible view that shows this text (a button, a menu row, a dialog's button). */
    public void tapText(String text) {
        View v = findText(topRoot(), text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\": " + visibleTexts());
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
            target = (View) target.getParent();
        }
        (target == null ? v : target).performClick();
        idle();
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The root of what is on top: the latest dialog that shows, else the activity's window. */
    public View topRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees: every shown TextView (hints of empty fields too), the top dialog's over the screen's. */
    public List<String> visibleTexts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        View top = topRoot();
        if (top != current().getWindow().getDecorView()) collect(top, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText();
            if (s.length() == 0 && t.getHint() != null) s = "[" + t.getHint() + "]";
            if (s.length() > 0) out.add(s.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws what is on top into a PNG. */
    public File screenshot(File png) throws IOException {
        View root = topRoot();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        root.draw(c);
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
