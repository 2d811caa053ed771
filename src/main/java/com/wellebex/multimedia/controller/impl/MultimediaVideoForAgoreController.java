/*
 * Connects a video call to a VideoEngine: createVideoConnection builds the engine with this object
 * as its event handler, and later calls join a channel, place renderer views, switch camera or
 * change resolution. Each of those calls does nothing while no engine exists, except
 * joinVideoRoom, which returns an error code instead. The engine's join, leave and error events
 * are passed straight on to the MultimediaVideoCallback. leaveVideo leaves the channel and drops
 * the engine, so a new call needs createVideoConnection again.
 */
package com.wellebex.multimedia.controller.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.multimedia.callback.MultimediaVideoCallback;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.controller.IMultimediaVideoController;
import com.wellebex.multimedia.errcode.MultimediaVideoErrorCode;
import com.wellebex.stubs.video.VideoEngine;

/**
 * The video call over the real-time video engine: the engine's events are handed on to the
 * MultimediaVideoCallback, its renderer views are put into the given layouts.
 */
public class MultimediaVideoForAgoreController implements IMultimediaVideoController, VideoEngine.EventHandler {
    private final Activity activity;
    private final MultimediaVideoCallback callback;
    /**
     * Null until createVideoConnection runs and again after leaveVideo; every method checks it
     * before use.
     */
    private VideoEngine engine;

    public MultimediaVideoForAgoreController(Activity activity, MultimediaVideoCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void createVideoConnection(String key) {
        // Passing this as the handler is what routes the engine's events to onJoinChannelSuccess,
        // onLeaveChannel and onError.
        engine = VideoEngine.create(activity, key, this);
    }

    @Override
    public int joinVideoRoom(String channel) {
        if (engine == null) {
            // With no engine the caller gets ERR_LOAD_MEDIA_ENGINE's code, 1001, instead of an
            // exception; otherwise it gets joinChannel's own result.
            return MultimediaVideoErrorCode.ERR_LOAD_MEDIA_ENGINE.getCode();
        }
        return engine.joinChannel(channel);
    }

    @Override
    public void addLocalVideo(LinearLayout layout) {
        if (engine != null) {
            addView(layout, engine.createLocalView(activity));
        }
    }

    @Override
    public void addRemoteVideo(LinearLayout layout, int uid) {
        if (engine != null) {
            addView(layout, engine.createRemoteView(activity, uid));
        }
    }

    private void addView(LinearLayout layout, View view) {
        // Emptying the layout first means repeated calls replace the renderer rather than stacking
        // several views in one layout.
        layout.removeAllViews();
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    @Override
    public void leaveVideo() {
        if (engine != null) {
            engine.leaveChannel();
            // Clearing the field makes every later call a no-op until a new engine is created.
            engine = null;
        }
    }

    @Override
    public void setVideoResolutionType(MultimediaVideoResolutionType resolutionType) {
        if (engine != null) {
            // The resolution type's code is handed to the engine as its video profile.
            engine.setVideoProfile(resolutionType.getCode());
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        callback.onJoinVideo(channel, uid, elapsed);
    }

    @Override
    public void onLeaveChannel() {
        callback.onLeaveVideo();
    }

    @Override
    public void onError(int err) {
        callback.onError(err);
    }
}
