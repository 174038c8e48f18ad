// Stand-in for the ironSource mediation SDK (not served): the plain screen of a shown
// interstitial; closing it reports the interstitial closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class InterstitialScreen extends Activity {

    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("ironSource interstitial");
        setContentView(text);
    }

    @Override
    public void finish() {
        super.finish();
        if (!closed) {
            closed = true;
            IronSource.onClosed();
        }
    }
}
