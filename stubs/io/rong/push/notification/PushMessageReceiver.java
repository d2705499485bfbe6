// Stand-in for the RongCloud IM SDK push module: a receiver that turns the broadcasts ACTION_ARRIVED and
// ACTION_CLICKED into onNotificationMessageArrived / onNotificationMessageClicked.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast yields PushType.LOCAL and an empty PushNotificationMessage here, whereas
        // the SDK fills both from the intent.
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, PushType.LOCAL, new PushNotificationMessage());
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, PushType.LOCAL, new PushNotificationMessage());
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
