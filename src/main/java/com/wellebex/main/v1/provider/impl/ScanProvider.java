/*
 * Handles a scanned QR or barcode in two steps. dispatchScanResult sends URL-shaped text to the
 * hospital scan request, and dispatchServerResult turns a returned ScanResultRes into navigation,
 * keyed on its qrType.
 */
package com.wellebex.main.v1.provider.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.main.v1.provider.IScanProvider;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.URLUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.response.main.ScanResultRes;

public class ScanProvider implements IScanProvider {
    @Override
    public void dispatchScanResult(Context mContext, String scanResult, IHttpRequestListener<ScanResultRes> mListener) {
        //校验
        boolean isUrl = checkScanResult(scanResult);
        // Text that is not a URL never reaches the server; the listener gets onFail with both
        // arguments null.
        if (isUrl)
            MainRequestManager.getHosScanResultRes(mContext, scanResult, true, "HOS", WellebexServerManager.getWellebexHosDigital(), mListener);
        else
            mListener.onFail(null, null);

    }

    private boolean checkScanResult(String scanResult) {
        return URLUtil.checkUrl(scanResult);
    }

    @Override
    public String dispatchServerResult(WellebexBaseActivity mActivity, ScanResultRes data) {
        // A null return means the result was handled; a non-null value is the message to show for
        // an unrecognised code.
        String returnMsg = null;
        // Every unsupported case throws IllegalArgumentException so that the single catch produces
        // the message; any exception from parsing or starting an activity ends the same way.
        try {
            if (data == null)
                throw new IllegalArgumentException();
            if ("DL".equals(data.getQrType())) {
                Intent its = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getQrUrl()));
                // NEW_TASK lets the external viewer, such as a browser, open in its own task.
                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(its);
            } else if ("LINK".equals(data.getQrType())) {
                BaseJSONObject param = new BaseJSONObject();
                param.put("articlelUrl", data.getQrUrl());
                mActivity.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
            } else if ("PAGE".equals(data.getQrType())) {// 医生详情
                // PAGE results need a resId, and only the DOC-DETAIL page code is supported.
                Long resId = data.getResId();
                if (resId == null)
                    throw new IllegalArgumentException();
                if ("DOC-DETAIL".equals(data.getPageCode())) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("docId", resId);
                    // The doctor detail always opens with appointmentDayType 1 and hosAreaId -1.
                    param.put("appointmentDayType", 1);
                    param.put("hosAreaId", -1L);
                    mActivity.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
                } else
                    throw new IllegalArgumentException();
            } else
                throw new IllegalArgumentException();


        } catch (Exception e) {
            returnMsg = "暂时无法识别该二维码/条形码的内容，请退出后重试";
        }
        return returnMsg;
    }
}
