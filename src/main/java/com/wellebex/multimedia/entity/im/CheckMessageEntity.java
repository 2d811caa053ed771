package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 检查报告 */
public class CheckMessageEntity extends BaseCustomMessageEntity {
}
