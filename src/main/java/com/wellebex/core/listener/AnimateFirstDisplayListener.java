/*
 * Fades an image in on the first successful load of each address; later loads of the same address
 * show without the animation.
 */
package com.wellebex.core.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its address is shown.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static, so it is shared by every listener instance, and synchronized because loads can
     * finish on different threads; each new address stays in it.
     */
    private static final Set<String> DISPLAYED = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // add returns false for an address already present, which skips the fade.
        if (loadedImage != null && view instanceof ImageView && DISPLAYED.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
