package com.torraro.retail.login;

import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: logging in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsInAndLandsOnTheMainScreen() {
        AppDriver app = new AppDriver();
        app.launch();
        int logins = TestServer.get().api().getLogins().size();
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        assertEquals(logins + 1, TestServer.get().api().getLogins().size());
    }
}
