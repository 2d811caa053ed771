/*
 * Brings this app back to the foreground when any non-null broadcast arrives. It scans up to 100
 * running tasks and, for the first task whose top activity belongs to this package, starts that
 * same activity class again. Only the first matching task is handled, and if no task matches,
 * nothing happens.
 */
package com.wellebex.message.v1.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.core.app.Ioc;

import java.util.Iterator;
import java.util.List;

/**
 * 启动APP的Activity
 * 
 */
public class BringToFrontReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

            ActivityManager activityManager =
                (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo runningTaskInfo : taskList) {
                if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    Intent targetIntent;

                    try {
                        // Class.forName resolves the top activity by its class name; on
                        // ClassNotFoundException the error is logged and the method still returns,
                        // so later tasks are not tried.
                        targetIntent = new Intent(context, Class.forName(runningTaskInfo.topActivity.getClassName()));
                        targetIntent.setPackage(context.getPackageName());
                        // NEW_TASK is needed because a receiver's context is not an activity, and
                        // SINGLE_TOP reuses the instance already on top instead of stacking a
                        // copy.
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(targetIntent);
                    }
                    catch (ClassNotFoundException e) {
                        Ioc.getIoc().getLogger().e(e);
                        e.printStackTrace();
                    }
                    return;
                }
            }
    }
}
