/*
 * Shows a full-screen daily check-in panel for a seven-day streak and sends the sign-in request.
 * showIfNeeded sets the static requesting flag and gets state through fetchSignInInfo, either from
 * the cache or from SignInApi. It stores that state in the static signInInfo and shows the dialog,
 * and onCreate then fills the bonus labels, sign button and day tiles from it. Tapping the sign
 * button calls fetchSignInInfo with flag 1, and SignInResultCallback edits signInInfo in place and
 * redraws this dialog. requesting stays true until dismiss, so later calls are ignored while a
 * request is pending or the panel is open.
 */
package app.dialog;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.checkin.MlyDaSignInVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.SignInApi;

public class DailyCheckInDialog extends Dialog {

    /**
     * Given by the caller so that callbacks can skip their work once the host is gone, and can
     * open follow-up dialogs on the host's context.
     */
    public interface CheckInHost {
        boolean isDestroyed();
        Context getHostContext();
    }

    /**
     * Blocks overlapping showIfNeeded calls. It is set before the fetch, and it is cleared either
     * in each callback branch that does not show the dialog or by dismiss once the dialog is
     * shown.
     */
    public volatile static boolean requesting;
    /**
     * Shared by every instance and by SignInResultCallback. onCreate and the refresh methods read
     * it without a null check, so it must be set before show is called.
     */
    public static MlyDaSignInVo signInInfo;

    public final CheckInHost host;

    public DailyCheckInDialog(Context context, CheckInHost host) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        this.host = host;
    }

    public static MlyDaSignInVo getSignInInfo() {
        return signInInfo;
    }

    /**
     * Shows the panel only when the fetch succeeds with errorCode 0 and either forceShow is set or
     * getSignIn() is 0, meaning today's sign-in is still open. Once signInInfo is cached no
     * request is sent, so forceShow redisplays the cached state.
     */
    public static void showIfNeeded(Context context, boolean forceShow, CheckInHost host) {
        if (requesting) {
            return;
        }
        requesting = true;
        fetchSignInInfo(0, new SignInCallback() {
            @Override
            public void onResult(HttpBaseBean<MlyDaSignInVo> data) {
                // A destroyed host, a failed request (null data) or an unsuccessful response each
                // end at the last line by clearing requesting.
                if (!host.isDestroyed() && data != null && data.isSuccess()) {
                    MlyDaSignInVo signInInfo = data.getData();
                    // A successful response whose errorCode is not 0, or whose sign-in is already
                    // done without forceShow, clears requesting without showing anything.
                    if (signInInfo != null && signInInfo.getErrorCode() == 0 && (forceShow || signInInfo.getSignIn() == 0)) {
                        // Stored before show because onCreate reads the static field. requesting
                        // is left true here and is cleared by dismiss.
                        DailyCheckInDialog.signInInfo = signInInfo;
                        new DailyCheckInDialog(context, host).show();
                        return;
                    }
                    requesting = false;
                    return;
                }
                requesting = false;
            }
        });
    }

    // flag 0 reuses the cached state when present; 1 is sent when the sign button is tapped
    public static void fetchSignInInfo(int flag, SignInCallback callback) {
        // The cached value is wrapped in a new HttpBaseBean with code 0 and handed to the callback
        // synchronously on the caller's thread, before this method returns.
        if (flag == 0 && signInInfo != null) {
            HttpBaseBean<MlyDaSignInVo> cachedResult = new HttpBaseBean<>();
            cachedResult.setCode(0);
            cachedResult.setData(signInInfo);
            callback.onResult(cachedResult);
            return;
        }
        SignInApi signInApi = RetrofitUtil.getRetrofit().create(SignInApi.class);
        // The request runs on the io scheduler and reports on the main thread. retry(1)
        // resubscribes once after an error, so up to two attempts are made before onFailure passes
        // null to the callback.
        signInApi.requestSignIn(formatNow(), flag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(1L)
                .subscribe(new HttpObserver<HttpBaseBean<MlyDaSignInVo>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        callback.onResult(null);
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<MlyDaSignInVo> data) {
                        callback.onResult(data);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    public static String formatNow() {
        // Local time as twelve digits, from year through minute. Locale.US keeps the digits ASCII
        // whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        return dateFormat.format(new java.util.Date());
    }

    @Override
    public void dismiss() {
        // Runs on every close path, including the end of dismissWithAnimation, so the next
        // showIfNeeded call can go ahead.
        super.dismiss();
        requesting = false;
    }

    /**
     * Kept as a field so refreshSignButtonState can restyle it again after a sign-in.
     */
    public TextView btnSign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_daily_check_in);
        // The back key and outside taps do nothing, so the panel closes only through the close
        // button, which animates out first.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        View decorView = window.getDecorView();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);
        // A transparent window background and these layout flags let the content draw behind the
        // status and navigation bars, whose colors are also made transparent.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setWindowAnimations(R.style.WylLiveFinishAni);
        findViewById(R.id.btn_bg).setOnClickListener(DailyCheckInDialog::onBgClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        btnSign = findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(this::onSignClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseTap);
        // The views are filled before the entry animation starts. playEnterAnimation itself waits
        // for layout through post.
        bindBonusTexts();
        refreshSignButtonState();
        refreshDayViews();
        playEnterAnimation();
    }

    public static void onBgClick(View view) {
    }

    /**
     * Writes each bonus with a leading plus sign, so a plan value of 5 becomes +5. getBonusPlans()
     * needs at least seven entries, one per tile, or get throws.
     */
    public final void bindBonusTexts() {
        ((TextView) findViewById(R.id.tv_day_count_1)).setText("+" + signInInfo.getBonusPlans().get(0));
        ((TextView) findViewById(R.id.tv_day_count_2)).setText("+" + signInInfo.getBonusPlans().get(1));
        ((TextView) findViewById(R.id.tv_day_count_3)).setText("+" + signInInfo.getBonusPlans().get(2));
        ((TextView) findViewById(R.id.tv_day_count_4)).setText("+" + signInInfo.getBonusPlans().get(3));
        ((TextView) findViewById(R.id.tv_day_count_5)).setText("+" + signInInfo.getBonusPlans().get(4));
        ((TextView) findViewById(R.id.tv_day_count_6)).setText("+" + signInInfo.getBonusPlans().get(5));
        ((TextView) findViewById(R.id.tv_day_count_7)).setText("+" + signInInfo.getBonusPlans().get(6));
    }

    /**
     * A getSignIn() of 0 means today is not yet signed, so the button is enabled at full opacity.
     * Any other value disables the button and dims it to 40% opacity.
     */
    public final void refreshSignButtonState() {
        if (signInInfo.getSignIn() == 0) {
            btnSign.setEnabled(true);
            btnSign.setText(R.string.string_check_in);
            btnSign.setAlpha(1f);
        } else {
            btnSign.setEnabled(false);
            btnSign.setText(R.string.string_check_in_ed);
            btnSign.setAlpha(0.4f);
        }
    }

    /**
     * Four parallel lists hold the seven tiles in day order, so a single index selects one day's
     * overlay, background, amount and title.
     */
    public final void refreshDayViews() {
        List<View> goneViews = new ArrayList<>();
        goneViews.add(findViewById(R.id.iv_gone_1));
        goneViews.add(findViewById(R.id.iv_gone_2));
        goneViews.add(findViewById(R.id.iv_gone_3));
        goneViews.add(findViewById(R.id.iv_gone_4));
        goneViews.add(findViewById(R.id.iv_gone_5));
        goneViews.add(findViewById(R.id.iv_gone_6));
        goneViews.add(findViewById(R.id.iv_gone_7));
        List<View> dayBgViews = new ArrayList<>();
        dayBgViews.add(findViewById(R.id.v_day_1));
        dayBgViews.add(findViewById(R.id.v_day_2));
        dayBgViews.add(findViewById(R.id.v_day_3));
        dayBgViews.add(findViewById(R.id.v_day_4));
        dayBgViews.add(findViewById(R.id.v_day_5));
        dayBgViews.add(findViewById(R.id.v_day_6));
        dayBgViews.add(findViewById(R.id.v_day_7));
        List<TextView> dayCountViews = new ArrayList<>();
        dayCountViews.add((TextView) findViewById(R.id.tv_day_count_1));
        dayCountViews.add((TextView) findViewById(R.id.tv_day_count_2));
        dayCountViews.add((TextView) findViewById(R.id.tv_day_count_3));
        dayCountViews.add((TextView) findViewById(R.id.tv_day_count_4));
        dayCountViews.add((TextView) findViewById(R.id.tv_day_count_5));
        dayCountViews.add((TextView) findViewById(R.id.tv_day_count_6));
        dayCountViews.add((TextView) findViewById(R.id.tv_day_count_7));
        List<TextView> dayTitleViews = new ArrayList<>();
        dayTitleViews.add((TextView) findViewById(R.id.tv_day_title_1));
        dayTitleViews.add((TextView) findViewById(R.id.tv_day_title_2));
        dayTitleViews.add((TextView) findViewById(R.id.tv_day_title_3));
        dayTitleViews.add((TextView) findViewById(R.id.tv_day_title_4));
        dayTitleViews.add((TextView) findViewById(R.id.tv_day_title_5));
        dayTitleViews.add((TextView) findViewById(R.id.tv_day_title_6));
        dayTitleViews.add((TextView) findViewById(R.id.tv_day_title_7));
        // The next day to claim is highlighted only while today's sign-in is still open.
        boolean enableSelectColor = signInInfo.getSignIn() == 0;
        int selectedColor = getContext().getResources().getColor(R.color.colorWhite);
        int normalColor = getContext().getResources().getColor(R.color.colorBlack);
        // Example: with countSignInDays 2 and signIn 0, indexes 0 and 1 show the overlay and index
        // 2 is highlighted. After signing, count 3 and signIn 1 show overlays on 0 to 2 with no
        // highlight. A count of 7 or more highlights nothing and shows all seven overlays.
        for (int index = 0; index < goneViews.size(); index++) {
            if (enableSelectColor && index == signInInfo.getCountSignInDays()) {
                dayCountViews.get(index).setTextColor(selectedColor);
                dayTitleViews.get(index).setTextColor(selectedColor);
                dayBgViews.get(index).setBackgroundResource(R.drawable.bg_shape_corner_check_cur);
            } else {
                dayCountViews.get(index).setTextColor(normalColor);
                dayTitleViews.get(index).setTextColor(normalColor);
                dayBgViews.get(index).setBackgroundResource(R.drawable.bg_shape_corner_white_10);
            }
            if (index < signInInfo.getCountSignInDays()) {
                goneViews.get(index).setVisibility(View.VISIBLE);
            } else {
                goneViews.get(index).setVisibility(View.GONE);
            }
        }
    }

    public final void onCloseClick(View view) {
        dismissWithAnimation();
    }

    /**
     * Grows the content panel out of the btn_point view. The background fades in over 500 ms while
     * the panel moves, scales and fades in together over 700 ms.
     */
    public final void playEnterAnimation() {
        final View pBg = findViewById(R.id.btn_bg);
        final View pBtn = findViewById(R.id.btn_point);
        final View cCon = findViewById(R.id.v_content);
        // Posted so the content has been laid out and its measured size and position are real. A
        // measured size of 0 falls back to the screen dimensions.
        cCon.post(new Runnable() {
            @Override
            public void run() {
                int sizeSum = CommonUtil.dp2px(getContext(), 42);
                float scaleHeight = sizeSum;
                float coordinationX, coordinationY;
                // scaleHeight becomes sizeSum divided by the content height. With sizeSum 126 and
                // a height of 840, the panel starts at 0.15 of its full size.
                float currentWidth = cCon.getMeasuredWidth() > 0 ? cCon.getMeasuredWidth() : MyApplication.screenWidth;
                float currentHeight = cCon.getMeasuredHeight() > 0 ? cCon.getMeasuredHeight() : MyApplication.screenHeight;
                // both axes use the height ratio
                scaleHeight = scaleHeight / currentHeight;
                float btnY = pBtn.getY();
                float btnX = pBtn.getX();
                float cConY = cCon.getY();
                float cConX = cCon.getX();
                // Offsets are measured from the panel's centre, which is the default scaling
                // pivot. With this translation, the shrunk centre sits at btn_point's top edge and
                // half of sizeSum right of its left edge.
                coordinationY = btnY - cConY - currentHeight / 2;
                coordinationX = (btnX - cConX - currentWidth / 2) + sizeSum / 2f;
                pBg.animate().alpha(1).setDuration(500).setListener(null);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(cCon, "translationY", coordinationY, 0);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(cCon, "translationX", coordinationX, 0);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(cCon, "scaleY", scaleHeight, 1);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(cCon, "scaleX", scaleHeight, 1);
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(cCon, "alpha", 0, 1);
                set.playTogether(animator1, animator2, animator3, animator4, animatorAlpha);
                set.setDuration(700);
                set.start();
            }
        });
    }

    /**
     * Plays playEnterAnimation in reverse with the same geometry, so the panel shrinks back into
     * btn_point and fades out. dismiss() runs whether the set ends or is cancelled, which also
     * clears requesting.
     */
    public final void dismissWithAnimation() {
        final View pBg = findViewById(R.id.btn_bg);
        final View pBtn = findViewById(R.id.btn_point);
        final View cCon = findViewById(R.id.v_content);
        cCon.post(new Runnable() {
            @Override
            public void run() {
                int sizeSum = CommonUtil.dp2px(getContext(), 42);
                float scaleHeight = sizeSum;
                float coordinationY, coordinationX;
                float currentWidth = cCon.getMeasuredWidth() > 0 ? cCon.getMeasuredWidth() : MyApplication.screenWidth;
                float currentHeight = cCon.getMeasuredHeight() > 0 ? cCon.getMeasuredHeight() : MyApplication.screenHeight;
                // both axes use the height ratio
                scaleHeight = scaleHeight / currentHeight;
                float btnY = pBtn.getY();
                float btnX = pBtn.getX();
                float cConY = cCon.getY();
                float cConX = cCon.getX();
                coordinationY = btnY - cConY - currentHeight / 2;
                coordinationX = (btnX - cConX - currentWidth / 2) + sizeSum / 2f;
                pBg.animate().alpha(0).setDuration(500).setListener(null);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(cCon, "translationY", 0, coordinationY);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(cCon, "translationX", 0, coordinationX);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(cCon, "scaleY", 1, scaleHeight);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(cCon, "scaleX", 1, scaleHeight);
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(cCon, "alpha", 1, 0);
                set.playTogether(animator1, animator2, animator3, animator4, animatorAlpha);
                set.setDuration(700);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismiss();
                    }
                });
                set.start();
            }
        });
    }

    /**
     * Flag 1 always goes to the network. The callback applies the result to this instance.
     */
    public final void onSignClick(View view) {
        fetchSignInInfo(1, new SignInResultCallback(this));
    }

    public final void onCloseTap(View view) {
        dismissWithAnimation();
    }

    /**
     * The static accessors below let SignInResultCallback read and change the shared state, reach
     * the host and trigger the two refresh methods.
     */
    public static void setSignInInfo(MlyDaSignInVo value) {
        signInInfo = value;
    }

    public static void setRequesting(boolean value) {
        requesting = value;
    }

    public static CheckInHost getHost(DailyCheckInDialog dialog) {
        return dialog.host;
    }

    public static void updateDayViews(DailyCheckInDialog dialog) {
        dialog.refreshDayViews();
    }

    public static void updateSignButton(DailyCheckInDialog dialog) {
        dialog.refreshSignButtonState();
    }

    /**
     * Gets either the response or null when the request fails. Network results arrive on the main
     * thread, and cached ones arrive synchronously.
     */
    public interface SignInCallback {
        void onResult(HttpBaseBean<MlyDaSignInVo> data);
    }

}
