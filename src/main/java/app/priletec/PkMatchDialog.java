/*
 * Runs a bottom-sheet flow that asks the server for a PK opponent, sends the matched user an
 * invite over Agora RTM and retries or gives up when nothing comes of it. A start tap, or a saved
 * auto-match setting, leads to startMatching, which waits 5 s and calls requestMatch. A good match
 * goes to sendInvite, which starts a 20 s invite timer; when that timer fires, cancelRound tells
 * the server to drop the round and, if it agrees, retryMatch waits 5 s and asks again. retryCount,
 * roundId and the two timers are shared state across this chain, and every network call goes
 * through subscribeRequest so cancelMatch and dismiss can drop it.
 */
package app.priletec;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.coupon.RtmMessageVo;
import com.soltalix.chat.yame.bean.pk.PrileTecCreateResult;
import com.soltalix.chat.yame.bean.pk.PrileTecMsgInvite;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.ToastDialog;
import com.soltalix.chat.yame.ui.live.pk.WindowShowAutoMatchPkQaq;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityPrileTecHistory;

import api.LiveApi;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PkMatchDialog extends Dialog {

    /**
     * SharedPreferences key under which the auto-match switch is stored; onCreate reads it and the
     * switch's click handler writes it.
     */
    public final String autoMatchKey = "sp_auto_match_pk_key";
    public final PkMatchHost host;
    /**
     * When true at onCreate, matching starts as soon as the dialog is built; toggling it later
     * only changes what the next opening does.
     */
    public boolean autoMatch;
    public ImageView animationView;
    public TextView startButton;
    /**
     * Count of failed tries in the current session; startMatching sets it to 0 and retryMatch
     * stops at 3.
     */
    public int retryCount;
    /**
     * Id of the round the server created for the current invite; it stays null when no round is
     * open, and cancelMatch uses that to decide whether the server has anything to cancel.
     */
    public Long roundId;
    /**
     * 20 s wait for a reply to a sent invite; disposeTimers clears it.
     */
    public Disposable matchTimer;
    /**
     * 5 s wait before a match request, set by both startMatching and retryMatch.
     */
    public Disposable retryTimer;
    /**
     * Holds in-flight requests; cancelMatch only clears it so it stays usable, while dismiss
     * disposes it for good.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final LiveApi pkApi;

    public PkMatchDialog(Context context, PkMatchHost host) {
        super(context, R.style.YloDialogFullscreen);
        this.pkApi = RetrofitUtil.getRetrofit().create(LiveApi.class);
        this.host = host;
    }

    public static PkMatchDialog createAndShow(Context context, PkMatchHost host) {
        PkMatchDialog dialog = new PkMatchDialog(context, host);
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pk_match);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.YloGameDlgAni);
        // Back and outside taps are ignored so the dialog can only be left through the close and
        // cancel buttons, which run cancelMatch and drop any open round on the server.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.tv_title).setOnClickListener(this::onTitleClick);
        findViewById(R.id.btn_history).setOnClickListener(this::onHistoryClick);
        WindowShowAutoMatchPkQaq windowShowAutoMatchPkQaq = findViewById(R.id.windowShowAutoMatchPkQaq);
        findViewById(R.id.btn_qaq_auto).setOnClickListener(view -> windowShowAutoMatchPkQaq.toggle(true));
        findViewById(R.id.parent_view).setOnClickListener(view -> windowShowAutoMatchPkQaq.toggle(false));
        animationView = findViewById(R.id.animation_pk_match);
        startButton = findViewById(R.id.btn_start_match);
        startButton.setOnClickListener(this::onStartMatchClick);
        // Must run after animationView and startButton are assigned, because startMatching changes
        // both.
        autoMatch = SpUtil.getBoolean2(getContext(), autoMatchKey, false);
        if (autoMatch) {
            startMatching();
        }
        ImageView autoButton = findViewById(R.id.btn_auto_match);
        autoButton.setImageResource(autoMatch ? R.mipmap.ic_pk_match_dialog_auto_on : R.mipmap.ic_pk_match_dialog_auto_off);
        autoButton.setOnClickListener(view -> {
            autoMatch = !autoMatch;
            autoButton.setImageResource(autoMatch ? R.mipmap.ic_pk_match_dialog_auto_on : R.mipmap.ic_pk_match_dialog_auto_off);
            SpUtil.putBoolean(getContext(), autoMatchKey, autoMatch);
        });
    }

    private void onCloseClick(View ignored) {
        // Close cancels any open round and then dismisses.
        cancelMatch(true);
    }

    private void onCancelClick(View ignored) {
        cancelMatch(false);
        // Resets the UI at once instead of waiting for the cancel request to return.
        resetMatchUi();
    }

    private void onTitleClick(View ignored) {
        PkMatchRuleDialog.show(getContext());
    }

    private void onHistoryClick(View ignored) {
        ActivityPrileTecHistory.launch();
    }

    private void onStartMatchClick(View ignored) {
        startMatching();
    }

    public final void startMatching() {
        // Each manual or automatic start gives a fresh budget of three tries.
        this.retryCount = 0;
        ImageLoadUtil.loadResourceIfAlive(getContext(), animationView, R.mipmap.ic_pk_match_dialog_animation_on);
        startButton.setVisibility(View.INVISIBLE);
        // The first request goes out only after 5 s; hiding the start button marks the dialog as
        // busy, which cancelMatch checks.
        this.retryTimer = Observable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onMatchTimeout);
    }

    private void onMatchTimeout(Long aLong) throws Exception {
        requestMatch();
    }

    public final void cancelMatch(boolean dismiss) {
        // Timers and pending requests are dropped first, so no late match result or timeout can
        // act after cancelling; the cancel request is added afterwards and survives the clear.
        disposeTimers();
        disposables.clear();
        // A visible start button or a null roundId means no round is open, so only local cleanup
        // is needed.
        if (startButton.getVisibility() == View.VISIBLE || roundId == null) {
            if (dismiss) {
                dismiss();
            } else {
                resetMatchUi();
            }
        } else {
            // retry is false here, so after the server answers the dialog either dismisses or
            // returns to idle, never matches again.
            cancelRound(this.roundId, false, dismiss);
        }
    }

    public final void requestMatch() {
        // A successful reply with error code 0 leads to sendInvite, a nonzero code to retryMatch,
        // and a failed reply or a network error to onMatchFailed; all of it is skipped once the
        // host is finishing.
        subscribeRequest(pkApi.matchPk(), new DisposableObserver<HttpBaseBean<PrileTecCreateResult>>() {
            @Override
            public void onNext(HttpBaseBean<PrileTecCreateResult> httpBaseBean) {
                if (!host.isFinishing()) {
                    if (httpBaseBean.isSuccess()) {
                        PrileTecCreateResult data = httpBaseBean.getData();
                        if (data.getErrorCode() == 0) {
                            sendInvite(data);
                        } else {
                            retryMatch();
                        }
                    } else {
                        onMatchFailed();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!host.isFinishing()) {
                    onMatchFailed();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void onMatchFailed() {
        // Ends the session outright, with no retry, and puts the dialog back to idle.
        roundId = null;
        retryCount = 0;
        disposeTimers();
        CommonUtil.showTips(R.string.str_pk_match_fail);
        resetMatchUi();
    }

    public final void resetMatchUi() {
        startButton.setVisibility(View.VISIBLE);
        animationView.setImageResource(R.mipmap.ic_pk_match_dialog_animation_off);
    }

    public final void sendInvite(PrileTecCreateResult data) {
        // Stored before the invite goes out so that a timeout or a cancel can name this round to
        // the server.
        this.roundId = data.getRoundId();
        // The host is told about the round before the peer message is sent.
        host.onMatchCreated(data);
        PrileTecMsgInvite invite = new PrileTecMsgInvite();
        invite.setRoundId(data.getRoundId());
        invite.setAnchorUid(UserSession.getInstance().getUserInfo().getUid());
        invite.setUserName(UserSession.getInstance().getUserInfo().getNickName());
        invite.setUserAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        RtmMessageVo rtmMessageVo = new RtmMessageVo();
        // PK invite message type
        rtmMessageVo.setType(3301);
        rtmMessageVo.setContent(GsonHelper.getInstance().toJson(invite));
        // The invite goes straight to the matched user, not through a channel.
        AgoraRtmManager.getInstance().sendPeerMessage(data.getTargetUid(), rtmMessageVo);
        // If nothing disposes this timer within 20 s, onInviteTimeout cancels the round and asks
        // for a retry.
        this.matchTimer = Observable.timer(20L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onInviteTimeout);
    }

    // The invite was not answered in time: cancel the round and try matching again
    private void onInviteTimeout(Long aLong) throws Exception {
        cancelRound(this.roundId, true, false);
    }

    public final void cancelRound(final long roundId, final boolean retry, final boolean dismiss) {
        // The caller's retry flag is honoured only when the server returns success with data true;
        // a refused or failed cancel falls back to dismissing or resetting, so matching never
        // continues on a round that may still be open.
        subscribeRequest(pkApi.cancelPkMatch(roundId), new DisposableObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onNext(HttpBaseBean<Boolean> httpBaseBean) {
                if (httpBaseBean.isSuccess()) {
                    if (httpBaseBean.getData()) {
                        handleResult(retry, dismiss);
                    } else {
                        handleResult(false, dismiss);
                    }
                } else {
                    handleResult(false, dismiss);
                }
            }

            @Override
            public void onError(Throwable e) {
                handleResult(false, dismiss);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Each timer is nulled after disposal so a later call does nothing and a new timer can take
     * its place.
     */
    public final void disposeTimers() {
        if (this.matchTimer != null && !this.matchTimer.isDisposed()) {
            this.matchTimer.dispose();
            this.matchTimer = null;
        }
        if (this.retryTimer != null && !this.retryTimer.isDisposed()) {
            this.retryTimer.dispose();
            this.retryTimer = null;
        }
    }

    /**
     * Ignored once the host is finishing. retry wins over dismiss, and with both false the UI is
     * returned to idle.
     */
    public final void handleResult(boolean retry, boolean dismiss) {
        if (!host.isFinishing()) {
            if (retry) {
                retryMatch();
            } else if (dismiss) {
                dismiss();
            } else {
                resetMatchUi();
            }
        }
    }

    public void retryMatch() {
        roundId = null;
        retryCount++;
        disposeTimers();
        // After startMatching sets it to 0, the first failure makes 1 and the second makes 2, each
        // scheduling another request; the third makes 3 and stops, so one session makes at most
        // three match requests.
        if (retryCount >= 3) {
            ToastDialog.showToast(host.getActivity(), R.string.str_pk_match_fail);
            resetMatchUi();
        } else {
            retryTimer = Observable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRetryTimeout);
        }
    }

    private void onRetryTimeout(Long aLong) throws Exception {
        requestMatch();
    }

    @Override
    public void dismiss() {
        // Timers and requests are torn down after the window closes; the disposed composite then
        // disposes anything added to it at once.
        super.dismiss();
        disposeTimers();
        disposables.dispose();
    }

    public final <T> void subscribeRequest(Observable<T> upstream,
                                           DisposableObserver<T> downstream) {
        // Work runs on the IO scheduler and results are delivered on the main thread; retry(1)
        // subscribes once more on error, so onError fires only after two failed attempts.
        Disposable disposable = upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(downstream);
        disposables.add(disposable);
    }

    /**
     * Implemented by the screen that opens the dialog: getActivity supplies the toast owner,
     * isFinishing guards late callbacks, and onMatchCreated receives each created round.
     */
    public interface PkMatchHost {
        Activity getActivity();

        boolean isFinishing();

        void onMatchCreated(PrileTecCreateResult result);
    }
}
