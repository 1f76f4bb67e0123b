/*
 * Runs the home screen: it sends a user who is not logged in to LoginActivity, and otherwise shows
 * the wallet balance and a spinning wheel. A spin disables the button, calls deductAmount on a
 * balancekat, and starts the spin music and the wheel. After RESULT_WAIT, showSpinResult reads the
 * wheel's number, credits it to "earn_wallet" through balance_add, and fetches the balances again.
 * The callback of that fetch opens the result dialog and enables the button again. The other
 * buttons open the Wallet activity or swap a fragment into withdraw_container, and onDestroy
 * releases the music and the result dialog.
 */
package com.fenmevik.io;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenmevik.io.Login.LoginActivity;
import com.fenmevik.io.api.DataFetcher;
import com.fenmevik.io.api.config;
import com.fenmevik.io.fragment.fragment_wallet;
import com.fenmevik.io.fragment.fragment_withdraw;
import com.fenmevik.io.spin.SpinningWheelView;
import com.fenmevik.io.spin.after_spin;
import com.fenmevik.io.spin.music.MusicPlayer;

public class MainActivity extends AppCompatActivity {
    // The wheel starts turning on the next frame, so its result is out a little after these 8 s.
    private static final int RESULT_WAIT = SpinningWheelView.SPIN_DURATION + SpinningWheelView.RESULT_DELAY + 500;

    TextView textWalletBalance;
    SpinningWheelView spinsystem;
    /**
     * btnSpin stays disabled from the moment it is clicked until a fetch that carries a won number
     * succeeds, or until any fetch fails.
     */
    Button btnSpin, addcoins, walletsummary, withdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before setContentView. The return stops onCreate before any view lookup,
        // so on this path the view fields stay null.
        if (!config.isLoginCheck(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        textWalletBalance = findViewById(R.id.textWalletBalance);
        spinsystem = findViewById(R.id.spinsystem);
        btnSpin = findViewById(R.id.btnSpin);
        addcoins = findViewById(R.id.addcoins);
        walletsummary = findViewById(R.id.walletsummary);
        withdraw = findViewById(R.id.withdraw);

        // The login flow sets showPopup only for a newly registered user, as LoginTest checks. A
        // known number gets no dialog.
        if (getIntent().getBooleanExtra("showPopup", false)) {
            new AlertDialog.Builder(this)
                    .setMessage("Welcome! Spin the wheel to win coins.")
                    .setPositiveButton("OK", null)
                    .show();
        }

        // A null won number means this fetch only fills in the balance text and leaves btnSpin as
        // the layout set it.
        fetchBalance(null);

        btnSpin.setOnClickListener(v -> {
            // Disabling the button first makes a second touch do nothing. In HomeTest two taps
            // cost 100 → 90, a single deduction.
            btnSpin.setEnabled(false);
            new balancekat(this).deductAmount();
            MusicPlayer.getSpinInstance(this);
            MusicPlayer.playSpinMusic();
            spinsystem.spin();
            // The handler posts to the main looper, so showSpinResult runs on the UI thread, as it
            // must to read the view and open a dialog.
            new Handler(Looper.getMainLooper()).postDelayed(this::showSpinResult, RESULT_WAIT);
        });
        addcoins.setOnClickListener(v -> startActivity(new Intent(this, Wallet.class)));
        walletsummary.setOnClickListener(v -> showFragment(new fragment_wallet()));
        withdraw.setOnClickListener(v -> showFragment(new fragment_withdraw()));
    }

    /**
     * replace keeps only one fragment in withdraw_container at a time. No back-stack entry is
     * added.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.withdraw_container, fragment)
                .commit();
    }

    /**
     * The credit goes to "earn_wallet", while the text shows "wallet". The fetch started right
     * after the credit therefore does not depend on it: HomeTest sees 90 in the dialog while
     * earn_wallet reaches the won number later.
     */
    private void showSpinResult() {
        MusicPlayer.stopSpinMusic();
        String number = spinsystem.getSelectedNumber();
        new balance_add(this, config.getUserId(this), number, "earn_wallet").addAmount();
        fetchBalance(number);
    }

    // Shows the wallet; after a spin (wonNumber set) it also plays the sound and opens the result.
    private void fetchBalance(String wonNumber) {
        DataFetcher.fetchWalletAndEarnAmount(this, config.getUserId(this), new DataFetcher.FetchDataListener() {
            @Override
            public void onFetchSuccessful(String wallet, String earnWallet) {
                // Only the deposit wallet is shown here; earnWallet is ignored.
                textWalletBalance.setText(wallet);
                if (wonNumber != null) {
                    MusicPlayer.getCongraInstance(MainActivity.this);
                    MusicPlayer.playCongraMusic();
                    after_spin.showWinDialog(MainActivity.this, wonNumber, wallet, v -> after_spin.dismissWinDialog());
                    btnSpin.setEnabled(true);
                }
            }

            @Override
            public void onFetchSuccessful() {
            }

            @Override
            public void onFetchFailed() {
                // A failed fetch re-enables the button whether or not a spin started it, so a
                // failed spin result does not lock the wheel.
                btnSpin.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // after_spin.release closes a result dialog that is still showing, as
        // destroyingTheHomeScreenClosesItsResult checks.
        MusicPlayer.release();
        after_spin.release(this);
    }
}
