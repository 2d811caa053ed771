package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 检验报告 */
public class InspectionMessageEntity extends BaseCustomMessageEntity {
}
