/*
 * Turns an incoming push into a stored notification and an alert. notify first drops pushes not
 * meant for the current user or blocked by the user's push setting. It then parses the title,
 * saves the contact and the message through NotificationService, and sends a receipt for live
 * pushes. Finally it posts a NotificationEvent and either launches the queue alert screen or posts
 * a system notification that opens the main screen. The context and the system notification
 * service are captured once in the constructor and reused for each call.
 */
package com.wellebex.message.v1.notifier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.event.NotificationEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_System;
import com.wellebex.message.v1.db.service.INotificationService;
import com.wellebex.message.v1.db.service.impl.NotificationService;
import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;

import de.greenrobot.event.EventBus;

import java.util.Random;

import org.json.JSONArray;

public class Notifier {
	/** For showing our notification. */
	private NotificationManager notificationManager;
	private Context context;
	/**
	 * Each notification gets a random id. Android replaces a shown notification that has the same
	 * id, so random ids let notifications stack instead.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	public Notifier(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 在屏上显示一个通知
	 */
	public void notify(String notificationId, String notificationTitle, String notificationMessage, boolean isOffLine) {
		// A broadcast id "-1" passes for anyone. Any other id must equal the logged-in user's
		// usId. For example, "123" passes only while user 123 is really logged in, and a
		// logged-out device accepts broadcasts only.
		if (notificationId == null || ((!("-1".equals(notificationId)) && (!WellebexUserManager.isUserRealLogined() || !WellebexUserManager
				.getInstance().getUsId().equals(notificationId)))))
			return;
		if (notificationTitle == null || notificationMessage == null)
			return;
		// The push preference is checked only while logged in, so logged-out devices still show
		// broadcasts.
		if (WellebexUserManager.isUserRealLogined())// 登陆状态才限制
			if (!WellebexUserManager.getInstance().isUsePush())
				return;
		INotificationService notificationService = new NotificationService();
		NotificationTitle titleObj = notificationService.parseTitle(notificationTitle);
		if (titleObj != null) {
			int contactId = notificationService
					.saveNotificationContactInfo(titleObj);
			// -1 from the contact save stops all further processing.
			if (contactId != -1) {
				// These defaults are kept only if parsing throws. In that case hosId stays null
				// and the hospital check below drops the message.
				long time = System.currentTimeMillis();
				String cd = null;
				String hosId = null;
				BaseJSONObject messageJson = null;
				try {
					messageJson = new BaseJSONObject(notificationMessage);
					time = messageJson.optLong("ts");
					cd = messageJson.optString("cd");
					hosId = messageJson.optString("hosid");
				} catch (Exception e) {
					Ioc.getIoc().getLogger().e(e);
				}
				// Messages from another hospital are ignored. Passing this check also means
				// messageJson parsed, so the queue branch can read it without a null check.
				if(hosId!=null && hosId.equals(WellebexServerManager.getWellebexHosId())){
					boolean saved = notificationService.saveNotificationMsgInfo(contactId, notificationId, titleObj.getC(), titleObj.getUuid(), null, notificationMessage, time);
						if (saved) {
							// A receipt with the message uuid is sent only for live pushes, not
							// for messages delivered as offline.
							if(!isOffLine){
								MessageRequestManager.sendMsgReceiptRes(context, new JSONArray().put(titleObj.getUuid()), null);
							}
							// Posted before either alert path, so listeners refresh even if
							// starting the queue activity fails.
							EventBus.getDefault().post(
									new NotificationEvent(contactId));
							// Queue messages open the alert activity directly with the ring type
							// (default 1) and the frame text, and no system notification is
							// posted.
							if (cd != null && cd.equals("queue")) {
								try {
									Intent intent = new Intent(
											QueueActionContants.ACTION_QUEUE_ALERT_V1
													.val());
									intent.setPackage(context.getPackageName());
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("queRingType",
											messageJson.optInt("ringType", 1));
									intent.putExtra("queContent",
											messageJson.optString("notifyFrameContent"));
									context.startActivity(intent);
								} catch (Exception e) {
									Ioc.getIoc().getLogger().e(e);
								}
							} else {
								// A missing title text is shown as an empty string.
								String content = titleObj.getC() == null ? ""
										: titleObj.getC();
								Intent intent = new Intent(
										MainActionContants.ACTION_MAIN_MAIN_V1
												.val());
								intent.putExtra("initPosition", 1);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// 当点击消息时候返回到Main界面
								PendingIntent contentIntent = PendingIntent.getActivity(
										context, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);

								// 构建通知
								Notification notification;
								// Older releases get lights, sound and vibration instead of all
								// defaults.
								if (Handler_System.hasJellyBean()) {
									notification = new NotificationCompat.Builder(
											context)
											.setContentTitle(
													context.getText(R.string.wellebex_app_name))
											.setContentText(content)
											.setContentIntent(contentIntent)
											.setSmallIcon(R.drawable.wellebex_app_logo)
											.setTicker(content)
											.setWhen(System.currentTimeMillis())
											.setDefaults(
													Notification.DEFAULT_ALL)
											.setAutoCancel(true).build();
								} else {
									notification = new NotificationCompat.Builder(context)
											.setSmallIcon(R.drawable.wellebex_app_logo)
											.setDefaults(Notification.DEFAULT_LIGHTS
													| Notification.DEFAULT_SOUND
													| Notification.DEFAULT_VIBRATE)
											.setAutoCancel(true)
											.setWhen(System.currentTimeMillis())
											.setTicker(content)
											.setContentTitle(
													context.getText(R.string.wellebex_app_name))
											.setContentText(content)
											.setContentIntent(contentIntent).build();
								}

								// 通知的ID是随机生成的
								if (notificationManager != null)
									notificationManager.notify(
											random.nextInt(), notification);
							}
						}
				}
			}

		}
	}
}
