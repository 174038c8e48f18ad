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

import kotlin.jvm.internal.Intrinsics;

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
        // Kind 0 expects a String event and any other kind an UpData. A wrong type throws
        // ClassCastException.
        switch (kind) {
            case 0 -> {
                String str = (String) it;
                int index = MainActivity.homeIndex;
                MainActivity m = activity;
                // Stays -1 when the adapter or its array is null or no fragment matches, and then
                // no tab switch happens.
                int tabIndex = -1;
                if (Intrinsics.areEqual("-1", str)) {
                    MainAdapter mainAdapter = m.adapter;
                    Fragment[] fragmentArr = mainAdapter != null ? mainAdapter.fragments : null;
                    if (fragmentArr != null) {
                        int i = 0;
                        // There is no break here or in the two loops below, so when several
                        // fragments match, the last matching index wins.
                        for (Fragment fragment : fragmentArr) {
                            if (fragment instanceof BlankFragment2){
                                tabIndex = i;
                            }

                            i++;
                        }
                    }
                } else if (Intrinsics.areEqual("-2", str)) {
                    MainAdapter mainAdapter2 = m.adapter;
                    Fragment[] fragmentArr2 = mainAdapter2 != null ? mainAdapter2.fragments : null;
                    if (fragmentArr2 != null) {
                        int i = 0;
                        for (Fragment fragment : fragmentArr2) {
                            if (fragment instanceof BlankFragment5){
                                tabIndex = i;
                            }

                            i++;
                        }
                    }
                } else if (Intrinsics.areEqual("-3", str)) {
                    MainAdapter mainAdapter3 = m.adapter;
                    Fragment[] fragmentArr3 = mainAdapter3 != null ? mainAdapter3.fragments : null;
                    if (fragmentArr3 != null) {
                        int i = 0;
                        for (Fragment fragment : fragmentArr3) {
                            if (fragment instanceof IWallFragment){
                                tabIndex = i;
                            }

                            i++;
                        }
                    }
                } else if (Intrinsics.areEqual("-11", str)) {
                    View view = m.tabShadowLineView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else if (Intrinsics.areEqual("-12", str)) {
                    View view2 = m.tabShadowLineView;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                    }
                }
                // Only "-1", "-2" and "-3" can set tabIndex. "-11", "-12" and unknown strings
                // leave it at -1 and never switch tabs.
                if (tabIndex != -1) {
                    m.switchTab(tabIndex);
                }
            }
            default -> {
                UpData upData = (UpData) it;
                int index = MainActivity.homeIndex;
                // A result whose upData is false does nothing.
                if (upData.upData) {
                    MainActivity m = activity;
                    Dialog dialog = m.callbackManager;

                    // The dialog is built only once and then reused, so later results keep the
                    // UpData of the first one.
                    if (dialog == null) {
                        m.callbackManager =  new UpdateDialog(m, upData);
                    }
                    Dialog dialog2 = m.callbackManager;
                    // Calls show only on a dialog that is not already on screen, so repeated
                    // results don't show it twice.
                    boolean show = dialog2 != null && dialog2.isShowing();
                    if (!show) {
                        UpdateDialog updateDialog =  m.callbackManager;
                        if (updateDialog != null) {
                            updateDialog.show();
                        }
                    }
                }
            }
        }
    }
}
