/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view, with the corner
 * radius read from the roundCornerRadius attribute.
 */
package com.wellebex.ui.roundImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellebex.R;

/**
 * 圆角图片;未给出 roundCornerRadius 时裁成圆形(头像)
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        cornerRadius = typedArray.getDimension(R.styleable.RoundedImageView_roundCornerRadius, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // A zero or missing radius uses half the smaller side, e.g. 100x60 gives 30, so a square
        // view becomes a circle and other shapes get fully round ends.
        float radius = cornerRadius > 0 ? cornerRadius : Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip to the image's own drawing, so it does not affect later
        // drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
