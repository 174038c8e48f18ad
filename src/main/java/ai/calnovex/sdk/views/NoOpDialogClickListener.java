package ai.calnovex.sdk.views;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that will do nothing.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Lets a dialog button simply close the dialog with no further action.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No-op
    }
}
