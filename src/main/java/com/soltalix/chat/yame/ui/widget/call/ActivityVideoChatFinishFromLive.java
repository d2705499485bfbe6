/*
 * Shows the summary for a video call started from a live room. Launching, following, reporting and
 * quick replies work as in ActivityVideoChatFinish, but the call details are required here and
 * there is no recommendation list. onCreate reads the extras, binds the views, fills the summary
 * and checks the follow state. finish posts the upload event and then, when a call detail is
 * present, posts that detail so the live room can be rejoined.
 */
package com.soltalix.chat.yame.ui.widget.call;

import http.HttpObserver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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


public class ActivityVideoChatFinishFromLive extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in bindViews from layout ids: e gets the id text, f the duration, g the nickname, h
     * and i the gift and call costs, and j the balance.
     */
    public TextView e;
    public TextView f;
    public TextView g;
    public TextView h;
    public TextView i;
    public TextView j;
    public TextView k;
    public ImageView l;
    public HeadFrameImageView m;
    public ConstraintLayout n;
    public String o;
    public String p;
    /**
     * q holds the viewedId extra and is 0 when that extra is absent; it is used as the target of
     * the follow, report and quick-reply actions.
     */
    public Long q;
    public CallDetailBean s;
    public UserShowApi t;
    /**
     * The letters differ from ActivityVideoChatFinish: here r holds the isCaller extra and s the
     * parsed call detail.
     */
    public boolean r = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_chat_finish_from_live);
        // readIntentExtras calls findViewById to relabel the finish button, so it must follow
        // setContentView. It also sets t and s, which the later steps read.
        readIntentExtras();
        bindViews();
        showCallInfo();
        loadFollowStatus();

        boolean isCantCancelCertification =
            getIntent().getBooleanExtra("isCancelCertification", false);
        if (isCantCancelCertification) {
            AgoraRtmManager.getInstance().logout2();
            ForegroundRunner.run(this, this::reLogin);
        }

        findViewById(R.id.quick_reply).setOnClickListener(this::sendQuickReply);
    }

    @Override public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

    /**
     * super.finish runs first, then the upload event is posted, and then the call detail s is sent
     * on live_restart_live_and_join_room when it is not null.
     */
    @Override public void finish() {
        super.finish();
        // 通知上传录制好的视频
        LiveEventBus.get("upload_recording_video").post("upload");
        //重新加入新的房间
        if (s != null) {
            LiveEventBus.get("live_restart_live_and_join_room").post(s);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finished:
                finish();
                break;
            case R.id.btn_report:
                // Opens the report/block dialog for the viewed user q.
                BlackUserDialog.showDialog(this, q, null);
                break;
            case R.id.iv_followed:
                followUser();
                break;
            default:
                break;
        }
    }

    /**
     * Same follow flow as loadFollowStatus, except that a failed request here shows the exception
     * message as a tip.
     */
    private void followUser() {
        subscribeAsync(t.followUser(q, 0,
            EnumFollow.FOLLOW.getValue()), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override public void onSuccess(HttpBaseBean<Boolean> value) {
                String hint = null;
                if (value.isSuccess()) {
                    applyFollowState(1);
                    hint = getString(R.string.str_user_follow_success_tips);
                } else {
                    hint = value.getMsg();
                }
                CommonUtil.showTips(hint);
            }

            @Override public void onFailure(Throwable e) {
                CommonUtil.showTips(e.getMessage());
            }

            @Override public void onComplete() {

            }
        });
    }

    /**
     * Hands the server's follow state to applyFollowState; if the server reports failure, its
     * message is shown instead.
     */
    private void loadFollowStatus() {
        subscribeAsync(t.checkFollow(q), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override public void onSuccess(HttpBaseBean<Integer> value) {
                if (value.isSuccess()) {
                    applyFollowState(value.getData());
                } else {
                    CommonUtil.showTips(value.getMsg());
                }
            }

            @Override public void onFailure(Throwable e) {

            }

            @Override public void onComplete() {

            }
        });
    }

    private void readIntentExtras() {
        o = getIntent().getStringExtra("nickName");
        p = getIntent().getStringExtra("avatar");
        q = getIntent().getLongExtra("viewedId", 0);

        t = RetrofitUtil.getRetrofit().create(UserShowApi.class);

        r = getIntent().getBooleanExtra("isCaller", false);
        // Callers must pass callDetailBean JSON: it is parsed and its balance is read at once,
        // with no empty or null check. The balance is then stored in the session UserInfo.
        s = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("callDetailBean"),
            CallDetailBean.class);

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        userInfo.setBalance(s.getBalance());
        UserSession.getInstance().setUserInfo(userInfo);

        ((TextView) findViewById(R.id.btn_finished)).setText(R.string.str_btn_back_live);
    }

    private void bindViews() {
        e = findViewById(R.id.tv_id);
        f = findViewById(R.id.tv_time);
        m = findViewById(R.id.iv_avatar);
        g = findViewById(R.id.tv_nickname);
        h = findViewById(R.id.tv_cost_gift);
        i = findViewById(R.id.tv_cost_video);
        n = findViewById(R.id.cv_cost);
        k = findViewById(R.id.tv_tips);
        j = findViewById(R.id.tv_balance);
        l = findViewById(R.id.iv_followed);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_finished).setOnClickListener(this);
        l.setOnClickListener(this);
    }

    /**
     * A state of 0 shows icon_follow_no and keeps the icon clickable. Any other value, such as 1
     * after following, shows icon_follow_yes and disables the icon.
     */
    private void applyFollowState(Integer state) {
        Drawable drawable = null;
        boolean canClick = false;
        if (state == 0) {
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_follow_no);
            canClick = true;
        } else {
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_follow_yes);
        }
        l.setBackground(drawable);
        l.setEnabled(canClick);
    }

    private void showCallInfo() {
        m.setHeadAndFrame(p, "");
        ImageView ivUserMain = findViewById(R.id.iv_main);
        ImageLoadUtil.loadUrlWithError(this, p, ivUserMain);
        // For viewedId 12345 this shows "ID：12345".
        e.setText("ID：" + q);
        g.setText(o);

        // The cost panel and follow icon are always shown and the tip is hidden, because this
        // screen always has call details.
        k.setVisibility(View.GONE);
        n.setVisibility(View.VISIBLE);
        l.setVisibility(View.VISIBLE);
        h.setText(String.valueOf(s.getGiftDiamond()));
        i.setText(String.valueOf(s.getCallDiamond()));
        f.setText(CommonUtil.duration2Str(s.getDuration()));
        j.setText(String.valueOf(s.getBalance()));
        // Only the caller sends the quiet PICK_UP status, using the same formatted duration that
        // is shown in f.
        if (r) {
            ChatMessageHelper.sendVideoCallStatusQuiet(String.valueOf(q),
                CommonUtil.duration2Str(s.getDuration()),
                VideoCallStatusMessage.Status.PICK_UP.getStatus());
        }

        // The coupon is parsed here rather than in readIntentExtras. The local CouponInfo named s
        // shadows the field, so the field still holds the call detail that finish posts. The
        // coupon's recipient is set to q before it is posted.
        String couponData = getIntent().getStringExtra("couponInfo");
        if (!TextUtils.isEmpty(couponData)) {
            CouponInfo s = GsonHelper.getInstance().fromJson(couponData, CouponInfo.class);
            if (s != null) {
                s.setToUid(String.valueOf(q));
                LiveEventBus.get("send_a_coupon_msg_after_video_call").post(s);
            }
        }
    }

    /**
     * Posts the re-login event and then closes the screen through finish.
     */
    private void reLogin() {
        LiveEventBus.get("re_login_event").post("relogin");
        finish();
    }

    private void sendQuickReply(View view){
        // The button is disabled until VideoChatFinishFromLiveButtonEnabler.dismiss is called, so
        // repeated taps cannot open more dialogs meanwhile.
        view.setEnabled(false);
        QuickReplyDialog.showDialog(this,o,p,String.valueOf(q),"",
                new VideoChatFinishFromLiveButtonEnabler(this,view));
    }

    /**
     * Uses the application context, which requires FLAG_ACTIVITY_NEW_TASK. The extra keys must
     * match the ones read in readIntentExtras, onCreate and showCallInfo.
     */
    static public void startVideoChatFinishFromLive(String couponInfo, String callDetailBean,
        Long viewedId, String avatar, String nickName, boolean isCaller,
        boolean isCancelCertification) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext,
            ActivityVideoChatFinishFromLive.class)
            .putExtra("couponInfo", couponInfo).putExtra("callDetailBean", callDetailBean)
            .putExtra("viewedId", viewedId).putExtra("avatar",
                avatar).putExtra("nickName",
                nickName).putExtra("isCaller",
                isCaller).putExtra("isCancelCertification", isCancelCertification)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
