/*
 * Defers one call that takes an object and an int. The constructor stores target, argument and
 * kind, and run() casts the target to the type its kind expects, then passes it with the argument
 * to a static helper. Kind 0 tracks a dialog click, 1 tracks a radio-group check, and 2 goes to a
 * font-callback helper.
 */
package app.callbacks;

import ai.engageminds.analyse.aop.AutoTrackHelper;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import androidx.core.content.res.ResourcesCompat;

import com.gamify.internal.CallbackDispatcher;
import com.gamify.space.Gamify;

public final class CallbackRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final int argument;

    public CallbackRunnable(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AutoTrackHelper.trackDialogClick((DialogInterface)target, argument);
                return;
            }
            case 1: {
                AutoTrackHelper.trackRadioGroupCheck((RadioGroup)target, argument);
                return;
            }
            case 2: {
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback)target, argument);
                return;
            }
        }
        // Every kind besides 0–2 lands here, so the target must then be a payout callback or the
        // cast throws.
        CallbackDispatcher.deliverPayout((Gamify.PayoutCallback)target, argument);
    }
}
