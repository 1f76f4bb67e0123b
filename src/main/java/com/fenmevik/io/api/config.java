/*
 * Holds app-wide state as statics: a SharedPreferences wrapper for login status, user id and two
 * wallet balances, one lazily built Volley queue, endpoint URLs, and in-memory admin payment
 * details and preset deposit amounts. The preference setters use apply(), so a read right after a
 * write sees the new value in memory while the disk write finishes later. Each URL string is
 * computed once when the class initializes, from the fields declared above it. Reassigning mainurl
 * at runtime therefore does not change register, splashdata or the other endpoints.
 */
package com.fenmevik.io.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class config {

    // SharedPreferences file name
    private static final String PREFS_NAME = "com.yarana.vishnuearn.api.PREFERENCE_FILE_KEY";
    // Keys for specific preference entries
    private static final String LOGIN_STATUS = "login_status";
    private static final String USER_ID = "user_id";
    private static final String WALLET = "wallet";
    private static final String EARN_WALLET = "earn_wallet";


    // Retrieve SharedPreferences
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // One request queue for the app: each Volley.newRequestQueue starts threads that are never stopped.
    private static RequestQueue requestQueue;

    /**
     * Passes the application context so the cached queue does not keep the Activity or Fragment
     * context a caller hands in. The null check has no locking, so callers are expected to come
     * from a single thread.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // Set and check login status
    public static void setLoginStatus(Context context, boolean status) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(LOGIN_STATUS, status);
        editor.apply();
    }

    /**
     * Returns false when nothing has been stored yet.
     */
    public static boolean isLoginCheck(Context context) {
        return getPrefs(context).getBoolean(LOGIN_STATUS, false);
    }

    // Set and get user ID
    public static void setUserId(Context context, String id) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(USER_ID, id);
        editor.apply();
    }

    /**
     * Returns null until setUserId has run; callers that concatenate it into a URL then send the
     * text "null".
     */
    public static String getUserId(Context context) {
        return getPrefs(context).getString(USER_ID, null);
    }

    // Set and get wallet amount
    public static void setWallet(Context context, String wallet) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(WALLET, wallet);
        editor.apply();
    }

    public static String getWallet(Context context) {
        // Defaults to "0", as getEarnWallet does, so a balance can be shown or parsed before the
        // first fetch has stored one.
        return getPrefs(context).getString(WALLET, "0");
    }

    // Set and get earn wallet amount
    public static void setEarnWallet(Context context, String earnWallet) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(EARN_WALLET, earnWallet);
        editor.apply();
    }

    public static String getEarnWallet(Context context) {
        return getPrefs(context).getString(EARN_WALLET, "0");
    }


    /**
     * Writes to a separate "MyPrefs" file under "earned_wallet". getEarnWallet reads EARN_WALLET
     * from PREFS_NAME, so it does not return this value.
     */
    public static void setEarnedWallet(Context context, String earnedWallet) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("earned_wallet", earnedWallet);  // Add the value to SharedPreferences
        editor.apply();  // Apply changes asynchronously
    }




    //Main API
    public static String originalmainurl = System.getProperty("api.url", "https://api-host.example");
    /**
     * Base path for the API scripts. The api.url system property, read once at class load,
     * replaces the default host for every URL built from it.
     */
    public static String mainurl = originalmainurl + "/fenmevik/api";
    public static String register = mainurl + "/register.php";
    public static String registerdummy = mainurl + "/registerdummy.php";
    public static String splashdata = mainurl + "/splashdata.php";
    /**
     * coins and coinskat end in "?id=", so callers append the id directly to the string.
     */
    public static String coins = mainurl+ "/coins.php?id=";
    public static String coinskat = mainurl+ "/balancekat.php?id=";
    public static String getpaymentoption = mainurl+ "/getpaymentoption.php";
    public static String withdrawadd = mainurl+ "/withdrawadd.php";
    public static String withdrawfetch = mainurl+ "/withdrawfetch.php";

    public static String pay_url = "";





    //Privacy Policy
    public static final String privacy = originalmainurl + "/privacy-policy.php";
    //Terms and Conditions
    public static final String terms = originalmainurl + "/terms-and-conditions.php";



    // Variables
    public static String mobileNumber = "";
    public static String userName = "";

    //Admin Upi
    public static String adminupi = "",contactadmin="",adminname="",admincode = "";

    //Amount Set
    public static String adminamount1 = "60", adminamount2 = "100",
            adminamount3 = "150",adminamount4 = "200",adminamount5 = "250";

    }
