/*
 * Signs in through LoginActivity against the stub API and checks the results. A new number is
 * registered, stored as logged in, loads the admin amounts and opens the home screen with a
 * welcome dialog; a known number keeps its id and gets no welcome. Bad input sends no request, and
 * an unreachable server leaves the button usable.
 */
package com.fenmevik.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fenmevik.io.Login.LoginActivity;
import com.fenmevik.io.api.config;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

public class LoginTest extends AppHarness {
    @Test
    public void newUserIsCreatedAndWelcomed() throws Exception {
        config.adminamount1 = config.adminamount5 = "";
        String number = newNumber();
        LoginActivity login = signIn("Asha", number);
        // nextStarted waits for the register answer, since MainActivity is only started after it.
        Intent main = nextStarted(login);
        waitUntil(() -> !config.adminamount5.isEmpty());

        assertTrue(main.getBooleanExtra("showPopup", false));
        assertTrue(config.isLoginCheck(RuntimeEnvironment.getApplication()));
        // splashdata answers for the id that sign-in stored, which proves the stored id belongs to
        // the new user.
        JSONObject user = api("splashdata.php?userid=" + userId()).getJSONObject("user_wallet");
        assertEquals(number, user.getString("number"));
        assertEquals("Asha", user.getString("name"));
        assertEquals("60", config.adminamount1);
        assertEquals("250", config.adminamount5);

        start(main);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
    }

    @Test
    public void knownNumberIsNotWelcomed() throws Exception {
        String number = newNumber();
        // Registering first makes the number known, so sign-in must reuse this id rather than
        // create another.
        String id = api("register.php?name=Asha&number=" + number).getString("id");
        Intent main = nextStarted(signIn("Asha", number));

        assertEquals(id, userId());
        assertFalse(main.getBooleanExtra("showPopup", true));
        start(main);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void invalidInputIsRefusedWithoutRequest() throws Exception {
        // An empty name is refused with a field error, and the button stays enabled because no
        // request was started.
        LoginActivity login = signIn("", newNumber());
        assertEquals("Please enter your name", ((TextInputLayout) login.findViewById(R.id.name_input_layout)).getError());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        ((EditText) login.findViewById(R.id.et_name)).setText("Asha");
        ((EditText) login.findViewById(R.id.et_number)).setText("987654321");
        login.findViewById(R.id.btn_login).performClick();
        // Nine digits fail the 10-digit check in the same way.
        assertEquals("Please enter a valid 10-digit number", ((TextInputLayout) login.findViewById(R.id.number_input_layout)).getError());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void serverDownShowsToastAndSignInAgain() throws Exception {
        String register = config.register;
        // Binding port 0 gets a free port, and closing the socket straight away leaves nothing
        // listening there, so the register call is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            config.register = "http://127.0.0.1:" + closed.getLocalPort() + "/register.php";
        }
        try {
            LoginActivity login = signIn("Asha", newNumber());
            waitUntil(() -> "Cannot connect to Internet...Please check your connection!".equals(toast()));
            assertEquals("Sign In", text(login.findViewById(R.id.btn_login)));
            assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        } finally {
            // config.register is static and shared by every test, so it is restored even if an
            // assertion fails.
            config.register = register;
        }
    }
}
