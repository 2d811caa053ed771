/*
 * Holds the patient card transaction screen's full dotted name, computed once as the enum
 * initializes.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum TransactActionContants {

    ACTION_PATIENT_CARD_TRANSACT_MAIN_V1(1, "PatientCardTransactMainActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "transact";

    /**
     * Builds "<package>.transact.v<version>.<activity>", e.g. "<package>.transact.v1.PatientCardTransactMainActivity".
     */
    private TransactActionContants(int versionNum, String activityName) {
        // The parts are joined in a fixed order, package, module, v plus version, then class; the
        // module part here is transact, not patient.
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
