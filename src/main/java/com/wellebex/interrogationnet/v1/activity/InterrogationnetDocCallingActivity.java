/*
 * Shows an incoming video call from a doctor: the caller's photo, name and title come from the
 * launching Intent, a ringtone loops and the screen is kept on. A connectivity receiver refreshes
 * a hint that says whether the user is on Wi-Fi, on mobile data or offline. Tapping refuse reports
 * the refusal through InterrogationnetChatUtil and finishes with RESULT_CANCELED. Tapping receive
 * opens the doctor chat screen with the call's key, room and session when a source flag was
 * passed, then finishes with RESULT_OK. The ringtone and receiver are released in finish(), or in
 * onDestroy() when the screen is destroyed without finishing.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.interrogationnet.v1.util.InterrogationnetChatUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 医生发起通话界面
 */
public class InterrogationnetDocCallingActivity extends WellebexBaseActivity {

    @InjectView
    private RoundedImageView docLogoRiv;

    @InjectView
    private TextView docNameTxt;

    @InjectView
    private TextView docDutyTxt;

    @InjectView
    private TextView networkHintTv;

    @InjectView
    private ImageView refuseIv;

    @InjectView
    private ImageView receiveIv;

    /**
     * Caller details are read from Intent extras in getBundleData and stay null when an extra is
     * absent.
     */
    private String docDuty;
    private String docName;
    private String docPhoto;
    private String patName;
    /**
     * getLongExtra falls back to -1 and the value is autoboxed, so these hold -1 rather than null
     * when the extra is missing.
     */
    private Long patId;
    private Long orderId;
    private String key;
    private String roomNo;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    private MediaPlayer mMediaPlayer;

    private String classType;// 系统消息类型
    private String sessionId;
    /**
     * Holds -1 when the videoSourceFlag extra is absent, and in that case accepting the call opens
     * no chat screen.
     */
    private int videoSource;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_interrogationnet_incoming_v1;
    }


    @Override
    protected void initLayout() {
        // Registered here and unregistered in finish(), or in onDestroy() when the screen goes
        // without finish(), so each registration is undone exactly once.
        registerBoradcastReceiver();
        // Sets the first hint right away, because the receiver only updates it on later
        // connectivity broadcasts.
        setNetworkStateHint();
        // Must run before initViewLinstener, which reads the doctor fields and the image options
        // and listener built here.
        getBundleData();
        // 设置不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViewLinstener();
        // Ringing starts after the views are bound and stops in finish() or onDestroy().
        playCallReceivedMusic(this);
    }

    /**
     * Picks one of three hints. Wi-Fi gives the Wi-Fi hint and mobile data gives the no-Wi-Fi
     * hint. A missing service, no active network, or any other network type gives the no-network
     * hint.
     */
    private void setNetworkStateHint() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (null == info) {
                networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkHintTv.setText(R.string.wellebex_multimedia_video_user_wifi_hint);
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkHintTv.setText(R.string.wellebex_multimedia_video_no_wifi_hint);
                } else {
                    networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
                }
            }
        }
    }

    @Override
    public void finish() {
        // A second finish (the calling key finished by ActivityManager, then a button) does nothing.
        if (isFinishing()) {
            return;
        }
        // The ringtone is stopped before the base finish. The receiver is unregistered afterwards,
        // and isFinishing() then returns true, so onDestroy() skips a second release.
        stopSessionMusic();
        super.finish();
        unregisterReceiver(receiver);
        // Called after super.finish() so that the stick/slide-bottom-out pair replaces the default
        // exit animation.
        overridePendingTransition(R.anim.wellebex_anim_stick, R.anim.wellebex_anim_slide_bottom_out);
    }

    /**
     * Destroyed without finish(), as on a rotation or when the system reclaims the screen: the
     * ringtone and the receiver are released here, and a recreated screen starts both again.
     */
    @Override
    protected void onDestroy() {
        // When isFinishing() is true, finish() has already stopped the ringtone and unregistered
        // the receiver.
        if (!isFinishing()) {
            stopSessionMusic();
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (null != intent) {
            docPhoto = intent.getStringExtra("docPhoto");
            docName = intent.getStringExtra("docName");
            docDuty = intent.getStringExtra("docTitle");
            patName = intent.getStringExtra("patientName");
            patId = intent.getLongExtra("patientId", -1);
            orderId = intent.getLongExtra("consId", -1);
            key = intent.getStringExtra("videoKey");
            roomNo = intent.getStringExtra("roomNo");
            classType = intent.getStringExtra("classType");
            sessionId = intent.getStringExtra("sessionId");
            videoSource = intent.getIntExtra("videoSourceFlag", -1);
        }
        // The options and listener are built here because initViewLinstener passes both to the
        // image loader.
        setOption();
        setImageLoadingListener();
    }

    private void setOption() {
        // All three placeholders use the default doctor avatar, so a null or empty docPhoto, a
        // slow load and a failed load all show it. Results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar)
                .showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar)
                .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    private void setImageLoadingListener() {
        animateFirstListener = new AnimateFirstDisplayListener();
    }

    private void initViewLinstener() {
        refuseIv.setOnClickListener(onClickEffectListener);
        receiveIv.setOnClickListener(onClickEffectListener);
        // Starts an asynchronous load of docPhoto into the round avatar view, using the
        // first-display animation listener.
        ImageLoader.getInstance().displayImage(docPhoto, docLogoRiv, options, animateFirstListener);
        // When Handler_String reports the value as empty, an empty string is shown instead of the
        // raw value.
        docNameTxt.setText(Handler_String.isEmpty(docName) ? "" : docName);
        docDutyTxt.setText(Handler_String.isEmpty(docDuty) ? "" : docDuty);
    }

    private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            switch (v.getId()) {
                case R.id.refuseIv:
                    // The refusal carries the patient, consultation (orderId), room and session
                    // identifiers to the chat utility before the screen closes.
                    InterrogationnetChatUtil.onGetRefuseVideoEventFromVideo(patId, patName,
                            classType, orderId, roomNo, sessionId);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                case R.id.receiveIv:
                    if (videoSource != -1) {// 未传入 videoSourceFlag 时为 -1
                        // The keys mirror the extra names read in getBundleData, so the chat
                        // screen receives the call parameters under the same names. The patient's
                        // name and id are not forwarded.
                        BaseJSONObject jsonIntent = new BaseJSONObject();
                        jsonIntent.put("videoKey", key);
                        jsonIntent.put("roomNo", roomNo);
                        jsonIntent.put("sessionId", sessionId);
                        jsonIntent.put("videoSourceFlag", videoSource);
                        jsonIntent.put("consId", orderId);
                        jsonIntent.put("classType", classType);
                        openNewActivity(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1.val(), jsonIntent);
                    }
                    // RESULT_OK is set even when videoSource was -1 and no chat screen was opened.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Re-evaluates the network hint on every connectivity change broadcast while the receiver is
     * registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNetworkStateHint();
        }
    };

    /**
     * MediaPlayer.create returns a prepared player for the raw call sound. The completion listener
     * restarts it, so the ringtone loops until stopSessionMusic releases it.
     */
    public void playCallReceivedMusic(Context context) {
        mMediaPlayer = MediaPlayer.create(context, R.raw.call);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.start();
    }

    /**
     * Because of the null check and the reset to null after release, repeated calls do nothing. An
     * exception from the player is logged under "media-stop" and does not propagate.
     */
    public void stopSessionMusic() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {
                Ioc.getIoc().getLogger().i("media-stop");
            }
        }
    }
}
