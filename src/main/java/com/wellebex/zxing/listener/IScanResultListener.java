/*
 * Callbacks for a finished scan's decoded text and image, and for whether the camera opened.
 */
package com.wellebex.zxing.listener;

import android.graphics.Bitmap;

/**
 * 扫码结果监听：扫码页面的宿主实现
 */
public interface IScanResultListener {
    void onQrScanCompleted(String text, Bitmap barcode);

    void onCameraResult(boolean isOpened);
}
