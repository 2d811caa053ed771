/*
 * While the user is logged in, fetches offline messages from the server and rebroadcasts each
 * usable one as a SHOW_NOTIFICATION intent, then sends back the uuids as receipts. The handler
 * drives the loop: handling what=0 runs one load and schedules the next what=0 two minutes later.
 * The cycle therefore starts only when someone sends what=0, and it keeps going until those
 * messages are removed. The broadcast carries the decoded key that NotificationReceiver checks, so
 * both must read the same string resource.
 */
package com.wellebex.message.v1.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.parser.OffLineNotificationParser;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 获取离线的消息通知，通知给用户
 * 
 */
public class OffLineNotificationThread extends Handler {

    /**
     * 120 * 1000 = 120000 ms, so polls are two minutes apart.
     */
    private static final int OFFLINE_SLEEP_INTERVAL = 120 * 1000;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                loadUserOffLineMsg();
                // The next poll is scheduled even if this load skipped or failed, so polling never
                // stops by itself; sending what=0 again while one is pending starts a second,
                // parallel cycle.
                sendEmptyMessageDelayed(0, OFFLINE_SLEEP_INTERVAL);
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户登录的离线消息
     */
    public void loadUserOffLineMsg() {

        // When no user is logged in, this poll does nothing, but the next scheduled one still
        // fires.
        if (!WellebexUserManager.isUserRealLogined()) {
            return;
        }

        Context context = Ioc.getIoc().getApplication().getApplicationContext();
        if (context == null) {
            return;
        }
        // onFail is empty, so after a failed request the next scheduled poll is the only retry.
        MessageRequestManager.getOffLineMsgListRes(context, true, new IHttpRequestListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> responseObject, List<Map<String, Object>> lstT, String rspText) {


                if (Handler_Verify.isListTNull(lstT)) {
                    return;
                }

                String key = null;

                try {
                    key = Ioc.getIoc().getApplication().getString(R.string.wellebex_push_message_api_key);
                }
                catch (Exception e) {

                }

                if (key == null) {
                    return;
                }

                // The key is decoded here so the extra holds the plain value that
                // NotificationReceiver compares against its own decoded copy.
                key = new String(Base64.decode(key, Base64.DEFAULT));

                OffLineNotificationParser parser = new OffLineNotificationParser();

                JSONArray array = new JSONArray();

                // Entries missing an id, title or message are skipped and their uuids are not
                // added, so no receipt is sent for them.
                for (int i = 0; i < lstT.size(); i++) {

                    Map<String, Object> msgInfo = lstT.get(i);

                    if (msgInfo == null) {
                        continue;
                    }

                    String notificationId = parser.parseNotificationId(msgInfo);
                    if (notificationId == null) {
                        continue;
                    }

                    BaseJSONObject notificationTitle = parser.parseNotificationTitle(msgInfo);
                    if (notificationTitle == null) {
                        continue;
                    }

                    BaseJSONObject notificationMessage = parser.parseNotificationMessage(msgInfo);
                    if (notificationMessage == null) {
                        continue;
                    }

                    // The uuid is recorded before the broadcast is tried, so a broadcast that
                    // throws is still receipted; a missing uuid becomes the text "null" through
                    // String.valueOf.
                    array.put(String.valueOf(msgInfo.get("uuid")));

                    try {
                        String packageName = Ioc.getIoc().getApplication().getPackageName();

                        Intent intent = new Intent(String.format("%s.SHOW_NOTIFICATION", packageName));
                        intent.setPackage(packageName);
                        intent.putExtra("NOTIFICATION_ID", notificationId);
                        intent.putExtra("NOTIFICATION_TITLE", notificationTitle.toString());
                        intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage.toString());
                        intent.putExtra("NOTIFICATION_API", key);
                        intent.putExtra("NOTIFICATION_OFFLINE", true);
                        Ioc.getIoc().getApplication().sendBroadcast(intent);
                    }
                    catch (Exception e) {
                    }
                }

                // Receipts are sent once per batch, even when every entry was skipped and the
                // array is empty; the null listener ignores the outcome.
                MessageRequestManager.sendMsgReceiptRes(Ioc.getIoc().getApplication().getApplicationContext(), array,
                        null);
            }

            @Override
            public void onFail(String errNo, String errInfo) {
            }
        });
    }
}
