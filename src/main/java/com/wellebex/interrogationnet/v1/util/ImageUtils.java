/*
 * Builds Universal Image Loader display options with placeholder drawables and caching in both
 * memory and disk. Images are scaled exactly and decoded as RGB_565 bitmaps, which use 2 bytes per
 * pixel and have no alpha.
 */
package com.wellebex.interrogationnet.v1.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageUtils {

    public static DisplayImageOptions createDisplayImageOptions(int defaultImageId) {
        // One drawable serves as the loading, empty-URI and failure image.
        return createDisplayImageOptions(defaultImageId, defaultImageId, defaultImageId);
    }
    public static DisplayImageOptions createDisplayImageOptions(int loadingImageId, int emptyImageId, int failImageId) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(loadingImageId)
                .showImageForEmptyUri(emptyImageId)
                .showImageOnFail(failImageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

}
