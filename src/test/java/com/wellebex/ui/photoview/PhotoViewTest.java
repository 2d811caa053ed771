/*
 * Checks that a single tap on a PhotoView reaches its OnPhotoTapListener as a fraction of the
 * view's size. The view is laid out by idling the main looper first. The looper is idled again for
 * a second after the touch so that any callback the view posts for the tap can run.
 */
package com.wellebex.ui.photoview;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    @Test
    public void aSingleTapReportsWhereOnThePhotoItFell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView photo = new PhotoView(activity, null);
        activity.setContentView(photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // tap[0] counts the calls, while tap[1] and tap[2] keep the last x and y. An array is used
        // so that the anonymous listener can write to it.
        final float[] tap = new float[3];
        photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                tap[0]++;
                tap[1] = x;
                tap[2] = y;
            }
        });

        // Half the width and a quarter of the height should be reported as about x 0.5 and y 0.25.
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 4f;
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly one call is expected, so one tap must not be reported twice.
        assertEquals(1f, tap[0], 0f);
        assertEquals(0.5f, tap[1], 0.01f);
        assertEquals(0.25f, tap[2], 0.01f);
    }
}
