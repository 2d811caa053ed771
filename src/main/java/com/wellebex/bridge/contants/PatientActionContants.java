/*
 * Five patient module screens, covering card add, authentication and help and the patient lists,
 * each named by a dotted string built once as the enum loads and returned by val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum PatientActionContants {

    ACTION_PATIENT_CARD_ADD_V1(1, "PatientCardAddActivity"),
    ACTION_PATIENT_CARD_AUTHENTICATE_V1(1, "PatientCardAuthenticateActivity"),
    ACTION_PATIENT_CARD_HELP_V1(1, "PatientCardHelpActivity"),
    ACTION_PATIENT_LIST_FOR_SELECT_V1(1, "PatientListForSelectActivity"),
    ACTION_PATIENT_LIST_V1(1, "PatientListActivity"),;


    private String actionName;

    /**
     * Stays a literal final constant because an enum constructor cannot read a non-constant static
     * field of its own enum.
     */
    private static final String MODULE_NAME = "patient";

    /**
     * Builds "<package>.patient.v<version>.<activity>", e.g. "<package>.patient.v1.PatientCardAddActivity".
     */
    private PatientActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
