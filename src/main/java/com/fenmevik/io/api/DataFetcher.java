/*
 * Loads a user's wallet balances and payment-recipient details in one GET request and spreads the
 * result into config. The two balances go to SharedPreferences through config's setters, while the
 * first admin_data entry fills config's static admin fields. The caller learns the outcome only
 * through FetchDataListener. A fetch counts as successful only when the JSON parses and admin_data
 * has at least one entry. The request runs on config's shared Volley queue, so callbacks arrive
 * after the method has already returned.
 */
package com.fenmevik.io.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataFetcher {

    /**
     * Callbacks for fetchWalletAndEarnAmount. The two-argument onFetchSuccessful fires on success.
     * onFetchFailed fires on an empty admin_data array, a JSON error or a network error.
     */
    public interface FetchDataListener {
        void onFetchSuccessful(String wallet, String earnWallet);
        void onFetchSuccessful();
        void onFetchFailed();
    }

    /**
     * The userId is appended to the splashdata URL as the userid query parameter. A null listener
     * is allowed because every callback site checks it, and stored values are still updated on
     * success.
     */
    public static void fetchWalletAndEarnAmount(Context context, String userId, FetchDataListener listener) {
        String url = config.splashdata + "?userid=" + userId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object, or a missing user_wallet, wallet,
                            // earn_wallet or admin_data key, throws JSONException and ends in
                            // onFetchFailed with nothing saved.
                            JSONObject jsonObject = new JSONObject(response);

                            // Fetch user_wallet data
                            JSONObject userWallet = jsonObject.getJSONObject("user_wallet");
                            String wallet = userWallet.getString("wallet");
                            String earn_wallet = userWallet.getString("earn_wallet");

                            // Fetch admin_data
                            JSONArray adminDataArray = jsonObject.getJSONArray("admin_data");
                            // Only the first admin_data entry is read. With an empty array the
                            // balances are not saved even though they parsed, and the listener
                            // hears a failure; a missing upi, name or code key throws before
                            // anything is stored.
                            if (adminDataArray.length() > 0) {
                                JSONObject firstAdminData = adminDataArray.getJSONObject(0);
                                String upi = firstAdminData.getString("upi");
                                String name = firstAdminData.getString("name");
                                String code = firstAdminData.getString("code");

                                // Save data to config class using SharedPreferences
                                config.setWallet(context, wallet);
                                config.setEarnWallet(context, earn_wallet);

                                // Save admin data to config variables
                                config.adminupi = upi;
                                config.adminname = name;
                                config.admincode = code;

                                // Notify listener if provided
                                if (listener != null) {
                                    listener.onFetchSuccessful(wallet, earn_wallet);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFetchFailed();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onFetchFailed();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as no connection, a timeout or an error status, reports
                // failure without touching stored values.
                error.printStackTrace();
                if (listener != null) {
                    listener.onFetchFailed();
                }
            }
        });

        // Add request to Volley queue
        RequestQueue requestQueue = config.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }
}
