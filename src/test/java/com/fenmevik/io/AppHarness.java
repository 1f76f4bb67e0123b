package com.fenmevik.io;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevik.io.Login.LoginActivity;
import com.fenmevik.io.api.config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Shared by the tests: starts stubs/api_server.py once per run, on its own copy of stubs/settings.json,
 * and sets api.url to it before the app's classes load; drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * This counts numbers handed out in this JVM, so every test signs in a user the stub has not
     * seen.
     */
    private static int users;

    static {
        // If api.url is already set, that server is used and none is started.
        if (System.getProperty("api.url") == null) {
            try {
                // The harness works on a copy so that payWith never edits the checked-in settings.
                Path settings = Files.createTempFile("settings", ".json");
                Files.copy(Paths.get("stubs/settings.json"), settings, StandardCopyOption.REPLACE_EXISTING);
                Process server = new ProcessBuilder("python3", "stubs/api_server.py", "0", settings.toString())
                        .redirectErrorStream(true).start();
                // This stops the server when the test JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                System.setProperty("api.settings", settings.toString());
                // This blocks until the server prints its first line, which is taken as the base
                // URL. Because stderr is merged in, an error printed first would be read as the
                // URL.
                System.setProperty("api.url", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
            } catch (Exception e) {
                // Failing class setup makes every test fail, rather than run against no server.
                throw new IllegalStateException(e);
            }
        }
    }

    interface Check {
        boolean done() throws Exception;
    }

    /**
     * This sends a GET to the stub and parses the body as one JSON object. A body that is not an
     * object throws.
     */
    static JSONObject api(String call) throws Exception {
        try (InputStream in = new URL(System.getProperty("api.url") + "/fenmevik/api/" + call).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static int balance(String userId, String kind) throws Exception {
        // kind is the field to read, "wallet" or "earn_wallet".
        return api("coins.php?id=" + userId).getInt(kind);
    }

    static void credit(String userId, int amount, String kind) throws Exception {
        api("balanceadd.php?userid=" + userId + "&amount=" + amount + "&type=" + kind);
    }

    /** Sets the payment options that getpaymentoption.php answers with. */
    static void payWith(boolean upi, boolean phonePe, int phonePeOrder) throws Exception {
        Path path = Paths.get(System.getProperty("api.settings"));
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        JSONArray options = settings.getJSONArray("options");
        // Option 0 is UPI and option 1 is the payment page. Only option 1 takes an order.
        options.getJSONObject(0).put("enabled", upi);
        options.getJSONObject(1).put("enabled", phonePe).put("order", phonePeOrder);
        Files.write(path, settings.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the chooser for a UPI payment resolve, as it does once a UPI app is installed. */
    static void installUpiApp() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "upi.app";
        app.activityInfo.name = "upi.app.Pay";
        // This makes a chooser intent resolve, so the app finds somewhere to send the payment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), app);
    }

    static String newNumber() {
        // The pre-increment makes the first call give "7000000001". Every number has ten digits,
        // so it passes the login check.
        return String.valueOf(7000000000L + ++users);
    }

    static String userId() {
        return config.getUserId(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails the test when the activity started nothing.
        assertNotNull(intent);
        return intent;
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static LoginActivity signIn(String name, String number) throws Exception {
        // The launcher run while signed out starts login, and that intent is what gets opened
        // here.
        LoginActivity login = start(next(launch()));
        ((EditText) login.findViewById(R.id.et_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_number)).setText(number);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The next intent that an activity starts, once the API has answered the request that leads to it. */
    static Intent nextStarted(Activity from) throws Exception {
        // Peeking leaves the intent in place, so next can still take it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    static MainActivity home(String number) throws Exception {
        return start(nextStarted(signIn("Tester", number)));
    }

    /** Clicks a home screen button and answers the view of the fragment it put into withdraw_container. */
    static View show(MainActivity home, int button) {
        home.findViewById(button).performClick();
        // Fragment commits run later on the main looper, so idling is needed before the fragment
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.withdraw_container).getView();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper, 50 ms of its time per step, while the API answers in real time. */
    static void waitUntil(Check check) throws Exception {
        // At most 200 steps: about 5 s of real time and 10 s of looper time. A check still false
        // after that fails.
        for (int i = 0; i < 200 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", check.done());
    }

    /** Gives a request that should not have been sent the time to arrive. */
    static void settle() throws Exception {
        // Ten steps: about 0.3 s of real time and 0.5 s of looper time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }
}
