/*
 * Credits an amount to a user's balance with a single GET to balanceadd.php that carries the user
 * id, a bonus-adjusted amount and a balance type. The reply and any error are only logged, so
 * callers learn nothing of success or failure.
 */
package com.fenmevik.io;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmevik.io.api.config;

public class balance_add {
    private static final String ADD_AMOUNT_URL = config.mainurl + "/balanceadd.php";
    private final Context context;
    private final String userId;
    private final int amountToAdd;
    private final String type;

    public balance_add(Context context, String userId, String amountToAdd, String type) {
        this.context = context;
        this.userId = userId;
        // An empty string becomes 0; any other text must parse as an int, or the constructor
        // throws NumberFormatException.
        this.amountToAdd = TextUtils.isEmpty(amountToAdd) ? 0 : Integer.parseInt(amountToAdd);
        this.type = type;
    }

    public void addAmount() {
        // Only the user id and the type are checked here; an amount of 0 is still sent.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(type)) {
            Log.d("BalanceAdd", "Missing required parameters.");
            return;
        }

        int adjustedAmount = calculateAdjustedAmount(amountToAdd);
        String url = ADD_AMOUNT_URL + "?userid=" + userId + "&amount=" + adjustedAmount + "&type=" + type;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Handle the response here
                        Log.d("BalanceAdd", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle the error here
                        Log.e("BalanceAdd", "Error: " + error.toString());
                    }
                });

        RequestQueue queue = config.getRequestQueue(context);
        queue.add(stringRequest);
    }

    /**
     * Adds a tiered bonus using integer division: 100–149 gets 10%, 150–199 gets 20%, 200–249 gets
     * 30%, 250 and up gets 40%, and below 100 gets nothing. For example, 149 gives 149 + 1490/100
     * = 163, and 250 gives 350.
     */
    private int calculateAdjustedAmount(int amount) {
        if (amount >= 100 && amount <= 149) {
            return amount + (amount * 10 / 100);
        } else if (amount >= 150 && amount <= 199) {
            return amount + (amount * 20 / 100);
        } else if (amount >= 200 && amount <= 249) {
            return amount + (amount * 30 / 100);
        } else if (amount >= 250) {
            return amount + (amount * 40 / 100);
        } else {
            return amount;
        }
    }
}
