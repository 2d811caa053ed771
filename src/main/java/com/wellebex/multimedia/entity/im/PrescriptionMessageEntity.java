package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 报告 */
public class PrescriptionMessageEntity extends BaseCustomMessageEntity {
}
