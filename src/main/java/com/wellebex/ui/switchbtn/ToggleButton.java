/*
 * Custom-drawn on/off switch. Clicks, toggleOn and toggleOff all go through setToggle, which
 * stores the state, redraws and calls the listener each time. onDraw paints a pill in the on or
 * off color with a white knob at the right or left end.
 */
package com.wellebex.ui.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关:点击切换;toggleOn/toggleOff 与点击一样通知监听者
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#DADBDA");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flips the current state.
                setToggle(!toggleOn);
            }
        });
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    /**
     * There is no equality check, so calling toggleOn on a switch that is already on still
     * notifies the listener.
     */
    private void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp, e.g. 150x90 px at density 3, adjusted by resolveSize to
        // the parent's constraints.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height gives the track fully round ends and sets the knob's size.
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob's center sits one radius in from the chosen end, and its radius is 2 px
        // smaller, so a thin band of track color shows around it.
        float cx = toggleOn ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
