/*
 * Shows an incoming-call overlay on the live screen and runs the callee side of an RTM call
 * invitation. show() fills the views from the invitation, starts the ring and registers a
 * remote-call listener on AgoraRtmManager. Answering accepts the invitation over RTM. The
 * listener's onAccepted then confirms the answer with the server in checkCallee, which hands
 * channel, token and caller data to the CallAcceptListener. Rejecting posts to the server first
 * and refuses the RTM invitation only after the server reports success. dismiss() clears the ids,
 * disposes pending requests, unregisters the listener and fades the view out.
 */
package com.soltalix.chat.yame.ui.live.view;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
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
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.widget.bean.CallInvitationBean;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCallee;

import app.adapter.user.UserShowAdapter;

import api.CallApi;


import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;




import app.gift.CallRingPlayer;

/**
 * Starts hidden. show() sets callerId and channelId and dismiss() clears them, so while they are
 * non-null an invitation is being handled.
 */
public class WylWindowCallee extends LinearLayout {

    private final TextView nicknameView;
    private final TextView incomeView;
    private final TextView calleeTipsView;
    private final TextView ageView;
    private final ImageView avatarView;
    private final ImageView answerView;
    private final ImageView rejectView;

    /**
     * Parsed from the invitation's caller id string. The fade-out end callback in dismiss() also
     * reads it to tell whether a new show() has arrived.
     */
    private Long callerId;
    /**
     * Channel id from the invitation, used by the RTM accept, the server confirmation and the
     * reject request.
     */
    private Long channelId;

    /**
     * Handles to the confirm and reject requests, kept so dismiss() can dispose them and late
     * responses are dropped.
     */
    private Disposable inviteDisposable;
    private Disposable rejectDisposable;
    private Disposable pendingDisposable;

    /**
     * Set through setFilter and read when the remote listener's onAccepted fires. checkCallee
     * calls it without a null check, so it must be set before an invitation is answered.
     */
    private CallAcceptListener filter;

    public WylWindowCallee(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylWindowCallee(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated children are attached to this layout, so the findViewById calls below
        // search that inflated hierarchy.
        LayoutInflater.from(context).inflate(R.layout.wyl_dialog_live_callee, this, true);

        // Stays hidden until show() receives an invitation.
        setVisibility(GONE);
        nicknameView = findViewById(R.id.nickname);
        incomeView = findViewById(R.id.tv_income);
        calleeTipsView = findViewById(R.id.callee_tips);
        ageView = findViewById(R.id.tv_user_age);
        avatarView = findViewById(R.id.iv_avatar);
        answerView = findViewById(R.id.iv_answer);
        rejectView = findViewById(R.id.iv_reject);

        answerView.setOnClickListener(this::onAnswerClick);
        rejectView.setOnClickListener(this::onRejectClick);
    }

    // Confirms the answered call with the server before the video chat is opened.
    private void checkCallee(CallInvitationBean bean, CallAcceptListener listener) {
        // retry(1L) resubscribes once after an error, so the confirmation is attempted at most
        // twice before onError re-enables the answer button.
        inviteDisposable = RetrofitUtil.getRetrofit()
                .create(CallApi.class)
                .confirmAnswer(channelId, UserSession.getInstance().getRole2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onNext(HttpBaseBean<Boolean> baseBean) {
                        answerView.post(() -> {
                            // Only an explicit true in a successful response counts as confirmed.
                            // A null or false data value falls through to the failure branch.
                            if (baseBean.isSuccess() && baseBean.getData() != null && baseBean.getData()) {
                                listener.onAccept(channelId, bean.getCalleeToken(), callerId,
                                        bean.getAvatar(),
                                        bean.getNickName(),
                                        bean.getAvatarFrameId());
                            } else {
                                // Re-enables the button that onAnswerClick disabled, so the user
                                // can try answering again.
                                answerView.setEnabled(true);
                                if (baseBean.getMsg() != null) {
                                    CommonUtil.showTips(baseBean.getMsg());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure that remains after the retry also makes answering
                        // possible again. No tip is shown on this path.
                        answerView.post(() -> answerView.setEnabled(true));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Called here after a successful reject and on the remote cancel callback. The ids are cleared
     * first, so the animation end check below sees null unless show() runs again during the 500 ms
     * fade.
     */
    public void dismiss() {
        CallRingPlayer.getInstance().stop();
        callerId = null;
        channelId = null;

        // Disposing the reject request also keeps its onNext from acting again, because that
        // handler checks isDisposed().
        if (inviteDisposable != null) {
            inviteDisposable.dispose();
        }
        if (rejectDisposable != null) {
            rejectDisposable.dispose();
        }
        if (pendingDisposable != null) {
            pendingDisposable.dispose();
        }

        // Unregistering keeps a late onAccepted or onCanceled for this invitation from reaching
        // this view.
        AgoraRtmManager.getInstance().setRemoteCallListener(null);
        // Fades alpha from 1 to 0 over 500 ms. Visibility stays VISIBLE until the end callback, so
        // isShowing() is still true during the fade.
        ObjectAnimator dismiss = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0f);
        dismiss.setDuration(500);
        dismiss.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A show() during the fade sets callerId again, so the overlay stays visible.
                if (callerId == null) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        dismiss.start();
        // Puts back the static answer image in place of the animated one that show() loaded.
        answerView.setImageResource(R.mipmap.ic_live_callee_answer_click);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void onAnswerClick(View view) {
        // Disabled at once to block double taps while the RTM accept is pending. The failure paths
        // enable it again.
        answerView.setEnabled(false);
        answerCall();
    }

    private void onRejectClick(View view) {
        rejectView.setEnabled(false);
        sendReject();
    }

    private void answerCall() {
        // callerId and channelId come from the last show(). The server confirmation starts from
        // the remote listener's onAccepted, not from this callback.
        AgoraRtmManager.getInstance().acceptInvitation(callerId, channelId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                answerView.setEnabled(false);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // The re-enable is posted to the view's queue instead of touching the button
                // directly from the RTM callback.
                answerView.post(() -> answerView.setEnabled(true));
            }
        });

    }

    private void sendReject() {
        // The reject request is retried once on error, the same as confirmAnswer.
        rejectDisposable = RetrofitUtil.getRetrofit()
                .create(CallApi.class)
                .reject(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribeWith(new HttpObserver<HttpBaseBean<CallChannelBean>>() {
                    @Override
                    public void onNext(HttpBaseBean<CallChannelBean> callChannelBeanHttpBaseBean) {
                        // Skips the response once the overlay is hidden or dismiss() has disposed
                        // this request.
                        if (isShowing() && !isDisposed()) {
                            if (callChannelBeanHttpBaseBean.isSuccess()) {
                                // The RTM invitation is refused only after the server accepts the
                                // rejection. On failure the server message is shown and the
                                // overlay stays up.
                                AgoraRtmManager.getInstance().refuseInvitation();
                                dismiss();
                            } else {
                                if (callChannelBeanHttpBaseBean.getMsg() != null) {
                                    CommonUtil.showTips(callChannelBeanHttpBaseBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // While the overlay is visible, an error makes the reject button tappable
                        // again.
                        if (isShowing()) {
                            rejectView.setEnabled(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isShowing()) {
                            rejectView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Expects the invitation content to be JSON for CallInvitationBean and the caller id to be
     * numeric. Otherwise Long.parseLong throws NumberFormatException.
     */
    public void show(RemoteInvitation invitation) {
        // The income line uses the local user's own per-minute charge from the session, not a
        // value carried by the invitation.
        UserShowAdapter.showIncome(getContext(), incomeView, UserSession.getInstance().getUserInfo().getChargePerMin());
        // The ring starts only if it is not already playing, so a repeated show() does not restart
        // it.
        if (!CallRingPlayer.getInstance().isPlaying()) {
            CallRingPlayer.getInstance().play();
        }

        ImageLoadUtil.loadResourceIfAlive(getContext(), answerView, R.mipmap.ic_live_callee_answer_click_ani);
        // Both buttons are enabled again because an earlier answer or reject attempt may have left
        // them disabled.
        answerView.setEnabled(true);
        rejectView.setEnabled(true);
        callerId = Long.parseLong(invitation.getCallerId());
        channelId = CommonUtil.parseChannelId(invitation.getChannelId());

        CallInvitationBean bean = GsonHelper.getInstance().fromJson(invitation.getContent(), CallInvitationBean.class);
        ageView.setText(String.valueOf(bean.getAge()));
        // A random local avatar and a masked nickname are displayed. The real name and avatar go
        // only to BoxCacheUtil below.
        avatarView.setImageResource(ActivityVideoChatCallee.randomAvatarRes());
        nicknameView.setText(ActivityVideoChatCallee.maskNickName(bean.getNickName()));

        BoxCacheUtil.saveRemoteUser(String.valueOf(callerId), bean.getNickName(), bean.getAvatar());
        // Replaces any earlier remote listener, so checkCallee uses the bean of the latest
        // invitation.
        AgoraRtmManager.getInstance().setRemoteCallListener(new AgoraRtmManager.RemoteCallListener() {
            @Override
            public void onAccepted() {
                // filter is read when acceptance arrives, so whichever listener is set at that
                // moment gets the result.
                checkCallee(bean, filter);
            }

            @Override
            public void onRejected() {

            }

            @Override
            public void onCanceled() {
                // A cancel from the caller tears the overlay down through the view's queue.
                answerView.post(() -> {
                    dismiss();
                });
            }
        });


        // The tips text uses the unmasked nickname from the invitation, unlike nicknameView above.
        calleeTipsView.setText(getContext().getString(R.string.str_call_video_callee_tips_live, bean.getNickName()));

        // Made VISIBLE before the fade starts, so isShowing() is true at once while alpha goes
        // from 0 to 1 over 500 ms.
        setVisibility(VISIBLE);
        ObjectAnimator show = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        show.setDuration(500);
        show.start();
    }


    public void setFilter(CallAcceptListener filter) {
        this.filter = filter;
    }

    /**
     * Receives the confirmed channel, the callee token, the caller id, and the caller's avatar,
     * nickname and avatar frame id from the invitation.
     */
    public interface CallAcceptListener {
        void onAccept(Long channelId, String token, Long callerId, String avatar, String nickName, String avatarFrameId);
    }

}
