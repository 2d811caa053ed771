/*
 * Builds and posts a notification titled with the app name that shows the given text and opens the
 * given PendingIntent, using different builder settings depending on whether the device has Jelly
 * Bean. Each post gets its own id, starting from the value Handler_Time.getTimeInSeconds returns.
 * Ids already used are tracked in MessageManager, so posts within the same second do not replace
 * each other. Blank content posts nothing, and a null manager builds the notification but never
 * posts it.
 */
package com.wellebex.message.v1.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.message.v1.manager.MessageManager;

public class MessageNotificationUtil {

    public static void showNotification(final Context mContext, final NotificationManager notifyMgr,
            final String content, final PendingIntent pendingIntent) {
        if (Handler_String.isBlank(content)) {
            return;
        }

        Notification notification;
        // 执行构建操作，根据API版本执行相应的相应的notification设置操作
        if (Handler_System.hasJellyBean()) {
            // notificationBuilder方式 >=16
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(mContext);

            // The ticker joins the app name and the content with four spaces, e.g. "AppName
            // hello"; DEFAULT_ALL asks for the default sound, vibration and lights, with an
            // explicit green light on 500 ms and off 1000 ms.
            notification = mNotificationBuilder
                    .setContentTitle(mContext.getText(R.string.wellebex_app_name))
                    .setContentText(Handler_String.isEmpty(content) ? "" : content)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.wellebex_app_logo)
                    .setTicker(
                            mContext.getText(R.string.wellebex_app_name) + "    "
                                    + (Handler_String.isEmpty(content) ? "" : content))
                    .setWhen(System.currentTimeMillis())
                     // 设置提示
                    // 获得最终设置完成的Notification
                    .setDefaults(Notification.DEFAULT_ALL).setLights(Color.GREEN, 500, 1000)
                    .setAutoCancel(true).build();

            // FLAG_SHOW_LIGHTS is set on the built notification so the light pattern above takes
            // effect.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        } else {
            // On older versions the content text is the same name-prefixed string as the ticker,
            // and lights, sound and vibration defaults are combined one by one.
            String notificationTxt = mContext.getText(R.string.wellebex_app_name) + "    "
                    + (Handler_String.isEmpty(content) ? "" : content);

            // notification方式 <16
            notification = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.wellebex_app_logo)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND
                            | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(notificationTxt) // 滚动的提示消息
                    .setContentTitle(mContext.getText(R.string.wellebex_app_name))
                    .setContentText(notificationTxt)
                    .setContentIntent(pendingIntent).build();
        }
        if (notifyMgr != null) {
            // 以当前秒来标记通知id; a later notification of the same second takes the next free id.
            int notificationId = Handler_Time.getInstance().getTimeInSeconds();
            // Linear probe: if ids 1000 and 1001 are already listed and the time gives 1000, the
            // loop settles on 1002; nothing here ever removes ids, so the list only grows.
            while (MessageManager.getInstance().getNotificationIdList().contains(notificationId)) {
                notificationId++;
            }
            // The id is registered before posting, so a later call within the same second skips
            // over it.
            MessageManager.getInstance().addNotificationId(notificationId);
            notifyMgr.notify(notificationId, notification);
        }
    }
}
