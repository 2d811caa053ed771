package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/** 诊断证明书 */
public class DocumentMessageEntity extends BaseCustomMessageEntity {
}
