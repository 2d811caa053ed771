/*
 * Checks that CustomTimerTextView counts down from the value given to setTimes, one step per
 * second on the main looper, and reports each value to its listener. The count must stop at zero,
 * and it must also stop after stopRun. Time is driven by idling Robolectric's main looper, so each
 * assertion depends on how much fake time has passed.
 */
package com.wellebex.ui.textview;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomTimerTextViewTest {

    /**
     * Filled by the listener that startTimer installs. JUnit makes a new test instance for each
     * test, so every test starts with an empty list.
     */
    private final List<Long> ticks = new ArrayList<Long>();

    private CustomTimerTextView startTimer(long seconds) {
        CustomTimerTextView timer = new CustomTimerTextView(RuntimeEnvironment.getApplication(), null);
        timer.setTimes(seconds);
        timer.setListener(new CustomTimerTextView.TimerCountDownListener() {
            @Override
            public void onCountDowm(long second) {
                ticks.add(second);
            }
        });
        timer.beginRun();
        return timer;
    }

    @Test
    public void countsDownOncePerSecondAndStopsAtZero() {
        startTimer(3);
        // beginRun reports the starting value at once, before any time passes.
        assertEquals(Arrays.asList(3L), ticks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(3L, 2L), ticks);
        // Ten more seconds would allow ten ticks, but only 1 and 0 follow, so the timer stops at
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList(3L, 2L, 1L, 0L), ticks);
    }

    @Test
    public void stopRunEndsTheTicks() {
        CustomTimerTextView timer = startTimer(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        timer.stopRun();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Only 5 and the 4 from the first second are recorded, so no tick arrives after stopRun.
        assertEquals(Arrays.asList(5L, 4L), ticks);
    }
}
