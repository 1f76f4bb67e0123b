/*
 * Drives the home screen under Robolectric against the stub API. The tests cover that a spin
 * charges once and credits the wheel's number, and that result dialogs attach to the activity
 * passed in. They also cover that destroying the screen closes its dialog and that the buttons
 * open the wallet and the fragments. Real time and looper time are both advanced, because the API
 * answers on its own thread while the wheel and its delay run on the paused main looper.
 */
package com.fenmevik.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenmevik.io.fragment.fragment_wallet;
import com.fenmevik.io.fragment.fragment_withdraw;
import com.fenmevik.io.spin.SpinningWheelView;
import com.fenmevik.io.spin.after_spin;
import com.fenmevik.io.spin.music.MusicPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

public class HomeTest extends AppHarness {
    /**
     * Real touch events are sent instead of performClick, because performClick calls the listener
     * even on a disabled view. Only a dispatched touch shows that the disabled spin button ignores
     * a second tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // A touch's click is posted to the looper rather than run at once, so idling runs it
        // before the next tap arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spinTakesItsCostOnceAndCreditsTheWheelsNumber() throws Exception {
        // Every media source gets a 60 s length, so the shadow player can start and still reports
        // playing during the 8 s spin.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String number = newNumber();
        // The user is registered directly through the API so the wallet can be credited before
        // sign-in. The home screen then signs in with a known number.
        String id = api("register.php?name=Tester&number=" + number).getString("id");
        credit(id, 100, "wallet");
        MainActivity home = home(number);
        // Waits for the first fetchBalance, so the later drop to 90 comes from the spin alone.
        waitUntil(() -> text(home.findViewById(R.id.textWalletBalance)).equals("100"));

        View spin = home.findViewById(R.id.btnSpin);
        tap(spin);
        tap(spin);
        waitUntil(() -> balance(id, "wallet") == 90);
        assertTrue(MusicPlayer.getSpinInstance(home).isPlaying());
        // settle gives a second deduction, if the second tap had sent one, time to reach the
        // server before the balance is checked again.
        settle();
        assertEquals(90, balance(id, "wallet"));

        // Nine seconds of looper time pass RESULT_WAIT, so the wheel stops and showSpinResult
        // runs. The wait after it covers the real-time fetch that opens the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog win = ShadowDialog.getLatestDialog();
        String won = ((SpinningWheelView) home.findViewById(R.id.spinsystem)).getSelectedNumber();
        assertEquals(won, text(win.findViewById(R.id.tv_win_amount)));
        // The dialog shows the deposit wallet, still 90, not the winnings.
        assertEquals("90", text(win.findViewById(R.id.tv_new_balance)));
        assertFalse(MusicPlayer.getSpinInstance(home).isPlaying());
        assertTrue(spin.isEnabled());
        // The won number is credited to earn_wallet, which can lag behind the dialog, and the
        // deposit wallet stays at 90.
        waitUntil(() -> balance(id, "earn_wallet") == Integer.parseInt(won));
        assertEquals(90, balance(id, "wallet"));
    }

    @Test
    public void resultsOpenOnTheActivityPassedIn() throws Exception {
        MainActivity first = home(newNumber());
        after_spin.showWinDialog(first, "-5", "90", null);
        // A negative number is shown in the loss view, not in the win view.
        assertEquals("-5", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_loss_amount)));

        after_spin.showWinDialog(first, "3", "90", null);
        show(first, R.id.withdraw).findViewById(R.id.tool_back).performClick();
        MainActivity second = start(next(first));
        assertTrue(first.isFinishing());
        after_spin.showWinDialog(second, "4", "90", null);
        Dialog win = ShadowDialog.getLatestDialog();
        // A dialog's context is a theme wrapper, so its base context is compared to prove the
        // dialog belongs to the second screen.
        assertSame(second, ((ContextWrapper) win.getContext()).getBaseContext());
        assertEquals("4", text(win.findViewById(R.id.tv_win_amount)));
    }

    @Test
    public void destroyingTheHomeScreenClosesItsResult() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                nextStarted(signIn("Tester", newNumber()))).setup();
        after_spin.showWinDialog(home.get(), "3", "90", null);
        Dialog win = ShadowDialog.getLatestDialog();
        // destroy runs onDestroy, whose after_spin.release must hide the dialog.
        home.destroy();
        assertFalse(win.isShowing());
    }

    @Test
    public void buttonsOpenWalletAndFragments() throws Exception {
        MainActivity home = home(newNumber());
        home.findViewById(R.id.addcoins).performClick();
        assertEquals(Wallet.class.getName(), next(home).getComponent().getClassName());
        show(home, R.id.walletsummary);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.withdraw_container) instanceof fragment_wallet);
        show(home, R.id.withdraw);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.withdraw_container) instanceof fragment_withdraw);
    }
}
