package com.wellebex.multimedia.listener;

import java.io.File;

/**
 * Result of one file upload to the IM service; result is the file's URL.
 */
public interface MutimediaFileUploadListener {
    void onSuccess(File file, Object result);

    void onFiled(File file);

    void onException(File file, Throwable throwable);
}
