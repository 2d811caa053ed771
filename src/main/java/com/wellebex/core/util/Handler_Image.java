package com.wellebex.core.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for Universal-Image-Loader.
 */
public class Handler_Image {

    /** One picture while loading, for an empty address and on failure. */
    public static DisplayImageOptions getImageOptions(int defaultRes) {
        return getImageOptions(defaultRes, defaultRes, defaultRes);
    }

    public static DisplayImageOptions getImageOptions(int loadingRes, int emptyRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
