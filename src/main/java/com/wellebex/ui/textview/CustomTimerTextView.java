/*
 * Counts down whole seconds on a Handler. beginRun reports the current value at once and posts
 * tick. tick subtracts one, reports, and posts itself again until the count reaches zero. The
 * running flag makes a tick that fires after stopRun do nothing. The view never sets its own text;
 * the listener decides what to show.
 */
package com.wellebex.ui.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时 TextView:beginRun 后每秒减一秒并通知监听者剩余秒数,到 0 时通知最后一次并停止;
 * 从窗口移除时停止
 */
public class CustomTimerTextView extends TextView {

    private static final long TICK_MILLIS = 1000L;

    /**
     * Created with the view, so it posts to the looper of the thread that created the view.
     */
    private final Handler handler = new Handler();
    private long seconds;
    private boolean running;
    private TimerCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Clamped at 0, so a count lowered through setTimes mid-run still ends with a report
            // of 0; starting at 3 gives reports of 3, 2, 1, 0, one second apart.
            seconds = Math.max(seconds - 1, 0);
            notifyListener();
            if (seconds > 0) {
                handler.postDelayed(this, TICK_MILLIS);
            } else {
                running = false;
            }
        }
    };

    public CustomTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long seconds) {
        this.seconds = seconds;
    }

    public void setListener(TimerCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * 立即通知一次当前剩余秒数,之后每秒一次
     */
    public void beginRun() {
        // Cancels any pending tick first, so repeated calls never run two chains at once.
        stopRun();
        running = true;
        notifyListener();
        // At 0 or below, this first report is the only one and the run ends at once.
        if (seconds > 0) {
            handler.postDelayed(tick, TICK_MILLIS);
        } else {
            running = false;
        }
    }

    public void stopRun() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onCountDowm(seconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps a pending tick from reporting after the view has left the window.
        stopRun();
        super.onDetachedFromWindow();
    }

    public interface TimerCountDownListener {
        void onCountDowm(long second);
    }
}
