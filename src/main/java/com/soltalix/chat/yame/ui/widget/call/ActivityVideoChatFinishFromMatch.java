/*
 * Shows the end-of-call summary after a matched video call: the peer's avatar, ID and nickname,
 * the gift and call diamond costs, the duration and the new balance, read from the launch intent
 * and a JSON call detail. onCreate reads the extras, binds the views, fills them, then asks the
 * server whether the peer is already followed. After that, the follow icon, the report,
 * quick-reply and finish buttons drive any further actions. Opening the screen writes the call's
 * balance back into the shared user session. Every exit through finish posts events that upload
 * the recording and, when call details exist, restart matching with them.
 */
package com.soltalix.chat.yame.ui.widget.call;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallDetailBean;
import com.soltalix.chat.yame.bean.coupon.CouponInfo;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import api.UserShowApi;

import app.dialog.BlackUserDialog;
import app.dialog.QuickReplyDialog;

import app.message2.ChatMessageHelper;

import androidx.core.content.ContextCompat;

import runner.ForegroundRunner;


/**
 * 视频通话结束 连续视频聊天
 *
 */
public class ActivityVideoChatFinishFromMatch extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout costLayout;
    private TextView tipsText;
    private TextView giftCostText;
    private TextView videoCostText;
    private TextView timeText;
    private TextView balanceText;
    private ImageView followedIcon;
    private TextView idText;
    private HeadFrameImageView avatarView;
    private TextView nicknameText;
    private String peerNickname;
    private String peerAvatar;
    private Long viewedUserId;
    private CallDetailBean callDetail;
    private UserShowApi callApi;
    private boolean isCaller = false;

    /**
     * Follows the peer with the fixed arguments 0 and the FOLLOW value. On success the icon
     * switches to followed and is disabled, so it can't send a second follow; otherwise the server
     * message is shown.
     */
    private void followPeer() {
        subscribeAsync(this.callApi.followUser(viewedUserId, 0, EnumFollow.FOLLOW.getValue()), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
                // Falls back to toString when the exception has no localized message, so the tip
                // is never empty.
                CommonUtil.showTips(TextUtils.isEmpty(e.getLocalizedMessage()) ? e.toString() : e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> res) {
                String tips;
                if (res.isSuccess()) {
                    applyFollowState(1);
                    tips = ActivityVideoChatFinishFromMatch.this.getString(R.string.str_user_follow_success_tips);
                } else {
                    tips = res.getMsg();
                }
                CommonUtil.showTips(tips);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Must run after setContentView because it looks up the finish button. viewedUserId becomes 0
     * when the extra is absent, and the call detail's balance replaces the session user's balance
     * before any view shows it.
     */
    private void readIntentExtras() {
        peerNickname = getIntent().getStringExtra("nickName");
        peerAvatar = getIntent().getStringExtra("avatar");
        viewedUserId = getIntent().getLongExtra("viewedId", 0L);
        callApi = RetrofitUtil.getRetrofit().create(UserShowApi.class);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        callDetail = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("callDetailBean"), CallDetailBean.class);
        // 更新下账户数据
        UserInfo self = UserSession.getInstance().getUserInfo();
        self.setBalance(callDetail.getBalance());
        UserSession.getInstance().setUserInfo(self);
        TextView finishBtn = findViewById(R.id.btn_finished);
        finishBtn.setText(R.string.string_match_continue_clear);
    }

    /**
     * Asks the server whether the peer is already followed and passes the returned code to
     * applyFollowState. Failures are ignored, leaving the icon as the layout set it, while an
     * unsuccessful response shows its message.
     */
    private void loadBalance() {
        subscribeAsync(callApi.checkFollow(viewedUserId), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseBean<Integer> res) {
                if (res.isSuccess()) {
                    applyFollowState(res.getData());
                } else {
                    CommonUtil.showTips(res.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void bindViews() {
        idText = findViewById(R.id.tv_id);
        timeText = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        giftCostText = findViewById(R.id.tv_cost_gift);
        videoCostText = findViewById(R.id.tv_cost_video);
        costLayout = findViewById(R.id.cv_cost);
        tipsText = findViewById(R.id.tv_tips);
        balanceText = findViewById(R.id.tv_balance);
        followedIcon = findViewById(R.id.iv_followed);

        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_finished).setOnClickListener(this);
        followedIcon.setOnClickListener(this);
    }

    private void logoutAndFinish() {
        // Posts the relogin event for another listener, then closes through finish, so the upload
        // and match-restart events are posted too.
        LiveEventBus.get("re_login_event").post("relogin");
        finish();
    }

    /**
     * Disables the reply button before opening the dialog so repeated taps can't open several;
     * EnableViewOnDismiss turns it back on when the dialog is dismissed.
     */
    private void sendQuickReply(View replyBtn) {
        replyBtn.setEnabled(false);
        QuickReplyDialog.showDialog(
                ActivityVideoChatFinishFromMatch.this, peerNickname, peerAvatar,
                String.valueOf(viewedUserId), "", new EnableViewOnDismiss(this, replyBtn)
        );
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added. The
     * coupon and call detail travel as JSON strings and are parsed in the new activity.
     */
    public static void launch(String couponInfo, String detailJson, Long viewedId,
                              String avatar, String nickName, boolean isCaller, boolean isCertifyCancel) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityVideoChatFinishFromMatch.class)
                .putExtra("couponInfo", couponInfo).
                        putExtra("callDetailBean", detailJson)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .putExtra("isCancelCertification", isCertifyCancel)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Code 0 means not followed: the empty-follow icon is shown and stays tappable. Any other
     * code, such as the 1 set after a successful follow, shows the followed icon and disables it.
     */
    private void applyFollowState(Integer code) {
        followedIcon.setBackground(ContextCompat.getDrawable(this, code == 0 ? R.mipmap.icon_follow_no : R.mipmap.icon_follow_yes));
        followedIcon.setEnabled(code == 0);
    }

    /**
     * Needs bindViews to have run first, since it writes into the bound fields; the cost, duration
     * and balance come from the parsed call detail.
     */
    private void populateViews() {
        avatarView.setHeadAndFrame(peerAvatar,"");
        ImageView roundPic = findViewById(R.id.iv_main);
        ImageLoadUtil.loadUrlWithError(this, peerAvatar, roundPic);
        idText.setText("ID："+viewedUserId);
        nicknameText.setText(peerNickname);
        tipsText.setVisibility(View.GONE);
        costLayout.setVisibility(View.VISIBLE);
        followedIcon.setVisibility(View.VISIBLE);
        giftCostText.setText(String.valueOf(callDetail.getGiftDiamond()));
        videoCostText.setText(String.valueOf(callDetail.getCallDiamond()));
        timeText.setText(CommonUtil.duration2Str(callDetail.getDuration().longValue()));
        balanceText.setText(String.valueOf(callDetail.getBalance()));
        // Only the caller side sends the quiet PICK_UP call-status message with the formatted
        // duration, so the status is reported once per call.
        if (isCaller) {
            ChatMessageHelper.sendVideoCallStatusQuiet(String.valueOf(viewedUserId), CommonUtil.duration2Str(callDetail.getDuration()), VideoCallStatusMessage.Status.PICK_UP.getStatus());
        }
        // A coupon is forwarded only when its JSON is non-empty and parses to an object; its
        // recipient is set to the viewed user before the event is posted.
        String couponJson = getIntent().getStringExtra("couponInfo");
        if (!TextUtils.isEmpty(couponJson)) {
            CouponInfo couponInfo = GsonHelper.getInstance().fromJson(couponJson, CouponInfo.class);
            if (couponInfo != null) {
                couponInfo.setToUid(String.valueOf(viewedUserId));
                LiveEventBus.get("send_a_coupon_msg_after_video_call").post(couponInfo);
            }
        }
    }

    @Override
    public void finish() {
        // Both events are posted after super.finish; the match restart is skipped when no call
        // detail was parsed.
        super.finish();
        LiveEventBus.get("upload_recording_video").post("upload");
        if (this.callDetail!=null) {
            LiveEventBus.get("match_restart_and_join_room").post(this.callDetail);
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_finished) {
            finish();
        } else if (vid == R.id.btn_report) {
            BlackUserDialog.showDialog(this, this.viewedUserId, null);
        } else if (vid == R.id.iv_followed) {
            this.followPeer();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: the layout must exist before readIntentExtras and bindViews
        // look up views, and the fields must be bound before populateViews and the follow check
        // use them.
        setContentView(R.layout.act_video_chat_finish_from_live);
        readIntentExtras();
        bindViews();
        populateViews();
        loadBalance();
        // When the launch asked for certification cancel, the RTM session is logged out and
        // ForegroundRunner is handed the relogin-and-finish step.
        if (getIntent().getBooleanExtra("isCancelCertification", false)) {
            AgoraRtmManager.getInstance().logout2();
            ForegroundRunner.run(this, () -> {
                logoutAndFinish();
            });
        }
        findViewById(R.id.quick_reply).setOnClickListener((v) -> sendQuickReply(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

}
