/*
 * Shows an incoming-call panel over the live screen and lets the user answer or reject it.
 * showInvitation fills the panel from an RTM RemoteInvitation, keeps the caller and channel ids in
 * callerId and channelId, starts the ring, registers a remote-call listener and fades the panel
 * in. Answering calls acceptCall through AgoraRtmManager; when the listener's onAccepted fires,
 * startRequestCall asks the server for the call and passes the details to the AcceptCallback set
 * through setFilter. Rejecting goes to the server and then to the RTM manager, and a cancel from
 * the caller is reported to the server. dismiss disposes the pending requests, stops the ring,
 * clears the listener and fades the panel out to GONE.
 */
package com.soltalix.chat.yame.ui.live.view;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallChannelBean;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.widget.bean.CallInvitationBean;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCallee;

import api.ApiService;

import app.adapter.user.UserShowAdapter;
import app.gift.CallRingPlayer;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;



public class WindowMatchCallee extends LinearLayout {

    public final TextView nicknameView;

    public final ImageView answerButton;
    public final ImageView rejectButton;
    public final ImageView avatarView;
    public final TextView ageView;
    public final TextView incomeView;

    /**
     * Parsed from the invitation's caller id in showInvitation, so it is only meaningful after an
     * invitation has been shown.
     */
    public Long callerId;

    /**
     * Built once per panel instance and shared by the cancel, reject and request calls below.
     */
    public final ApiService apiService = RetrofitUtil.getRetrofit().create(ApiService.class);

    /**
     * Parsed from the invitation in showInvitation, and sent with every server call made from this
     * panel.
     */
    public Long channelId;
    /**
     * Holds the startRequestCall subscription so that dismiss can dispose it.
     */
    public Disposable inviteDisposable;
    /**
     * Kept so that showInvitation can cancel a fade-out that is still running before it shows the
     * panel again.
     */
    private ObjectAnimator dismissAnimator;

    public WindowMatchCallee(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowMatchCallee(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.dialog_match_callee, this, true);
        // The panel is only made visible by showInvitation.
        setVisibility(GONE); // 默认隐藏

        nicknameView = findViewById(R.id.nickname);
        incomeView = findViewById(R.id.tv_income);
        ageView = findViewById(R.id.tv_user_age);
        avatarView = findViewById(R.id.iv_avatar);
        answerButton = findViewById(R.id.iv_answer);
        rejectButton = findViewById(R.id.iv_reject);

        answerButton.setOnClickListener(v -> onAnswerClick(v));
        rejectButton.setOnClickListener(v -> onRejectClick(v));

        // A clickable container takes the touches that land on the panel, so they do not reach the
        // views beneath it.
        setOnClickListener(v -> onContainerClick(v));
    }

    private void onContainerClick(View v) {
        // 加个空 listener，确保响应但不做任何事
    }

    /**
     * Disposed by dismiss along with inviteDisposable and channelDisposable.
     */
    public Disposable pendingDisposable;
    /**
     * Holds the rejectCall subscription, which is the same observer that calls dismiss on success.
     */
    public Disposable channelDisposable;
    private void onAnswerClick(View v) {
        // Disabled at once so a second tap can't send a second accept; the failure path and a
        // failed server request enable it again.
        answerButton.setEnabled(false);
        acceptCall();
    }

    private void onRejectClick(View v) {
        // Disabled until the reject request ends; the error and completion handlers enable it
        // again if the panel is still showing.
        rejectButton.setEnabled(false);
        rejectCall();


    }

    /**
     * Accepts the RTM invitation with the ids from showInvitation. The server request does not
     * start here: it starts in the listener's onAccepted, which showInvitation registered.
     */
    public final void acceptCall() {
        AgoraRtmManager.getInstance().acceptInvitation(callerId, channelId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                answerButton.setEnabled(false);
            }


            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Posted so that the button change runs on the view's UI thread.
                answerButton.post(() -> answerButton.setEnabled(true));
            }
        });
    }

    /**
     * Tells the server the caller cancelled; retry(1) resubscribes once, so a failing request is
     * sent at most twice, and the result is ignored.
     */
    public final void cancelCall() {
        apiService.cancelCall(channelId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<Boolean> booleanHttpBaseBean) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void rejectCall() {


        // retry(1) resends the request once after the first error, so onError only runs when both
        // attempts fail.
        channelDisposable = apiService.rejectCall(this.channelId, 1)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new DisposableObserver<HttpBaseBean<CallChannelBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (WindowMatchCallee.this.isShowing()) {
                            rejectButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(HttpBaseBean<CallChannelBean> orderPayBeanHttpBaseBean) {

                        // Skips the result if the panel is already closing or closed, or if this
                        // observer has been disposed by dismiss.
                        if (!WindowMatchCallee.this.isShowing() || this.isDisposed()) {
                            return;
                        }

                        if (orderPayBeanHttpBaseBean.isSuccess()) {
                            //拒绝成功再dismiss
                            AgoraRtmManager.getInstance().refuseInvitation();
                            // dismiss disposes channelDisposable, which is this observer, so
                            // nothing more from this request is handled.
                            dismiss();
                        } else {
                            CommonUtil.showTips(orderPayBeanHttpBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (WindowMatchCallee.this.isShowing()) {
                            rejectButton.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Gets the channel, callee token, caller id, avatar, nickname and avatar-frame id once the
     * server confirms the call.
     */
    public interface AcceptCallback {
        void onAccept(Long channelId, String token, Long userId, String avatar, String nickName, String avatarFramesId);
    }

    public AcceptCallback filter;

    public void setFilter(AcceptCallback filter) {
        this.filter = filter;
    }

    public void showInvitation(RemoteInvitation invitation) {


        // Shows the current user's own per-minute charge, not the caller's.
        UserShowAdapter.showIncome(getContext(), incomeView, UserSession.getInstance().getUserInfo().getChargePerMin());

        // The ring is only started when it isn't already playing, so a second invitation does not
        // restart it.
        if (!CallRingPlayer.getInstance().isPlaying()) {
            CallRingPlayer.getInstance().play();
        }
        // Loads a different answer image than the one dismiss sets back, and both buttons are
        // enabled again after an earlier dismiss.
        ImageLoadUtil.loadResourceIfAlive(getContext(), answerButton, R.mipmap.ic_live_callee_answer_click_ani);
        answerButton.setEnabled(true);
        rejectButton.setEnabled(true);

        // Long.parseLong throws NumberFormatException if the caller id is not a plain decimal
        // number.
        callerId = Long.parseLong(invitation.getCallerId());
        channelId = CommonUtil.parseChannelId(invitation.getChannelId());


        String content = invitation.getContent();
        // The invitation content is JSON that holds the caller's age, nickname, avatar, frame and
        // callee token.
        CallInvitationBean callInvitation = GsonHelper.getInstance().fromJson(content, CallInvitationBean.class);
        ageView.setText(String.valueOf(callInvitation.getAge()));
        // The avatar shown is a random local resource and the nickname is masked, while the real
        // nickname and avatar are cached under the caller id.
        avatarView.setImageResource(ActivityVideoChatCallee.randomAvatarRes());
        nicknameView.setText(ActivityVideoChatCallee.maskNickName(callInvitation.getNickName()));
        BoxCacheUtil.saveRemoteUser(String.valueOf(callerId), callInvitation.getNickName(), callInvitation.getAvatar());

        // Replaces any earlier listener, so only the latest invitation's callbacks are handled
        // until dismiss clears it.
        AgoraRtmManager.getInstance().setRemoteCallListener(new AgoraRtmManager.RemoteCallListener() {
            @Override
            public void onAccepted() {
                // Reads the filter field when the acceptance arrives, so the callback in use is
                // the one set at that moment, not when the invitation was shown.
                startRequestCall(callInvitation, filter);
            }

            @Override
            public void onRejected() {


            }

            @Override
            public void onCanceled() {
                cancelCall();


                // Posted because dismiss changes views and starts an animator, which must happen
                // on the UI thread.
                answerButton.post(this::dismissWindow);
            }

            private void dismissWindow() {

                WindowMatchCallee.this.dismiss();
            }
        });

        if (dismissAnimator != null) {
            // Cancelling also runs the old fade-out's end listener, which sets GONE; it happens
            // before VISIBLE so that GONE can't hide the panel after it is shown again.
            dismissAnimator.cancel();
        }
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Asks the server to start the call on channelId with the user's role. If the reply is
     * successful and its data is true, callback gets the details from the invitation; otherwise
     * the answer button is enabled again and the server message is shown.
     */
    public final void startRequestCall(CallInvitationBean callInvitation, AcceptCallback callback) {
        inviteDisposable = apiService.requestCall(channelId, UserSession.getInstance().getRole2(), 1)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new DisposableObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        answerButton.post(this::enableAnswerButton);
                    }

                    private void enableAnswerButton() {

                        answerButton.setEnabled(true);
                    }

                    @Override
                    public void onNext(HttpBaseBean<Boolean> booleanHttpBaseBean) {
                        answerButton.post(() -> handleResult(booleanHttpBaseBean, callback, callInvitation));
                    }

                    private void handleResult(HttpBaseBean<Boolean> booleanHttpBaseBean, AcceptCallback callback, CallInvitationBean callInvitation) {
                        // All three must hold: a successful reply, non-null data and data equal to
                        // true; a null or false data value counts as a failure.
                        if (booleanHttpBaseBean.isSuccess() && booleanHttpBaseBean.getData() != null && booleanHttpBaseBean.getData()) {
                            callback.onAccept(channelId, callInvitation.getCalleeToken(), callerId, callInvitation.getAvatar(), callInvitation.getNickName(), callInvitation.getAvatarFrameId());
                        } else {

                            answerButton.setEnabled(true);
                            CommonUtil.showTips(booleanHttpBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Stays true during the fade-out, because dismiss only sets GONE when the animation ends.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Disposes the open subscriptions first so their results can't change the panel after it
     * closes. Then it stops the ring, removes the remote-call listener and fades the panel out
     * over 500 ms.
     */
    public void dismiss() {
        if (inviteDisposable != null) {
            inviteDisposable.dispose();
        }

        if (channelDisposable != null) {
            channelDisposable.dispose();
        }

        if (pendingDisposable != null) {
            pendingDisposable.dispose();
        }

        CallRingPlayer.getInstance().stop();
        AgoraRtmManager.getInstance().setRemoteCallListener(null);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        dismissAnimator = animator;
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        // Puts back the answer image that showInvitation replaced.
        answerButton.setImageResource(R.mipmap.ic_live_callee_answer_click);

    }
}
