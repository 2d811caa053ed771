package com.wellebex.umeng.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the WeChat share callback screen of the share SDK, which cannot be had here:
 * no share result ever arrives, so the screen closes at once.
 */
public class WXShareBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
