/*
 * Keeps one background poller per sign-in that asks the IM service for messages once a second. The
 * first answer after sign-in is filed as unread per session and completes the sync, and each later
 * answer is dispatched by type to the observers on the main thread. Sends, uploads and history
 * queries run on a single-thread executor and report back through the main looper. All message
 * state, the messages and unread maps, is guarded by locking on messages. setSendOtherInfo should
 * run before sending, because its values fill in each outgoing message.
 */
package com.wellebex.multimedia.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.abs.manager.IMManager;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaSendIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stubs.im.ImServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's IM: while a user is signed in it fetches the doctors' messages from the IM service in
 * the background and hands them to the registered observers on the main thread; it sends the
 * user's messages and files. The messages waiting at sign-in are the "synced data": they are
 * kept as recent contacts with unread counts instead of being handed to the observers.
 */
public class MultimediaIMManager extends IMManager {
    /** How often the IM service is asked for new messages, in ms. */
    private static final long POLL_INTERVAL = 1000;
    /**
     * Each flag is read from the first module answer of a sign-in and stored as a boolean in
     * shared preferences; a missing flag is stored as false.
     */
    private static final String[] MODULE_FLAGS = {"hasInterrogationModule", "hasExpertConsModule", "hasFreeConsModule"};
    /**
     * Request name passed to ImServiceClient.call for the module flags, once per sign-in.
     */
    private static final String MODULES = "105";

    /**
     * Set by every constructor call, so a later new MultimediaIMManager() replaces the instance
     * getInstance returns.
     */
    private static MultimediaIMManager instance;

    /**
     * Copy-on-write lets observers register or unregister during a dispatch loop without a
     * ConcurrentModificationException.
     */
    private final List<MultimediaIMMessageCallBack> observers = new CopyOnWriteArrayList<>();
    /**
     * Waiting callers of observeSyncDataCompletedEvent; emptied after each notification and on
     * logout.
     */
    private final List<MultimediaSyncDataStatusObserve> syncObservers = new CopyOnWriteArrayList<>();
    /** Messages of this session by msgId. */
    private final Map<String, BaseCustomMessageEntity> messages = new LinkedHashMap<>();
    /** Unread synced messages per contact (session id), oldest first. */
    private final Map<String, List<String>> unread = new LinkedHashMap<>();
    /**
     * One thread, so sends, uploads and history queries run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the main thread sets it in onSynced while other threads may read or reset
     * it.
     */
    private volatile boolean synced;
    /**
     * The poll loop runs only while this still refers to its own thread, so replacing or nulling
     * it ends an old loop even if the interrupt misses the sleep.
     */
    private volatile Thread poller;

    /**
     * Conversation fields set by setSendOtherInfo and added to every outgoing message until they
     * are changed.
     */
    private Long sendPatId;
    private String sendPatName;
    private String sendPhoneNo;
    private String sendClassType;
    private String sendOrderId;

    public MultimediaIMManager() {
        instance = this;
    }

    /** The instance the application created from R.string.wellebex_app_im_manager. */
    public static MultimediaIMManager getInstance() {
        // Creates an instance lazily when the application has not built one yet.
        if (instance == null) {
            new MultimediaIMManager();
        }
        return instance;
    }

    /** Starts the IM of a newly started app: no observers yet, signed in when the user is. */
    public void init(Context context) {
        // Stops any poller and drops pending sync observers left from before.
        logoutIMServerWithOutClearUser();
        observers.clear();
        // Without a signed-in user no poller starts; sign-in later calls
        // initObserveLoginSyncDataStatus itself.
        if (WellebexUserManager.isUserRealLogined()) {
            initObserveLoginSyncDataStatus();
        }
    }

    public void registerIMObserver(MultimediaIMMessageCallBack observer) {
        // A repeated registration is ignored, so each observer receives each message once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterIMObserver(MultimediaIMMessageCallBack observer) {
        observers.remove(observer);
    }

    /**
     * @return true when the sync is already done; else the observer is told once it is
     */
    public boolean observeSyncDataCompletedEvent(MultimediaSyncDataStatusObserve observe) {
        // Once synced, the observer is neither stored nor called; the caller must act on the true
        // result itself.
        if (synced) {
            return true;
        }
        syncObservers.add(observe);
        return false;
    }

    /** Signs the current user in to IM: syncs the waiting messages, then follows new ones. */
    public synchronized void initObserveLoginSyncDataStatus() {
        // Ending the old poller first leaves at most one loop whose thread matches poller.
        stopPolling();
        synced = false;
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread passes itself in so the loop can detect when it has been replaced.
                poll(Thread.currentThread());
            }
        }, "im-poller");
        // Daemon, so the poller alone does not keep the process alive.
        poller.setDaemon(true);
        poller.start();
    }

    private void poll(Thread self) {
        boolean first = true;
        // Checked once per round, so signing out or stopping ends the loop within one interval.
        while (poller == self && WellebexUserManager.isUserRealLogined()) {
            try {
                // If the module call throws, first stays true, so both the modules and the sync
                // fetch are retried next round.
                if (first) {
                    JSONObject modules = (JSONObject) ImServiceClient.call(MODULES, new JSONObject());
                    for (String flag : MODULE_FLAGS) {
                        SharedPreferencesUtil.setData(flag, modules.getBooleanValue(flag));
                    }
                }
                final List<BaseCustomMessageEntity> fetched = parseList(ImServiceClient.call(ImServiceClient.FETCH, new JSONObject()));
                // The first successful fetch completes the sync even when it returns no messages;
                // later empty fetches post nothing.
                if (first) {
                    first = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSynced(fetched);
                        }
                    });
                } else if (!fetched.isEmpty()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BaseCustomMessageEntity message : fetched) {
                                dispatch(message);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure is only logged; the loop sleeps and tries again.
                Ioc.getIoc().getLogger().e(e);
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                // stopPolling's interrupt during the sleep ends the thread at once.
                return;
            }
        }
    }

    private void onSynced(List<BaseCustomMessageEntity> fetched) {
        // Example: fetching A and B for session s1 and then C for s2 gives unread {s1:[A,B],
        // s2:[C]}.
        synchronized (messages) {
            for (BaseCustomMessageEntity message : fetched) {
                messages.put(message.getMsgId(), message);
                List<String> ids = unread.get(message.getSessionId());
                if (ids == null) {
                    ids = new ArrayList<>();
                    unread.put(message.getSessionId(), ids);
                }
                ids.add(message.getMsgId());
            }
        }
        // Set only after the maps are filled, so a caller that sees true also finds the synced
        // messages.
        synced = true;
        for (MultimediaSyncDataStatusObserve observe : syncObservers) {
            observe.onEvent();
        }
        // Each sync observer is told once and then forgotten.
        syncObservers.clear();
    }

    private void dispatch(BaseCustomMessageEntity message) {
        synchronized (messages) {
            messages.put(message.getMsgId(), message);
        }
        for (MultimediaIMMessageCallBack observer : observers) {
            // Text, picture, audio and emoji are distinct subclasses; anything else, including a
            // plain MultimediaChatMsgEntity, goes to onGetCustomMessage.
            if (message instanceof MultimediaChatTextEntity) {
                observer.onGetTextMessage((MultimediaChatTextEntity) message);
            } else if (message instanceof MultimediaChatPicEntity) {
                observer.onGetImageMessage((MultimediaChatPicEntity) message);
            } else if (message instanceof MultimediaChatAudioEntity) {
                observer.onGetAudioMessage((MultimediaChatAudioEntity) message);
            } else if (message instanceof MultimediaChatEmojiEntity) {
                observer.onGetEmojiMessage((MultimediaChatEmojiEntity) message);
            } else {
                observer.onGetCustomMessage(message);
            }
        }
    }

    /** Per contact with unread synced messages: the newest message's uuid and the count. */
    public void getRecentContactList(MultimediaIMRecentContactCallBack callBack) {
        List<RecentContactEntity> contacts = new ArrayList<>();
        synchronized (messages) {
            for (Map.Entry<String, List<String>> entry : unread.entrySet()) {
                List<String> ids = entry.getValue();
                // The last id is the newest because ids are appended in fetch order; with the
                // example above this gives (B, s1, 2) and (C, s2, 1). Lists are only created when
                // an id is added, so get(size - 1) never meets an empty list.
                contacts.add(new RecentContactEntity(ids.get(ids.size() - 1), entry.getKey(), ids.size()));
            }
        }
        callBack.onGetRecentContact(contacts);
    }

    public List<BaseCustomMessageEntity> getMessageListByUuidList(List<String> uuids) {
        List<BaseCustomMessageEntity> list = new ArrayList<>();
        synchronized (messages) {
            for (String uuid : uuids) {
                // Unknown uuids are skipped, so the result can be shorter than the input; order
                // follows the uuids given.
                if (messages.containsKey(uuid)) {
                    list.add(messages.get(uuid));
                }
            }
        }
        return list;
    }

    public void clearUnreadCountByAccount(String contactId) {
        synchronized (messages) {
            // Only the unread entry goes; the messages stay retrievable by uuid.
            unread.remove(contactId);
        }
    }

    /** The conversation the following messages belong to. */
    public void setSendOtherInfo(Long patId, String patName, String phoneNo, String classType, String orderId) {
        this.sendPatId = patId;
        this.sendPatName = patName;
        this.sendPhoneNo = phoneNo;
        this.sendClassType = classType;
        this.sendOrderId = orderId;
    }

    public MultimediaChatTextEntity sendTextMessage(String text, MultimediaSendIMMessageCallBack callBack) {
        MultimediaChatTextEntity message = new MultimediaChatTextEntity();
        message.setContent(text);
        send(message, callBack);
        return message;
    }

    /** Sends a picture that was uploaded with upload(File, ...), by its URL. */
    public MultimediaChatPicEntity sendPicMessage(String url, MultimediaSendIMMessageCallBack callBack) {
        MultimediaChatPicEntity message = new MultimediaChatPicEntity();
        message.setContent(url);
        send(message, callBack);
        return message;
    }

    public void sendCustomMessage(BaseCustomMessageEntity message) {
        send(message, null);
    }

    private void prepare(BaseCustomMessageEntity message) {
        // Only a message without an id gets a new id, time and RIGHT side; one that already has an
        // id, such as a resend, keeps its values.
        if (message.getMsgId() == null) {
            message.setMsgId(UUID.randomUUID().toString());
            message.setTime(System.currentTimeMillis());
            message.setMessageSourceType(MessageSourceType.RIGHT);
            // A class type set by the caller is kept and never overwritten.
            if (message.getClassType() == null) {
                message.setClassType(sendClassType);
            }
            if (message.getOrderId() == null && sendOrderId != null) {
                // sendOrderId must be a number string; otherwise Long.valueOf throws
                // NumberFormatException out of send before the message is stored or queued.
                message.setOrderId(Long.valueOf(sendOrderId));
            }
        }
    }

    private void send(final BaseCustomMessageEntity message, final MultimediaSendIMMessageCallBack callBack) {
        prepare(message);
        synchronized (messages) {
            // Stored before sending, so lookups find it even if the send later fails.
            messages.put(message.getMsgId(), message);
        }
        final JSONObject body = new JSONObject();
        // The simple class name is what parse later resolves against the local and im packages.
        body.put("kind", message.getClass().getSimpleName());
        // fastjson builds the JSON from the bean's getters; the patient fields go into the JSON
        // only and are not set on the entity.
        JSONObject content = (JSONObject) JSON.toJSON(message);
        content.put("patId", sendPatId);
        content.put("patName", sendPatName);
        content.put("phoneNo", sendPhoneNo);
        body.put("message", content);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                boolean sent;
                try {
                    ImServiceClient.call(ImServiceClient.SEND, body);
                    // Success means only that the call returned without throwing; its result is
                    // ignored.
                    sent = true;
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                    sent = false;
                }
                // sendCustomMessage passes null, so nothing is posted for custom messages.
                if (callBack != null) {
                    final boolean ok = sent;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callBack.onSuccess(message.getMsgId());
                            } else {
                                callBack.onFailed(message.getMsgId());
                            }
                        }
                    });
                }
            }
        });
    }

    /** Stores the file with the IM service; the listener gets its URL on the main thread. */
    public void upload(final File file, final MutimediaFileUploadListener listener) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("name", file.getName());
                    // The whole file is read into memory and Base64-encoded without line breaks.
                    body.put("data", Base64.encodeToString(readAll(file), Base64.NO_WRAP));
                    final Object url = ImServiceClient.call(ImServiceClient.UPLOAD, body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The url is whatever the upload call returned, unchecked.
                            listener.onSuccess(file, url);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, including a read error, is reported through onException; this
                    // method never calls onFiled.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(file, e);
                        }
                    });
                }
            }
        });
    }

    /** The plain chat messages of one conversation, both ways, oldest first. */
    public void queryHistoryMessage(final String classType, final long orderId, final MultimediaIMMessageCallBack callBack) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                body.put("classType", classType);
                body.put("orderId", orderId);
                final List<MultimediaChatMsgEntity<Object>> history = new ArrayList<>();
                try {
                    for (BaseCustomMessageEntity message : parseList(ImServiceClient.call(ImServiceClient.HISTORY, body))) {
                        // Only chat messages are kept; custom kinds in the history are dropped.
                        if (message instanceof MultimediaChatMsgEntity) {
                            history.add(chatMessage(message));
                        }
                    }
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                }
                // Posted even after a failure, so the callback then gets whatever was collected,
                // possibly an empty list.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The second and third arguments are always false and 0 here.
                        callBack.onGetHistoryMessage(history, false, 0);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static MultimediaChatMsgEntity<Object> chatMessage(BaseCustomMessageEntity message) {
        // Unchecked cast: the content's type is not verified at runtime.
        return (MultimediaChatMsgEntity<Object>) message;
    }

    /** Signs the user out of IM: stops, forgets the session's messages, tells the observers. */
    public void logoutIMServer() {
        logoutIMServerWithOutClearUser();
        // Clearing after stopping the poller means no further sync refills the maps.
        synchronized (messages) {
            messages.clear();
            unread.clear();
        }
        // Observers are told but stay registered.
        for (MultimediaIMMessageCallBack observer : observers) {
            observer.logoutIMServer();
        }
    }

    /** Stops following messages, keeping what was received (the app is closing). */
    public void logoutIMServerWithOutClearUser() {
        stopPolling();
        // Pending sync observers are dropped without being told.
        synced = false;
        syncObservers.clear();
    }

    private synchronized void stopPolling() {
        if (poller != null) {
            // The interrupt wakes a sleeping poller, and nulling the field fails its loop check.
            poller.interrupt();
            poller = null;
        }
    }

    private List<BaseCustomMessageEntity> parseList(Object data) {
        List<BaseCustomMessageEntity> list = new ArrayList<>();
        // Any answer that is not a JSON array yields an empty list.
        if (data instanceof JSONArray) {
            for (Object item : (JSONArray) data) {
                // Each item must be a JSONObject; any other element makes the cast throw
                // ClassCastException.
                BaseCustomMessageEntity message = parse((JSONObject) item);
                if (message != null) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    /** A message from {kind, message}; null for a kind this app does not know. */
    private static BaseCustomMessageEntity parse(JSONObject item) {
        String kind = item.getString("kind");
        // The local package is tried first, so a simple name found in both packages resolves to
        // the local class.
        for (String pkg : new String[]{"com.wellebex.multimedia.entity.local.", "com.wellebex.multimedia.entity.im."}) {
            try {
                Class<?> type = Class.forName(pkg + kind);
                // A class found but not derived from BaseCustomMessageEntity is skipped and the
                // next package is tried.
                if (BaseCustomMessageEntity.class.isAssignableFrom(type)) {
                    return (BaseCustomMessageEntity) item.getJSONObject("message").toJavaObject(type);
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return null;
    }

    private static byte[] readAll(File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the copy loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
