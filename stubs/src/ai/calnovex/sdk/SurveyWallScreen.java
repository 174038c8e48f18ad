// Stand-in for the survey wall SDK (not served): the plain screen of the survey wall; it names the
// user of the session.
package ai.calnovex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SurveyWallScreen extends Activity {

    static final String EXTRA_USER = "survey_user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Surveys for " + getIntent().getStringExtra(EXTRA_USER));
        setContentView(text);
    }
}
