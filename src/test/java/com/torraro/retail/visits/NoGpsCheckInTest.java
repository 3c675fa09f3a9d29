package com.torraro.retail.visits;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Check in without GPS (the server's enable_gps is not "1"): a store group, then one of its stores. */
@RunWith(RobolectricTestRunner.class)
public class NoGpsCheckInTest {

    /** Touches the field, which opens its whole drop-down, and picks the row (the row completes the field). */
    private static void choose(AppDriver app, String id, int row) {
        AutoCompleteTextView field = app.view(id);
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        app.waitUntil("the drop-down", () -> field.isPopupShowing() && field.getAdapter().getCount() > row);
        field.setListSelection(row);
        field.performCompletion();
        app.idle();
    }

    @Test
    public void checkInByStoreGroupAndStore() {
        AppDriver app = CheckInTest.loggedInAt(52.3702, 4.8952);
        AppHelper.sp.edit().putString("enable_gps", "0").apply();
        CheckInTest.tapLater(app, "ll_checkin_button");
        // the first group, with Anna's stores, comes chosen with its first store
        app.waitUntil("the store groups", () -> "Supermarkets".equals(app.<AutoCompleteTextView>view("et_store_group").getText().toString()));
        choose(app, "et_store_group", 1);
        app.waitUntil("the butcher shops", () -> "Butcher shops".equals(app.<AutoCompleteTextView>view("et_store_group").getText().toString())
                && !app.<AutoCompleteTextView>view("et_store_name").getText().toString().isEmpty());
        choose(app, "et_store_name", 1);
        String store = app.<AutoCompleteTextView>view("et_store_name").getText().toString();
        int before = TestServer.get().api().getCheckIns().size();
        CheckInTest.tapLater(app, "tv_next");
        app.waitUntil("the check-in", () -> TestServer.get().api().getCheckIns().size() > before);
        JsonObject record = TestServer.get().api().getCheckIns().get(before);
        assertEquals(store, record.get("storename").getAsString());
        assertTrue(record.get("storelocationid").getAsString().matches("50[34]"));
    }

    @Test
    public void aStoreFoundByTypingIsColouredByItsOwnAssignment() {
        AppDriver app = CheckInTest.loggedInAt(52.3702, 4.8952);
        AppHelper.sp.edit().putString("enable_gps", "0").apply();
        CheckInTest.tapLater(app, "ll_checkin_button");
        app.waitUntil("the supermarkets", () -> !app.<AutoCompleteTextView>view("et_store_name").getText().toString().isEmpty());
        // Green Market West is a supermarket that is not Anna's: the field touched drops its stores down, typing finds
        // that one alone, and it is not in the assigned stores' orange
        findByTyping(app, "West", "Green Market West");
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        app.topRoot().findViewsWithText(rows, "Green Market West", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(app.app().getResources().getColor(R.color.black), ((android.widget.TextView) rows.get(0)).getCurrentTextColor());
    }

    @Test
    public void offlineAStoreFoundByTypingShowsItsOwnGroup() {
        AppDriver app = CheckInTest.loggedInAt(52.3702, 4.8952);
        AppHelper.sp.edit().putString("enable_gps", "0").apply();
        // the stores downloaded for offline work, then the app switched to offline work
        CheckInTest.tapLater(app, "ll_download_button");
        app.tapText("Yes");
        app.waitUntil("the stores kept", () -> !AppHelper.dbHelper.getRouteSettingStores(AppHelper.sp.getString("userid", "")).isEmpty());
        CheckInTest.tapLater(app, "ll_background");
        app.tapText("No");
        CheckInTest.tapLater(app, "ll_checkin_button");
        app.waitUntil("the stores kept on the device", () -> !app.<AutoCompleteTextView>view("et_store_name").getText().toString().isEmpty());
        findByTyping(app, "Village", "Village Butcher");
        app.tapText("Village Butcher");
        assertEquals("Butcher shops", app.<AutoCompleteTextView>view("et_store_group").getText().toString());
    }

    @Test
    public void aGroupWithoutStoresLeavesNoStoreToCheckInAt() {
        AppDriver app = CheckInTest.loggedInAt(52.3702, 4.8952);
        AppHelper.sp.edit().putString("enable_gps", "0").apply();
        CheckInTest.tapLater(app, "ll_checkin_button");
        app.waitUntil("the store groups", () -> "Supermarkets".equals(app.<AutoCompleteTextView>view("et_store_group").getText().toString()));
        // choosing the chosen group again clears it and its stores
        choose(app, "et_store_group", 0);
        assertEquals("", app.<AutoCompleteTextView>view("et_store_name").getText().toString());
        int before = TestServer.get().api().getCheckIns().size();
        CheckInTest.tapLater(app, "tv_next");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app.visibleTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.key_select_store_name)));
        assertEquals(before, TestServer.get().api().getCheckIns().size());
    }

    /** Touches the store field, which drops its stores down, and types until the one store found is shown. */
    private static void findByTyping(AppDriver app, String typed, String store) {
        AutoCompleteTextView field = app.view("et_store_name");
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        app.waitUntil("the drop-down", field::isPopupShowing);
        app.type("et_store_name", typed);
        app.waitUntil("the store found", () -> field.isPopupShowing() && field.getAdapter().getCount() == 1
                && app.visibleTexts().contains(store));
    }
}
