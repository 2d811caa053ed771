package com.wellebex.core.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click coming within a short time of the first.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    static final long MIN_INTERVAL_MS = 500;

    private long lastClickTime = -MIN_INTERVAL_MS;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onClickEffective(v);
        }
    }
}
