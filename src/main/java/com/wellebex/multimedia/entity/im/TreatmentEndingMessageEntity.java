package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 医生开始/结束接诊 */
public class TreatmentEndingMessageEntity extends BaseCustomMessageEntity {
}
