/*
 * Tests the withdraw fragment inside the home screen. It checks the empty-field refusal, the 500
 * minimum on winnings, and the refusal to take more than the balance. An accepted request lowers
 * earn_wallet and adds a pending row to the history, newest first. Each step waits for the
 * fragment's shown winnings, which it loads from the API.
 */
package com.fenmevik.io;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class WithdrawFragmentTest extends AppHarness {
    private static void withdraw(View form, String amount, String details) {
        ((EditText) form.findViewById(R.id.withdraw_amount_input)).setText(amount);
        ((EditText) form.findViewById(R.id.payment_details_input)).setText(details);
        form.findViewById(R.id.btn_withdraw).performClick();
    }

    /**
     * A holder is created and bound directly, so a row's text can be read without the list ever
     * being laid out.
     */
    @SuppressWarnings("unchecked")
    private static void assertRow(View form, int position, String amount, String details) {
        RecyclerView history = form.findViewById(R.id.withdraw_history_recycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = history.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(history, 0);
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        assertEquals(amount, text(row.findViewById(R.id.amountTextView)));
        assertEquals("Status: Pending", text(row.findViewById(R.id.statusTextView)));
        assertEquals(details, text(row.findViewById(R.id.withupi)));
    }

    private static View open(MainActivity home, String winnings) throws Exception {
        View form = show(home, R.id.withdraw);
        // The fragment loads the winnings on its own, so the form is used only after it shows the
        // expected amount.
        waitUntil(() -> text(form.findViewById(R.id.withdraw_amount)).equals(winnings));
        return form;
    }

    @Test
    public void checksAndSendsRequestsAndListsNewestFirst() throws Exception {
        MainActivity home = home(newNumber());
        String id = userId();
        credit(id, 300, "earn_wallet");
        View form = open(home, "300");
        withdraw(form, "", "");
        assertEquals("Please fill all fields.", toast());
        // 300 in winnings is below the 500 needed to withdraw at all. settle lets any request
        // arrive, and the balance proves none did.
        withdraw(form, "100", "asha@upi");
        settle();
        assertEquals("Minimum wallet balance of ₹500 is required to withdraw.", toast());
        assertEquals(300, balance(id, "earn_wallet"));

        credit(id, 400, "earn_wallet");
        form = open(home, "700");
        // 800 is more than the 700 held, so this is refused before anything is sent.
        withdraw(form, "800", "asha@upi");
        assertEquals("Insufficient balance.", toast());
        withdraw(form, "100", "asha@upi");
        View sent = form;
        // 700 − 100 leaves 600, both on screen and on the server, and the new request is the first
        // history row.
        waitUntil(() -> text(sent.findViewById(R.id.withdraw_amount)).equals("600"));
        assertEquals(600, balance(id, "earn_wallet"));
        assertRow(form, 0, "₹100", "asha@upi");
        withdraw(form, "50", "asha@bank");
        waitUntil(() -> text(sent.findViewById(R.id.withdraw_amount)).equals("550"));

        // Reopening the fragment loads the history again. The 50 request from after the 100 one is
        // listed first.
        form = open(home, "550");
        assertRow(form, 0, "₹50", "asha@bank");
        assertRow(form, 1, "₹100", "asha@upi");
        // Back starts MainActivity again.
        form.findViewById(R.id.tool_back).performClick();
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
