/*
 * Loads an animation resource once, in the constructor, and plays it on whatever view
 * startAnimation is given, so every start reuses the same Animation object. A non-null listener is
 * attached once and hears only the end of each run.
 */
package com.wellebex.multimedia.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellebex.multimedia.listener.MultimediaAnimationListener;

/**
 * Runs an animation resource on a view and tells the listener, if any, when it ends.
 */
public class MultimediaAnimation {
    private final Animation animation;

    public MultimediaAnimation(Context context, int animRes, final MultimediaAnimationListener listener) {
        animation = AnimationUtils.loadAnimation(context, animRes);
        // Without a listener no AnimationListener is set at all, so the start, end and repeat
        // events go unanswered.
        if (listener != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    listener.onAnimationEnd(a);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
    }

    public void startAnimation(View view) {
        view.startAnimation(animation);
    }
}
