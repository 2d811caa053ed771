package com.wellebex.multimedia.callback;

import android.view.View;

/**
 * Follows one outgoing message: upload progress, then success or failure. Called on the main
 * thread.
 */
public abstract class MultimediaSendIMMessageCallBack {
    public abstract void setView(View view);

    public abstract void onUpload(String percent);

    public abstract void onSuccess(String uuid);

    public abstract void onFailed(String uuid);
}
