/*
 * Five self-pay screens, for pending payment, payment success, history detail, history list and QR
 * code, each named by a dotted string built once when the enum loads.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum SelfpayActionContants {

    ACTION_SELPAY_PENDING_PAY_V1(1, "SelfpayPayActivity"),
    ACTION_SELPAY_PAY_SUCCESS_V1(1, "SelfpayPaySuccessActivity"),
    ACTION_SELPAY_HISTROY_DETAIL_V1(1, "SelfpayHistroyDetailActivity"),
    ACTION_SELPAY_HISTROY_LIST_V1(1, "SelfpayHistroyListActivity"),
    /**
     * Every constant passes version 1, so all names start <package>.selfpay.v1.; another version
     * would be a separate constant with a different int.
     */
    ACTION_SELPAY_QRCODE_V1(1, "SelfpayQrCodeActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "selfpay";

    /**
     * Builds "<package>.selfpay.v<version>.<activity>", e.g. "<package>.selfpay.v1.SelfpayPayActivity".
     */
    private SelfpayActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
