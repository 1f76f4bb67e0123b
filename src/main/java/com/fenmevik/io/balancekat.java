/*
 * Asks the server to deduct from the current user's wallet with a GET to config.coinskat followed
 * by the user id. The request carries no amount, and the success flag in the JSON reply only
 * decides which log line is written.
 */
package com.fenmevik.io;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.fenmevik.io.api.config;

import org.json.JSONException;
import org.json.JSONObject;

public class balancekat {
private final Context context;
private final String userId;

public balancekat(Context context) {
    this.context = context;
    // The user id is read once here, so an instance keeps using the id that was current when it
    // was built.
    this.userId = config.getUserId(context.getApplicationContext());
}

public void deductAmount() {
    StringRequest stringRequest = new StringRequest(Request.Method.GET, config.coinskat + userId,
            response -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Handle successful deduction
                        Log.d("Balance Deduct", "Successfully deducted amount from wallet");
                    } else {
                        // Handle unsuccessful deduction
                        String error = jsonObject.getString("error");
                        // getString throws if a failed reply has no error key, and that exception
                        // is caught below and only printed.
                        Log.e("Balance Deduct", "Failed to deduct amount from wallet: " + error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            },
            error -> {
                // Handle error
                Log.e("Balance Deduct", "Error: " + error.toString());
            }
    );

    RequestQueue queue = config.getRequestQueue(context);
    queue.add(stringRequest);
}
}
