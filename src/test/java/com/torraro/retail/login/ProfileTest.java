/*
 * Drives the app through AppDriver against the TestServer stub: each test logs in, opens "My
 * profile" from the side menu, then checks the result on the server's user records. The password
 * test compares the server's stored SHA-256 with the hash of the new password, and the avatar
 * tests compare uploaded bytes with the photo file written for the camera. Two tests recreate the
 * activity while a request is still out, then reopen the profile to show the screen still works.
 * The app field holds the one driver per test, and closeApp ends it.
 */
package com.torraro.retail.login;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;
import com.torraro.retail.utils.StringHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The profile's change-password dialog and avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Null until a test assigns it, so closeApp skips tests that failed before starting the app.
     */
    private AppDriver app;

    /** Each test ends the app, as a phone would before the next start. */
    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void theProfileChangesThePassword() {
        app = new AppDriver();
        app.launch();
        app.type("et_email", "ben@field.test");
        app.type("et_password", "ben-pass-2");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        openProfile("ben@field.test");
        app.tap("ll_change_password");

        app.type("etPass", "ben-pass-2");
        app.type("etNewPass", "ben-pass-3");
        app.type("etConfirmPass", "ben-pass-4");
        app.tap("btnChangePass");
        // A mismatched confirmation is refused with a toast before any request; the next step
        // retypes only the confirmation.
        assertEquals("The new password and its confirmation do not match.", app.toast());

        app.type("etConfirmPass", "ben-pass-3");
        app.tap("btnChangePass");
        // The server's hash may differ in letter case, so the check ignores case; a record without
        // password_sha256 compares as an empty string, so the wait goes on rather than throwing.
        app.waitUntil("the new password", () -> StringHelper.stringSHA256Hash("ben-pass-3").equalsIgnoreCase(ben().has("password_sha256")
                ? ben().get("password_sha256").getAsString() : ""));
        // "remember me" was not ticked: no setting keeps the new password
        app.waitUntil("the saved message", () -> "Saved.".equals(app.toast()));
        // Checks every stored preference value, not one key, so no setting under any name may hold
        // the new password.
        assertFalse(AppHelper.sp.getAll().containsValue("ben-pass-3"));
    }

    @Test
    public void theAvatarTakenWithTheCameraReachesTheServer() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        openProfile("anna@field.test");
        app.tap("imgAvatar");

        // the camera, offered beside the picker, writes its photo into the file the app made for it
        Intent chooser = app.outside.get(app.outside.size() - 1);
        // The chooser is the last intent the app sent out; its first initial intent must be the
        // camera capture.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Eight fixed bytes written to the app's photo path; the server's stored upload must equal
        // them byte for byte.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 'a', 'n', 'n', 'a', (byte) 0xFF, (byte) 0xD9};
        Files.write(Paths.get(AppHelper.mCurrentPhotoPath), photo);
        // The result goes to the chooser with no data, so the app has to read the file it made
        // itself.
        shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, null);

        // The user's photo field names the upload; the wait ends once that upload's bytes equal
        // the photo.
        app.waitUntil("the new avatar", () -> Arrays.equals(photo, TestServer.get().api().getUploadBytes(user("anna@field.test").get("photo").getAsString())));
    }

    @Test
    public void theScreenTurnedAsTheProfileOpensLeavesTheProfileAtHand() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        Activity main = app.current();
        // the menu's "My profile" and a turn of the screen, both before the profile's answer is back
        ((MainActivity) main).createProfileFragment();
        // Recreating here means the profile's answer arrives after the first activity is gone;
        // openProfile then proves the menu and profile still work.
        main.recreate();
        openProfile("anna@field.test");
    }

    @Test
    public void theScreenTurnedAsTheAvatarUploadsLeavesTheProfileAtHand() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        openProfile("anna@field.test");
        app.tap("imgAvatar");
        Intent chooser = app.outside.get(app.outside.size() - 1);
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 'a', 'n', 'n', 'a', (byte) 0xFF, (byte) 0xD9};
        Files.write(Paths.get(AppHelper.mCurrentPhotoPath), photo);
        Activity main = app.current();
        // the photo comes back and the screen turns before the upload's answer is back
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        // Recreated right after the result, so the upload's answer comes back to a new activity.
        main.recreate();
        app.waitUntil("the new avatar", () -> Arrays.equals(photo, TestServer.get().api().getUploadBytes(user("anna@field.test").get("photo").getAsString())));
        openProfile("anna@field.test");
    }

    private static JsonObject ben() {
        return user("ben@field.test");
    }

    private static JsonObject user(String email) {
        for (JsonObject u : TestServer.get().api().getUsers()) {
            if (email.equals(u.get("email").getAsString())) return u;
        }
        // Scans the server's users in order and returns the first e-mail match; no match fails the
        // test.
        throw new AssertionError("no " + email);
    }

    /** Opens "My profile" from the side menu and waits until it shows the user's e-mail. */
    private void openProfile(String email) {
        app.tap("ll_left_menu");
        app.tapText("My profile");
        // Done when any visible text equals the e-mail, which also covers a profile opened before
        // a recreate.
        app.waitUntil("the profile", () -> app.visibleTexts().contains(email));
    }
}
