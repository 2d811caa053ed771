/*
 * A custom message carrying the yes or no answer to an end-consultation request. A missing result
 * in the JSON leaves the primitive false.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 申请结束接诊的回复 */
public class TreatmentEndingResponseEntity extends BaseCustomMessageEntity {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
