/*
 * Tests the forced password change on a first login. The test logs in with a first-login account,
 * checks that a mismatched confirmation is rejected with a toast, then submits matching passwords.
 * It waits for the main screen and checks that a ResetPassword request carried the account's
 * email.
 */
package com.torraro.retail.login;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1b: a first login asks for a new password (/retail/ResetPassword) before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {
    private AppDriver app;

    /** Each test ends the app, as a phone would before the next start. */
    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void firstLoginChangesThePasswordThenOpensMainScreen() {
        app = new AppDriver();
        app.launch();
        app.type("et_email", "new@field.test");
        app.type("et_password", "first-login");
        app.tap("loginButton");
        // The change-password form is recognised by its button being in the current activity's
        // layout.
        app.waitUntil("change-password form", () -> app.current().findViewById(R.id.btnChangePass) != null);

        app.type("etPass", "first-login");
        app.type("etNewPass", "nina-pass-2");
        app.type("etConfirmPass", "nina-pass-3");
        app.tap("btnChangePass");
        // The new and confirm fields differ, so the app must refuse locally with this toast.
        assertEquals("The new password and its confirmation do not match.", app.toast());

        app.type("etConfirmPass", "nina-pass-2");
        app.tap("btnChangePass");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        StubServer.Req reset = null;
        // The path is compared in lower case, and the loop keeps the last matching request if
        // several were recorded.
        for (StubServer.Req r : TestServer.get().api().getRequests()) {
            if (r.path.toLowerCase().endsWith("/resetpassword")) reset = r;
        }
        assertTrue(reset != null);
        assertEquals("new@field.test", reset.p("email"));
    }
}
