package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 患者发起预约 */
public class SchedulingMessageEntity extends BaseCustomMessageEntity {
}
