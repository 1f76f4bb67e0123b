/*
 * Runs the withdrawal screen. On creation it loads the withdrawable balance and past requests from
 * withdrawfetch, and the button posts a new request to withdrawadd after checking the amount
 * against that balance. The balance lives only in the walletBalance TextView: both the fetch and a
 * successful withdrawal overwrite it, and handleWithdrawal parses it back from there.
 * withdrawalHistory is one list owned by the fragment and shared with WithdrawalAdapter, and each
 * change to it is followed by notifyDataSetChanged. Server entries are appended in the order
 * received, and each new request is inserted at the top as "Pending".
 */
package com.fenmevik.io.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.fenmevik.io.MainActivity;
import com.fenmevik.io.R;
import com.fenmevik.io.api.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_withdraw extends Fragment {
    private EditText userAmount, userDetails;
    private TextView walletBalance;
    private Button withdrawButton;
    /**
     * Set in onAttach, which runs before onCreateView, and used for dialogs, Toasts, preferences
     * and the request queue.
     */
    private Context context;
    private View layout;
    ImageView btnBack;

    private RecyclerView historyRecyclerView;
    private WithdrawalAdapter adapter;
    private List<Withdrawal> withdrawalHistory;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_withdraw, container, false);

        userAmount = layout.findViewById(R.id.withdraw_amount_input);
        userDetails = layout.findViewById(R.id.payment_details_input);
        walletBalance = layout.findViewById(R.id.withdraw_amount);
        withdrawButton = layout.findViewById(R.id.btn_withdraw);
        btnBack = layout.findViewById(R.id.tool_back);

        // Initialize RecyclerView
        historyRecyclerView = layout.findViewById(R.id.withdraw_history_recycler);
        // A fresh list is made on every view creation and handed to the adapter by reference, so
        // rows from an earlier view are not carried over.
        withdrawalHistory = new ArrayList<>();
        adapter = new WithdrawalAdapter(withdrawalHistory);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        historyRecyclerView.setAdapter(adapter);

        // Fetch wallet balance and withdrawal history from API
        fetchWalletBalance();

        // Starts MainActivity without extra flags and finishes the host activity. The null check
        // skips both when the fragment is no longer attached.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // Return to MainActivity
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        withdrawButton.setOnClickListener(view -> {
            handleWithdrawal();
        });

        return layout;
    }

    /**
     * Fetches the balance and history for the stored user id, and its progress dialog is dismissed
     * on both the response and error paths. With success true it shows earn_wallet, defaulting to
     * "0", and loads any history; with success false it shows the server's message. Malformed
     * JSON, or a missing success or message key, ends in the "Failed to parse data" Toast.
     */
    private void fetchWalletBalance() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // A user id that was never stored comes back as null and is sent as the text "null".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, config.withdrawfetch + "?userid=" + config.getUserId(context.getApplicationContext()),
                response -> {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Debug log to see the response
                        Log.d("API Response", response);

                        if (jsonObject.getBoolean("success")) {
                            String wallet = jsonObject.optString("earn_wallet", "0");
                            walletBalance.setText(wallet);

                            // Handle the history
                            JSONArray historyArray = jsonObject.optJSONArray("history");
                            // An absent history key, or a value that is not an array, leaves the
                            // list empty instead of failing.
                            if (historyArray != null) {
                                loadWithdrawalHistory(historyArray);
                            }
                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Failed to parse data", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            progressDialog.dismiss();
            Toast.makeText(context, "Failed to fetch data", Toast.LENGTH_SHORT).show();
        });

        RequestQueue requestQueue = config.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }


    /**
     * Appends one Withdrawal per array element, then notifies the adapter once. If an element is
     * not a JSON object, getJSONObject throws, the loop stops and a Toast is shown; rows added
     * before that point stay in the list, but the adapter is not told about them.
     */
    private void loadWithdrawalHistory(JSONArray historyArray) {
        try {
            for (int i = 0; i < historyArray.length(); i++) {
                JSONObject jsonObject = historyArray.getJSONObject(i);

                // Use optString to prevent parse errors if the field is missing
                String amount = jsonObject.optString("uAmount", "0");
                String details = jsonObject.optString("uDetails", "No details provided");
                String status = jsonObject.optString("status", "Unknown status");

                // Add debug logs to verify data
                Log.d("Withdrawal History", "Amount: " + amount + ", Details: " + details + ", Status: " + status);

                // Add to withdrawal list
                withdrawalHistory.add(new Withdrawal(amount, status, details));
            }
            // Notify the adapter about the data change
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error loading history", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Checks in order: both fields non-empty, balance at least 500, then amount not above balance.
     * With a balance of 750, 800 is refused as insufficient and 600 is sent; with 450, the
     * minimum-balance message appears whatever the amount.
     */
    private void handleWithdrawal() {
        String amountStr = userAmount.getText().toString();
        String details = userDetails.getText().toString();
        String walletStr = walletBalance.getText().toString();

        if (!amountStr.isEmpty() && !details.isEmpty()) {
            // Both texts must be numeric for Double.parseDouble, so "250.5" is accepted. The
            // balance is whatever the last fetch or withdrawal wrote into the TextView.
            double withdrawalAmount = Double.parseDouble(amountStr);
            double wallet = Double.parseDouble(walletStr);

            if (wallet < 500) {
                Toast.makeText(context, "Minimum wallet balance of ₹500 is required to withdraw.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (withdrawalAmount <= wallet) {
                // Start the progress dialog
                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                // Make the POST request
                StringRequest stringRequest = new StringRequest(Request.Method.POST, config.withdrawadd, response -> {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success the server's new_balance replaces the shown balance, and the
                        // sent amount and details are added to history as "Pending". A missing
                        // new_balance throws before any update. A missing message throws only
                        // after the balance and history have changed, and both cases end in the
                        // parse-failure Toast.
                        if (jsonObject.getBoolean("success")) {
                            // Successfully processed the withdrawal
                            walletBalance.setText(jsonObject.getString("new_balance"));
                            addToHistory(amountStr, "Pending", details);
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Failed to process response.", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Error occurred while processing the request.", Toast.LENGTH_SHORT).show();
                }) {
                    // Volley form-encodes these pairs into the POST body. amountStr and details
                    // are the exact strings checked above, and status is always "Pending".
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userid", config.getUserId(context.getApplicationContext()));
                        params.put("uAmount", amountStr);
                        params.put("uDetails", details);
                        params.put("status", "Pending");
                        return params;
                    }

                    // Declares the body as form-encoded, matching how the pairs from getParams are
                    // sent.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }
                };

                // Add the request to the queue
                RequestQueue requestQueue = config.getRequestQueue(context);
                requestQueue.add(stringRequest);

            } else {
                Toast.makeText(context, "Insufficient balance.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Please fill all fields.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Index 0 puts the newest request first, above the entries loaded from the server.
     */
    private void addToHistory(String amount, String status, String details) {
        // Add to the beginning of the list
        withdrawalHistory.add(0, new Withdrawal(amount, status, details));
        adapter.notifyDataSetChanged();
    }

    // Adapter class for RecyclerView
    static class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.WithdrawalViewHolder> {
        /**
         * The same list instance the fragment changes; the adapter never copies it and relies on
         * the fragment calling notifyDataSetChanged after each change.
         */
        private final List<Withdrawal> withdrawalList;

        WithdrawalAdapter(List<Withdrawal> withdrawalList) {
            this.withdrawalList = withdrawalList;
        }

        @NonNull
        @Override
        public WithdrawalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_history, parent, false);
            return new WithdrawalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WithdrawalViewHolder holder, int position) {
            // Adds the rupee sign and the "Status: " prefix at display time; the model keeps the
            // raw strings from the server or the form.
            Withdrawal withdrawal = withdrawalList.get(position);
            holder.amount.setText("₹" + withdrawal.amount);
            holder.status.setText("Status: " + withdrawal.status);
            holder.details.setText(withdrawal.userDetails); // Set the withdrawal details
        }

        @Override
        public int getItemCount() {
            return withdrawalList.size();
        }

        /**
         * Looks up the three row views once per inflated row, so binding only has to set text.
         */
        static class WithdrawalViewHolder extends RecyclerView.ViewHolder {
            TextView amount, status, details;

            WithdrawalViewHolder(@NonNull View itemView) {
                super(itemView);
                amount = itemView.findViewById(R.id.amountTextView);
                status = itemView.findViewById(R.id.statusTextView);
                details = itemView.findViewById(R.id.withupi); // Details TextView
            }
        }
    }

    // Model class for withdrawal
    static class Withdrawal {
        /**
         * Holds display strings only; amount stays text, as received or typed, and is never parsed
         * here.
         */
        String amount;
        String status;
        String userDetails;

        /**
         * Arguments go amount, status, then details, and both call sites pass them in that order.
         */
        Withdrawal(String amount, String status, String userDetails) {
            this.amount = amount;
            this.status = status;
            this.userDetails = userDetails;
        }
    }
}
