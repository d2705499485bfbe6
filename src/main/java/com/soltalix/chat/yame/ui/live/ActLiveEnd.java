/*
 * Shows the summary after a broadcast ends. launch serializes the end result and an optional
 * warning into JSON extras, and onCreate parses them back, looks up the views and fills them. A
 * missing result closes the page, and a warning that is present is turned into a ban message and
 * shown in a ban dialog.
 */
package com.soltalix.chat.yame.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.common.LiveBannedMessage;
import com.soltalix.chat.yame.bean.common.VideoWarringMessage;
import com.soltalix.chat.yame.bean.live.LiveEndBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

import app.live.dialog2.LiveBanDialog;

/**
 * 开播结算
 */
public class ActLiveEnd extends BaseActivity {
    /**
     * Parsed from the liveEndBean extra; when it is null, bindData finishes the page.
     */
    public LiveEndBean endBean;
    public VideoWarringMessage warningMessage;
    public TextView idText;
    public WylViewLiveAvatarWithFrame avatarView;
    public TextView nicknameText;
    public TextView giftCostText;
    public TextView videoCostText;
    public ConstraintLayout costLayout;
    public TextView timeText;
    public TextView viewCountText;

    /**
     * Must run after setContentView and before bindData, which writes into these views.
     */
    private void initViews() {
        idText = findViewById(R.id.tv_id);
        timeText = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        giftCostText = findViewById(R.id.tv_cost_gift);
        videoCostText = findViewById(R.id.tv_cost_video);
        costLayout = findViewById(R.id.cv_cost);
        viewCountText = findViewById(R.id.tv_view_count);

        findViewById(R.id.btn_finished).setOnClickListener(this::onFinishClick);
    }

    /**
     * @description 跳转
     */
    public static void launch(LiveEndBean bean, VideoWarringMessage message) {
        // Objects travel as JSON strings, and a null warning is sent as an empty string.
        // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application context.
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext, ActLiveEnd.class)
                .putExtra("liveEndBean", GsonHelper.getGson().toJson(bean))
                .putExtra("videoWarringMessage", message == null ? "" : GsonHelper.getGson().toJson(message))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_end);
        // Order matters: extras are parsed first, then views are looked up, then filled.
        parseExtras();
        initViews();
        bindData();
    }

    /**
     * @description 获取数据
     */
    public final void parseExtras() {
        String stringExtra = getIntent().getStringExtra("liveEndBean");
        endBean = GsonHelper.getGson().fromJson(stringExtra, LiveEndBean.class);

        stringExtra = getIntent().getStringExtra("videoWarringMessage");
        warningMessage = GsonHelper.getGson().fromJson(stringExtra, VideoWarringMessage.class);
    }

    public final void onFinishClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置沉浸式
        QMUIStatusBarHelper.translucent(this);
    }

    /**
     * @description 绑定数据
     */
    public final void bindData() {
        if (endBean == null) {
            finish();
        } else {
            // The avatar frame uses the signed-in user's level from the session, not a value from
            // the end result.
            avatarView.bindAvatarUrl(endBean.getAvatar(), UserSession.getInstance().getUserInfo().getUserLevel());
            ImageView userPicView = findViewById(R.id.iv_main);
            ImageLoadUtil.loadUrlWithError(this, endBean.getAvatar(), userPicView);
            idText.setText("ID：" + endBean.getUid());
            nicknameText.setText(endBean.getNickName());
            costLayout.setVisibility(View.VISIBLE);

            giftCostText.setText(String.valueOf(endBean.getGiftDiamonds()));
            videoCostText.setText(String.valueOf(endBean.getCallDiamonds()));
            timeText.setText(CommonUtil.duration2Str(endBean.getDuration()));
            viewCountText.setText(String.valueOf(endBean.getViewerCount()));
        }

        // Runs whether or not the result was present, copying ban minutes, picture path and reason
        // ids into the message type the ban dialog takes.
        if (warningMessage != null) {
            LiveBannedMessage liveBannedMessage = new LiveBannedMessage();
            liveBannedMessage.setBanMinutes(warningMessage.getBanMinutes());
            liveBannedMessage.setPicPath(warningMessage.getPicPath());
            liveBannedMessage.setLockReasonIds(warningMessage.getLockReasonIds());
            LiveBanDialog.showBanDialog(this, liveBannedMessage);
        }
    }

}
