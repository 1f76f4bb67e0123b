/*
 * Runs a sign-in screen that takes a name and a 10-character number, checks them, and sends them
 * as query parameters in a GET request on the shared Volley queue from config. A JSON reply with
 * an id saves that id and a login flag through config. It then starts a second request that fills
 * wallet and admin values in config, plays an exit animation and opens MainActivity with a
 * showPopup extra. Entry animations are chained with Handler delays from onCreate. The loading
 * state set before the request is cleared in both the success and the error callback.
 */
package com.fenmevik.io.Login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.fenmevik.io.MainActivity;
import com.fenmevik.io.R;
import com.fenmevik.io.api.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * View references bound once in initViews; every other method reads them, so none may run
     * before initViews has been called from onCreate.
     */
    private EditText eName, eNumber;
    private MaterialButton loginButton;
    private ProgressBar loadingProgress;
    private CardView mainCard, logoCard;
    private TextView welcomeText, subtitleText;
    private TextInputLayout nameInputLayout, numberInputLayout;
    private FloatingActionButton fabHelp;
    private View circle1, circle2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews, because findViewById searches only the
        // current content view and would otherwise return null for every field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        // Initialize Views
        initViews();
        // Listeners are attached after initViews so that loginButton and fabHelp are already
        // bound.
        setupButtonClickListener();

        // Start entry animations
        startEntryAnimations();
    }

    private void initViews() {
        eName = findViewById(R.id.et_name);
        eNumber = findViewById(R.id.et_number);
        loginButton = findViewById(R.id.btn_login);
        loadingProgress = findViewById(R.id.loading_progress);
        mainCard = findViewById(R.id.main_card);
        logoCard = findViewById(R.id.logo_card);
        welcomeText = findViewById(R.id.welcome_text);
        subtitleText = findViewById(R.id.subtitle_text);
        nameInputLayout = findViewById(R.id.name_input_layout);
        numberInputLayout = findViewById(R.id.number_input_layout);
        fabHelp = findViewById(R.id.fab_help);
        circle1 = findViewById(R.id.circle1);
        circle2 = findViewById(R.id.circle2);
    }

    private void setupButtonClickListener() {
        // The click animation and handleLogin start in the same tick, so the 150 ms press plays
        // alongside validation and the request rather than before them.
        loginButton.setOnClickListener(v -> {
            // Animate button click
            animateButtonClick();
            handleLogin();
        });

        fabHelp.setOnClickListener(v -> {
            Toast.makeText(this, "Help & Support", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Builds a staggered timeline. The card starts after 200 ms, and the inner delays count from
     * that point, so the logo starts at about 500 ms, the texts at 800 ms, the inputs at 1100 ms,
     * the button at 1400 ms and the FAB at 1700 ms.
     */
    private void startEntryAnimations() {
        // Initially hide the main card
        mainCard.setAlpha(0f);
        // The card is preset to its animation start values (alpha 0, scale 0.8), so it stays
        // hidden and shrunk during the 200 ms wait instead of showing at full size and then
        // jumping.
        mainCard.setScaleX(0.8f);
        mainCard.setScaleY(0.8f);

        // Start background animation
        startBackgroundAnimation();

        // Animate main card
        new Handler().postDelayed(() -> {
            // Three keyframes give an overshoot: 0.8 grows to 1.05, then settles at 1.0 over the
            // 600 ms set duration.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mainCard, "scaleX", 0.8f, 1.05f, 1.0f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mainCard, "scaleY", 0.8f, 1.05f, 1.0f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mainCard, "alpha", 0f, 1f);

            AnimatorSet cardAnimSet = new AnimatorSet();
            cardAnimSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
            cardAnimSet.setDuration(600);
            cardAnimSet.setInterpolator(new DecelerateInterpolator());
            cardAnimSet.start();

            // Animate logo card
            new Handler().postDelayed(() -> animateLogo(), 300);

            // Animate texts
            new Handler().postDelayed(() -> animateTexts(), 600);

            // Animate input fields
            new Handler().postDelayed(() -> animateInputFields(), 900);

            // Animate login button
            new Handler().postDelayed(() -> animateButton(), 1200);

            // Animate FAB
            new Handler().postDelayed(() -> animateFab(), 1500);
        }, 200);
    }

    /**
     * Runs for the life of the screen with no stop call. The two circles use different periods (20
     * s and 25 s) and opposite directions, so they drift out of phase.
     */
    private void startBackgroundAnimation() {
        // Rotate circles in opposite directions
        ObjectAnimator rotateAnim1 = ObjectAnimator.ofFloat(circle1, "rotation", 0f, 360f);
        rotateAnim1.setDuration(20000);
        rotateAnim1.setRepeatCount(ObjectAnimator.INFINITE);
        // With accelerate-decelerate on a repeating rotation, each 360-degree turn slows near its
        // start and end, giving a pulse once per cycle instead of a constant spin.
        rotateAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim1.start();

        ObjectAnimator rotateAnim2 = ObjectAnimator.ofFloat(circle2, "rotation", 360f, 0f);
        rotateAnim2.setDuration(25000);
        rotateAnim2.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim2.start();
    }

    /**
     * The bounce interpolator is applied to the whole set, so the scale keyframes 0.5 → 1.2 → 1.0
     * and the full 360-degree turn bounce together and end at the original size and orientation.
     */
    private void animateLogo() {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(logoCard, "scaleX", 0.5f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(logoCard, "scaleY", 0.5f, 1.2f, 1.0f);
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(logoCard, "rotation", 0f, 360f);

        AnimatorSet logoAnimSet = new AnimatorSet();
        logoAnimSet.playTogether(scaleXAnim, scaleYAnim, rotateAnim);
        logoAnimSet.setDuration(800);
        logoAnimSet.setInterpolator(new BounceInterpolator());
        logoAnimSet.start();
    }

    private void animateTexts() {
        // Animate welcome text
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(welcomeText, "alpha", 0f, 1f);
        // The text slides up 50 px into its layout position while fading in. The alpha starts at 0
        // when this runs, whatever alpha the layout gave it before.
        ObjectAnimator translateAnim1 = ObjectAnimator.ofFloat(welcomeText, "translationY", 50f, 0f);

        AnimatorSet textAnimSet1 = new AnimatorSet();
        textAnimSet1.playTogether(alphaAnim1, translateAnim1);
        textAnimSet1.setDuration(500);
        textAnimSet1.setInterpolator(new DecelerateInterpolator());
        textAnimSet1.start();

        // Animate subtitle with delay
        new Handler().postDelayed(() -> {
            ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(subtitleText, "alpha", 0f, 1f);
            ObjectAnimator translateAnim2 = ObjectAnimator.ofFloat(subtitleText, "translationY", 50f, 0f);

            AnimatorSet textAnimSet2 = new AnimatorSet();
            textAnimSet2.playTogether(alphaAnim2, translateAnim2);
            textAnimSet2.setDuration(500);
            textAnimSet2.setInterpolator(new DecelerateInterpolator());
            textAnimSet2.start();
        }, 200);
    }

    private void animateInputFields() {
        // Animate name input layout
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(nameInputLayout, "alpha", 0f, 1f);
        ObjectAnimator translateAnim1 = ObjectAnimator.ofFloat(nameInputLayout, "translationY", 50f, 0f);

        AnimatorSet inputAnimSet1 = new AnimatorSet();
        inputAnimSet1.playTogether(alphaAnim1, translateAnim1);
        inputAnimSet1.setDuration(500);
        inputAnimSet1.setInterpolator(new DecelerateInterpolator());
        inputAnimSet1.start();

        // Animate number input layout with delay
        new Handler().postDelayed(() -> {
            ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(numberInputLayout, "alpha", 0f, 1f);
            ObjectAnimator translateAnim2 = ObjectAnimator.ofFloat(numberInputLayout, "translationY", 50f, 0f);

            AnimatorSet inputAnimSet2 = new AnimatorSet();
            inputAnimSet2.playTogether(alphaAnim2, translateAnim2);
            inputAnimSet2.setDuration(500);
            inputAnimSet2.setInterpolator(new DecelerateInterpolator());
            inputAnimSet2.start();
        }, 200);
    }

    /**
     * Combines fade, 50 px slide and 0.8 → 1.0 scale. All four use the bounce interpolator over
     * 500 ms, so the button settles with a bounce.
     */
    private void animateButton() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(loginButton, "alpha", 0f, 1f);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(loginButton, "translationY", 50f, 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(loginButton, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(loginButton, "scaleY", 0.8f, 1.0f);

        AnimatorSet buttonAnimSet = new AnimatorSet();
        buttonAnimSet.playTogether(alphaAnim, translateAnim, scaleXAnim, scaleYAnim);
        buttonAnimSet.setDuration(500);
        buttonAnimSet.setInterpolator(new BounceInterpolator());
        buttonAnimSet.start();
    }

    private void animateFab() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(fabHelp, "alpha", 0f, 1f);
        // Scale starts at 0, so the FAB grows from nothing, overshoots to 1.2, then settles at
        // 1.0.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(fabHelp, "scaleX", 0f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(fabHelp, "scaleY", 0f, 1.2f, 1.0f);

        AnimatorSet fabAnimSet = new AnimatorSet();
        fabAnimSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        fabAnimSet.setDuration(600);
        fabAnimSet.setInterpolator(new BounceInterpolator());
        fabAnimSet.start();
    }

    private void animateButtonClick() {
        // Scale down and up animation for button click
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(loginButton, "scaleX", 1.0f, 0.95f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(loginButton, "scaleY", 1.0f, 0.95f, 1.0f);

        AnimatorSet clickAnimSet = new AnimatorSet();
        clickAnimSet.playTogether(scaleXAnim, scaleYAnim);
        clickAnimSet.setDuration(150);
        clickAnimSet.start();
    }

    private void handleLogin() {
        // Both inputs are trimmed first, so a name of only spaces counts as empty and surrounding
        // spaces do not count toward the number length.
        String name = eName.getText().toString().trim();
        String number = eNumber.getText().toString().trim();

        // Enhanced input validation with visual feedback
        if (isValidInput(name, number)) {
            showLoadingState();
            performLogin(name, number);
        }
    }

    /**
     * Shows at most one error per call. The name is checked first, and the number is only checked
     * once the name is non-empty.
     */
    private boolean isValidInput(String name, String number) {
        boolean isValid = true;

        if (name.isEmpty()) {
            nameInputLayout.setError("Please enter your name");
            shakeView(nameInputLayout);
            isValid = false;
        } else if (number.length() != 10) {
            // The name error is cleared here because reaching this branch means the name passed.
            nameInputLayout.setError(null);
            numberInputLayout.setError("Please enter a valid 10-digit number");
            shakeView(numberInputLayout);
            isValid = false;
        } else {
            nameInputLayout.setError(null);
            numberInputLayout.setError(null);
        }

        return isValid;
    }

    private void shakeView(View view) {
        // Keyframes with decaying amplitude (25, 15, 6 px) across nine segments of about 55 ms
        // each within 500 ms. The view always ends at translationX 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f);
        animator.setDuration(500);
        animator.start();
    }

    private void showLoadingState() {
        // Disabling the button blocks repeat submits while the request is in flight. Clearing the
        // text leaves room for the progress bar shown in its place.
        loginButton.setText("");
        loginButton.setEnabled(false);
        loadingProgress.setVisibility(View.VISIBLE);

        // Animate progress bar appearance
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(loadingProgress, "alpha", 0f, 1f);
        alphaAnim.setDuration(300);
        alphaAnim.start();
    }

    private void hideLoadingState() {
        // Puts the fixed label back and re-enables the button. It is called from both Volley
        // callbacks, so the button never stays locked after a reply or an error.
        loginButton.setText("Sign In");
        loginButton.setEnabled(true);
        loadingProgress.setVisibility(View.GONE);
    }

    private void performLogin(String name, String number) {
        // Uri.encode escapes characters such as spaces and '&' in both values. For example, a name
        // of "A & B" becomes "A%20%26%20B", so it cannot split into extra query parameters.
        String url = config.register + "?name=" + Uri.encode(name) + "&number=" + Uri.encode(number);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    hideLoadingState();
                    handleLoginResponse(response);
                },
                error -> {
                    hideLoadingState();
                    handleErrorResponse(error);
                }
        );

        // Uses the queue held by config, so this request and the later wallet request share one
        // queue.
        RequestQueue requestQueue = config.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Needs both "message" and "id" in the reply. If either is missing, a JSONException skips
     * every step below, so nothing is saved and there is no navigation. Only the error toast
     * remains, and the loading state is already cleared.
     */
    private void handleLoginResponse(String response) {
        try {
            Log.d("LoginActivity", "Server response: " + response);

            JSONObject jsonResponse = new JSONObject(response);
            String message = jsonResponse.getString("message");
            String id = jsonResponse.getString("id");

            // The id and the login flag are written before the message is examined. The else
            // branch below turns the flag back off for an unrecognised message.
            config.setUserId(this, id);
            config.setLoginStatus(this, true);

            // Reads the fields again rather than using the values passed to performLogin. A later
            // wallet reply may overwrite both with the server's stored name and number.
            config.userName = eName.getText().toString().trim();
            config.mobileNumber = eNumber.getText().toString().trim();

            // Started before the message branch and not awaited. It runs whichever branch is
            // taken, and its reply may arrive after finish has been called.
            fetchWalletAndEarnAmount(id);

            // Show success animation
            showSuccessAnimation();

            // Matching uses contains, so the phrases may appear anywhere in the message. "User
            // already exists" opens the main screen with showPopup false, and "New user created
            // successfully" opens it with showPopup true.
            if (message.contains("User already exists")) {
                proceedToMainScreen(false);
            } else if (message.contains("New user created successfully")) {
                proceedToMainScreen(true);
            } else {
                config.setLoginStatus(this, false);
                Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to parse JSON response: " + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("LoginActivity", "Failed to parse JSON response: " + e.getMessage());
        }
    }

    private void showSuccessAnimation() {
        // Success animation before proceeding
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(loginButton, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(loginButton, "scaleY", 1.0f, 1.1f, 1.0f);

        AnimatorSet successAnimSet = new AnimatorSet();
        successAnimSet.playTogether(scaleXAnim, scaleYAnim);
        successAnimSet.setDuration(300);
        successAnimSet.setInterpolator(new BounceInterpolator());
        successAnimSet.start();
    }

    private void fetchWalletAndEarnAmount(String userId) {
        // The id is appended exactly as the login reply returned it.
        String url = config.splashdata + "?userid=" + userId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.d("FetchDetails", "Response: " + response);

                        // getBoolean throws if "success" is absent, which lands in the catch and
                        // shows the wallet-load toast.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject userWallet = jsonObject.getJSONObject("user_wallet");
                            String wallet = userWallet.getString("wallet");
                            String earn_wallet = userWallet.getString("earn_wallet");
                            String userName = userWallet.getString("name");
                            String userPhone = userWallet.getString("number");

                            // Only the first entry of admin_data is read. Wallet, admin and user
                            // values are saved only inside this branch, so an empty array leaves
                            // the values config already holds.
                            JSONArray adminDataArray = jsonObject.getJSONArray("admin_data");
                            if (adminDataArray.length() > 0) {
                                JSONObject firstAdminData = adminDataArray.getJSONObject(0);
                                String upi = firstAdminData.getString("upi");
                                String name = firstAdminData.getString("name");
                                String code = firstAdminData.getString("code");
                                String pay_url = firstAdminData.getString("pay_url");
                                // Assignments run in order. A missing later key such as "contact"
                                // throws after the admin amounts are written, but before the
                                // wallet and the other admin fields are saved.
                                config.adminamount1 = firstAdminData.getString("addmoney1");
                                config.adminamount2 = firstAdminData.getString("addmoney2");
                                config.adminamount3 = firstAdminData.getString("addmoney3");

                                config.adminamount4 = firstAdminData.getString("addmoney4");

                                config.adminamount5 = firstAdminData.getString("addmoney5");

                                String contact = firstAdminData.getString("contact");

                                config.setWallet(this, wallet);
                                config.setEarnWallet(this, earn_wallet);
                                config.adminupi = upi;
                                config.adminname = name;
                                config.admincode = code;
                                config.contactadmin = contact;
                                config.pay_url = pay_url;
                                config.userName = userName;
                                config.mobileNumber = userPhone;
                            } else {
                                Toast.makeText(this, "No admin data found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A reply with success false must carry "message", or reading it
                            // throws into the catch below.
                            String message = jsonObject.getString("message");
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("FetchDetails", "Catch Response: " + e);
                        Toast.makeText(this, "Failed to load wallet data", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                    Log.d("FetchDetails", "Error: " + error);
                }
        );

        RequestQueue requestQueue = config.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void handleErrorResponse(VolleyError error) {
        String message;

        // NetworkError and AuthFailureError share the connection message. Each check picks the
        // first matching type, and any other VolleyError subtype gets the generic message.
        if (error instanceof NetworkError || error instanceof AuthFailureError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (error instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof TimeoutError) {
            message = "Connection TimeOut! Please check your internet connection.";
        } else {
            message = "Unknown error occurred! Please try again.";
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Shakes the whole card to signal failure. The loading state was already cleared before
        // this method ran.
        shakeView(mainCard);
    }

    /**
     * Navigation waits until the 300 ms fade-and-shrink ends. Because of finish(), the login
     * screen is not left on the back stack behind MainActivity.
     */
    private void proceedToMainScreen(boolean showPopup) {
        // Exit animation before proceeding
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mainCard, "alpha", 1f, 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mainCard, "scaleX", 1f, 0.8f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mainCard, "scaleY", 1f, 0.8f);

        AnimatorSet exitAnimSet = new AnimatorSet();
        exitAnimSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        exitAnimSet.setDuration(300);
        exitAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());

        exitAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("showPopup", showPopup);
                startActivity(intent);
                // Called right after startActivity so the fade animations replace the default
                // transition into MainActivity.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Toast.makeText(LoginActivity.this, "Login Success", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        exitAnimSet.start();
    }
}
