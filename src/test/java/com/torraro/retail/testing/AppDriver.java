/*
 * Keeps its own stack of Robolectric ActivityControllers and grows it by hand. Every idle runs the
 * main looper, starts each activity a screen started, and sends intents without a component to the
 * outside list instead. It then pops finished activities and passes their results down. Reading
 * and tapping walk the view tree of the top root: a showing popup, else a showing dialog, else the
 * top activity's window. waitUntil polls a condition with real time between looper runs. launch
 * first clears static state that Robolectric keeps between the tests of one JVM.
 */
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
    /**
     * Activities in the order they started. The last is the one on top, and idle never pops the
     * first, even when it is finishing.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents the app handed to other apps (a chooser, a camera, a store page), in order. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the server stand-in once per JVM and points the app at it. */
    public static String server() {
        return TestServer.url();
    }

    public AppDriver() {
        // Called before anything launches, so the server is up when the first screen connects.
        server();
        // the external storage holds DCIM and has room, as on a phone (FileProvider's external root must contain the camera's photos)
        File storage = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getParentFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // registerStats gives the storage directory 100000 total, free and available blocks, so a
        // free-space check finds room.
        org.robolectric.shadows.ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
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

    /** Posts form fields to the server stand-in as another user's app would (to set up a colleague's work); its JSON answer. */
    public static com.google.gson.JsonObject post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            // keysAndValues must hold key and value pairs. Only values are URL-encoded and keys go
            // as given, e.g. ("note", "x y") gives note=x+y.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(java.net.URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // With doOutput set and no method given, writing the body makes HttpURLConnection send
            // a POST.
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            try (java.io.Reader in = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
                // The answer must be a JSON object; an array or any other value throws from
                // getAsJsonObject.
                return new com.google.gson.JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            // IO failures become unchecked, so test methods need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Posts through the app's own HTTP client, as its screens do, and waits for the server's JSON answer. */
    public org.json.JSONObject postFromApp(String path, java.util.Map<String, String> params) {
        // The observer fills this reference only on success. A failure leaves it empty, so the
        // wait below times out after 30 s with the path as its message.
        java.util.concurrent.atomic.AtomicReference<org.json.JSONObject> answer = new java.util.concurrent.atomic.AtomicReference<>();
        com.torraro.retail.retrofit.HttpRetrofitClientBase.getInstance().executePost(path, params, new com.torraro.retail.retrofit.BaseObserver<String>(false) {
            @Override
            public void onSuccess(org.json.JSONObject result, String message) {
                answer.set(result);
            }

            @Override
            public void onFailure(Throwable e, String message) {
            }
        });
        waitUntil(path, () -> answer.get() != null);
        return answer.get();
    }

    /** The launcher, as the manifest names it and Android starts it. */
    public Activity launch() {
        // Static state is cleared before the first activity starts, so the new screens build a
        // fresh survey singleton and a fresh event bus.
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent rather than a class name, so a change of launcher in
        // the manifest carries over to the tests.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Each test's app is a new process, as on a device: the survey's shared state (with its tap guard's last time) and
     * the file provider's roots start empty. Robolectric keeps static fields between the tests of a JVM while it
     * gives each test a new clock and storage.
     */
    private static void newProcess() {
        try {
            java.lang.reflect.Field instance = com.torraro.retail.utils.SurveyQuestionSingleton.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static instance to null drops the previous test's survey state.
            instance.set(null, null);
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // the screens of the last test stay subscribed to the old process's EventBus
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // EventBus builds its default instance when that field is null, so the new screens
            // register on a new bus and the old subscribers receive nothing.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, postCreate, resume and visible, so
            // it is as if on screen.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            // Idling straight after runs the new screen's posted work and handles any activity it
            // starts at once.
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the app's task as Android would: every activity it started is destroyed (each unregisters what it registered). */
    public void close() {
        while (!stack.isEmpty()) {
            // The top activity goes first, as when Android destroys a task. The controller's close
            // runs the remaining lifecycle through destroy.
            stack.remove(stack.size() - 1).close();
        }
    }

    /** The activity on top, after starting those that the current one started. */
    public Activity current() {
        // Idling first makes the answer include activities started or finished since the last
        // action.
        idle();
        // Needs at least one activity on the stack; calling this before launch throws
        // IndexOutOfBoundsException.
        return stack.get(stack.size() - 1).get();
    }

    /** The activity on top ends with this result (as a screen outside the app, e.g. the scanner, would), which goes back to its caller. */
    public void finishWithResult(int resultCode, Intent data) {
        Activity top = current();
        top.setResult(resultCode, data);
        // finish only marks the activity; the idle that follows pops it and hands its result down.
        top.finish();
        idle();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, starts each activity that was started, and drops each that finished. */
    public void idle() {
        // Runs everything due on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        // At most 10 starts per call, so activities that keep starting each other cannot loop
        // forever; any intents left are taken on the next idle.
        for (int guard = 0; guard < 10; guard++) {
            Intent next = null;
            // Searches from the top down for a pending start and takes one intent per pass.
            for (int i = stack.size() - 1; i >= 0 && next == null; i--) {
                next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            }
            // An intent with no component is meant for another app (a viewer, chooser or camera),
            // so it is recorded rather than started.
            if (next != null && next.getComponent() == null) outside.add(next);
            if (next == null || next.getComponent() == null) break;
            start(next);
        }
        // Only finished activities on top are popped, and the bottom one is always kept. A
        // finished activity below a live one stays until the activities above it go.
        while (stack.size() > 1 && stack.get(stack.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            returnResult(done.get(), stack.get(stack.size() - 1).get());
            // The popped controller goes through pause, stop and destroy, so the activity's
            // cleanup runs.
            done.pause().stop().destroy();
        }
    }

    /** Hands a finished activity's result to the one below, when that one started it for a result (as Android does). */
    private static void returnResult(Activity done, Activity below) {
        try {
            // The finished activity's own intent is used to match the request recorded on the
            // caller, together with its result code and data.
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: nothing goes back
        }
    }

    /** Creates and starts each service that the app started since the last call, as Android would. */
    public void runStartedServices() {
        idle();
        // Each start is taken once from the application's queue, so no service is started twice
        // across calls.
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
                // Each service gets create, then one startCommand with flags 0 and start id 1,
                // like the first command a new service receives. It is not destroyed afterwards.
                Robolectric.buildService(cls, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits (up to 30 s) for the app's background work, running the main looper meanwhile; a view the condition looks up that isn't there yet (view() throws) is waited for too. */
    public void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is in wall-clock time, while the looper's clock moves only through idleFor,
        // so the 30 s limit is in real seconds spent.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (AssertionError notYet) {
                // not on screen yet
            }
            // The timeout message lists the screen's texts, e.g. "timed out waiting for main
            // screen; screen: [...]", so a failure shows where the app got stuck.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; screen: " + visibleTexts());
            try {
                // The 20 ms pause gives the app's background threads time to make progress between
                // checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** As waitUntil, with the screen's clock running a frame a turn, so lists lay out their rows as on a device. */
    public void waitUntilDrawn(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each check moves the looper clock 16 ms, about one frame, so frame callbacks and
            // delayed posts run. Every poll therefore also moves the app's clock forward by that
            // much.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** The row of a list that shows the text, scrolled to the list's top as a person scrolls to it; null if none does. */
    public View row(android.support.v7.widget.RecyclerView list, String text) {
        // A large negative scroll brings the list to its top, wherever it was.
        list.scrollBy(0, -1000000);
        // At most 50 scrolls, so a very long list can return null even when the text is further
        // down.
        for (int step = 0; step < 50; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (findText(child, text) != null) {
                    // Scrolling by the row's top brings it to the list's top edge, e.g. a row at
                    // top 300 moves up 300 pixels.
                    list.scrollBy(0, child.getTop());
                    return child;
                }
            }
            if (!list.canScrollVertically(1)) return null;
            // Half the list's height per step makes pages overlap, so a row cut off at the bottom
            // is seen whole on the next step. The step is at least 1 pixel when the list has no
            // height yet.
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        }
        return null;
    }

    /**
     * Taps the view that opens the camera and answers as the camera app: a small photo written into the file the
     * app made for it (the path the app keeps, read after the tap), and OK.
     */
    public void takePhotoWith(String idName, java.util.function.Supplier<String> photoFile) {
        tap(idName);
        Activity a = current();
        // The app's request for the camera is read back, so the result below can be matched to it.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The supplier is read after the tap, because the app sets the photo's path while it
        // handles that tap.
        try (FileOutputStream f = new FileOutputStream(photoFile.get())) {
            // A blank 64 by 48 JPEG is enough for the app to find a readable image at the path.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The result is RESULT_OK with no data, so the app must read the photo from the file it
        // named.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    /** Touches a view as a finger would (down, then up at its centre), for lists that watch touches rather than clicks. */
    public void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The touch point is the centre in window coordinates, e.g. a 200 by 80 view at (10, 500)
        // is touched at (110, 540).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Events go to the root view, so normal touch dispatch reaches the view through any parent
        // list that intercepts touches.
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down, so the two read as a tap rather than a
        // long press.
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Swipes a row of a list away as its ItemTouchHelper ends a swipe: the helper's callback gets onSwiped for that row. */
    public void swipeAway(android.support.v7.widget.RecyclerView list, View row) {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            // ItemTouchHelper attaches itself as an item decoration, so the decorations are
            // searched for it.
            if (list.getItemDecorationAt(i) instanceof android.support.v7.widget.helper.ItemTouchHelper) {
                try {
                    // mCallback is private, so reflection reaches the app's callback. onSwiped is
                    // then called directly with LEFT, with no gesture or animation.
                    java.lang.reflect.Field f = android.support.v7.widget.helper.ItemTouchHelper.class.getDeclaredField("mCallback");
                    f.setAccessible(true);
                    ((android.support.v7.widget.helper.ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i)))
                            .onSwiped(list.getChildViewHolder(row), android.support.v7.widget.helper.ItemTouchHelper.LEFT);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                idle();
                return;
            }
        }
        throw new AssertionError("the list takes no swipe");
    }

    public <T extends View> T view(String idName) {
        Activity a = current();
        // Ids are looked up by name in the app's resources. An unknown name gives 0, which matches
        // no view, so the lookup ends in the AssertionError below.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View root = topRoot();
        // The top root is searched first, so a dialog's view wins over an activity view with the
        // same id. The activity is the fallback for views that are only on the screen beneath.
        T v = root.findViewById(id);
        if (v == null) v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " on " + a.getClass().getSimpleName() + ": " + visibleTexts());
        return v;
    }

    public void type(String idName, String text) {
        // The view must be an EditText; any other type fails here with ClassCastException.
        EditText e = view(idName);
        // Focus comes first, as a finger's tap would give it, for listeners that act on focus.
        e.requestFocus();
        e.setText(text);
        idle();
    }

    public void tap(String idName) {
        View v = view(idName);
        // performClick returns false when no click listener handled the click, and callOnClick is
        // then tried as well.
        if (!v.performClick()) v.callOnClick();
        idle();
    }

    /** Taps the visible view that shows this text (a button, a menu row, a dialog's button), once the app's waiting dialog no longer covers it, as a person waits. */
    public void tapText(String text) {
        // A one-element array lets the wait's lambda store the view it finds.
        View[] shown = {findText(topRoot(), text)};
        // When the text is not shown at once, the wait also tries scrolling drop-down lists to it,
        // so an entry not yet bound in a ListView can still be tapped.
        if (shown[0] == null) waitUntil("\"" + text + "\" on top", () -> (shown[0] = findText(topRoot(), text)) != null || (shown[0] = scrolledTo(topRoot(), text)) != null);
        View v = shown[0];
        View target = v;
        // Climbs from the text's view to its first clickable ancestor, because a label inside a
        // row or button often does not take clicks itself.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            // A row of an AdapterView is clicked through the list's item-click path, with the
            // row's position and id, as its onItemClick listener expects.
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

    /** The row of a shown list (a drop-down list) that holds the text, scrolled into view as a person scrolls to it; null if none does. */
    private View scrolledTo(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                // Items are compared by their string form, trimmed and ignoring case, the same way
                // findText compares shown texts.
                if (!text.equalsIgnoreCase(String.valueOf(list.getItemAtPosition(i)).trim())) continue;
                // setSelection scrolls the item into view, and one 16 ms frame lets the list lay
                // out the row before it is searched.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                return findText(list, text);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = scrolledTo(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View findText(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole shown text must match, trimmed and ignoring case, so "submit" finds a button
        // labelled "Submit " but not "Submit now".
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

    /** The root of what is on top: a popup window that shows (a drop-down list), else the latest dialog that shows, else the activity's window. */
    public View topRoot() {
        // A showing popup is checked first, because a drop-down shows above any dialog.
        android.widget.PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) return p.getContentView().getRootView();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is looked at, so if it was dismissed the activity counts as
        // the top even while an older dialog still shows.
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees: every shown TextView (hints of empty fields too), the top window's (popup or dialog) over the screen's. */
    public List<String> visibleTexts() {
        List<String> out = new ArrayList<>();
        // The screen's texts come first, then the top window's when it differs, so a dialog's
        // texts follow those behind it.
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
            // An empty field gives its hint in brackets, e.g. an empty field with hint Email gives
            // "[Email]", so a hint can be told apart from typed text.
            if (s.length() == 0 && t.getHint() != null) s = "[" + t.getHint() + "]";
            // A view with neither text nor hint adds nothing.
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
        // A root that has not been laid out has width or height 0, and the minimum of 1 pixel
        // keeps createBitmap from throwing.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The background is painted white first, so transparent parts of the window are not saved
        // as transparent pixels.
        c.drawColor(Color.WHITE);
        root.draw(c);
        // Missing folders are created, and a relative path such as target/screens is resolved
        // against the working directory.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
