/*
 * Uploads a list of local files through MultimediaIMManager and reports to an IUploadFileListener
 * either one combined success or a failure. A static singleton keeps a map from a per-file key to
 * the result of that file's earlier upload. A file with the same path, modification time and
 * length is therefore answered from the map instead of being uploaded again. Each call collects
 * its results in its own list, and success fires once that list holds one entry per path.
 */
package com.wellebex.interrogationnet.v1.manager;

import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.MD5;
import com.wellebex.interrogationnet.v1.listener.IUploadFileListener;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.manager.MultimediaIMManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterrogationnetUploadFileManager {

    private static InterrogationnetUploadFileManager uploadFileManager = null;
    /**
     * The key is the MD5 of the path followed by the last-modified time and the length. For
     * example, hash plus 5000 plus 2048 gives the hash followed by "50002048", so editing the file
     * changes its key.
     */
    private String fileKeyFormat = "%s%d%d";
    private final HashMap<String, Object> uploadedFileUrls = new HashMap<>();

    public static InterrogationnetUploadFileManager getInstance() {
        if (uploadFileManager == null) {
            synchronized (InterrogationnetUploadFileManager.class) {
                if (uploadFileManager == null) {
                    uploadFileManager = new InterrogationnetUploadFileManager();
                }
            }
        }
        return uploadFileManager;
    }

    public void uploadFiles(List<String> pics, final IUploadFileListener listener) {
        // A null or empty list fails at once, and listener is called here without a null check.
        if (Handler_Verify.isListTNull(pics)) {
            listener.uploadFail();
            return;
        }
        final List<Object> fileUrls = new ArrayList<>();
        final int size = pics.size();
        for (int i = 0; i < pics.size(); i++) {
            final String path = pics.get(i);
            File upFile = new File(path);
            final String fileKey = String.format(fileKeyFormat, MD5.Md5(upFile.getPath()),
                    upFile.lastModified(), upFile.length());
            final Object uploadedUrl = uploadedFileUrls.get(fileKey);
            final int index = i;
            if (uploadedUrl != null) {
                // Cached results are counted synchronously, so several entries can be in the list
                // before any network upload returns.
                countUploadFiles(uploadedUrl, fileUrls, size, listener, index);
            } else {
                MultimediaIMManager.getInstance().upload(upFile, new MutimediaFileUploadListener() {

                    // This flag belongs to one file's callback, so it only stops that single
                    // upload from reporting failure twice; several failing files each call
                    // uploadFail.
                    private boolean isAnswerFail;

                    @Override
                    public void onSuccess(File file, Object result) {
                        uploadedFileUrls.put(fileKey, result);
                        countUploadFiles(result, fileUrls, size, listener, index);
                    }

                    @Override
                    public void onFiled(File file) {
                        if (listener != null && !isAnswerFail) {
                            listener.uploadFail();
                        }
                        isAnswerFail = true;
                    }

                    @Override
                    public void onException(File file, Throwable thr) {
                        if (listener != null && !isAnswerFail) {
                            listener.uploadFail();
                        }
                        isAnswerFail = true;
                    }
                });
            }
        }
    }

    private void countUploadFiles(Object result, List<Object> fileUrls, int size,
                                  IUploadFileListener listener, int index) {
        if (listener != null) {
            // Entries arrive in completion order, not path order, and a failed file adds nothing,
            // so a single failure keeps uploadSuccess from ever firing.
            fileUrls.add(result);
            if (size == fileUrls.size()) {
                listener.uploadSuccess(fileUrls);
            } else if (index == size) {
                listener.uploadFail();
            }
        }
    }
}
