// Stand-in for the adjoe SDK (not served): the plain screen of the offer wall; it names the user
// the SDK was started for.
package io.adjoe.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdjoeOfferwallScreen extends Activity {

    static final String EXTRA_USER = "adjoe_user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("adjoe offer wall: " + getIntent().getStringExtra(EXTRA_USER));
        setContentView(text);
    }
}
