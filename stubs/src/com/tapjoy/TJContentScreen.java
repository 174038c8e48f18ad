// Stand-in for the Tapjoy SDK (not served): the plain screen that shows a placement's content
// (its name). Its placement hears that it is shown, and that it is dismissed when the screen closes.
package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TJContentScreen extends Activity {

    static final String EXTRA_PLACEMENT = "tapjoy_placement";

    private TJPlacement placement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_PLACEMENT);
        TextView text = new TextView(this);
        text.setText("Tapjoy: " + name);
        setContentView(text);
        placement = name == null ? null : TJPlacement.SHOWN.get(name);
        if (placement != null) {
            placement.onShown();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (placement != null) {
            placement.onClosed();
            placement = null;
        }
    }
}
