/*
 * Shows the popup that follows a spin: a non-negative winAmount fills congrats_popup, a negative
 * one fills popup_loss. Each call parses winAmount first, and text that cannot be parsed is only
 * logged, with no dialog shown. The two dialogs live in static fields and are rebuilt only when
 * builtFor finds the cached one belongs to another context. release drops them for one context,
 * while dismissWinDialog only hides both. Views are looked up on every call, and a missing id is
 * logged instead of thrown, so the other fields are still filled and the dialog still shown.
 */
package com.fenmevik.io.spin;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.fenmevik.io.R;

/**
 * The dialogs are static and reused while they belong to the context passed in. A call with another
 * context, such as a MainActivity started anew, builds the dialog again for it.
 */
public class after_spin {
    private static Dialog winDialog;
    private static Dialog lossDialog;

    public static void showWinDialog(Context context, String winAmount, String currentBalance, View.OnClickListener spinMoreClickListener) {
        try {
            double winAmountValue = Double.parseDouble(winAmount);
            // Zero counts as a win: "0" opens the congrats popup, while "-50" opens the loss
            // popup.
            if (winAmountValue >= 0) {
                if (!builtFor(winDialog, context)) {
                    winDialog = new Dialog(context);
                    winDialog.setContentView(R.layout.congrats_popup);
                    // A transparent window background leaves only what the layout itself draws
                    // visible.
                    winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                TextView winAmountText = winDialog.findViewById(R.id.tv_win_amount);
                if (winAmountText != null) {
                    // The raw string is shown rather than the parsed value, so "12.50" appears
                    // exactly as passed.
                    winAmountText.setText(winAmount);
                } else {
                    Log.e("after_spin", "tv_win_amount not found in congrats_popup");
                }

                TextView currentBalanceText = winDialog.findViewById(R.id.tv_new_balance);
                if (currentBalanceText != null) {
                    currentBalanceText.setText(currentBalance);
                } else {
                    Log.e("after_spin", "tv_new_balance not found in congrats_popup");
                }

                MaterialButton btnSpinMore = winDialog.findViewById(R.id.btnSpinMore);
                if (btnSpinMore != null) {
                    // setOnClickListener replaces any earlier listener, so a reused dialog answers
                    // only with the latest one.
                    btnSpinMore.setOnClickListener(spinMoreClickListener);
                } else {
                    Log.e("after_spin", "btnSpinMore not found in congrats_popup");
                }

                winDialog.show();
            } else {
                if (!builtFor(lossDialog, context)) {
                    lossDialog = new Dialog(context);
                    lossDialog.setContentView(R.layout.popup_loss);
                    lossDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                TextView lossAmountText = lossDialog.findViewById(R.id.tv_loss_amount);
                if (lossAmountText != null) {
                    lossAmountText.setText(winAmount);
                } else {
                    Log.e("after_spin", "tv_loss_amount not found in popup_loss");
                }

                TextView currentBalanceText = lossDialog.findViewById(R.id.tv_current_balance);
                if (currentBalanceText != null) {
                    currentBalanceText.setText(currentBalance);
                } else {
                    Log.e("after_spin", "tv_current_balance not found in popup_loss");
                }

                MaterialButton btnSpinMore = lossDialog.findViewById(R.id.btnSpinMore);
                if (btnSpinMore != null) {
                    btnSpinMore.setOnClickListener(spinMoreClickListener);
                } else {
                    Log.e("after_spin", "btnSpinMore not found in popup_loss");
                }

                lossDialog.show();
            }
        } catch (NumberFormatException e) {
            // Only the parse above throws this here, so for such input neither dialog is built or
            // shown.
            Log.e("after_spin", "Invalid winAmount format: " + winAmount, e);
        }
    }

    // A Dialog wraps the context it was built with in a ContextThemeWrapper.
    private static boolean builtFor(Dialog dialog, Context context) {
        // The identity comparison treats any other context object as different, and a null dialog
        // yields false so the first call builds one.
        return dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == context;
    }

    /**
     * Dismisses and drops the dialogs built for this context, so a destroyed activity is not kept.
     */
    public static void release(Context context) {
        // Dialogs built for a different context are left untouched by this call.
        if (builtFor(winDialog, context)) {
            winDialog.dismiss();
            winDialog = null;
        }
        if (builtFor(lossDialog, context)) {
            lossDialog.dismiss();
            lossDialog = null;
        }
    }

    /**
     * Dismisses both dialogs but keeps them, so the next showWinDialog for the same context reuses them.
     */
    public static void dismissWinDialog() {
        // Either dialog may not exist yet or may have been released, hence the separate null
        // checks.
        if (winDialog != null) {
            winDialog.dismiss();
        }
        if (lossDialog != null) {
            lossDialog.dismiss();
        }
    }
}
