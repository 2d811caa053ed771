/*
 * Gives each article screen a full dotted name, built once at enum initialization from the running
 * package name and then returned by val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ArticleActionContants {

    ACTION_ARTICLE_MODULE_V1(1, "ArticleModuleActivity"),;


    private String actionName;

    /**
     * Must stay a literal final constant, because an enum constructor may read only constant
     * static fields; the other statics are not yet set when the constants are built.
     */
    private static final String MODULE_NAME = "article";

    /**
     * Builds "<package>.article.v<version>.<activity>", e.g. "<package>.article.v1.ArticleModuleActivity".
     */
    private ArticleActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
