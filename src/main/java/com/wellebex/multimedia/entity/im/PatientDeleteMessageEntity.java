/*
 * A custom message with two strings filled from the IM service's JSON: an explanatory text and the
 * delete flag. A field missing from the JSON stays null.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 患者端解除绑定; delete is "Y" when the binding is gone */
public class PatientDeleteMessageEntity extends BaseCustomMessageEntity {
    private String excMsg;
    /**
     * This is compared as text, not as a boolean, so only the exact value "Y" has the meaning
     * given above.
     */
    private String delete;

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }
}
