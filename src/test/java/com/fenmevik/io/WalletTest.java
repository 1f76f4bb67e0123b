/*
 * Tests the Wallet activity opened from the home screen's add-coins button. It checks the
 * balances, the five preset amounts, the empty and below-minimum amounts, and the back button.
 * Through payWith, which rewrites the stub's payment options, it covers a UPI-only setup, a
 * payment-page-only setup, both setups in their order, and none. A payment is checked by handing a
 * result back to the activity and reading the wallet from the API.
 */
package com.fenmevik.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.fenmevik.io.api.config;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class WalletTest extends AppHarness {
    /**
     * The add-coins click only records the intent, so it is started here to get the Wallet
     * activity.
     */
    private static Wallet open(MainActivity home) throws Exception {
        home.findViewById(R.id.addcoins).performClick();
        return start(next(home));
    }

    private static void pay(Wallet wallet, String amount) {
        ((EditText) wallet.findViewById(R.id.edit_Deposits)).setText(amount);
        wallet.findViewById(R.id.addmoney).performClick();
    }

    @Test
    public void showsBalancesAndAmountsAndChecksTheAmount() throws Exception {
        MainActivity home = home(newNumber());
        credit(userId(), 40, "wallet");
        credit(userId(), 7, "earn_wallet");
        Wallet wallet = open(home);
        waitUntil(() -> text(wallet.findViewById(R.id.tv_Deposit)).equals("40"));
        assertEquals("7", text(wallet.findViewById(R.id.win_balance)));
        // The five preset views must show config.adminamount1 to adminamount5 in this order.
        int[] views = {R.id.textView60, R.id.textView100, R.id.textView150, R.id.textView200, R.id.textView250};
        String[] amounts = {config.adminamount1, config.adminamount2, config.adminamount3, config.adminamount4, config.adminamount5};
        for (int i = 0; i < views.length; i++) {
            assertEquals(amounts[i], text(wallet.findViewById(views[i])));
        }
        wallet.findViewById(R.id.cardView200).performClick();
        assertEquals(config.adminamount4, text(wallet.findViewById(R.id.edit_Deposits)));

        pay(wallet, "");
        assertEquals("Please enter an amount", toast());
        // 40 is below the 60 minimum. settle gives any wrong request time to arrive before
        // checking that nothing was started.
        pay(wallet, "40");
        settle();
        assertEquals("Amount should be at least 60", toast());
        assertNull(shadowOf(wallet).getNextStartedActivity());

        wallet.findViewById(R.id.tool_back).performClick();
        assertEquals(MainActivity.class.getName(), next(wallet).getComponent().getClassName());
    }

    @Test
    public void upiPaymentCreditsTheWalletWithItsBonus() throws Exception {
        // UPI is enabled and the payment page is disabled, so a payment must go straight to UPI.
        payWith(true, false, 2);
        Wallet wallet = open(home(newNumber()));
        pay(wallet, "150");
        // With no UPI app the chooser cannot resolve, so the payment ends in a toast.
        waitUntil(() -> "No UPI app found, please install one to continue".equals(toast()));

        installUpiApp();
        pay(wallet, "150");
        Intent chooser = nextStarted(wallet);
        // The chooser wraps the UPI intent, whose URI carries the payee (pa), payee name (pn) and
        // amount (am).
        Uri upi = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData();
        assertEquals("spinwallet@upi", upi.getQueryParameter("pa"));
        assertEquals("Spin Wallet", upi.getQueryParameter("pn"));
        assertEquals("150", upi.getQueryParameter("am"));

        int before = balance(userId(), "wallet");
        ShadowActivity shadow = shadowOf(wallet);
        // A result whose status is FAILURE shows a toast and must leave the wallet unchanged.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&Status=FAILURE"));
        assertEquals("Transaction Failed.", toast());
        settle();
        assertEquals(before, balance(userId(), "wallet"));

        pay(wallet, "150");
        chooser = nextStarted(wallet);
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=2&Status=SUCCESS"));
        // 150 paid credits 180 under the stub settings, and both the view and the server must show
        // it.
        waitUntil(() -> text(wallet.findViewById(R.id.tv_Deposit)).equals(String.valueOf(before + 180)));
        assertEquals(before + 180, balance(userId(), "wallet"));
    }

    @Test
    public void paymentPageOpensWithTheUsersDetails() throws Exception {
        // With only the payment page enabled, paying opens a browser view of a URL. The URL
        // carries the user id, the phone number, the amount and the name "Tester" used by home.
        payWith(false, true, 2);
        String number = newNumber();
        Wallet wallet = open(home(number));
        pay(wallet, "150");
        Intent page = nextStarted(wallet);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://pay.example/users/fenmevik.php?userid=" + userId() + "&phone=" + number
                + "&by_amount=150&name=Tester", page.getDataString());
    }

    @Test
    public void bothMethodsAreOfferedInTheirOrder() throws Exception {
        // With both options on and the page given order 0, the choice dialog lists the payment
        // page before the UPI app.
        payWith(true, true, 0);
        Wallet wallet = open(home(newNumber()));
        pay(wallet, "100");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupPayment) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup methods = dialog.findViewById(R.id.radioGroupPayment);
        assertEquals("Payment page", text(methods.getChildAt(0)));
        assertEquals("UPI app", text(methods.getChildAt(1)));
        ((RadioButton) methods.getChildAt(0)).setChecked(true);
        // Choosing the first option and confirming opens the payment page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(wallet).getAction());

        // With both options off, paying ends in a toast only.
        payWith(false, false, 2);
        pay(wallet, "100");
        waitUntil(() -> "No payment methods available".equals(toast()));
    }
}
