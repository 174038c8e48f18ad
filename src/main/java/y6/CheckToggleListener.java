/*
 * A click listener whose action depends on type. Only type 3 does anything: it sets
 * App.appStateLive to "-2". Clicks on a listener of any other type are ignored.
 */
package y6;

import android.view.View;

import com.dorvivia.app.appcamp.App;

/**
 * Click listener chosen by type. Type 3: the wallet button of the offers page opens the cash page
 * (state code "-2", which MainActivity turns into a switch to the BlankFragment5 tab).
 */
public final class CheckToggleListener implements View.OnClickListener {

    public final int type;

    public CheckToggleListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 3) {
            App.appStateLive.setValue("-2");
        }
    }
}
