/*
 * One page transformer is set in the constructor and reads fadeEnabled on every scroll frame, so
 * toggling the flag takes effect on the next transform. Callers record each page's object with
 * setObjectForPosition. findViewFromObject looks that object up and asks the adapter's
 * isViewFromObject about each current child.
 */
package com.wellebex.ui.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 可设翻页效果的 ViewPager;记下每页的对象以便按位置找回页面视图
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Entries are replaced per position but never removed here; a leftover object simply matches
     * no child, and the lookup returns null.
     */
    private final HashMap<Integer, Object> objectsByPosition = new HashMap<Integer, Object>();
    private boolean fadeEnabled;

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing false keeps the normal drawing order of the pages.
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Standard 效果不移动页面,只在开启渐隐时按偏离程度改透明度
                page.setAlpha(fadeEnabled ? Math.max(0f, 1f - Math.abs(position)) : 1f);
            }
        });
    }

    /**
     * Example with fading on: a page a quarter of the way off centre (position 0.25) draws at
     * alpha 0.75, and a page a full width away draws at 0.
     */
    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    /**
     * 只有 Standard(页面平移)一种效果
     */
    public void setTransitionEffect(TransitionEffect effect) {
    }

    public void setObjectForPosition(Object obj, int position) {
        objectsByPosition.put(position, obj);
    }

    /**
     * 找出适配器认作该位置对象的子视图
     */
    public View findViewFromObject(int position) {
        Object obj = objectsByPosition.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        // Only attached children are searched, so a position the pager is not currently holding
        // gives null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }

    public enum TransitionEffect {
        Standard
    }
}
