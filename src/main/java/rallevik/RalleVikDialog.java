/*
 * A full-width, bottom-anchored dialog showing an invite message's bonus line and three avatars.
 * It shows only when enough time has passed since app start. Both buttons disable themselves and
 * dismiss; the start button also calls ActMatchCreate.launchActivity(true). Each dismissal
 * releases the lifecycle helper.
 */
package rallevik;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.match.RalleVikMessage;
import com.soltalix.chat.yame.common.utils.CameraManager;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;

import lifecycle.LifecycleHelper;

public class RalleVikDialog extends Dialog {

    public final LifecycleHelper lifecycleHelper = new LifecycleHelper();
    public final RalleVikMessage invite;

    public RalleVikDialog(Context context, RalleVikMessage invite) {
        super(context, R.style.YloDialogFullscreen);
        this.invite = invite;

    }



    public static void showIfNotRecent(Context context, RalleVikMessage invite){
        // Returns without creating the dialog while fewer than 20,000 ms have passed, e.g. 15 s
        // after startTimeMillis.
        if(System.currentTimeMillis() - MyApplication.startTimeMillis < 1000 * 20){
            //启动后20秒内不需要显示邀请
            return;
        }
        new RalleVikDialog(context, invite).show();
    }

    public final void onStartMatchClick(View view) {
        // Disabling the button first stops a second tap from launching again before the dialog
        // closes.
        view.setEnabled(false);
        dismiss();
        ActMatchCreate.launchActivity(true);
    }


    public final void onCloseClick(View view) {
        view.setEnabled(false);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Both buttons end here, so each dismissal releases the helper.
        super.dismiss();
        lifecycleHelper.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_invited);

        getWindow().setGravity(Gravity.BOTTOM);
        // The back key and outside touches cannot close the dialog; only the two buttons dismiss
        // it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        //设置dialog宽度充满屏幕
        getWindow().setWindowAnimations(R.style.YloGameDlgAni);
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        findViewById(R.id.btn_start_match).setOnClickListener((View v)->{
            onStartMatchClick(v);
        });
        findViewById(R.id.btn_close).setOnClickListener((View v)->{
            onCloseClick(v);
        });

        TextView bonusView = findViewById(R.id.tv_match_prize);
        String bonusText;
        // Type 1 uses the count wording and type 2 the duration wording, both formatted with the
        // threshold and bonus; any other type leaves the view as the layout defines it.
        if(invite.getBonusType() == 1){
            bonusView.setVisibility(View.VISIBLE);
            bonusText = getContext().getString(R.string.str_match_invite_prize_tips_times,
                    String.valueOf(invite.getThresholdVal()),
                    String.valueOf(invite.getBonus()));
            bonusView.setText(bonusText);
        }else if(invite.getBonusType() == 2){
            bonusView.setVisibility(View.VISIBLE);
            bonusText = getContext().getString(R.string.str_match_invite_prize_tips_duration,
                    String.valueOf(invite.getThresholdVal()),
                    String.valueOf(invite.getBonus()));
            bonusView.setText(bonusText);
        }

        // The avatar list must hold at least three entries, or get(2) throws.
        ImageLoadUtil.loadUrlWithError(getContext(), invite.getAvatars().get(0), (ImageView) findViewById(R.id.user_avatar_1));
        ImageLoadUtil.loadUrlWithError(getContext(), invite.getAvatars().get(1), (ImageView) findViewById(R.id.user_avatar_2));
        ImageLoadUtil.loadUrlWithError(getContext(), invite.getAvatars().get(2), (ImageView) findViewById(R.id.user_avatar_3));

        // Called only after the content and avatars have been set up.
        CameraManager.getInstance().onInviteDialogShown();
    }
}
