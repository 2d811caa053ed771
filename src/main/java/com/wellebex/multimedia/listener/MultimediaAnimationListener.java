/*
 * Callback interface that receives the Animation that has just ended.
 */
package com.wellebex.multimedia.listener;

import android.view.animation.Animation;

public interface MultimediaAnimationListener {
    void onAnimationEnd(Animation animation);
}
