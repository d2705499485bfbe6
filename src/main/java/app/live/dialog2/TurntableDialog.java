/*
 * Runs the paid spinning-wheel game dialog in a live room. onCreate loads the award layout and the
 * user's past winnings through TurntableApi, makes at most three attempts, and refreshes the
 * cached balance when it looks too low. A start tap checks the cached balance, buys a spin, and
 * rotates the wheel to the returned award slot. When the animation ends, the session balance is
 * adjusted and the result dialog is shown. The Listener supplies the host Activity and hears about
 * balance changes, refused spins and dismissal. dismiss cancels the animation and every pending
 * request.
 */
package app.live.dialog2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.turntable.UncAwardItems;
import com.soltalix.chat.yame.bean.turntable.UncMyWinnings;
import com.soltalix.chat.yame.bean.turntable.UncTurntableEnum;
import com.soltalix.chat.yame.bean.turntable.UncTurntableResult;
import com.soltalix.chat.yame.bean.turntable.UncTurntableSlay;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.view.game.UncTurntableView;

import api.TurntableApi;
import api.UserApi;

import history.WinningHistoryDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TurntableDialog extends Dialog {
    private final Listener listener;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Total rotation applied so far in degrees; each spin starts from it, so the wheel never jumps
     * back to zero.
     */
    float currentRotation;
    /**
     * Counts loadTurntableData attempts; the method returns once three have been made.
     */
    private int loadCount = 0;
    private final TurntableApi turntableApi = RetrofitUtil.getRetrofit().create(TurntableApi.class);

    private final UserApi userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    private UncTurntableView turntableView;
    private List<UncMyWinnings> winnings = new ArrayList<>();
    private RelativeLayout guideLayout;
    private View rollingView;
    private View startButton;
    private ObjectAnimator rotateAnimator;
    /**
     * Slot index where the wheel last stopped; it starts at 0, and each spin turns relative to it.
     */
    private int lastIndex;

    public TurntableDialog(Context context, Listener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.listener = listener;
    }

    public static void show(Context context, Listener listener) {
        new TurntableDialog(context, listener).show();
    }

    /**
     * Cancelling a running animator also calls onAnimationEnd, so onRotationEnd still applies the
     * balance change for a spin interrupted by closing; its isShowing check then skips the UI
     * steps.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        listener.onDismiss();
        if(rotateAnimator != null ){
            rotateAnimator.cancel();
        }
       disposables.dispose();
    }

    /**
     * Shared request wrapper: io thread for the call, main thread for callbacks. retry(1L)
     * resubscribes once after an error before onError runs, and disposal happens through
     * disposables in dismiss.
     */
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(observer);
        disposables.add(disposable);
    }

    private void showGuide() {
        // The guide appears on the first three openings of the dialog; the stored count is raised
        // before the view is inflated.
        int count = SpUtil.getInt2(getContext(), "liveGameGuideCount");
        if (count >= 3) {
            return;
        }
        SpUtil.putInt(getContext(), "liveGameGuideCount", ++count);
        final ViewStub stub_guide = findViewById(R.id.stub_guide);
        // Once a ViewStub is inflated it is replaced in the hierarchy, so a second lookup returns
        // null.
        if (stub_guide == null) {
            return;
        }
        stub_guide.setVisibility(View.VISIBLE);
        guideLayout = findViewById(R.id.ll_guide);
        ImageView guide = guideLayout.findViewById(R.id.iv_guide);
        ImageLoadUtil.loadResourceIfAlive(getContext(), guide, R.mipmap.iv_live_game_guide);
    }

    private void onRuleClick(View v) {
        LotteryHelpDialog.showDialog(listener.getActivity());
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyl_dialog_rolling_game);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.YloGameDlgAni);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        findViewById(R.id.rule_btn).setOnClickListener(this::onRuleClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.history_btn).setOnClickListener(this::onHistoryClick);
        turntableView = findViewById(R.id.v_turntable);
        rollingView = findViewById(R.id.rolling_view);
        startButton = findViewById(R.id.start_turntable);
        startButton.setOnClickListener(this::onStartClick);

        loadTurntableData();
        showGuide();
        refreshBalance();
    }

    private void onHistoryClick(View view) {
        WinningHistoryDialog.showDialog(listener.getActivity(), winnings);
    }

    private void onStartClick(View view) {
        // Disabling first blocks double taps while a spin is bought and animated. Every failure
        // path in requestSpin and the end of the rotation re-enable it.
        startButton.setEnabled(false);

        // 判断余额是否充足
        if (UserSession.getInstance().getUserInfo().getBalance() < 10) {
            startButton.setEnabled(true);
            listener.onSpinNotAllowed();
            return;
        }
        requestSpin();
    }

    /**
     * Only when the cached balance is below the spin price does the dialog refetch user info so
     * the pre-spin check sees a fresh value. Errors are ignored and the cached value stays.
     */
    private void refreshBalance() {
        if (UserSession.getInstance().getUserInfo().getBalance() >= 10) {
            return;
        }
        subscribe(userApi.loadUserBasicInfo(), new DisposableObserver<HttpBaseBean<UserInfo>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBaseBean<UserInfo> bean) {
                if (bean.isSuccess()) {
                    //获取当前登录用户信息
                    UserInfo userInfo = bean.getData();
                    if (userInfo == null) {
                        return;
                    }
                    UserSession.getInstance().setUserInfo(userInfo);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onRotationEnd(String awardType, int awardGold) {
        long currentBalance = UserSession.getInstance().getUserInfo().getBalance();
        // The spin price of 10 is deducted and the award added to the cached balance. For example,
        // a balance of 25 with a 50-gold award becomes 25 + 50 - 10 = 65, and a miss leaves 15.
        long newBalance = currentBalance + awardGold - 10;
        UserSession.getInstance().setBalance(newBalance);
        listener.onBalanceChanged();

        // The balance update runs before this check, so it also happens when the dialog was closed
        // mid-spin.
        if (!isShowing()) {
            return;
        }

        startButton.setEnabled(true);
        TurntableResultDialog.showDialog(listener.getActivity(), awardGold, awardType);

        // Only non-zero awards go into the history list, newest first, so the history dialog
        // opened from this one shows them at the top.
        if (awardGold > 0) {
            winnings.add(0, new UncMyWinnings(awardGold, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * awardId is the award type id from the buy reply; it picks the wheel slot and is passed on to
     * the result dialog as the award type.
     */
    private void startRotation(String awardId, int awardGold) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        int currentIndex = UncTurntableEnum.getTurntableEnumByID(awardId).getIndex();
        // Each slot is 30 degrees. From lastIndex 2 to index 5 the offset is 3, giving 1800 + 90 =
        // 1890 degrees. From 5 back to 2 it is 1800 - 90 = 1710, so five full turns always come
        // first.
        int offset = currentIndex - lastIndex;
        // For Arabic the wheel turns the other way by negating the angle.
        boolean isArab = TextUtils.equals(CommonUtil.getLanguage(), "ar");
        int targetAngle = 360 * 5 + offset * 30;
        float newRotation = isArab ? -targetAngle : targetAngle;

        // The end value is computed from currentRotation before it is increased on the last line,
        // so each animation continues from where the previous one stopped.
        rotateAnimator = ObjectAnimator.ofFloat(rollingView, "rotation", currentRotation, currentRotation + newRotation);
        rotateAnimator.setDuration(4000);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onRotationEnd(awardId, awardGold);
            }
        });
        lastIndex = currentIndex;
        rotateAnimator.start();
        currentRotation += newRotation;
    }

    /**
     * One attempt per call; errors, null data and non-success codes other than an invalid token
     * call it again until loadCount reaches 3.
     */
    private void loadTurntableData() {
        if (loadCount >= 3) {
            return;
        }
        loadCount++;
        subscribe(turntableApi.loadLotteryInfo(), new DisposableObserver<HttpBaseBean<UncTurntableResult>>() {
            @Override
            public void onError(Throwable e) {
                if (!isShowing() || isDisposed()) {
                    return;
                }
                loadTurntableData();
            }

            @Override
            public void onNext(HttpBaseBean<UncTurntableResult> bean) {
                // Replies that arrive after the dialog closed are dropped, which also stops
                // further retries.
                if (!isShowing() || isDisposed()) {
                    return;
                }
                if (bean.isSuccess()) {
                    UncTurntableResult resultBean = bean.getData();
                    if (resultBean == null) {
                        loadTurntableData();
                        return;
                    }
                    applyAwards(resultBean.getAwardItems());
                    winnings.addAll(resultBean.getMyWinnings());
                } else if (bean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                    dismiss();
                } else {
                    loadTurntableData();
                    CommonUtil.showTips(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void applyAwards(List<UncAwardItems> turntableItems) {
        turntableView.updateAwards(turntableItems);
    }

    /**
     * Buys one spin. Every outcome except a valid award re-enables the start button so the user
     * can try again.
     */
    private void requestSpin() {
        subscribe(turntableApi.buyLottery(), new DisposableObserver<HttpBaseBean<UncTurntableSlay>>() {
            @Override
            public void onError(Throwable e) {
                if (!isShowing() || isDisposed()) {
                    return;
                }
                startButton.setEnabled(true);
            }

            @Override
            public void onNext(HttpBaseBean<UncTurntableSlay> bean) {
                if (!isShowing() || isDisposed()) {
                    return;
                }
                if (bean.isSuccess()) {
                    UncTurntableSlay resultBean = bean.getData();
                    if (resultBean == null) {
                        startButton.setEnabled(true);
                        CommonUtil.showTipsLong(listener.getActivity().getString(R.string.str_basic_data_error));
                    } else if (resultBean.getAwardId().equals("0000")) {
                        startButton.setEnabled(true);
                        listener.onSpinNotAllowed();
                    } else {
                        startRotation(resultBean.getAwardId(), resultBean.getAmount());
                    }
                } else {
                    startButton.setEnabled(true);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }



    public interface Listener {
        Activity getActivity();

        void onBalanceChanged();

        void onSpinNotAllowed();

        void onDismiss();
    }
}
