/*
 * Shows a modal with an animated image and two buttons that the back key and outside touches
 * cannot close, so it only ends through a button handler. One handler runs the supplied listener
 * and then dismisses; the other only dismisses. The context and listener are held from
 * construction until dismiss, which clears both.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

public class PermissionDialog extends Dialog {
    public ImageView ivImageAnim;
    public Context context;

    public TextView btnPositive;
    public TextView btnNegative;

    public TipsDialog.OnTipsClickListener callback;

    public PermissionDialog(Context context, TipsDialog.OnTipsClickListener callback) {
        super(context, R.style.Dialog_Yame);
        this.context = context;
        this.callback = callback;
    }

    public static void showDialog(Context context, TipsDialog.OnTipsClickListener callback) {
        PermissionDialog dialog = new PermissionDialog(context, callback);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * The listener must run before dismiss, because dismiss nulls the field and the null check
     * would then skip it.
     */
    public final void onPositiveClick(View view) {
        if (callback != null) {
            callback.onClick();
        }
        dismiss();
    }

    public final void onNegativeClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With both references cleared, any later handler call finds no listener and only
        // dismisses again.
        context = null;
        callback = null;
    }

    public void setCallback(TipsDialog.OnTipsClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_get_perimission);
        // Together with the previous line, this leaves the two click handlers as the only way the
        // dialog closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ivImageAnim = findViewById(R.id.iv_image_anim);

        btnPositive = findViewById(R.id.btn_positive);
        btnNegative = findViewById(R.id.btn_negative);

        ImageLoadUtil.loadResourceIfAlive(context, ivImageAnim, R.mipmap.icon_permission_swich);

        btnPositive.setOnClickListener(this::onNegativeClick);
        btnNegative.setOnClickListener(this::onPositiveClick);
    }
}
