package com.wellebex.pay.v1.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the WeChat Pay result callback screen: the WeChat SDK is a billing service
 * that cannot be had here, so no result ever arrives and the screen closes at once.
 */
public class WXPayBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
