/*
 * Shows an outgoing-call overlay for a room user and runs the caller side of a video call. show()
 * registers an RTM local-call listener, starts the timers and asks the server to start the call. A
 * successful response stores the channel id and caller token and sends an RTM invitation carrying
 * a JSON CallInvitationBean. Outcomes go to the CallerListener: onCallStarted when the callee
 * accepts, and onCallTimeout or onCallFailed otherwise. reportCallStatus sends a chat status
 * message at most once per shown call, and dismiss() disposes every request and timer and fades
 * the view out.
 */
package com.soltalix.chat.yame.ui.live.view;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallChannelBean;
import com.soltalix.chat.yame.bean.call.CallTypeEnum;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.params.ParamsCall;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfile;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.AnchorProfileCache;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;
import com.soltalix.chat.yame.ui.widget.bean.CallInvitationBean;

import app.adapter.user.UserShowAdapter;

import api.CallApi;


import io.reactivex.Observable;


import java.util.concurrent.TimeUnit;


import app.message2.ChatMessageHelper;


/**
 * channelId is null until startCall succeeds, and again after dismiss() or a completed hang-up.
 * Cancel and the 30 s timeout use it to choose between failing locally and cancelling the RTM
 * invitation.
 */
public class WylWindowCaller extends RelativeLayout {

    private final TextView incomeView;
    private final TextView nicknameView;
    private final TextView ageView;
    private final TextView calleeTipsView;
    private final ImageView cancelView;

    /**
     * Holds the startCall and cancelCall requests and the three timers. dismiss() calls clear(),
     * which disposes them all but keeps the container usable for the next show().
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private CallerListener listener;
    private WylRoomUserInfo roomUser;

    private String callerToken;
    /**
     * Declared volatile. It is written in response handlers and dismiss() and read by the timer
     * and RTM listener callbacks.
     */
    private volatile Long channelId;

    public WylWindowCaller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylWindowCaller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.wyl_dialog_live_caller, this, true);
        setVisibility(GONE);
        incomeView = findViewById(R.id.tv_income);
        nicknameView = findViewById(R.id.nickname);
        ageView = findViewById(R.id.tv_user_age);
        calleeTipsView = findViewById(R.id.callee_tips);
        cancelView = findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    private void hangUp() {
        // With no channel there is nothing to cancel on the server, so no hang-up status is sent
        // either.
        if (channelId == null) {
            return;
        }
        // Reported before the request, so MY_HANG_UP is recorded even if cancelCall fails.
        // reportCallStatus then ignores later statuses for this call.
        reportCallStatus(VideoCallStatusMessage.Status.MY_HANG_UP);
        Disposable disposable = RetrofitUtil.getRetrofit()
                .create(CallApi.class)
                .cancelCall(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HttpBaseBean<Boolean> booleanHttpBaseBean) {
                        // Only a still-visible, undisposed overlay reacts. The response body is
                        // not checked, so any delivered response ends the call through
                        // onCallFailed.
                        if (isShowing() && !isDisposed()) {
                            channelId = null;
                            listener.onCallFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed cancel, the cancel button becomes tappable again so the
                        // user can retry.
                        if (isShowing()) {
                            cancelView.setEnabled(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isShowing()) {
                            cancelView.setEnabled(true);
                        }
                    }
                });

        disposables.add(disposable);

    }

    /**
     * Sends the callee's uid, the caller's role from the session and the normal video call type to
     * startCall, retried once on error.
     */
    private void requestCall() {
        UserInfo currentUser = UserSession.getInstance().getUserInfo();

        ParamsCall paramsCall = new ParamsCall();
        paramsCall.setCalleeId(roomUser.getUid());
        paramsCall.setCallerRole(UserSession.getInstance().getRole2());
        paramsCall.setCallType(CallTypeEnum.VIDEO_NORMAL.getValue());

        Disposable disposable = RetrofitUtil.getRetrofit()
                .create(CallApi.class)
                .startCall(paramsCall)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new HttpObserver<HttpBaseBean<CallChannelBean>>() {
                    @Override
                    public void onNext(HttpBaseBean<CallChannelBean> baseBean) {
                        if (baseBean.isSuccess()) {
                            CallChannelBean channelBean = baseBean.getData();
                            // A successful response without data is treated as unanswered: the
                            // timeout callback fires and NOT_PICK_UP is reported.
                            if (channelBean == null) {
                                listener.onCallTimeout();
                                reportCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                                return;
                            }

                            // Error code 0 means the call was created. Its channel, tokens and
                            // charge are then used to build and send the invitation.
                            if (channelBean.getErrorCode() == 0) {
                                channelId = channelBean.getChannelId();
                                callerToken = channelBean.getCallerToken();

                                // The invitation's avatar and nickname come from the cached
                                // profile for the callee's platform, while age, gender and level
                                // are the current user's.
                                AnchorMultiProfile profile = AnchorProfileCache.getInstance().getProfile(channelBean.getCalleePlatform());
                                CallInvitationBean bean = new CallInvitationBean();
                                bean.setAvatar(profile.getAvatar());
                                bean.setAge(currentUser.getAge());
                                bean.setNickName(profile.getNickName());
                                bean.setCalleeToken(channelBean.getCalleeToken());
                                bean.setChargePerMin(channelBean.getChargePerMin());
                                bean.setGender(currentUser.getGender());
                                bean.setUserLevel(UserSession.getInstance().getUserInfo().getUserLevel());

                                String content = GsonHelper.getInstance().toJson(bean);
                                // Addressed to the room user's uid. The content is the same
                                // CallInvitationBean JSON that WylWindowCallee.show() parses.
                                AgoraRtmManager.getInstance().sendInvitation(String.valueOf(roomUser.getUid()), channelId, content);
                                // Enabled so the user can cancel now that a channel exists.
                                cancelView.setEnabled(true);
                                // Replaces the charge that show() displayed with the per-minute
                                // charge returned by the server.
                                UserShowAdapter.showIncome(getContext(), incomeView, channelBean.getChargePerMin());
                                return;
                            } else if (channelBean.getErrorCode() == EnumErrorCode.CALL_USER_BUSY_NOW.getCode()
                                    || channelBean.getErrorCode() == EnumErrorCode.CALL_RECORD_REPEAT_ERROR.getCode()
                                    || channelBean.getErrorCode() == EnumErrorCode.CALL_NOT_SUPPORT_COMMON_COMMON.getCode()) {
                                // For the busy, repeated-call or unsupported codes, the overlay
                                // stays up for 2 s before notifyTimeout reports a timeout. The
                                // shared failure path below is skipped.
                                cancelView.postDelayed(() -> notifyTimeout(), 2000);
                                return;
                            }
                        } else {
                            CommonUtil.showTips(baseBean.getMsg());
                        }
                        // Reached by unsuccessful responses and by error codes other than 0 and
                        // the three handled above.
                        reportCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                        listener.onCallFailed();
                    }

                    // Runs 2 s later and does nothing if the overlay was hidden or this request
                    // was disposed in the meantime.
                    private void notifyTimeout() {
                        if (isShowing() && !isDisposed()) {
                            reportCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                            listener.onCallTimeout();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error that remains after the single retry ends the call as failed,
                        // with NOT_PICK_UP.
                        reportCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                        listener.onCallFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(disposable);
    }

    /**
     * Resets the call state and fades out over 500 ms. Visibility becomes GONE only when the fade
     * ends, so a show() during the fade returns early because isShowing() is still true.
     */
    public void dismiss() {
        // Stops the 20 s and 30 s timers and the dot animation, and drops any pending startCall or
        // cancelCall response.
        disposables.clear();
        // Late accept, reject or cancel events no longer reach this view's callbacks.
        AgoraRtmManager.getInstance().setLocalCallListener(null);
        callerToken = null;
        channelId = null;
        ObjectAnimator dismiss = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0f);
        dismiss.setDuration(500);
        dismiss.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden at the end of the fade whatever happened meanwhile.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        dismiss.start();
    }

    /**
     * True from show() until dismiss()'s fade-out finishes. Response handlers use it to ignore
     * results for an overlay that has been hidden.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    // Unanswered tip after 20s, cancel after 30s, and an animated "..." on the tips text.
    private void startTimers() {
        Disposable disposable = Observable.timer(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WylWindowCaller::showUnanswered);
        disposables.add(disposable);

        disposable = Observable.timer(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNoAnswerTimeout);
        disposables.add(disposable);

        // Reset so that each shown call starts its cycle at a single dot.
        tickCount = 0;
        String[] dots = {".", "..", "...", ""};
        String prefix = getContext().getString(R.string.str_call_caller_send_tips);
        // The first tick comes 800 ms after start, so the tips text keeps its previous content
        // until then.
        disposable = Observable.interval(800L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> updateDots(dots, prefix, on));
        disposables.add(disposable);
    }

    /**
     * Counts dot ticks since startTimers(). It is touched only in updateDots on the main thread.
     */
    private int tickCount = 0;

    private void updateDots(String[] dots, String prefix, Long on) throws Exception {
        int current = tickCount++;
        // Cycles through the four suffixes: ticks 0, 1, 2 and 3 give ".", "..", "..." and the bare
        // prefix, and tick 4 starts again at ".".
        int index = current % dots.length;
        calleeTipsView.setText(prefix + dots[index]);
    }

    /**
     * At 30 s with no channel yet, the call fails locally. With a channel, the RTM invitation is
     * cancelled instead.
     */
    private void onNoAnswerTimeout(Long on) throws Exception {
        if (channelId == null) {
            listener.onCallFailed();
        } else {
            AgoraRtmManager.getInstance().cancelLocalInvitation2();
        }
    }

    private static void showUnanswered(Long on) throws Exception {
        CommonUtil.showTips(R.string.str_call_user_unanswered);
    }

    /**
     * Disabled to block repeat taps. requestCall enables it on success, and hangUp enables it
     * after an error or completion.
     */
    private void onCancelClick(View view) {
        cancelView.setEnabled(false);
        // Before startCall has produced a channel there is no invitation to cancel, so the
        // listener is told directly that the call failed.
        if (channelId == null) {
            listener.onCallFailed();
        } else {
            AgoraRtmManager.getInstance().cancelLocalInvitation2();
        }
    }

    /**
     * show() resets it to false, and the first reportCallStatus for that call sets it.
     */
    private boolean hasEnded = false;

    // Sends the call status message only once per shown call.
    private synchronized void reportCallStatus(VideoCallStatusMessage.Status status) {
        if (hasEnded) {
            return;
        }
        hasEnded = true;
        // Sent to the room user with a fixed "00:00" duration and the value of the given status.
        ChatMessageHelper.sendVideoCallStatusQuiet(String.valueOf(roomUser.getUid()), "00:00", status.getStatus());
    }

    /**
     * Replaces any existing local-call listener. Each callback is posted to the view's queue
     * before it touches the listener or the call state.
     */
    private void registerCallback() {
        AgoraRtmManager.getInstance().setLocalCallListener(new AgoraRtmManager.LocalCallListener() {
            @Override
            public void onAccepted() {
                cancelView.post(() -> {
                    notifyCallStarted();
                });
            }

            @Override
            public void onRejected() {
                cancelView.post(() -> {
                    notifyOtherHangUp();
                });
            }

            @Override
            public void onCanceled() {
                cancelView.post(() -> {
                    hangUpIfCalling();
                });
            }

            // Passes the stored caller token and channel id, the room user's uid, avatar and
            // nickname, and an empty avatar frame id. No status message is sent on acceptance.
            private void notifyCallStarted() {
                listener.onCallStarted(callerToken, channelId, roomUser.getUid(),
                        roomUser.getAvatar(),
                        roomUser.getNickName(), "");
            }

            // A rejection by the callee reaches the listener as a timeout and goes to the chat as
            // OTHER_HANG_UP.
            private void notifyOtherHangUp() {
                listener.onCallTimeout();
                reportCallStatus(VideoCallStatusMessage.Status.OTHER_HANG_UP);
            }

            // hangUp runs only while a channel exists; hangUp checks this again itself.
            private void hangUpIfCalling() {
                if (channelId != null) {
                    hangUp();
                }
            }
        });
    }

    /**
     * When chargePerMin is given, it is shown until startCall returns its own charge. Null falls
     * back to the user's own charge from the session.
     */
    public void show(WylRoomUserInfo roomUser, Integer chargePerMin) {
        if (isShowing()) {
            return;
        }

        if (chargePerMin != null) {
            UserShowAdapter.showIncome(getContext(), incomeView, chargePerMin);
        } else {
            UserShowAdapter.showIncome(getContext(), incomeView, UserSession.getInstance().getUserInfo().getChargePerMin());
        }

        // Allows one status message for this new call.
        hasEnded = false;
        cancelView.setEnabled(true);
        this.roomUser = roomUser;
        nicknameView.setText(this.roomUser.getNickName());
        ageView.setText(String.valueOf(this.roomUser.getAge()));

        BoxCacheUtil.saveRemoteUser(String.valueOf(roomUser.getUid()), roomUser.getNickName(), roomUser.getAvatar());
        ImageLoadUtil.loadUrlWithError(getContext(), this.roomUser.getAvatar(), findViewById(R.id.iv_avatar));

        // Runs in this order: listener, then timers, then startCall. The 20 s and 30 s timers
        // therefore count from show(), not from when the invitation is sent.
        registerCallback();
        startTimers();
        requestCall();

        // The startCall response is delivered later on the main thread, so isShowing() is already
        // true when its handler checks it.
        setVisibility(VISIBLE);

        ObjectAnimator show = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        show.setDuration(500);
        show.start();
    }

    /**
     * Stores the CallerListener. It is called without null checks, so it must be set before
     * show().
     */
    public void setFilter(CallerListener listener) {
        this.listener = listener;
    }

    /**
     * onCallStarted carries the caller token and channel id from startCall together with the
     * callee's uid, avatar and nickname.
     */
    public interface CallerListener {
        void onCallStarted(String callerToken, Long channelId, Long calleeId, String avatar, String nickName, String avatarFrameId);

        void onCallTimeout();

        void onCallFailed();
    }
}
