/*
 * Names of the message module's screens and one receiver, each a dotted string built once from the
 * package, module and version when the enum loads.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum MessageActionContants {

    ACTION_MESSAGE_MYDOC_LIST_A1(1, "MessageMyDocLisActivity"),
    ACTION_MESSAGE_CONSULATION_LIST_A1(1, "MessageConsListActivity"),
    ACTION_MESSAGE_LIST_V1(1, "MessageListActivity"),
    /**
     * The version segment comes from the int, not from the constant's suffix, so this A1 constant
     * still yields <package>.message.v1.BringToFrontReceiver.
     */
    ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1(1, "BringToFrontReceiver"),;


    private String actionName;

    private static final String MODULE_NAME = "message";

    /**
     * Builds "<package>.message.v<version>.<activity>", e.g. "<package>.message.v1.MessageMyDocLisActivity".
     */
    private MessageActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
