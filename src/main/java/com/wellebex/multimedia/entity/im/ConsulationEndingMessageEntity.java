/*
 * A custom message whose excMsg string carries the text that goes with a refused request to end
 * the consultation.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 申请结束接诊被拒绝 */
public class ConsulationEndingMessageEntity extends BaseCustomMessageEntity {
    private String excMsg;

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }
}
