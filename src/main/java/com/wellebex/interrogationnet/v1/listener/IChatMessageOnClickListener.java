/*
 * Callback interface whose single onClick method receives a custom chat message entity.
 */
package com.wellebex.interrogationnet.v1.listener;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

public interface IChatMessageOnClickListener {
    public void onClick(BaseCustomMessageEntity msgInfo);
}
