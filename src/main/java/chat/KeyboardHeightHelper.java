package chat;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard's height from the part of the window it covers. start() begins
 * watching (again calls are ignored), release() stops; the listener hears each change, 0 when the
 * keyboard closes.
 */
public class KeyboardHeightHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface HeightListener {
        void onKeyboardHeightChanged(int height);

        /**
         * The party and live owner screens implement these two with nothing to do; the helper itself reports only
         * heights.
         */
        default void onCountChanged(int count) {
        }

        default void onLikeChanged(int count) {
        }
    }

    private final Activity activity;
    private View decorView;
    private HeightListener listener;
    private int keyboardHeight;

    public KeyboardHeightHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (decorView != null) {
            return;
        }
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView = null;
        }
        listener = null;
    }

    public void setListener(HeightListener listener) {
        this.listener = listener;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        // Less than a sixth of the screen is the navigation bar, not a keyboard.
        int height = covered > screenHeight / 6 ? covered : 0;
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (listener != null) {
                listener.onKeyboardHeightChanged(height);
            }
        }
    }
}
