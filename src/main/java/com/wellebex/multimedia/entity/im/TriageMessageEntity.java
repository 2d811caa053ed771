package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 护士分诊 */
public class TriageMessageEntity extends BaseCustomMessageEntity {
}
