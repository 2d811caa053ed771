package com.wellebex.stubs.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.wellebex.multimedia.errcode.MultimediaVideoErrorCode;

/**
 * Stand-in for the real-time video engine (a camera device and a video renderer, which cannot be
 * had here). It joins and leaves a room, reports those events, and draws each picture as a plain
 * coloured view: the local one blue-grey, the remote one dark grey.
 */
public class VideoEngine {
    /** Events of the engine, as the real engine reports them. */
    public interface EventHandler {
        void onJoinChannelSuccess(String channel, int uid, int elapsed);

        void onLeaveChannel();

        void onError(int err);
    }

    private static String joinedChannel;
    private final EventHandler handler;
    private final String vendorKey;
    private String channel;

    private VideoEngine(String vendorKey, EventHandler handler) {
        this.vendorKey = vendorKey;
        this.handler = handler;
    }

    public static VideoEngine create(Context context, String vendorKey, EventHandler handler) {
        return new VideoEngine(vendorKey, handler);
    }

    /** The room this device is in, or null. */
    public static synchronized String getJoinedChannel() {
        return joinedChannel;
    }

    public int joinChannel(String channel) {
        if (vendorKey == null || vendorKey.length() == 0) {
            handler.onError(MultimediaVideoErrorCode.ERR_INVALID_VENDOR_KEY.getCode());
            return MultimediaVideoErrorCode.ERR_INVALID_VENDOR_KEY.getCode();
        }
        if (channel == null || channel.length() == 0) {
            handler.onError(MultimediaVideoErrorCode.ERR_INVALID_CHANNEL_NAME.getCode());
            return MultimediaVideoErrorCode.ERR_INVALID_CHANNEL_NAME.getCode();
        }
        this.channel = channel;
        synchronized (VideoEngine.class) {
            joinedChannel = channel;
        }
        handler.onJoinChannelSuccess(channel, 1, 0);
        return 0;
    }

    public void leaveChannel() {
        if (channel == null) {
            return;
        }
        synchronized (VideoEngine.class) {
            if (channel.equals(joinedChannel)) {
                joinedChannel = null;
            }
        }
        channel = null;
        handler.onLeaveChannel();
    }

    public View createLocalView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        return view;
    }

    public View createRemoteView(Context context, int uid) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
        return view;
    }

    public void switchCamera() {
    }

    public void setVideoProfile(int profile) {
    }
}
