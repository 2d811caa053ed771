/*
 * Turns an incoming custom chat message into a stored message row and, when the app is in the
 * background, a system notification. saveIMMessage picks a summary text and a show flag from the
 * message's concrete type, and for some types it also opens or closes the video screens.
 * JudgeLocalOrderId then looks for a local identity row for the message's order id. With a usable
 * earlier row it writes the new row at once; otherwise a request helper fetches details from the
 * server, writes the identity and message rows and notifies. Branches past the null check post a
 * MessageSaveEvent once handling ends, directly or in a request callback.
 */
package com.wellebex.message.v1.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.event.NotificationEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.entity.event.MessageSaveEvent;
import com.wellebex.message.v1.manager.MessageManager;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.GroupMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.PastNumMessageEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.utils.MultimediaUtils;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.InterrogationnetRequestManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.netbus.v1.response.message.MessageMyDocRes;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * All methods are static and synchronized, so they share one lock on the class object and only one
 * message is classified or saved at a time; a request callback that runs after its helper has
 * returned is outside that lock.
 */
public class MessageUtils {

	/**
	 * Entry point for one received message; isRead becomes the stored row's read flag unless an
	 * unbinding message overrides it. Types not listed below, and the early-return cases, post a
	 * MessageSaveEvent and store nothing.
	 */
	public synchronized static void saveIMMessage(final Context context, final NotificationManager notificationManager, BaseCustomMessageEntity message, int isRead) {
		// A null message returns at once, without posting any event.
		if (message == null) {
			return;
		}

		// Cleared only for a finished video call and for an unbinding message whose delete flag is
		// "Y"; those rows are still stored but never raise a system notification.
		boolean isShow = true;

		String pushTittle = "";

		// Set by the matching branch below; the instanceof checks run in order and the first match
		// wins, so a type extending another listed type takes the earlier branch.
		String summary = "";

		// 文本
		if (message instanceof MultimediaChatTextEntity) {
			MultimediaChatTextEntity textMsg = (MultimediaChatTextEntity) message;
			// Text messages use their own content as the summary, so the stored summary is the
			// message text itself.
			summary = textMsg.getContent();
		}
		// 图片
		else if (message instanceof MultimediaChatPicEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_pic);
		}

		// 语音
		else if (message instanceof MultimediaChatAudioEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_audio);
		}
		// 患者发起预约
		else if (message instanceof SchedulingMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_schedule);
		}
		// 排队中状态通知
		else if (message instanceof QueueStatusMessageEntity) {
			QueueStatusMessageEntity queueMsg = (QueueStatusMessageEntity) message;
			// A non-negative range count, for example 0 or 3, is only a queue update: nothing is
			// stored or notified and the event just reaches listeners. A negative count such as -1
			// falls through and is saved with the begin summary.
			if (queueMsg.getRangeCount() >= 0) {
				EventBus.getDefault().post(new MessageSaveEvent());
				return;
			} else {
				summary = context.getResources().getString(R.string.wellebex_message_summary_begin_threat);
			}
		}
		// 患者结束视频通话
		else if (message instanceof VideoFinishEntity) {
			VideoFinishEntity videoFinishMsg = (VideoFinishEntity) message;
			// The duration is formatted by MultimediaUtils.calculationDurTime and inserted into
			// the summary string resource.
			summary = context.getResources().getString(R.string.wellebex_message_summary_video_chat_time, MultimediaUtils.calculationDurTime(videoFinishMsg.getDuration()));
			isShow = false;

			// 关闭视频通话界面
			ActivityManager activityManager = ActivityManager.getActivityManager();
			String callingKey = context.getString(R.string.wellebex_multimedia_video_calling_activity);
			// The calling screen is looked up by the activity key held in a string resource and
			// finished only if it is still open.
			if (activityManager.isActivityExist(callingKey)) {
				activityManager.finish(callingKey);
			}
		}
		// 医生发起视频通话
		else if (message instanceof VideoInNoticeMessageEntity) {
			VideoInNoticeMessageEntity videoMsg = (VideoInNoticeMessageEntity) message;
			summary = context.getResources().getString(R.string.wellebex_message_summary_video);

			ActivityManager activityManager = ActivityManager.getActivityManager();
			String key = context.getString(R.string.wellebex_multimedia_chat_activity);
			String callKey = context.getString(R.string.wellebex_multimedia_video_calling_activity);
			// The calling screen is launched only when neither the chat screen nor the calling
			// screen is already open, so no second screen is stacked over them; either way the
			// message still goes on to be stored.
			if (!activityManager.isActivityExist(key) && !activityManager.isActivityExist(callKey)) {
				Intent intent = new Intent(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CALLING_V1.val());
				intent.putExtra("classType", message.getClassType());
				intent.putExtra("consId", message.getOrderId());
				intent.putExtra("videoKey", videoMsg.getKey());
				intent.putExtra("roomNo", videoMsg.getRoomNo());

				// The patient id is put twice, under patId and patientId, so readers of either key
				// get the same value.
				intent.putExtra("patId", videoMsg.getPatId());
				intent.putExtra("docPhoto", videoMsg.getHeadPhoto());
				intent.putExtra("docName", videoMsg.getDocName());
				intent.putExtra("docTitle", videoMsg.getMediLevelName());
				intent.putExtra("hosName", videoMsg.getHosName());
				intent.putExtra("patientName", videoMsg.getPatName());
				intent.putExtra("patientId", videoMsg.getPatId());
				intent.putExtra("sessionId", videoMsg.getSessionId());
				intent.putExtra("videoSourceFlag", 1);
				// Restricting the intent to this package makes the implicit action resolve only to
				// this app's activities.
				intent.setPackage(context.getPackageName());
				context.startActivity(intent);
			}

			// Posted here before storing; JudgeLocalOrderId posts another MessageSaveEvent when
			// its own path ends.
			EventBus.getDefault().post(new MessageSaveEvent());

		}
		// 已过号
		else if (message instanceof PastNumMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_video);
			// Besides the summary, only VideoCloseMessageEvent listeners are told; unlike the
			// VideoBreak branch, no activity is finished directly here.
			EventBus.getDefault().post(new VideoCloseMessageEvent());
		}
		// 视频结束
		else if (message instanceof VideoBreakMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_video);

			// 关闭视频通话界面
			ActivityManager activityManager = ActivityManager.getActivityManager();
			String callingKey = context.getString(R.string.wellebex_multimedia_video_calling_activity);
			if (activityManager.isActivityExist(callingKey)) {
				activityManager.finish(callingKey);
			}
			// This branch both finishes the tracked calling screen and posts the close event.
			EventBus.getDefault().post(new VideoCloseMessageEvent());
		}

		// 报告
		else if (message instanceof PrescriptionMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_report);
		}
		// 医生开始/结束接诊
		else if (message instanceof TreatmentEndingMessageEntity) {
			TreatmentEndingMessageEntity endingMsg = (TreatmentEndingMessageEntity) message;
			// 会诊医生结束接诊提醒
			if (endingMsg.getClassType().equals(MessageClassType.OLT.getClassType())) {
				summary = context.getResources().getString(R.string.wellebex_message_summary_end_threat);
			}
			// 图文/三方/云会诊医生申请结束接诊
			else if (endingMsg.getClassType().equals(MessageClassType.NML.getClassType()) || endingMsg.getClassType().equals(MessageClassType.TRIAGE.getClassType())
					|| endingMsg.getClassType().equals(MessageClassType.GREAT.getClassType())) {
				summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_request);
			} else {
				// Ending messages for any other class type, such as MYP, are dropped after posting
				// the event.
				EventBus.getDefault().post(new MessageSaveEvent());
				return;
			}
		}
		// 图文/三方/云会诊申请结束接诊拒绝
		else if (message instanceof ConsulationEndingMessageEntity) {
			ConsulationEndingMessageEntity endingMsg = (ConsulationEndingMessageEntity) message;
			// The refusal text is taken from the message's getExcMsg value rather than from a
			// resource.
			summary = endingMsg.getExcMsg();
		}

		// 医生发送处方
		else if (message instanceof PrescriptionDemoMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_prescriptionDemo);
		}

		// 申请结束接诊的回复
		else if (message instanceof TreatmentEndingResponseEntity) {
			TreatmentEndingResponseEntity entity = (TreatmentEndingResponseEntity) message;
			// 同意
			if (entity.isResult()) {
				summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_response_yes);
			}
			// 拒绝
			else {
				summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
			}
		}

		// 检查报告
		else if (message instanceof CheckMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_report_check);
		}
		// 检验报告
		else if (message instanceof InspectionMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_report_inspection);
		}
		// 诊断证明书
		else if (message instanceof DocumentMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_report_document);
		}
		// 群消息
		else if (message instanceof GroupMessageEntity) {
			GroupMessageEntity groupMessageEntity = (GroupMessageEntity) message;
			// Group messages use their own title as the summary.
			summary = groupMessageEntity.getTitle();
		}
		// 护士分诊
		else if (message instanceof TriageMessageEntity) {
			summary = context.getResources().getString(R.string.wellebex_message_summary_triage);
		}
        //普通消息通知
        else if(message instanceof CommonNoticeMessageEntity){
            CommonNoticeMessageEntity commonNoticeMessageEntity=(CommonNoticeMessageEntity)message;
            summary=commonNoticeMessageEntity.getNotification();
        }
        //患者端解除绑定消息
        else if(message instanceof PatientDeleteMessageEntity){
            PatientDeleteMessageEntity patientDeleteMessageEntity=(PatientDeleteMessageEntity)message;
            summary=patientDeleteMessageEntity.getExcMsg();
            String isDelete=patientDeleteMessageEntity.getDelete();
            // Only the exact string "Y" hides the notification; null, "y" or "N" leave isShow
            // true. The same check later marks the stored row as read.
            if("Y".equals(isDelete)){
                isShow=false;
            }

        }
		// 未识别消息
		else {
			// Unrecognized types end here: listeners still get a MessageSaveEvent, but no row is
			// written.
			EventBus.getDefault().post(new MessageSaveEvent());
			return;
		}

		// Read only after the type checks, so early-return branches never touch it; it is passed
		// on unchanged to showNotification.
		pushTittle = message.getPushTitle();

		JudgeLocalOrderId(context, notificationManager, message, summary, pushTittle, isShow, isRead);

	}

	/**
	 * Decides whether the message can be stored from local data or needs a server lookup. The
	 * whole body is in a try, so any exception, such as a null class type or a failure while
	 * reading stored content, ends the path with only a MessageSaveEvent.
	 */
	public synchronized static void JudgeLocalOrderId(final Context context, final NotificationManager notificationManager, final BaseCustomMessageEntity message, final String summary, final String pushTittle, final boolean isShow, int isRead) {

		try {

			final Long orderId = message.getOrderId();
			final String classType = message.getClassType();
			// Identities are keyed by the order id as text; the Long is concatenated, so a null id
			// is looked up as the text "null".
			final MessageIdentityResDB messageIdentityResDB = MessageDataBaseUtil.getIdentityByOrderId(orderId + "");

			// With no identity yet, the contact details must come from the server: OLT goes to
			// doOLTRequest, NML, TRIAGE and GREAT to the consultation lookup, and MYP to the
			// doctor list lookup.
			if (messageIdentityResDB == null) {
				// 会诊消息
				if (classType.equals(MessageClassType.OLT.getClassType())) {
					doOLTRequest(context, notificationManager, message, summary, pushTittle, isShow, isRead);

				}
				// 图文消息，三方视频，云视频 ----通过orderId查询问诊详情
				else if (classType.equals(MessageClassType.NML.getClassType()) || classType.equals(MessageClassType.TRIAGE.getClassType()) || classType.equals(MessageClassType.GREAT.getClassType())) {
					doConsulationRequest(context, notificationManager, message, summary, pushTittle, isShow, isRead);

				}
				// 加好友消息、---通过orderId查询我的医生
				else if (classType.equals(MessageClassType.MYP.getClassType())) {
					doFriendMsgRequest(context, notificationManager, message, summary, pushTittle, isShow, isRead);
				} else {
					// Other class types have no lookup, so the message is dropped with only the
					// event.
					EventBus.getDefault().post(new MessageSaveEvent());
				}

			} else {
				// The incoming message's time becomes the stored row's date.
				long date = message.getTime();
				MessageResDB messageResDB;
				MessageResDB messageLocal = null;
				messageLocal = MessageDataBaseUtil.getMessageOneByIdentityId(messageIdentityResDB.getIdenyityId());

				// A stored row for this identity supplies the names for the new row; when there is
				// none, or its content is blank, the same server lookups as the no-identity case
				// run instead.
				if (messageLocal != null && !Handler_String.isBlank(messageLocal.getContent())) {
					messageResDB = new MessageResDB();
					messageResDB.setIdenyityId(messageIdentityResDB.getIdenyityId());
					// Each row gets a fresh random UUID, so rows never share a uuid even when the
					// same message is saved twice.
					messageResDB.setUuid(UUID.randomUUID() + "");
					messageResDB.setIsRead(isRead);
					// 解除绑定的消息直接标为已读
					if (message instanceof PatientDeleteMessageEntity) {
						PatientDeleteMessageEntity patientDeleteMessageEntity = (PatientDeleteMessageEntity) message;
						String isDelete = patientDeleteMessageEntity.getDelete();
						if ("Y".equals(isDelete)) {
							// An unbinding row with delete flag "Y" is stored as read (1) whatever
							// isRead was passed in.
							messageResDB.setIsRead(1);
						}
					}
					// Rows are tagged with the current user's id from the user manager.
					messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
					messageResDB.setDate(date);
					messageResDB.setSummary(summary);

					BaseJSONObject jsonObject = new BaseJSONObject();
					// Only pn, docname, deptname and docId are copied from the stored content;
					// classType is taken from the incoming message instead.
					BaseJSONObject content = new BaseJSONObject(messageLocal.getContent());
					jsonObject.put("pn", content.get("pn"));
					jsonObject.put("docname", content.get("docname"));
					jsonObject.put("deptname", content.get("deptname"));
					jsonObject.put("classType", classType);
					jsonObject.put("docId", content.get("docId"));

					String jsonString = jsonObject.toString();

					messageResDB.setContent(jsonString);

					messageResDB.setClassType(classType);

					// 存库
					MessageDataBaseUtil.saveMessage(messageResDB);

					// 显示通知
					showNotification(context, notificationManager, classType, pushTittle, isShow);
					// Posted after the row is saved and the notification handled, so listeners
					// that read the database see the new row.
					EventBus.getDefault().post(new MessageSaveEvent());

				} else {

					// 会诊消息
					if (classType.equals(MessageClassType.OLT.getClassType())) {
						doOLTRequest(context, notificationManager, message, summary, pushTittle, isShow, isRead);
					}
					// 图文消息，三方视频，云视频 ----通过orderId查询问诊详情
					else if (classType.equals(MessageClassType.NML.getClassType()) || classType.equals(MessageClassType.TRIAGE.getClassType()) || classType.equals(MessageClassType.GREAT.getClassType())) {
						doConsulationRequest(context, notificationManager, message, summary, pushTittle, isShow, isRead);

					}
					// 加好友消息、---通过orderId查询我的医生
					else if (classType.equals(MessageClassType.MYP.getClassType())) {
						doFriendMsgRequest(context, notificationManager, message, summary, pushTittle, isShow, isRead);
					} else {
						EventBus.getDefault().post(new MessageSaveEvent());
					}

				}

			}

		} catch (Exception e) {
			// Any exception in the lookup, parsing or saving ends here with only the event posted.
			EventBus.getDefault().post(new MessageSaveEvent());
		}

	}

	/**
	 * Fetches consultation details for NML, TRIAGE and GREAT messages, then writes an identity row
	 * and a message row from them; any other class type would leave consType null for the request.
	 */
	private synchronized static void doConsulationRequest(final Context context, final NotificationManager notificationManager, final BaseCustomMessageEntity message, final String summary, final String pushTittle, final boolean isShow, final int isRead) {

		final String classType = message.getClassType();
		final Long orderId = message.getOrderId();
		final long date = message.getTime();
		final String sessionId = message.getSessionId();

		// Marks a request as in flight; both callbacks clear it, so the flag stays set until one
		// of them runs.
		MessageManager.getInstance().setIsRequestHttp(true);

		String consType = null;

		// NML maps to PHOTO_TEXT, TRIAGE to TRIAGE_CONSULT and GREAT to GREAT_PAT; the name of the
		// chosen ChatMessageConsType value is sent as the consultation type.
		if (classType.equals(MessageClassType.NML.getClassType())) {
			consType = ChatMessageConsType.PHOTO_TEXT.getName();
		} else if (classType.equals(MessageClassType.TRIAGE.getClassType())) {
			consType = ChatMessageConsType.TRIAGE_CONSULT.getName();
		} else if (classType.equals(MessageClassType.GREAT.getClassType())) {
			consType = ChatMessageConsType.GREAT_PAT.getName();
		}

		// A null order id is sent as 0, while the identity row still stores the text "null"
		// through orderId + "".
		InterrogationnetRequestManager.getConsultationByIdRes(context, orderId == null ? 0L : orderId.longValue(), consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {

			@Override
			public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList, String html, String msg, String nowTime) {

				// A success with null data stores nothing but still clears the flag and posts the
				// event.
				if (data != null) {
					MessageResDB messageResDB;

					MessageIdentityResDB messageIdentityResDB = new MessageIdentityResDB();

					// The identity is written as a "doc" contact with no cid, so a later message
					// with the same order id is found by getIdentityByOrderId in JudgeLocalOrderId
					// and takes the local path.
					messageIdentityResDB.setCiden("doc");

					messageIdentityResDB.setCid(null);
					messageIdentityResDB.setOrderId(orderId + "");

					messageIdentityResDB.setPatid(data.getPatId());

					messageIdentityResDB.setClg(data.getHeadPhoto());
					messageIdentityResDB.setCn(data.getDocName());
					messageIdentityResDB.setSessionId(sessionId);

					// 身份ID表入库
					MessageDataBaseUtil.saveMessageIdentity(messageIdentityResDB);
					// The new identity's id is read back after saving and becomes the message
					// row's identity link.
					long id = MessageDataBaseUtil.getMessageIdentityId(messageIdentityResDB);

					messageResDB = new MessageResDB();
					messageResDB.setIdenyityId(id);
					messageResDB.setUuid(UUID.randomUUID() + "");
					messageResDB.setIsRead(isRead);
					// 解除绑定的消息直接标为已读
					if (message instanceof PatientDeleteMessageEntity) {
						PatientDeleteMessageEntity patientDeleteMessageEntity = (PatientDeleteMessageEntity) message;
						String isDelete = patientDeleteMessageEntity.getDelete();
						if ("Y".equals(isDelete)) {
							messageResDB.setIsRead(1);
						}
					}
					messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
					messageResDB.setDate(date);

					messageResDB.setSummary(summary);

					BaseJSONObject jsonObject = new BaseJSONObject();
					jsonObject.put("pn", data.getPatName());
					jsonObject.put("docname", data.getDocName());
					jsonObject.put("deptname", data.getSectName());
					jsonObject.put("classType", classType);
					jsonObject.put("docId", data.getDocId());

					String jsonString = jsonObject.toString();

					messageResDB.setContent(jsonString);

					messageResDB.setClassType(classType);

					// 存库
					MessageDataBaseUtil.saveMessage(messageResDB);

					MessageUtils.showNotification(context, notificationManager, classType, pushTittle, isShow);

				}

				// Cleared on success whether or not data was present, and before the event is
				// posted.
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());

			}

			@Override
			public void onFail(String kind, String msg) {
				// Failures store nothing; only the flag is cleared and the event posted.
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post((new MessageSaveEvent()));
			}
		});

	}

	/**
	 * Handles MYP messages by looking up the doctor list for the order id and building both rows
	 * from its first entry.
	 */
	private synchronized static void doFriendMsgRequest(final Context context, final NotificationManager notificationManager, final BaseCustomMessageEntity message, final String summary, final String pushTittle, final boolean isShow, final int isRead) {

		final String classType = message.getClassType();
		final Long orderId = message.getOrderId();
		final long date = message.getTime();
		final String sessionId = message.getSessionId();
		MessageManager.getInstance().setIsRequestHttp(true);

		// The order id is passed as is, with no 0 fallback like the one in doConsulationRequest.
		MessageRequestManager.getMyDocListRes(context, orderId, new IHttpRequestTimeListener<MessageMyDocRes>() {

			@Override
			public void onSuccess(MessageMyDocRes data, List<MessageMyDocRes> dataList, String html, String msg, String nowTime) {

				// The data argument is replaced; only dataList is read. When
				// Handler_Verify.isListTNull reports no list, nothing is stored, and with several
				// entries only index 0 is used.
				if (!Handler_Verify.isListTNull(dataList)) {
					MessageResDB messageResDB;
					data = dataList.get(0);

					MessageIdentityResDB messageIdentityResDB = new MessageIdentityResDB();

					messageIdentityResDB.setCiden("doc");

					messageIdentityResDB.setCid(null);

					messageIdentityResDB.setOrderId(orderId + "");

					messageIdentityResDB.setPatid(data.getPatId());

					// Unlike the consultation path, the photo comes from getDocHeadPhoto.
					messageIdentityResDB.setClg(data.getDocHeadPhoto());
					messageIdentityResDB.setCn(data.getDocName());

					messageIdentityResDB.setSessionId(sessionId);

					// 身份ID表入库
					MessageDataBaseUtil.saveMessageIdentity(messageIdentityResDB);
					long id = MessageDataBaseUtil.getMessageIdentityId(messageIdentityResDB);

					messageResDB = new MessageResDB();
					messageResDB.setIdenyityId(id);
					messageResDB.setUuid(UUID.randomUUID() + "");
					messageResDB.setIsRead(isRead);
					// 解除绑定的消息直接标为已读
					if (message instanceof PatientDeleteMessageEntity) {
						PatientDeleteMessageEntity patientDeleteMessageEntity = (PatientDeleteMessageEntity) message;
						String isDelete = patientDeleteMessageEntity.getDelete();
						if ("Y".equals(isDelete)) {
							messageResDB.setIsRead(1);
						}
					}
					messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
					messageResDB.setDate(date);

					messageResDB.setSummary(summary);

					BaseJSONObject jsonObject = new BaseJSONObject();
					jsonObject.put("pn", data.getPatName());
					jsonObject.put("docname", data.getDocName());
					jsonObject.put("deptname", data.getSectName());
					jsonObject.put("classType", classType);
					jsonObject.put("docId", data.getDocId());

					String jsonString = jsonObject.toString();

					messageResDB.setContent(jsonString);

					messageResDB.setClassType(classType);

					// 存库
					MessageDataBaseUtil.saveMessage(messageResDB);

					MessageUtils.showNotification(context, notificationManager, classType, pushTittle, isShow);

				}

				// Cleared whether or not a list came back, before the event is posted.
				MessageManager.getInstance().setIsRequestHttp(false);

				EventBus.getDefault().post(new MessageSaveEvent());

			}

			@Override
			public void onFail(String kind, String msg) {
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());

			}
		});

	}

	/**
	 * Takes the same arguments as the other request helpers so JudgeLocalOrderId can dispatch to
	 * it in the same way, but it uses none of them.
	 */
	private synchronized static void doOLTRequest(final Context context, final NotificationManager notificationManager, final BaseCustomMessageEntity message, final String summary, final String pushTittle, final boolean isShow, final int isRead) {
		// No request gives an OLT identity, so nothing is stored; the event lets held messages go on.
		EventBus.getDefault().post(new MessageSaveEvent());
	}

	/**
	 * 显示通知
	 */
	private static void showNotification(Context context, NotificationManager notificationManager, String classType, String pushTittle, boolean isShow) {
		// 判断是否后台
		if (Handler_System.isBackground()) {
			// A system notification is considered only while the app is in the background; in the
			// foreground only the event below is posted.
			Intent intent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
			// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for
			// this broadcast action, updated by the latest call.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 生成待处理意图

			// Push is suppressed for a really-logged-in user who has turned push off, or when
			// isShow is false. The NotificationEvent below is still posted.
			if (!((WellebexUserManager.isUserRealLogined() && !WellebexUserManager.getInstance().isUsePush()) || !isShow)) {
				MessageNotificationUtil.showNotification(context, notificationManager, pushTittle, pendingIntent);
			}
		}

		// Posted in foreground and background alike, even when the push is suppressed.
		EventBus.getDefault().post(new NotificationEvent());
	}
}
