/*
 * Shows a ban notice that blocks the screen, built from a JSON payload: the reason, the current
 * user's ID and nickname, the lock period, up to three capture images and a countdown. onCreate
 * parses the payload, fills or hides each section, then starts an RxJava interval that ticks once
 * a second on the main thread. When the countdown ends or the user taps the button, stopTimer
 * disposes the interval and dismisses only if the BanDismissCheck agrees. dismiss clears the
 * callback and disposes the timer as well.
 */
package app.dialog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.BanAnchorBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.DateUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;



public class BanDialog extends Dialog {

    /**
     * Length of the countdown in seconds; the display runs from this value down to zero.
     */
    public final int durationSeconds;
    /**
     * Parsed as JSON into BanAnchorBean. If parsing yields null, the reason section is hidden and
     * only the countdown and button remain.
     */
    public final String cacheKey;
    public BanDismissCheck callback;
    public Disposable timer;


    public static void show(Context context, int durationSeconds, String cacheKey, BanDismissCheck callback) {
        BanDialog dialog = new BanDialog(context, durationSeconds, cacheKey, callback);
        dialog.show();
    }

    public BanDialog(Context context, int durationSeconds, String cacheKey, BanDismissCheck callback) {
        super(context, R.style.Dialog_Yame);
        this.durationSeconds = durationSeconds;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_login_error_ban);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        BanAnchorBean data = GsonHelper.getInstance().fromJson(cacheKey, BanAnchorBean.class);
        if (data != null) {
            findViewById(R.id.lv_reason).setVisibility(View.VISIBLE);
            TextView reason = findViewById(R.id.tv_reason);
            String reasonText = data.getReason();
            reason.setText(getContext().getString(R.string.str_ban_reason) + " " + reasonText);
            if (UserSession.getInstance().getUserInfo() != null) {
                TextView tvId = findViewById(R.id.tv_id);
                TextView tvNickName = findViewById(R.id.tv_nickName);
                tvId.setVisibility(View.VISIBLE);
                tvNickName.setVisibility(View.VISIBLE);
                String id = CommonUtil.buildUserId();
                tvId.setText(id);
                String nickName = UserSession.getInstance().getUserInfo().getNickName();
                tvNickName.setText(getContext().getString(R.string.str_setting_nickname_title) + ": " + nickName);
            }
            TextView tvTime = findViewById(R.id.tv_time);
            // The lock period is shown only when a start time and a positive duration are both
            // present; otherwise the time row is hidden.
            if (data.getLockStartTime() == null || data.getLockSeconds() == null || data.getLockSeconds() <= 0) {
                tvTime.setVisibility(View.GONE);
            }else{
                tvTime.setVisibility(View.VISIBLE);
                String time = formatLockTime(data.getLockStartTime(),data.getLockSeconds());
                tvTime.setText(getContext().getString(R.string.str_ban_time) + "\n" + time);
            }
            View cvPic = findViewById(R.id.cv_pic);
            String captureUrl = data.getCaptureUrl();
            if(TextUtils.isEmpty(captureUrl)){
                cvPic.setVisibility(View.GONE);
            }else{
                cvPic.setVisibility(View.VISIBLE);
                showCaptures(captureUrl);
            }
        } else {
            findViewById(R.id.lv_reason).setVisibility(View.GONE);
        }
        startCountdown();
        findViewById(R.id.btn_got_it).setOnClickListener(this::onGotItClick);
    }

    public final String formatLockTime(Long startTime, Long lockSeconds) {
        if(startTime == null){
            return "";
        }
        // The start is in milliseconds, so seconds are scaled by 1000: a 3600-second lock starting
        // at 1,000,000 ends at 3,601,000.
        long endTime = startTime + lockSeconds * 1000;
        return DateUtil.formatTime(startTime,"dd/MM/yy HH:mm:ss") + " - " + DateUtil.formatTime(endTime,"dd/MM/yy HH:mm:ss");
    }

    public final void showCaptures(String captureUrl) {
        ArrayList<String> urls = splitCaptureUrls(captureUrl);
        // There are only three image slots. URLs beyond the third are ignored, and slots without a
        // URL keep whatever visibility the layout gives them.
        int[] ids = new int[]{R.id.iv_pic_1,R.id.iv_pic_2,R.id.iv_pic_3};
        for(int i = 0;i < ids.length;i++){
            ImageView iv = findViewById(ids[i]);
            if(i < urls.size()){
                iv.setVisibility(View.VISIBLE);
                String url = urls.get(i);
                ImageLoadUtil.loadUrlWithError(getContext(),url,iv);
                // Tapping an image opens that URL in AnchorPhotoDialog.
                iv.setOnClickListener(v -> onCaptureClick(url,v));
            }
        }
    }

    public final void onCaptureClick(String url, View v) {
        AnchorPhotoDialog.show(getContext(),url);
    }

    /**
     * Splits whole seconds into hours, minutes and seconds. For example, 3725 gives hour 1, then
     * 125 left over gives minute 2 and second 5, so "01:02:05". Hours are not capped at 24.
     */
    public final String formatSeconds(int remain) {
        int hour = remain / 3600;
        int minute = (remain % 3600) / 60;
        int second = (remain % 3600) % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    public final void startCountdown() {
        final TextView tvTimer = findViewById(R.id.tv_timer);
        // intervalRange emits durationSeconds + 1 values, 0 through durationSeconds, with the
        // first at once. With 5 the display shows 5, 4, 3, 2, 1, 0 seconds. Ticks the main thread
        // cannot take are dropped.
        timer = Flowable.intervalRange(0L, durationSeconds + 1, 0L, 1L, TimeUnit.SECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(t -> updateCountdown(tvTimer, t))
                .doOnComplete(() -> onCountdownFinished(tvTimer))
                .subscribe();
    }

    public final void updateCountdown(TextView tvTimer, Long elapsed) throws Exception {
        int remain = (int) (durationSeconds - elapsed);
        tvTimer.setText(formatSeconds(remain));
    }

    public final void onCountdownFinished(TextView tvTimer) throws Exception {
        stopTimer();
        tvTimer.setText(formatSeconds(0));
    }

    public final void onGotItClick(View view) {
        stopTimer();
    }

    /**
     * Called both by the countdown's completion and by the button. If the callback is null or
     * canDismiss returns false, the timer still stops but the dialog stays open.
     */
    public final synchronized void stopTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        if (isShowing() && callback != null && callback.canDismiss()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the callback means a later stopTimer cannot dismiss again. Disposing here also
        // stops the timer when the dialog is closed by any other path.
        super.dismiss();
        callback = null;
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    public final ArrayList<String> splitCaptureUrls(String captureUrl) {
        ArrayList<String> urls = new ArrayList<>();
        if(TextUtils.isEmpty(captureUrl)){
            return urls;
        }
        // Splits on '#', trims each piece and drops empty ones, so "a# b ##c" gives [a, b, c];
        // null or empty input gives an empty list.
        String[] segments = captureUrl.split("#");
        for(String segment:segments){
            String url = segment.trim();
            if(!TextUtils.isEmpty(url)){
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * stopTimer asks this whether the dialog may close.
     */
    public interface BanDismissCheck {
        boolean canDismiss();
    }
}
