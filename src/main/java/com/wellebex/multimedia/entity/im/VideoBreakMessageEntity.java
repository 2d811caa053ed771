package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 视频中断 */
public class VideoBreakMessageEntity extends BaseCustomMessageEntity {
}
