package com.wellebex.core.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that ignores a second click coming within a short time of the first.
 */
public abstract class OnItemClickEffectiveListener implements AdapterView.OnItemClickListener {

    private long lastClickTime = -OnClickEffectiveListener.MIN_INTERVAL_MS;

    public abstract void onItemClickEffective(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= OnClickEffectiveListener.MIN_INTERVAL_MS) {
            lastClickTime = now;
            onItemClickEffective(parent, view, position, id);
        }
    }
}
