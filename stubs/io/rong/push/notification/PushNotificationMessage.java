// Stand-in for the RongCloud IM SDK push module: the notification handed to PushMessageReceiver (the app
// reads nothing from it).
package io.rong.push.notification;

public class PushNotificationMessage {
}
