/*
 * Runs the deposit screen. Five preset cards fill the amount field from config's adminamount
 * values, and a balncefetch lookup fills the deposit and winning balances. The add-money button
 * sends the entered amount to a UPI app as a payment to config's admin details, which must already
 * have been filled by a DataFetcher run because this screen reads them without fetching. The UPI
 * app's reply returns through onActivityResult under UPI_PAYMENT. Only a reply whose Status
 * contains "success" credits the wallet through balance_add and starts a fresh balance lookup.
 */
package com.fenmevik.io.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.fenmevik.io.MainActivity;
import com.fenmevik.io.R;
import com.fenmevik.io.api.config;
import com.fenmevik.io.balance_add;
import com.fenmevik.io.balncefetch;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class fragment_wallet extends Fragment {
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so every
     * listener and Toast below can use it.
     */
    Context context;
    View layout;

    CardView card60, card100, card150, card200, card250,deposite;
    TextView textamount1, textamount2, textamount3, textamount4, textamount5,depositamount,winningamount;
    ImageView btnback;
    Button addmoney;
    CardView withdraw;

    EditText tv_deposite;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; results with
     * any other code are ignored there.
     */
    private static final int UPI_PAYMENT = 1;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_wallet, container, false);

        // Cards and Amounts
        card60 = layout.findViewById(R.id.cardView60);
        card100 = layout.findViewById(R.id.cardView100);
        card150 = layout.findViewById(R.id.cardView150);
        card200 = layout.findViewById(R.id.cardView200);
        card250 = layout.findViewById(R.id.cardView250);
        tv_deposite = layout.findViewById(R.id.edit_Deposits);
        addmoney = layout.findViewById(R.id.addmoney);
        winningamount = layout.findViewById(R.id.winning_balance);
        depositamount = layout.findViewById(R.id.tv_Deposits);

        textamount1 = layout.findViewById(R.id.textView60);
        textamount2 = layout.findViewById(R.id.textView100);
        textamount3 = layout.findViewById(R.id.textView150);
        textamount4 = layout.findViewById(R.id.textView200);
        textamount5 = layout.findViewById(R.id.textView250);

        // Back Button
        btnback = layout.findViewById(R.id.tool_back);

        // The labels show the same config strings the click handlers copy into the field, so a
        // card's label always matches the amount it enters.
        textamount1.setText(config.adminamount1);
        textamount2.setText(config.adminamount2);
        textamount3.setText(config.adminamount3);
        textamount4.setText(config.adminamount4);
        textamount5.setText(config.adminamount5);

        // Card Click Listeners
        card60.setOnClickListener(view -> {
            // Clearing all five cards first keeps exactly one highlighted. For example, tapping
            // card100 after card60 turns card60 back to white before card100 turns black.
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount1); // Use string value directly
            card60.setCardBackgroundColor(Color.BLACK);
            textamount1.setTextColor(Color.WHITE);
        });

        card100.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount2); // Use string value directly
            card100.setCardBackgroundColor(Color.BLACK);
            textamount2.setTextColor(Color.WHITE);
        });

        card150.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount3); // Use string value directly
            card150.setCardBackgroundColor(Color.BLACK);
            textamount3.setTextColor(Color.WHITE);
        });

        card200.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount4); // Use string value directly
            card200.setCardBackgroundColor(Color.BLACK);
            textamount4.setTextColor(Color.WHITE);
        });

        card250.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount5); // Use string value directly
            card250.setCardBackgroundColor(Color.BLACK);
            textamount5.setTextColor(Color.WHITE);
        });

        // Fills both balance views and copies the wallet figure into preferences through
        // config.setWallet; the winning balance is only displayed, not stored here.
        balncefetch.getInstance(context, (walletAmount, earnedAmount) -> {
            depositamount.setText(walletAmount); // Set the wallet amount
            config.setWallet(context, walletAmount); // Save wallet amount
            winningamount.setText(earnedAmount); // Set the earned wallet amount
        }).fetchOnce();



        // Back Button
        btnback.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and drops any screens above it;
            // the host activity then finishes itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        });

        // Add Money Button Listener
        addmoney.setOnClickListener(v -> {
            // The field holds either a preset or a typed amount, and parseInt needs whole-number
            // text, e.g. "100" gives 100. An empty field is caught first and only shows a prompt.
            String amountText = tv_deposite.getText().toString().trim();
            if (!amountText.isEmpty()) {
                int addamount = Integer.parseInt(amountText);

                // Any amount of 1 or more proceeds. The number is turned back into text by
                // String.valueOf, so " 0100 " is sent as "100".
                if (addamount >= 1) {
                    // Payee details come from config's admin fields, which DataFetcher fills, and
                    // cu fixes the currency to INR.
                    String name = config.adminname;
                    String upi = config.adminupi;
                    String mcc = config.admincode;
                    String pn = config.adminname;
                    String cu = "INR";
                    String note = "Just Pay For Playing Game";
                    String amount = String.valueOf(addamount);

                    // config's admin fields start as empty strings, not null, so this check lets
                    // them through even before any fetch. It only stops values that were set to
                    // null.
                    if (name != null && upi != null && mcc != null && amount != null) {
                        startUPIPayment(name, upi, note, amount, mcc, pn, cu);
                    }
                } else {
                    Toast.makeText(context, "Amount should be at least 60", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Please enter an amount", Toast.LENGTH_SHORT).show();
            }
        });


        return layout;

    }



    //Upi Payment Starts Here
    private void startUPIPayment(String name, String upi, String note, String amount, String mcc, String pn, String cu) {
        // tid and tr both get the same value: the UUID's hash, which can be negative, followed by
        // the current time in milliseconds. For example, hash -42 and time 1000 give "-421000".
        String randomNum = String.valueOf(UUID.randomUUID().hashCode());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String combinedValue = randomNum + timeStamp;

        Uri uri = Uri.parse("upi://pay")
                .buildUpon()
                .appendQueryParameter("pa", upi)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("mc", mcc)
                .appendQueryParameter("tid", combinedValue)
                .appendQueryParameter("tr", combinedValue)
                .appendQueryParameter("tn", note)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", cu)
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        // The chooser lets the user pick among installed UPI apps. If nothing resolves, a Toast is
        // shown and no result will arrive.
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
        if (chooser.resolveActivity(context.getPackageManager()) != null) {
            // The result is delivered to this fragment's onActivityResult with UPI_PAYMENT as the
            // request code.
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            Toast.makeText(context, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case UPI_PAYMENT:
                // Result code 11 is handled the same as RESULT_OK. Every other code, including a
                // cancel, ends in the "Cancelled or Failed" Toast.
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        // The UPI app replies in the "response" extra as an ampersand-separated
                        // key=value string; a missing extra counts as cancelled or failed.
                        String response = data.getStringExtra("response");
                        if (response != null) {
                            Log.d("UPI", "onActivityResult: " + response);
                            String[] dataArray = response.split("&");
                            Map<String, String> dataMap = new HashMap<>();
                            for (String keyValuePair : dataArray) {
                                // Each pair is split on "=", only the first two parts are kept,
                                // and a pair without a value is skipped. For example,
                                // "txnId=AB1&Status=SUCCESS&ref" gives {txnId=AB1, Status=SUCCESS}
                                // and drops "ref"; a repeated key keeps its last value.
                                String[] splitPair = keyValuePair.split("=");
                                if (splitPair.length >= 2) {
                                    dataMap.put(splitPair[0], splitPair[1]);
                                }
                            }

                            // The key must be exactly "Status", but its value is matched
                            // case-insensitively as a substring, so "SUCCESS" and "Success" both
                            // count. A missing key counts as failure.
                            String status = dataMap.get("Status");
                            if (status != null && status.toLowerCase().contains("success")) {
                                // Add the amount to the wallet
                                balance_add balanceAddToWallet = new balance_add(context, config.getUserId(context), tv_deposite.getText().toString(), "wallet");


                                // balance_add receives the stored user id, the deposit field's
                                // current text rather than an amount from the UPI response, and
                                // "wallet"; addAmount then sends it.
                                balanceAddToWallet.addAmount();


                                // Fetch the updated amounts from the server to reflect them in the UI
                              balncefetch.getInstance(context, (walletAmount, earnedAmount) -> {
                                    // Same update as in onCreateView, started only after addAmount
                                    // has been called.
                                    depositamount.setText(walletAmount); // Set the wallet amount
                                    config.setWallet(context, walletAmount); // Save wallet amount
                                    winningamount.setText(earnedAmount); // Set the earned wallet amount
                                }).fetchOnce();


                                // Show success message
                                Toast.makeText(context, "Transaction Successful.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Transaction Failed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Returns all five cards to white with black labels, the unselected look, before a click
     * handler highlights its own card.
     */
    private void resetCardBackgrounds() {
        card60.setCardBackgroundColor(Color.WHITE);
        card100.setCardBackgroundColor(Color.WHITE);
        card150.setCardBackgroundColor(Color.WHITE);
        card200.setCardBackgroundColor(Color.WHITE);
        card250.setCardBackgroundColor(Color.WHITE);
        // Reset text colors
        textamount1.setTextColor(Color.BLACK);
        textamount2.setTextColor(Color.BLACK);
        textamount3.setTextColor(Color.BLACK);
        textamount4.setTextColor(Color.BLACK);
        textamount5.setTextColor(Color.BLACK);
    }

}
