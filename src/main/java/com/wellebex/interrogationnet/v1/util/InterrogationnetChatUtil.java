/*
 * Static helpers for the consultation chat. They match an incoming message against the open chat
 * and map between message class types and consultation types. They also run a pay-then-confirm
 * chain that opens the chat screen, fetch a doctor's details to open the doctor page, and send a
 * video-refusal message. In the chain, each success callback starts the next step: createPayOrder,
 * then sendDescRes, then gotoChatActivity. Each failure in the chain only dismisses a progress
 * dialog that this code does not show. No state is kept here between calls.
 */
package com.wellebex.interrogationnet.v1.util;

import android.content.Intent;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.request.InterrogationnetRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDocDetailRes;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;

import java.util.List;

public class InterrogationnetChatUtil {

    /**
     * 判断是否为当前消息
     */
    public static boolean isCurrentMessage(String currClassType, long currPatId, String curSeessionid, long currOrderId,
                                           String classType, long patId, String sessionId, long orderId) {
        // ret starts true only when classType is non-null and equals currClassType. Each later
        // check can only keep or clear it, so the result is true only when class type, patient id,
        // session and order id all match.
        boolean ret = false;
        ret = null != classType && classType.equals(currClassType);

        if (patId == currPatId) {
            ret = ret ? true : false;
        } else {
            ret = false;
        }
        //会话为 olttreat 时不校验会话ID
        if ("olttreat".equals(sessionId) || curSeessionid.equals(sessionId)) {
            ret = ret ? true : false;

        } else {
            ret = false;
        }
        if (orderId == currOrderId) {
            ret = ret ? true : false;
        } else {
            ret = false;
        }


        return ret;
    }

    /**
     * 将classType 转为 ConsType
     *
     * @param classType
     * @return
     */
    public static String getConsType(String classType) {
        // Any classType outside the three known ones, including null, leaves consType null. For
        // example, the NML class type gives the PHOTO_TEXT name.
        String consType = null;

        if (MessageClassType.NML.getClassType().equals(classType)) {
            consType = ChatMessageConsType.PHOTO_TEXT.getName();
        } else if (MessageClassType.TRIAGE.getClassType().equals(classType)) {
            consType = ChatMessageConsType.TRIAGE_CONSULT.getName();
        } else if (MessageClassType.GREAT.getClassType().equals(classType)) {
            consType = ChatMessageConsType.GREAT_PAT.getName();
        }
        return consType;

    }

    /**
     * This is the inverse of getConsType, and an unknown or null consType likewise gives null.
     */
    public static String getClassType(String consType) {
        String classType = null;

        if (ChatMessageConsType.PHOTO_TEXT.getName().equals(consType)) {
            classType = MessageClassType.NML.getClassType();
        } else if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType)) {
            classType = MessageClassType.TRIAGE.getClassType();
        } else if (ChatMessageConsType.GREAT_PAT.getName().equals(consType)) {
            classType = MessageClassType.GREAT.getClassType();
        }
        return classType;
    }

    /*判断type 是否为咨询类型*/
    public static boolean isConsult(String type) {
        // A value from either naming scheme counts as a consultation. Null gives false, since
        // equals is called on the constants.
        return MessageClassType.NML.getClassType().equals(type) ||
                MessageClassType.TRIAGE.getClassType().equals(type) ||
                MessageClassType.GREAT.getClassType().equals(type) ||
                ChatMessageConsType.PHOTO_TEXT.getName().equals(type) ||
                ChatMessageConsType.TRIAGE_CONSULT.getName().equals(type) ||
                ChatMessageConsType.GREAT_PAT.getName().equals(type);
    }

    /**
     * 创建订单
     */
    public static void createPayOrder(final WellebexBaseActivity activity, final Long consId, final String consType) {
        // hosId stays 0 when the server hospital id is missing or not a number, because
        // Long.valueOf throws and the exception is swallowed. A 0 is then sent as null.
        Long hosId = 0L;
        try {
            hosId = Long.valueOf(WellebexServerManager.getWellebexHosId());
        } catch (Exception e) {
        }

        PayRequestManager.getSingleHosCreateOrderRes(activity,
                (hosId == 0L) ? null : hosId,
                PayBizType.OnlineConsultation.getCode(),
                consId,
                null,
                null,
                null,
                null,
                null,
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        // The order response is not read; success only moves the chain on to the
                        // description confirmation.
                        sendDescRes(activity, consId, consType);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        activity.cancelProgressDialog();
                    }
                });
    }

    /**
     * 描述确认
     */
    public static void sendDescRes(final WellebexBaseActivity activity, final Long consId, final String consType) {
        // The request always carries the PHOTO_TEXT name, while the consType argument is only
        // forwarded to the chat screen.
        InterrogationnetRequestManager.sendDescRes(activity, consId, ChatMessageConsType.PHOTO_TEXT.getName(), new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                activity.cancelProgressDialog();
                gotoChatActivity(activity, consId, consType);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                activity.cancelProgressDialog();
            }
        });
    }

    /**
     * 跳转到聊天页面
     */
    public static void gotoChatActivity(final WellebexBaseActivity activity, final Long consId, final String consType) {
        // The activity's own intent is reused, so its existing extras travel with the new ones.
        // Clearing the component lets the action below pick the target instead of this same
        // activity.
        Intent intent = activity.getIntent();
        intent.setComponent(null);
        intent.putExtra("consId", consId);
        intent.putExtra("consType", consType);
        intent.putExtra("fromSource", 1);
        intent.setAction(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1.val());
        activity.startActivity(intent);
    }

    /**
     * 获取医生详情信息
     */
    public static void getDocDetail(final WellebexBaseActivity activity, long docId) {
        // The dialog shown here is dismissed in both callbacks before any navigation or toast.
        activity.showProgressDialog(activity);
        HosRequestManager.getDocDetailRes(activity, docId, new IHttpRequestListener<HosDocDetailRes>() {
            @Override
            public void onSuccess(HosDocDetailRes data, List<HosDocDetailRes> dataList, String html) {
                activity.cancelProgressDialog();
                if(data != null){
                    // These are the extras the doctor page receives. appointmentShowDis is true
                    // only when the doctor flag is exactly "Y".
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("docId", data.getDocId());
                    param.put("docName", data.getName());
                    param.put("docTitle", data.getTitleShown());
                    param.put("docPhoto", data.getHeadPhoto());
                    param.put("sectionName", data.getSectName());
                    param.put("sectionId", data.getSectId());
                    param.put("docGoodAt", data.getGoodAt());
                    param.put("appointmentDayType", 1);
                    param.put("docIsFocused", false);
                    param.put("appointmentShowDis", "Y".equals(data.getOlDocFlag()));
                    activity.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
                }else{
                    ToastUtil.showCustomToast(activity,activity.getString(R.string.wellebex_interrogationnet_empty_doc_detail_hint));
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                activity.cancelProgressDialog();
            }
        });
    }

    /** 拒绝对方的视频请求 */
    public static void onGetRefuseVideoEventFromVideo(Long patId, String patName, String classType , Long orderId , String roomNo, String sessionId) {
        // Both patId and orderId must be non-null, since comparing them with -1 unboxes them. A -1
        // marks "no value" and becomes null, and orderId is sent as text.
        MultimediaIMManager.getInstance().setSendOtherInfo(patId == -1 ? null : patId,
                patName,
                WellebexUserManager.getInstance().getPhoneNo(),
                classType,
                orderId != -1 ? String.valueOf(orderId) : null);
        VideoRefuseMessageEntity customMessageEntity = new VideoRefuseMessageEntity();
        customMessageEntity.setEvent(5005);
        customMessageEntity.setRoomNo(roomNo);
        customMessageEntity.setSessionId(sessionId);
        customMessageEntity.setClassType(classType);
        MultimediaIMManager.getInstance().sendCustomMessage(customMessageEntity);
    }

}
