/*
 * Callback for a received Rong message, a received URI, or cancellation.
 */
package app.message2;

import android.net.Uri;

import io.rong.imlib.model.Message;

/***
 * 融云消息的回调
 */
public interface MessageCallback {
    void onMessage(Message msg);
    void onUriReceived(Uri uri);
    /**
     * 取消
     */
    void onCancel();
}
