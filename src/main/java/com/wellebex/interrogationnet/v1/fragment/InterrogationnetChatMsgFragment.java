/*
 * Shows and sends the messages of one chat, identified by classType and the consultation id passed
 * as arguments. initLayout sets the IM manager up for sending, registers this fragment as an IM
 * observer and queries the history; onGetHistoryMessage merges that history with the messages
 * already shown and sorts them by time. Incoming text, picture, audio and emoji messages of this
 * chat, and every message sent from here, go through addMessage, which keeps messageList, the
 * local cache and the list view in step. Sent messages keep their send callback in sendCallBacks
 * under their message id, so each row can show its progress.
 */
package com.wellebex.interrogationnet.v1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.interrogationnet.v1.activity.InterrogationnetChatImageZoomActivity;
import com.wellebex.interrogationnet.v1.callback.InterrogationnetSendIMMessageCallBack;
import com.wellebex.interrogationnet.v1.config.InterrogationnetMenuConfig;
import com.wellebex.interrogationnet.v1.contants.InterrogationnetMenus;
import com.wellebex.interrogationnet.v1.dialog.InterrogationnetChoosePicDialog;
import com.wellebex.interrogationnet.v1.listener.IChatMessageOnClickListener;
import com.wellebex.interrogationnet.v1.listener.IUploadFileListener;
import com.wellebex.interrogationnet.v1.manager.InterrogationnetIMLocalMessageCacheManager;
import com.wellebex.interrogationnet.v1.manager.InterrogationnetUploadFileManager;
import com.wellebex.interrogationnet.v1.util.ImageUtils;
import com.wellebex.interrogationnet.v1.util.PhotoUtil;
import com.wellebex.multimedia.callback.MultimediaDataInteractionCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线问诊聊天页: the messages of one consultation (or my-doctor conversation), from the IM
 * service's history and as they arrive, and the input for texts and pictures. Video and other
 * custom messages are handed to the host screen.
 */
public class InterrogationnetChatMsgFragment extends WellebexBaseFragment
        implements MultimediaIMMessageCallBack, MultimediaDataInteractionCallBack, IChatMessageOnClickListener,
        InterrogationnetChoosePicDialog.IChoosePicListener {
    /**
     * Request codes used only by this fragment's own startActivityForResult calls.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_CHOOSE_PHOTO = 2;
    /**
     * Menu names asked of the chat menu configuration; the answer only decides whether the picture
     * button shows.
     */
    private static final String[] CHAT_MENUS = {InterrogationnetMenus.PHOTO.name()};

    @InjectView
    private ListView chatMsgLv;
    @InjectView
    private LinearLayout chatInputLl;
    @InjectView
    private Button chatPicBtn;
    @InjectView
    private EditText chatInputEt;
    @InjectView
    private Button chatSendBtn;

    /**
     * The consultation (order) id of this chat, -1 when the argument is missing; incoming messages
     * must carry the same id to be shown.
     */
    private long orderId;
    private String classType;
    /**
     * Shown messages in the order the adapter displays them; item clicks index into this list.
     */
    private final List<BaseCustomMessageEntity> messageList = new ArrayList<>();
    /**
     * Send callbacks by message id; only messages sent from here have one.
     */
    private final Map<String, InterrogationnetSendIMMessageCallBack> sendCallBacks = new HashMap<>();
    private ListViewDataAdapter<BaseCustomMessageEntity> adapter;
    /**
     * Camera output path, set only for TAKE_PHOTO.
     */
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_interrogationnet_chat_msg_v1;
    }

    @Override
    protected void initLayout() {
        Bundle bundle = getArguments();
        orderId = bundle.getLong("consId", -1);
        classType = bundle.getString("classType");
        // The input is open while the consultation may still be asked (or with my doctor).
        boolean canAsk = bundle.getBoolean("isReadLocalInfo") || MessageClassType.MYP.getClassType().equals(classType);
        chatInputLl.setVisibility(canAsk ? View.VISIBLE : View.GONE);
        // The patient, the user's phone, the class type and the order id are handed to the IM
        // manager before anything is sent or queried.
        MultimediaIMManager.getInstance().setSendOtherInfo(bundle.getLong("patientId"), bundle.getString("patientName"),
                WellebexUserManager.getInstance().getPhoneNo(), classType, String.valueOf(orderId));

        adapter = new ListViewDataAdapter<>();
        // Every row uses the same holder, which switches between text and picture itself.
        adapter.setViewHolderCreator(new ViewHolderCreator<BaseCustomMessageEntity>() {
            @Override
            public ViewHolderBase<BaseCustomMessageEntity> createViewHolder(int position) {
                return new ChatMessageViewHolder();
            }
        });
        chatMsgLv.setAdapter(adapter);
        chatMsgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter showing messageList in the same order, which holds because
                // every refresh passes messageList itself.
                onClick(messageList.get(position));
            }
        });
        chatSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        initChatMenus();
        // Registered here and unregistered in onDestroyView.
        MultimediaIMManager.getInstance().registerIMObserver(this);
        // The history arrives later, in onGetHistoryMessage.
        MultimediaIMManager.getInstance().queryHistoryMessage(classType, orderId, this);
    }

    /** The picture button shows when the chat menu configuration (a raw resource) offers it. */
    private void initChatMenus() {
        List<ChatFunctionRes> menus = InterrogationnetMenuConfig.getInstance().getChatMenuList(CHAT_MENUS, R.raw.wellebex_interrogationnet_chat_menus);
        // A null or empty menu list hides the button.
        chatPicBtn.setVisibility(menus != null && !menus.isEmpty() ? View.VISIBLE : View.GONE);
        chatPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InterrogationnetChoosePicDialog(mParent, InterrogationnetChatMsgFragment.this).show();
            }
        });
    }

    private void sendText() {
        String text = chatInputEt.getText().toString().trim();
        // A blank input, e.g. only spaces, sends nothing and keeps the text.
        if (text.length() == 0) {
            return;
        }
        // Cleared at once; the message is added to the list without waiting for the send, with its
        // callback kept for the row.
        chatInputEt.setText("");
        InterrogationnetSendIMMessageCallBack callBack = new InterrogationnetSendIMMessageCallBack();
        addMessage(MultimediaIMManager.getInstance().sendTextMessage(text, callBack), callBack);
    }

    private void sendPicture(final String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        // The picture is uploaded first, and the IM message carries the first upload result as its
        // content.
        InterrogationnetUploadFileManager.getInstance().uploadFiles(paths, new IUploadFileListener() {
            @Override
            public void uploadFail() {
                // On failure nothing shows in the chat; only a log line is written.
                Ioc.getIoc().getLogger().e("upload failed: " + path);
            }

            @Override
            public void uploadSuccess(List<Object> result) {
                InterrogationnetSendIMMessageCallBack callBack = new InterrogationnetSendIMMessageCallBack();
                addMessage(MultimediaIMManager.getInstance().sendPicMessage(String.valueOf(result.get(0)), callBack), callBack);
            }
        });
    }

    private void addMessage(BaseCustomMessageEntity message, InterrogationnetSendIMMessageCallBack callBack) {
        // Received messages pass null and get no send indicator.
        if (callBack != null) {
            sendCallBacks.put(message.getMsgId(), callBack);
        }
        messageList.add(message);
        // Every added message, sent or received, is also saved to the local message cache.
        InterrogationnetIMLocalMessageCacheManager.saveOrUpdataIMMessageInLocal(message);
        adapter.refreshDataList(messageList);
        // Scrolls to the newest message, which is the last one after each add.
        chatMsgLv.setSelection(messageList.size() - 1);
    }

    @Override
    public void onChoosePicMethod(InterrogationnetChoosePicDialog.MultimediaChoosePicEnum method) {
        // Only the camera needs a path now; a picked picture gets its path when it comes back.
        if (method == InterrogationnetChoosePicDialog.MultimediaChoosePicEnum.TAKE_PHOTO) {
            File dir = new File(PhotoUtil.getImagePath(mParent));
            dir.mkdirs();
            photoPath = dir.getPath() + "/" + PhotoUtil.formatDatetimeforPic(System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // photoPath must still hold the path set in onChoosePicMethod.
        if (requestCode == REQUEST_TAKE_PHOTO && photoPath != null) {
            sendPicture(photoPath);
        } else if (requestCode == REQUEST_CHOOSE_PHOTO && data != null && data.getData() != null) {
            // The chosen picture is copied next to the taken ones, so that it has a file to upload.
            File dir = new File(PhotoUtil.getImagePath(mParent));
            dir.mkdirs();
            // Named from the current time, like a camera shot.
            String path = dir.getPath() + "/" + PhotoUtil.formatDatetimeforPic(System.currentTimeMillis());
            if (!PhotoUtil.copyToFile(mParent, data.getData(), path)) {
                return;
            }
            sendPicture(path);
        }
    }

    /** Whether the message belongs to this conversation. */
    private boolean isThisChat(BaseCustomMessageEntity message) {
        // Both the class type and the order id must match, e.g. a message of this class type with
        // order id 42 shows only in the chat opened with consId 42. The null check on getOrderId
        // comes first because the value is unboxed for the comparison.
        return classType != null && classType.equals(message.getClassType())
                && message.getOrderId() != null && message.getOrderId() == orderId;
    }

    private void onGetChatMessage(BaseCustomMessageEntity message) {
        // Messages of other chats are dropped here.
        if (isThisChat(message)) {
            addMessage(message, null);
        }
    }

    @Override
    public String getObserverName() {
        // Returns the class name, which is the same for every instance.
        return InterrogationnetChatMsgFragment.class.getName();
    }

    @Override
    public void onGetTextMessage(MultimediaChatTextEntity message) {
        onGetChatMessage(message);
    }

    @Override
    public void onGetImageMessage(MultimediaChatPicEntity message) {
        onGetChatMessage(message);
    }

    @Override
    public void onGetAudioMessage(MultimediaChatAudioEntity message) {
        // Audio and emoji messages are listed too, but their rows show the unknown-message text.
        onGetChatMessage(message);
    }

    @Override
    public void onGetEmojiMessage(MultimediaChatEmojiEntity message) {
        onGetChatMessage(message);
    }

    @Override
    public void onGetCustomMessage(BaseCustomMessageEntity message) {
        // Custom messages of this chat, such as video events, are not listed; they go to the host
        // activity when it implements the callback and are dropped otherwise.
        if (isThisChat(message) && getActivity() instanceof MultimediaDataInteractionCallBack) {
            ((MultimediaDataInteractionCallBack) getActivity()).onGetMessageFromIM(message);
        }
    }

    @Override
    public void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> list, boolean hasMore, long time) {
        // Without an adapter there is nothing to show, so the history is dropped.
        if (adapter == null) {
            return;
        }
        // History goes first, then the messages already shown, e.g. ones received during the
        // query.
        List<BaseCustomMessageEntity> history = new ArrayList<BaseCustomMessageEntity>(list);
        history.addAll(messageList);
        messageList.clear();
        messageList.addAll(history);
        // Sorted by time, ascending; Collections.sort is stable, so messages with equal times keep
        // history ahead of live ones.
        Collections.sort(messageList, new java.util.Comparator<BaseCustomMessageEntity>() {
            @Override
            public int compare(BaseCustomMessageEntity m1, BaseCustomMessageEntity m2) {
                return Long.valueOf(m1.getTime()).compareTo(m2.getTime());
            }
        });
        // Only the history is cached here, because shown messages were already cached by
        // addMessage.
        for (BaseCustomMessageEntity message : list) {
            InterrogationnetIMLocalMessageCacheManager.saveOrUpdataIMMessageInLocal(message);
        }
        // hasMore and time are not used, so no older page is requested.
        adapter.refreshDataList(messageList);
    }

    @Override
    public void logoutIMServer() {
    }

    /** A picture opens full screen. */
    @Override
    public void onClick(BaseCustomMessageEntity msgInfo) {
        if (msgInfo instanceof MultimediaChatPicEntity) {
            Intent intent = new Intent(mParent, InterrogationnetChatImageZoomActivity.class);
            intent.putExtra("onlinechatPicUrl", ((MultimediaChatPicEntity) msgInfo).getContent());
            startActivity(intent);
        }
    }

    /**
     * The remaining interaction callbacks do nothing here; custom messages reach the activity
     * through onGetCustomMessage.
     */
    @Override
    public void onGetMessageFromIM(BaseCustomMessageEntity customMessageEntity) {
    }

    @Override
    public void onGetFinishVideoInvitationEventFromIM() {
    }

    @Override
    public void onGetFinishVideoEventFromIM(String desc) {
    }

    @Override
    public void onGetDataLoadingEventFromIM(boolean isLoading) {
    }

    @Override
    public void onGetFinishTreatmentFromIM() {
    }

    @Override
    public boolean onGetClosePanelFromVideo() {
        return false;
    }

    @Override
    public void onGetClosePlayAudio() {
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerIMObserver in initLayout.
        MultimediaIMManager.getInstance().unRegisterIMObserver(this);
        super.onDestroyView();
    }

    /** A message row: the text, or the picture with its send progress; own messages on the right. */
    private class ChatMessageViewHolder extends ViewHolderBase<BaseCustomMessageEntity> {
        private LinearLayout row;
        private TextView text;
        private ImageView picture;
        private View pictureFrame;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            // The item layout's root must be a LinearLayout, since it is cast to set the side of
            // the row.
            View view = layoutInflater.inflate(R.layout.wellebex_item_interrogationnet_chat_msg_v1, null);
            row = (LinearLayout) view;
            text = (TextView) view.findViewById(R.id.chatMsgTv);
            picture = (ImageView) view.findViewById(R.id.picIv);
            pictureFrame = view.findViewById(R.id.chatPicFl);
            return view;
        }

        @Override
        public void showData(int position, BaseCustomMessageEntity itemData, View convertView) {
            // RIGHT marks own messages; all others align left.
            row.setGravity(itemData.getMessageSourceType() == MessageSourceType.RIGHT ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT);
            if (itemData instanceof MultimediaChatPicEntity) {
                text.setVisibility(View.GONE);
                pictureFrame.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((MultimediaChatPicEntity) itemData).getContent(), picture,
                        ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_null));
            } else {
                pictureFrame.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                // Only text messages show their content; any other type that is not a picture
                // shows the unknown-message text.
                text.setText(itemData instanceof MultimediaChatTextEntity ? ((MultimediaChatTextEntity) itemData).getContent()
                        : getString(R.string.wellebex_interrogationnet_chat_unknown_msg));
            }
            InterrogationnetSendIMMessageCallBack callBack = sendCallBacks.get(itemData.getMsgId());
            // The indicators are reset on every bind because rows are reused; a row of a sent
            // message then hands its view to that message's callback.
            convertView.findViewById(R.id.sendPb).setVisibility(View.GONE);
            convertView.findViewById(R.id.failTxt).setVisibility(View.GONE);
            if (callBack != null) {
                callBack.setView(convertView);
            }
        }
    }
}
