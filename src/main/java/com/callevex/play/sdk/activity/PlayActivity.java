package com.callevex.play.sdk.activity;

import android.app.Activity;

/** Play SDK 内部 Activity 基类。 */
public class PlayActivity extends Activity {}
