/*
 * Handles push notification callbacks from the Rong push SDK, returning true from both the arrival
 * and the click callbacks.
 */
package com.soltalix.chat.yame.ui.tabui.msg.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongyunNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        return true;
    }

    /**
     * 处理推送通知点击事件
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        //处理推送通知点击事件
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A click reopens the app at its launch activity, then cancels every notification this app
        // has posted, not only the clicked one.
        context.startActivity(i);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        return true;
    }

}
