package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 医生发送处方 */
public class PrescriptionDemoMessageEntity extends BaseCustomMessageEntity {
}
