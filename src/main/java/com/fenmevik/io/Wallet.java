/*
 * Runs the wallet top-up screen. It shows the deposit and winnings balances fetched from the
 * server, lets the user pick one of five preset amounts or type one, and on the add-money button
 * checks the amount and asks the server which payment routes are enabled. Depending on that answer
 * it launches a UPI payment intent through a chooser, opens a hosted payment page in a Custom Tab,
 * or shows a dialog to choose between the two. When the UPI app returns a successful status, the
 * amount still in the deposit field is credited through balance_add and the balances are re-read
 * through balncefetch.
 */
package com.fenmevik.io;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.fenmevik.io.api.config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wallet extends AppCompatActivity {
    /**
     * Holds the amount to pay; the preset cards write into it, and both the add-money check and
     * the post-payment credit read it back.
     */
    EditText tv_deposite;
    TextView depositamount,winningamount;
    Button addmoney;
    /**
     * Request code passed to startActivityForResult for the UPI chooser; onActivityResult acts
     * only when it sees this value.
     */
    private static final int UPI_PAYMENT = 0;
    private RequestQueue requestQueue;
    TextView textamount1,textamount2,textamount3,textamount4,textamount5;
    ImageView btnback;
    /**
     * At most one of the five preset cards is drawn black at a time, because every card click
     * handler first calls resetCardBackgrounds.
     */
    CardView card60,card100,card150,card200,card250;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        card60 = findViewById(R.id.cardView60);
        card100 = findViewById(R.id.cardView100);
        card150 = findViewById(R.id.cardView150);
        card200 = findViewById(R.id.cardView200);
        card250 = findViewById(R.id.cardView250);
        tv_deposite = findViewById(R.id.edit_Deposits);
        addmoney=findViewById(R.id.addmoney);
        winningamount = findViewById(R.id.win_balance);
        depositamount=findViewById(R.id.tv_Deposit);
        textamount1=findViewById(R.id.textView60);
        textamount2=findViewById(R.id.textView100);
        textamount3=findViewById(R.id.textView150);
        textamount4=findViewById(R.id.textView200);
        textamount5=findViewById(R.id.textView250);
        btnback = findViewById(R.id.tool_back);
        // Card captions come from the config values, not from the view ids, so a card's caption
        // and the amount it inserts are always the same string.
        textamount1.setText(config.adminamount1);
        textamount2.setText(config.adminamount2);
        textamount3.setText(config.adminamount3);
        textamount4.setText(config.adminamount4);
        textamount5.setText(config.adminamount5);
        // Each card handler repaints all cards white, copies its config amount into the deposit
        // field and then highlights itself; the reset must come first or the previous selection
        // would stay black.
        card60.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount1);
            card60.setCardBackgroundColor(Color.BLACK);
            textamount1.setTextColor(Color.WHITE);
        });
        card100.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount2);
            card100.setCardBackgroundColor(Color.BLACK);
            textamount2.setTextColor(Color.WHITE);
        });
        card150.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount3);
            card150.setCardBackgroundColor(Color.BLACK);
            textamount3.setTextColor(Color.WHITE);
        });
        card200.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount4);
            card200.setCardBackgroundColor(Color.BLACK);
            textamount4.setTextColor(Color.WHITE);
        });
        card250.setOnClickListener(view -> {
            resetCardBackgrounds();
            tv_deposite.setText(config.adminamount5);
            card250.setCardBackgroundColor(Color.BLACK);
            textamount5.setTextColor(Color.WHITE);
        });
        // The toolbar back button opens MainActivity and finishes this screen so it does not stay
        // on the back stack.
        btnback.setOnClickListener(view -> {
            Intent intent = new Intent(Wallet.this, MainActivity.class);
            startActivity(intent);
            finish();
        });
            addmoney.setOnClickListener(v -> {
                // The text is trimmed so surrounding spaces neither count as input nor reach
                // parseInt; the field is expected to hold digits only, since parseInt is applied
                // to it directly and throws on anything else.
                String amountText = tv_deposite.getText().toString().trim();
                if (!amountText.isEmpty()) {
                    int addamount = Integer.parseInt(amountText);
                    // Amounts below 50 stop here with a toast; e.g. 49 is refused and 50 goes on
                    // to fetch the payment options.
                    if (addamount >= 50) {
                        // The payee name, UPI id and merchant code come from config; the UPI route
                        // later replaces them with the values from the payment-options response.
                        String name = config.adminname;
                        String upiid = config.adminupi;
                        String upicode = config.admincode;
                        String pn = config.adminname;
                        String cu = "INR";
                        String note = "Just Pay For Playing Game";
                        // Re-serialising the parsed int normalises input such as "050" to "50"
                        // before it goes into the payment URI or the page URL.
                        String amount =String.valueOf(addamount);
                        String userId = config.getUserId(this);
                        String phone =config.mobileNumber;
                        String userName = config.userName;
                        Log.d("User_Detailsssssss", "UserName" + userName);
                        Log.d("User_Detailsssssss", "userPhone" + phone);


                        // Payment only starts when the config payee fields are present; if any of
                        // them is null the click does nothing visible.
                        if (name != null && upiid != null && upicode != null && amount != null) {
                            fetchPaymentOptions(name, upiid, note, amount, upicode, pn, cu, userId, phone, userName);
                        }

                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Amount should be at least 60", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter an amount", Toast.LENGTH_SHORT).show();
                }
            });
        requestQueue = config.getRequestQueue(this);
        // Loads the two balances into their text views as soon as the screen is built.
        fetchBalance();
    }
    /**
     * Returns all five cards to the unselected look (white card, black text) so the caller can
     * then highlight a single one.
     */
    private void resetCardBackgrounds() {
        card60.setCardBackgroundColor(Color.WHITE);
        card100.setCardBackgroundColor(Color.WHITE);
        card150.setCardBackgroundColor(Color.WHITE);
        card200.setCardBackgroundColor(Color.WHITE);
        card250.setCardBackgroundColor(Color.WHITE);
        textamount1.setTextColor(Color.BLACK);
        textamount2.setTextColor(Color.BLACK);
        textamount3.setTextColor(Color.BLACK);
        textamount4.setTextColor(Color.BLACK);
        textamount5.setTextColor(Color.BLACK);
    }

    /**
     * Reads the balances with a GET to config.coins followed directly by the user id, and expects
     * a JSON object with wallet and earn_wallet; both values are shown as text without conversion.
     */
    private void fetchBalance() {
        String userId = config.getUserId(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, config.coins + userId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("Fetch Balance", "Response from server: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String walletAmount = jsonObject.getString("wallet");
                            String earnedAmount = jsonObject.getString("earn_wallet");
                            depositamount.setText(walletAmount);
                            winningamount.setText(earnedAmount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Wallet.this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors only produce a toast, and the views keep their
                        // previous text.
                        Toast.makeText(Wallet.this, "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        RequestQueue queue = config.getRequestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * After the default back handling, MainActivity is started explicitly and this screen is
     * finished, the same as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        // Handle the back button press
        super.onBackPressed();
        Intent intent = new Intent(Wallet.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    private void startUPIPayment(String name, String upiId, String note, String amount, String upiCode, String pn, String cu) {
        // The transaction reference is a UUID hash, which can be negative, followed by the current
        // time in milliseconds; e.g. "-1234" and "1000" give "-12341000". The same string is sent
        // as both tid and tr.
        String randomNum = String.valueOf(UUID.randomUUID().hashCode());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String transactionRef = randomNum + timeStamp;

        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("mc", upiCode)
                .appendQueryParameter("tid", transactionRef)
                .appendQueryParameter("tr", transactionRef)
                .appendQueryParameter("tn", note)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", cu)
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
        // The chooser is launched only if some activity resolves it; otherwise the user is told to
        // install a UPI app and nothing else happens.
        if (null != chooser.resolveActivity(getPackageManager())) {
            // Started for a result so the UPI app's reply comes back to onActivityResult under
            // UPI_PAYMENT.
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            Toast.makeText(this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case UPI_PAYMENT:
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        String response = data.getStringExtra("response");
                        if (response != null) {
                            Log.d("UPI", "onActivityResult: " + response);
                            // The response is read as key=value pairs joined by '&'; e.g.
                            // "txnId=A1&Status=SUCCESS" becomes {txnId=A1, Status=SUCCESS}. Pieces
                            // without '=' are skipped, and for a piece such as "a=b=c" only "b" is
                            // kept as the value.
                            String[] responseArray = response.split("&");
                            Map<String, String> responseMap = new HashMap<>();
                            for (String string : responseArray) {
                                String[] keyValue = string.split("=");
                                if (keyValue.length >= 2) {
                                    responseMap.put(keyValue[0], keyValue[1]);
                                }
                            }

                            // The key match is case-sensitive ("Status") but the value is
                            // lower-cased, so "SUCCESS" and "Success" both count; a missing or
                            // different status is reported as failed.
                            if (responseMap.get("Status") != null && responseMap.get("Status").toLowerCase().contains("success")) {

                                // it calls api to add to balance
                                balance_add balanceAddToWallet =new balance_add(Wallet.this,
                                        config.getUserId(Wallet.this),
                                        tv_deposite.getText().toString(),
                                        "wallet");
                                balanceAddToWallet.addAmount();
                                // Re-reads the balances through the shared balncefetch instance,
                                // whose listener puts them on screen and saves the wallet value to
                                // config.
                                balncefetch.getInstance(Wallet.this, (walletAmount, earnedAmount) -> {
                                    depositamount.setText(walletAmount);
                                    config.setWallet(this, walletAmount);
                                    winningamount.setText(earnedAmount);
                                }).fetchOnce();

                                // The success toast is shown as soon as both requests are queued,
                                // before either server call has answered.
                                Toast.makeText(this, "Transaction Successful.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "Transaction Failed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Transaction Cancelled or Failed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Fetches the payment options from config.getpaymentoption and picks the route. With both
     * recognised options enabled it shows the choice dialog, with only one enabled it goes
     * straight to that one, and with none it shows a toast.
     */
    private void fetchPaymentOptions(String name, String upiid, String note, String amount, String upicode, String pn, String cu,String userId, String phone, String userName) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, config.getpaymentoption, null,
                response -> {
                    try {
                        // Each entry in the options array must have id, enabled, order and label;
                        // if any entry lacks one of these, a JSONException is thrown and the error
                        // toast is shown.
                        JSONArray options = response.getJSONArray("options");
                        boolean isUPIEnabled = false;
                        boolean isPhonePeEnabled = false;
                        String upiLabel = "";
                        String phonePeLabel = "";
                        int upiOrder = -1;
                        int phonePeOrder = -1;
                        String fetchedUPI = "";
                        String fetchedName = "";
                        String fetchedCode = "";

                        Log.d("PaymentOptions", "Response: " + response.toString());

                        for (int i = 0; i < options.length(); i++) {
                            JSONObject option = options.getJSONObject(i);
                            String id = option.getString("id");
                            boolean enabled = option.getBoolean("enabled");
                            int order = option.getInt("order");
                            String label = option.getString("label");

                            Log.d("PaymentOptions", "Option ID: " + id + ", Enabled: " + enabled + ", Order: " + order + ", Label: " + label);

                            // Only two ids are recognised; other entries are logged and ignored,
                            // and a repeated id overwrites the values taken from the earlier
                            // entry.
                            if (id.equals("UPI")) {
                                isUPIEnabled = enabled;
                                upiOrder = order;
                                upiLabel = label;
                                // Payee details are read only for an enabled UPI entry; a missing
                                // upis object or missing keys leave them as empty strings, which
                                // are passed into the UPI URI as they are.
                                if (enabled) {
                                    JSONObject upis = option.optJSONObject("upis");
                                    if (upis != null) {
                                        fetchedUPI = upis.optString("upi", "");
                                        fetchedName = upis.optString("name", "");
                                        fetchedCode = upis.optString("code", "");
                                    }
                                }
                            } else if (id.equals("PhonePe")) {
                                isPhonePeEnabled = enabled;
                                phonePeOrder = order;
                                phonePeLabel = label;
                            }
                        }

                        Log.d("PaymentOptions", "UPI Enabled: " + isUPIEnabled + ", PhonePe Enabled: " + isPhonePeEnabled);
                        Log.d("PaymentOptions", "Fetched UPI: " + fetchedUPI + ", Fetched Name: " + fetchedName + ", Fetched Code: " + fetchedCode);

                        // The UPI route uses the payee fields from this response, not the config
                        // values checked in the click handler. For example, UPI enabled with the
                        // other option disabled skips the dialog and calls startUPIPayment
                        // directly.
                        if (isUPIEnabled && isPhonePeEnabled) {
                            showPaymentOptionsDialog(fetchedName, fetchedUPI, note, amount, fetchedCode, pn, cu, userId, phone, userName, upiLabel, phonePeLabel, upiOrder, phonePeOrder);
                        } else if (isUPIEnabled) {
                            startUPIPayment(fetchedName, fetchedUPI, note, amount, fetchedCode, pn, cu);
                        } else if (isPhonePeEnabled) {
                            openCustomTab(userId, phone, amount, userName);
                        } else {
                            Toast.makeText(getApplicationContext(), "No payment methods available", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error fetching payment options", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error fetching payment options", Toast.LENGTH_SHORT).show();
                });

        config.getRequestQueue(this).add(jsonObjectRequest);
    }

    /**
     * Opens the hosted payment page in a Custom Tab, with user id, phone and name URL-encoded and
     * the amount appended as it is, since it is always the digits of an int. The page is not
     * started for a result, so onActivityResult's crediting branch does not run for this route.
     */
    private void openCustomTab(String userId, String phone, String amount, String userName) {
        String payUrl = config.pay_url + "/users/fenmevik.php?userid=" + Uri.encode(userId) + "&phone=" + Uri.encode(phone) +"&by_amount=" + amount+"&name="+Uri.encode(userName);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.blue));
        builder.addDefaultShareMenuItem();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(payUrl));
    }

    /**
     * Builds the choice dialog with two radio buttons created in code; removeAllViews first clears
     * whatever the layout put in the group, and the generated ids let the OK handler tell the
     * buttons apart.
     */
    private void showPaymentOptionsDialog(String name, String upiid, String note, String amount, String upicode, String pn, String cu, String userId, String phone, String userName, String upiLabel, String phonePeLabel, int upiOrder, int phonePeOrder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_payment_options, null);

        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroupPayment);
        radioGroup.removeAllViews();

        RadioButton radioUPI = new RadioButton(this);
        radioUPI.setId(View.generateViewId());
        radioUPI.setText(upiLabel);

        RadioButton radioPhonePe = new RadioButton(this);
        radioPhonePe.setId(View.generateViewId());
        radioPhonePe.setText(phonePeLabel);

        // The option with the smaller order value is listed first, and on a tie the hosted-page
        // option comes first; e.g. orders 1 and 2 put UPI on top, while 2 and 2 put it second.
        if (upiOrder < phonePeOrder) {
            radioGroup.addView(radioUPI);
            radioGroup.addView(radioPhonePe);
        } else {
            radioGroup.addView(radioPhonePe);
            radioGroup.addView(radioUPI);
        }

        builder.setView(dialogView)
                .setTitle("Choose Payment Method")
                .setPositiveButton("OK", (dialog, which) -> {
                    // No button is checked by default, so pressing OK without a choice shows a
                    // toast and the dialog still closes, leaving the user to tap add money again.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    if (selectedId == radioPhonePe.getId()) {
                        openCustomTab(userId, phone, amount, userName);
                    } else if (selectedId == radioUPI.getId()) {
                        startUPIPayment(name, upiid, note, amount, upicode, pn, cu);
                        Toast.makeText(getApplicationContext(), "UPI Direct selected", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select a payment method", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
