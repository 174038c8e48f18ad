// Stand-in for the Gamify Space offer-wall SDK (not served): the plain screen of an opened offer
// wall; it names the placement.
package com.gamify.space.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GamifyWallScreen extends Activity {

    public static final String EXTRA_PLACEMENT = "gamify_placement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Gamify wall: " + getIntent().getStringExtra(EXTRA_PLACEMENT));
        setContentView(text);
    }
}
