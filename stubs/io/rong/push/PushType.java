// Stand-in for the RongCloud IM SDK push module: the channel a notification came through (here only the
// local one, broadcast inside the app).
package io.rong.push;

public enum PushType {
    LOCAL
}
