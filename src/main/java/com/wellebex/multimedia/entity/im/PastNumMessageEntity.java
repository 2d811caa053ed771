package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 已过号 */
public class PastNumMessageEntity extends BaseCustomMessageEntity {
}
