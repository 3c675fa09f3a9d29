package com.torraro.retail.login;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;
import com.torraro.retail.utils.StringHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Issue 7: the profile's change-password dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theProfileChangesThePassword() {
        AppDriver app = new AppDriver();
        app.launch();
        app.type("et_email", "ben@field.test");
        app.type("et_password", "ben-pass-2");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        app.tap("ll_left_menu");
        app.tapText("My profile");
        app.waitUntil("the profile", () -> app.visibleTexts().contains("ben@field.test"));
        app.tap("ll_change_password");

        app.type("etPass", "ben-pass-2");
        app.type("etNewPass", "ben-pass-3");
        app.type("etConfirmPass", "ben-pass-4");
        app.tap("btnChangePass");
        assertEquals("The new password and its confirmation do not match.", app.toast());

        app.type("etConfirmPass", "ben-pass-3");
        app.tap("btnChangePass");
        app.waitUntil("the new password", () -> StringHelper.stringSHA256Hash("ben-pass-3").equalsIgnoreCase(ben().has("password_sha256")
                ? ben().get("password_sha256").getAsString() : ""));
    }

    private static JsonObject ben() {
        for (JsonObject u : TestServer.get().api().getUsers()) {
            if ("ben@field.test".equals(u.get("email").getAsString())) return u;
        }
        throw new AssertionError("no ben");
    }
}
