/*
 * Reusable alert with an optional title, message and up to two buttons, set up through chained
 * setters after the dialog is shown. The static helpers cover the common cases: a message with a
 * "got it" button, a two-button prompt, and a token-expired warning that posts a re-login event
 * and finishes the activity. The setters write to views bound in onCreate, which runs during show.
 * On a dialog that createDialog left unshown, the views are null and the setters change nothing.
 * Either button dismisses the dialog before it calls its listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;

public class TipsDialog extends Dialog {

    public TextView negativeView;
    public TextView titleView, contentView, positiveView;
    public View dividerView;

    /**
     * Null by default; a null listener means the button only dismisses the dialog.
     */
    public OnTipsClickListener positiveListener, negativeListener;

    public TipsDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Yame);
    }

    /**
     * 信息提示
     */
    public static TipsDialog showMessageRes(Context context,
                                            @StringRes int messageRes,
                                            OnTipsClickListener negativeListener) {
        // The listener goes on the negative button, which this helper labels "got it".
        return createDialog(context)
                .setContentRes(messageRes)
                .setNegativeBtnRes(R.string.str_got_it)
                .setNegativeListener(negativeListener);
    }


    /**
     * 信息提示
     */
    public static TipsDialog showMessage(Context context,
                                         String message,
                                         OnTipsClickListener negativeListener) {
        return createDialog(context)
                .setContent(message)
                .setNegativeBtnRes(R.string.str_got_it)
                .setNegativeListener(negativeListener);
    }


    /**
     * A finishing or destroyed Activity gets an unshown dialog back; chained setters still run,
     * but its views stay unset.
     */
    public static TipsDialog createDialog(Context context) {
        TipsDialog dialog = new TipsDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }

    /**
     * Token失效，提示退出登录
     */
    public static void showTokenInvalid(Activity activity) {
        // Checked here as well as in createDialog, so no dialog is built at all for a dying
        // activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        createDialog(activity)
                .setTitleRes(R.string.str_dialog_warning)
                .setContentRes(R.string.str_token_invalid)
                .setNegativeBtnRes(R.string.str_got_it)
                .setNegativeListener(() -> relogin(activity));
    }


    /**
     * Whoever observes the event handles the actual re-login; with a null activity the event is
     * only posted.
     */
    public static void relogin(Activity activity) {
        LiveEventBus.get("re_login_event").post("relogin");
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * 信息提示
     */
    public static TipsDialog showInfoRes(Context context,
                                         @StringRes int contentRes) {
        // Unlike the other helpers, this one returns null for a null context, so callers must
        // handle a null result.
        if (context == null) {
            return null;
        }
        return createDialog(context)
                .setContentRes(contentRes)
                .setNegativeBtnRes(R.string.str_got_it);
    }


    /**
     * 显示两个按钮的对话框
     */
    public static TipsDialog showDialogWithButtons(Context context,
                                                   @StringRes int contentRes,
                                                   @StringRes int positiveRes,
                                                   @StringRes int negativeRes,
                                                   OnTipsClickListener listener) {
        // Only the negative button gets the listener; the positive button just dismisses unless
        // setPositiveListener is chained on the result.
        return createDialog(context)
                .setContentRes(contentRes)
                .setPositiveBtnRes(positiveRes)
                .setNegativeBtnRes(negativeRes)
                .setNegativeListener(listener);
    }

    public final void initViews() {
        dividerView = findViewById(R.id.v_line);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        positiveView = findViewById(R.id.btn_positive);
        negativeView = findViewById(R.id.btn_negative);
        // Cancel is off, so the dialog closes only through one of its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        positiveView.setOnClickListener(this::onPositiveClick);
        negativeView.setOnClickListener(this::onNegativeClick);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_normal);
        initViews();
    }

    /**
     * Dismissed before the listener runs, so a listener that opens another dialog or finishes the
     * activity does so after this one is gone.
     */
    public final void onPositiveClick(View view) {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick();
        }
    }

    public final void onNegativeClick(View view) {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick();
        }
    }

    /**
     * The Res variants resolve the string immediately and then use the default colour for their
     * role.
     */
    public TipsDialog setContentRes(@StringRes int contentRes) {
        return setContentResColor(contentRes, R.color.color_normal_dialog_content);
    }

    public TipsDialog setContentResColor(@StringRes int contentRes,
                                         @ColorRes int color) {
        return setContentColor(getContext().getString(contentRes), color);
    }

    public TipsDialog setContent(String content) {
        return setContentColor(content, R.color.color_normal_dialog_content);
    }

    /**
     * Colour, visibility and text are applied together, so a hidden section becomes visible once
     * it has content.
     */
    public TipsDialog setContentColor(String content,
                                      @ColorRes int color) {
        if (contentView != null) {
            contentView.setTextColor(getContext().getResources().getColor(color));
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        return this;
    }

    public TipsDialog setNegativeBtnRes(@StringRes int negativeBtnRes) {
        return setNegativeBtnResColor(negativeBtnRes, R.color.color_normal_dialog_negative);
    }

    public TipsDialog setNegativeBtnResColor(@StringRes int negativeBtnRes,
                                             @ColorRes int color) {
        return setNegativeBtnColor(getContext().getString(negativeBtnRes), color);
    }

    public TipsDialog setNegativeBtn(String content) {
        return setNegativeBtnColor(content, R.color.color_normal_dialog_negative);
    }

    public TipsDialog setNegativeBtnColor(String content,
                                          @ColorRes int color) {
        if (negativeView != null) {
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setText(content);
            negativeView.setTextColor(getContext().getResources().getColor(color));
        }
        return this;
    }


    public TipsDialog setPositiveBtnRes(@StringRes int positiveBtnRes) {
        // Positive buttons and titles default to colorTv333333, while negatives and content use
        // their own dialog colours.
        return setPositiveBtnResColor(positiveBtnRes, R.color.colorTv333333);
    }

    public TipsDialog setPositiveBtnResColor(@StringRes int positiveBtnRes,
                                             @ColorRes int color) {
        return setPositiveBtnColor(getContext().getString(positiveBtnRes), color);
    }

    public TipsDialog setPositiveBtn(String content) {
        return setPositiveBtnColor(content, R.color.colorTv333333);
    }

    public TipsDialog setPositiveBtnColor(String content,
                                          @ColorRes int color) {
        if (negativeView != null) {
            positiveView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            positiveView.setText(content);
            positiveView.setTextColor(getContext().getResources().getColor(color));
        }
        return this;
    }

    public TipsDialog setTitleRes(@StringRes int titleRes) {
        return setTitleResColor(titleRes, R.color.colorTv333333);
    }

    public TipsDialog setTitleResColor(@StringRes int titleRes,
                                       @ColorRes int color) {
        return setTitleColor(getContext().getString(titleRes), color);
    }

    public TipsDialog setTitleColor(String title,
                                    @ColorRes int color) {
        if (titleView != null) {
            titleView.setTextColor(getContext().getResources().getColor(color));
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }


    /**
     * Works whether or not the dialog is showing, because clicks read the listener fields when
     * they happen.
     */
    public TipsDialog setNegativeListener(OnTipsClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public TipsDialog setPositiveListener(OnTipsClickListener l) {
        this.positiveListener = l;
        return this;
    }


    public interface OnTipsClickListener {
        void onClick();
    }

}
