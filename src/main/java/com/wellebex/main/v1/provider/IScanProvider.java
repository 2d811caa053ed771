package com.wellebex.main.v1.provider;

import android.content.Context;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.response.main.ScanResultRes;

/**
 * Turns a scanned text into a server answer, and that answer into a screen.
 */
public interface IScanProvider {
    void dispatchScanResult(Context context, String scanResult, IHttpRequestListener<ScanResultRes> listener);

    /**
     * @return null when the answer was handled, else the message to show
     */
    String dispatchServerResult(WellebexBaseActivity activity, ScanResultRes data);
}
