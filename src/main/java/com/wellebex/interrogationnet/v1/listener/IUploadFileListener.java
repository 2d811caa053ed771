/*
 * Result callback for InterrogationnetUploadFileManager: a bare failure signal, or all upload
 * results together.
 */
package com.wellebex.interrogationnet.v1.listener;

import java.util.List;

public interface IUploadFileListener {

    public void uploadFail();

    public void uploadSuccess(List<Object> result);
}
