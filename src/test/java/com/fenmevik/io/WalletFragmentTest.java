/*
 * Tests the wallet summary fragment inside the home screen. It shows the deposit and winnings
 * balances for the user signed in last, fills in a preset amount and refuses an empty one. It also
 * warns when no UPI app resolves and credits the wallet after a successful UPI result. The
 * expected balances are read back from the API, so earlier credits in the same run do not matter.
 */
package com.fenmevik.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenmevik.io.api.config;

import org.junit.Test;
import org.robolectric.Shadows;

public class WalletFragmentTest extends AppHarness {
    /**
     * Deposits are the server's "wallet" and winnings its "earn_wallet". The wait ends only when
     * both views show them.
     */
    private static void showsBalances(View wallet, String id) throws Exception {
        String deposits = String.valueOf(balance(id, "wallet"));
        String winnings = String.valueOf(balance(id, "earn_wallet"));
        waitUntil(() -> text(wallet.findViewById(R.id.tv_Deposits)).equals(deposits)
                && text(wallet.findViewById(R.id.winning_balance)).equals(winnings));
    }

    private static void pay(View wallet, String amount) {
        ((EditText) wallet.findViewById(R.id.edit_Deposits)).setText(amount);
        wallet.findViewById(R.id.addmoney).performClick();
    }

    @Test
    public void showsBalancesAndPaysByUpi() throws Exception {
        MainActivity first = home(newNumber());
        String id = userId();
        View wallet = show(first, R.id.walletsummary);
        showsBalances(wallet, id);
        // The 100 card fills the field with config.adminamount2, the amount loaded at sign-in.
        wallet.findViewById(R.id.cardView100).performClick();
        assertEquals(config.adminamount2, text(wallet.findViewById(R.id.edit_Deposits)));
        pay(wallet, "");
        assertEquals("Please enter an amount", toast());

        // Back from the fragment starts a new MainActivity and finishes this one.
        wallet.findViewById(R.id.tool_back).performClick();
        Intent again = next(first);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Winnings change before the second screen opens, so the check proves the fragment fetches
        // again rather than keeping old values.
        credit(id, 5, "earn_wallet");
        MainActivity second = start(again);
        wallet = show(second, R.id.walletsummary);
        showsBalances(wallet, id);
        pay(wallet, "100");
        assertEquals("No UPI app found, please install one to continue", toast());

        installUpiApp();
        pay(wallet, "100");
        Intent chooser = next(second);
        int before = balance(id, "wallet");
        // A result containing Status=SUCCESS credits the payment. The stub settings turn 100 paid
        // into 110 in the wallet.
        Shadows.shadowOf(second).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS"));
        waitUntil(() -> balance(id, "wallet") == before + 110);
        showsBalances(wallet, id);
    }

    @Test
    public void showsTheBalancesOfTheUserSignedInLast() throws Exception {
        MainActivity first = home(newNumber());
        showsBalances(show(first, R.id.walletsummary), userId());
        // Logging out and signing in with another number must switch the shown balances to the new
        // user.
        config.setLoginStatus(first, false);
        MainActivity second = home(newNumber());
        String id = userId();
        credit(id, 7, "earn_wallet");
        showsBalances(show(second, R.id.walletsummary), id);
    }
}
