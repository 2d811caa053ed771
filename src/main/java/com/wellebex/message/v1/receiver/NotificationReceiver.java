/*
 * Posts a notification for broadcasts whose action is "<package>.SHOW_NOTIFICATION" and whose
 * NOTIFICATION_API extra matches the Base64-decoded key resource. When both match, the id, title,
 * message and offline-flag extras go to Notifier. Any missing value or mismatch makes it return
 * without doing anything.
 */
package com.wellebex.message.v1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.wellebex.R;
import com.wellebex.message.v1.notifier.Notifier;

/**
 * 显示通知广播接收器
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        // The action is built from the running package name, so for package a.b only
        // "a.b.SHOW_NOTIFICATION" passes.
        if (!String.format("%s.SHOW_NOTIFICATION", context.getPackageName()).equals(action)) {
            return;
        }

        String apiKey = intent.getStringExtra("NOTIFICATION_API");

        if (apiKey == null) {
            return;
        }

        String key = null;

        // A failed resource lookup is swallowed and leaves key null, which ends handling just
        // below.
        try {
            key = context.getString(R.string.wellebex_push_message_api_key);
        }
        catch (Exception e) {

        }

        if (key == null) {
            return;
        }

        // The stored value is decoded before comparing, because the sender puts the
        // already-decoded key into the extra.
        key = new String(Base64.decode(key, Base64.DEFAULT));

        if (!key.equals(apiKey)) {
            return;
        }

        String notificationId = intent.getStringExtra("NOTIFICATION_ID");
        String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
        String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
        boolean isOffLine = intent.getBooleanExtra("NOTIFICATION_OFFLINE", false);

        Notifier notifier = new Notifier(context);
        notifier.notify(notificationId, notificationTitle, notificationMessage, isOffLine);
    }


}
