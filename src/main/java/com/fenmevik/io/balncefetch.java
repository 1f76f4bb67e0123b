/*
 * Keeps one process-wide fetcher that reads the user's wallet and earned balances from
 * config.coins plus the user id, saves both into config and passes them to a listener. getInstance
 * must be called before each fetchOnce, because it swaps in the caller's listener and re-reads the
 * user id. A reply goes to whichever listener is set when it arrives.
 */
package com.fenmevik.io;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.fenmevik.io.api.config;

import org.json.JSONException;
import org.json.JSONObject;

public class balncefetch {
    /**
     * Created once with the application context; every later getInstance call reuses it.
     */
    private static balncefetch instance;
    private final Context context;
    private BalanceResponseListener listener;
    private String userId;

    private balncefetch(Context context, BalanceResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static balncefetch getInstance(Context context, BalanceResponseListener listener) {
        if (instance == null) {
            instance = new balncefetch(context.getApplicationContext(), listener);
        }
        instance.listener = listener;
        instance.userId = config.getUserId(context.getApplicationContext());
        return instance;
    }

    public void fetchOnce() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, config.coins + userId,
                response -> {
                    try {
                        Log.d("Fetch Balance", "Response from server: " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String walletAmount = jsonObject.getString("wallet");
                        String earnedAmount = jsonObject.getString("earn_wallet");
                        config.setWallet(context, walletAmount);
                        config.setEarnedWallet(context, earnedAmount);
                        if (listener != null) {
                            listener.onResponse(walletAmount, earnedAmount);
                        }
                    } catch (JSONException e) {
                        // A reply missing wallet or earn_wallet leaves config unchanged and skips
                        // the listener, because both values are read before either is stored;
                        // network errors are only logged.
                        Log.e("Fetch Balance", "JSON Parsing Error: " + e.getMessage());
                        Toast.makeText(context, "Failed to load balance", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Log.e("Fetch Balance", "Volley Error: " + error.toString())
        );

        RequestQueue queue = config.getRequestQueue(context);
        queue.add(stringRequest);
    }
    public interface BalanceResponseListener {
        void onResponse(String walletAmount, String earnedAmount);
    }
}
