package com.callevex.app.sdk.activity;

import android.app.Activity;

/**
 * Base activity for the SDK's activities
 */

public class PlayActivity extends Activity {
}
