/*
 * Checks where the manifest's launcher activity goes. On a fresh install it starts LoginActivity
 * and finishes itself; with the login flag set it stays and shows the wheel.
 */
package com.fenmevik.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenmevik.io.Login.LoginActivity;
import com.fenmevik.io.api.config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppHarness {
    @Test
    public void freshInstallOpensLogin() throws Exception {
        Activity launcher = launch();
        assertEquals(LoginActivity.class.getName(), next(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void signedInStaysOnHome() throws Exception {
        // Setting the login flag directly skips signing in, so the launcher's own check is the
        // only thing under test.
        config.setLoginStatus(RuntimeEnvironment.getApplication(), true);
        Activity launcher = launch();
        assertFalse(launcher.isFinishing());
        assertNotNull(launcher.findViewById(R.id.spinsystem));
    }
}
