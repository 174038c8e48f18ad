/*
 * Two Observer behaviours share one class, picked by kind: 0 handles String events and any other
 * kind handles UpData results. Event handling first works out a tab index and then calls
 * activity.switchTab once at the end. The update path creates activity.updateDialog lazily and
 * shows it only when it isn't already showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.callevex.play.sdk.sdkview.IWallFragment;
import com.dorvivia.app.appcamp.MainAdapter;
import com.dorvivia.app.appcamp.UpdateDialog;
import com.dorvivia.app.appcamp.activity.MainActivity;
import com.dorvivia.app.appcamp.enpty.UpData;
import com.dorvivia.app.appcamp.fragment.BlankFragment2;
import com.dorvivia.app.appcamp.fragment.BlankFragment5;

/**
 * Reacts to MainActivity events: "-1", "-2" and "-3" switch to the tab holding the
 * matching fragment, "-11" and "-12" show or hide the tab shadow line view, and an
 * update result opens the update dialog.
 */
public final class MainEventObserver implements Observer {
    public final int kind;
    public final MainActivity activity;
    public MainEventObserver(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override
    public void onChanged(Object it) {
        switch (kind) {
            case 0 -> {
                // A non-String value throws ClassCastException here. A null event matches no
                // branch, because each constant is the receiver of equals.
                String event = (String) it;
                // The value -1 means no switch. It stays so for unknown events, for the
                // shadow-line events, for a null adapter or fragments array, and when no fragment
                // matches.
                int tabIndex = -1;
                if ("-1".equals(event)) {
                    MainAdapter mainAdapter = activity.adapter;
                    // A null adapter yields a null array, which skips the search.
                    Fragment[] fragments = mainAdapter != null ? mainAdapter.fragments : null;
                    if (fragments != null) {
                        int i = 0;
                        // The loop doesn't stop on a match, so the last matching index wins; for
                        // example, matches at 1 and 3 give tabIndex 3.
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof BlankFragment2){
                                tabIndex = i;
                            }

                            i++;
                        }
                    }
                } else if ("-2".equals(event)) {
                    MainAdapter mainAdapter = activity.adapter;
                    Fragment[] fragments = mainAdapter != null ? mainAdapter.fragments : null;
                    if (fragments != null) {
                        int i = 0;
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof BlankFragment5){
                                tabIndex = i;
                            }

                            i++;
                        }
                    }
                } else if ("-3".equals(event)) {
                    MainAdapter mainAdapter = activity.adapter;
                    Fragment[] fragments = mainAdapter != null ? mainAdapter.fragments : null;
                    if (fragments != null) {
                        int i = 0;
                        for (Fragment fragment : fragments) {
                            // This is an instanceof test, so a fragment of any subtype of
                            // IWallFragment matches.
                            if (fragment instanceof IWallFragment){
                                tabIndex = i;
                            }

                            i++;
                        }
                    }
                } else if ("-11".equals(event)) {
                    View view = activity.tabShadowLineView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else if ("-12".equals(event)) {
                    View view = activity.tabShadowLineView;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                if (tabIndex != -1) {
                    activity.switchTab(tabIndex);
                }
            }
            default -> {
                UpData upData = (UpData) it;
                // A result with upData false does nothing and leaves any open dialog as it is.
                if (upData.upData) {
                    Dialog dialog = activity.updateDialog;

                    // The dialog is built only from the first UpData with upData true; later
                    // results reuse that dialog, which still holds the first UpData.
                    if (dialog == null) {
                        activity.updateDialog = new UpdateDialog(activity, upData);
                    }
                    // The field is read again after the possible creation, so the local refers to
                    // the dialog that now exists.
                    dialog = activity.updateDialog;
                    boolean showing = dialog != null && dialog.isShowing();
                    if (!showing) {
                        UpdateDialog updateDialog = activity.updateDialog;
                        if (updateDialog != null) {
                            updateDialog.show();
                        }
                    }
                }
            }
        }
    }
}
