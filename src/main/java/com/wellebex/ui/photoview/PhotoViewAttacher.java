/*
 * Turns raw touches on an ImageView into zoom, pan and tap handling. Every event goes to a scale
 * detector and a gesture detector. Both feed one shared user matrix and scale value through zoom.
 * apply then rebuilds the displayed matrix as the fit-to-center base followed by that user matrix.
 * A pinch keeps the scale between 1 and 3, dragging works only while zoomed in, and coming back to
 * 1 resets the matrix.
 */
package com.wellebex.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、拖动、双击放大/还原与单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Upper bound for pinch zoom; a double tap only switches between 1 and 2, so it stays under
     * this bound.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Current total zoom relative to the fitted image; zoom keeps it in step with the scaling held
     * in matrix.
     */
    private float scale = 1f;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        // Registering as the touch listener replaces any listener the view already had, and
        // onTouch then takes every event.
        view.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // The tap position is passed as a fraction of the view size, e.g. a tap at
                    // x=540 on a 1080-wide view gives 0.5; the max with 1 avoids dividing by zero
                    // before layout.
                    photoTapListener.onPhotoTap(imageView,
                            e.getX() / Math.max(imageView.getWidth(), 1),
                            e.getY() / Math.max(imageView.getHeight(), 1));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1, otherwise to 2; the factor passed is relative,
                // e.g. from 1.5 it is 1/1.5, so the scale ends at exactly 1.
                float target = scale > 1f ? 1f : 2f;
                zoom(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At scale 1 a drag does nothing, so the fitted image cannot be moved off center;
                // dx and dy are the distance moved since the last call, hence the negation.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The target is clamped to 1..3 before it is turned back into a relative factor:
                // at scale 2.8 with factor 1.2 the target is 3, and zoom gets 3/2.8.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                zoom(newScale / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    private void zoom(float factor, float focusX, float focusY) {
        scale *= factor;
        // At or below 1 the matrix is reset instead of scaled, which also drops any pan, so the
        // image snaps back to its fitted position.
        if (scale <= 1f) {
            scale = 1f;
            matrix.reset();
        } else {
            matrix.postScale(factor, factor, focusX, focusY);
        }
        apply();
    }

    /**
     * 在图片的适配矩阵之上叠加缩放与平移
     */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        // The fit matrix is rebuilt on each call from the current drawable and view size, so it
        // follows drawable changes; without a drawable of known width it stays identity.
        Matrix base = new Matrix();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // postConcat applies the user matrix after the fit, so focus points and translations are
        // in view coordinates.
        base.postConcat(matrix);
        // The MATRIX scale type is required for setImageMatrix to take effect; from the first
        // gesture on, the FIT_CENTER set by PhotoView no longer applies.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(base);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detectors also receive the move and up
        // events that follow a down.
        return true;
    }

    /**
     * Receives single taps confirmed not to be part of a double tap, with the position given as
     * fractions of the view's width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
