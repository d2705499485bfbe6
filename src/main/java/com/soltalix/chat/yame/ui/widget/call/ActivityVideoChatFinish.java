/*
 * Shows the summary screen after a video call. startVideoChatFinish launches it with the other
 * user's nickname, avatar and id, a caller flag, and optional JSON for the call details and a
 * coupon. onCreate reads these extras and fills the views, then loads the follow state and a list
 * of recommendations through UserShowApi. When call details are present, the session balance is
 * updated and a caller also sends a pick-up status message. The follow icon, report button and
 * finish button all go through onClick, and every call to finish posts an upload event.
 */
package com.soltalix.chat.yame.ui.widget.call;

import http.HttpObserver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShowResultBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import java.util.List;

import app.adapter.user.UserShowAdapter;
import app.dialog.BlackUserDialog;
import app.dialog.QuickReplyDialog;
import app.message2.ChatMessageHelper;

import api.UserShowApi;

import me.drakeet.multitype.MultiTypeAdapter;

import androidx.core.content.ContextCompat;

import runner.ForegroundRunner;


public class ActivityVideoChatFinish extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in bindViews from layout ids and filled by showCallInfo: e is bound to tv_id and gets
     * the "ID：" text, f to tv_time and gets the formatted duration, and h, i and j get the gift
     * cost, call cost and balance.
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
    /**
     * o, p and q hold the nickName, avatar and viewedId extras; q is 0 when the viewedId extra is
     * absent.
     */
    public String o;
    public String p;
    public Long q;
    /**
     * r holds the parsed call detail, or null when the callDetailBean extra is empty or missing;
     * showCallInfo uses that null check to choose which summary layout to show.
     */
    public CallDetailBean r;
    public CouponInfo s;
    /**
     * t is created in readIntentExtras, and followUser, loadFollowStatus and loadUserShows all
     * call through it, so readIntentExtras must run before any of them.
     */
    public UserShowApi t;
    /**
     * u holds the isCaller extra; a pick-up status message is sent only when u is true.
     */
    public boolean u = false;

    /**
     * v is the container for the recommendation list and stays hidden until a non-empty list
     * arrives; w is the RecyclerView inside it.
     */
    public LinearLayout v;
    public RecyclerView w;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_chat_finish);
        // The order matters: readIntentExtras sets the fields and the API that the later steps
        // read, and bindViews must run before showCallInfo writes to the views.
        readIntentExtras();
        bindViews();
        showCallInfo();
        loadFollowStatus();
        loadUserShows();

        // When the isCancelCertification extra is true, the RTM session is logged out and reLogin
        // is passed to ForegroundRunner. reLogin posts a re-login event and closes this screen.
        boolean isCantCancelCertification =
            getIntent().getBooleanExtra("isCancelCertification", false);
        if (isCantCancelCertification) {
            AgoraRtmManager.getInstance().logout2();
            ForegroundRunner.run(this, this::reLogin);
        }

        findViewById(R.id.quick_reply).setOnClickListener(this::sendQuickReply);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

    /**
     * super.finish runs first and the upload event is posted after it. Both btn_finished and
     * reLogin end here, so each of them also triggers the upload.
     */
    @Override public void finish() {
        super.finish();
        // 通知上传录制好的视频
        LiveEventBus.get("upload_recording_video").post("upload");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finished:
                finish();
                break;
            case R.id.btn_report:
                // Opens the report/block dialog for the viewed user id q.
                BlackUserDialog.showDialog(this, q, null);
                break;
            case R.id.iv_followed:
                followUser();
                break;
            default:
                break;
        }
    }

    private void followUser() {
        // Sends a follow request for q with the FOLLOW enum value. On success, applyFollowState(1)
        // switches the icon to followed and disables it, and the success string is shown;
        // otherwise the server message is shown. If the request fails, the icon is left unchanged.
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

            }

            @Override public void onComplete() {

            }
        });
    }

    /**
     * The checkFollow result goes straight into applyFollowState. If the server reports failure,
     * only its message is shown and the icon keeps its layout default.
     */
    public final void loadFollowStatus() {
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

        u = getIntent().getBooleanExtra("isCaller", false);
        String call = getIntent().getStringExtra("callDetailBean");
        // An empty callDetailBean extra leaves r null. Otherwise the parsed balance is written
        // into the cached UserInfo and stored back in UserSession, so the session holds the
        // balance reported when the call ended.
        if (TextUtils.isEmpty(call)) {
            r = null;
        } else {
            r = GsonHelper.getInstance().fromJson(call, CallDetailBean.class);
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            userInfo.setBalance(r.getBalance());
            UserSession.getInstance().setUserInfo(userInfo);
        }
        String couponData = getIntent().getStringExtra("couponInfo");
        // An empty couponInfo extra leaves s null, and then showCallInfo posts no coupon event.
        if (TextUtils.isEmpty(couponData)) {
            s = null;
        } else {
            s = GsonHelper.getInstance().fromJson(couponData, CouponInfo.class);
        }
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
        v = findViewById(R.id.lv_list);
        w = findViewById(R.id.v_recycler);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_finished).setOnClickListener(this);
        l.setOnClickListener(this);
    }

    /**
     * A state of 0 means not followed: the icon shows icon_follow_no and stays clickable. Any
     * other value, such as the 1 passed after a successful follow, shows icon_follow_yes and
     * disables the icon, so onClick no longer sends follow requests.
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
        // For viewedId 12345 this shows "ID：12345"; a missing extra shows "ID：0".
        e.setText("ID：" + q);
        g.setText(o);
        // Without call details, the cost panel and follow icon are hidden and the tip is shown.
        // loadFollowStatus still runs and may change the icon's state, but the icon stays hidden.
        if (r == null) {
            n.setVisibility(View.GONE);
            k.setVisibility(View.VISIBLE);
            l.setVisibility(View.GONE);
        } else {
            k.setVisibility(View.GONE);
            n.setVisibility(View.VISIBLE);
            l.setVisibility(View.VISIBLE);
            h.setText(String.valueOf(r.getGiftDiamond()));
            i.setText(String.valueOf(r.getCallDiamond()));
            f.setText(CommonUtil.duration2Str(r.getDuration()));
            j.setText(String.valueOf(r.getBalance()));
            // Only the caller sends the quiet PICK_UP status, carrying the same duration string
            // that is shown in f.
            if (u) {
                ChatMessageHelper.sendVideoCallStatusQuiet(String.valueOf(q), CommonUtil.duration2Str(r.getDuration()), VideoCallStatusMessage.Status.PICK_UP.getStatus());
            }
        }
        // The coupon's recipient is set to the viewed user id before the coupon is posted for
        // sending.
        if (s != null) {
            s.setToUid(String.valueOf(q));
            LiveEventBus.get("send_a_coupon_msg_after_video_call").post(s);
        }
    }

    /**
     * Posts the re-login event and then closes the screen through finish, which also posts the
     * upload event.
     */
    private void reLogin() {
        LiveEventBus.get("re_login_event").post("relogin");
        finish();
    }

    private void sendQuickReply(View view){
        // The button is disabled before the dialog opens and re-enabled when
        // VideoChatFinishButtonEnabler.dismiss is called, so repeated taps cannot open more
        // dialogs meanwhile.
        view.setEnabled(false);
        QuickReplyDialog.showDialog(this,o,p,String.valueOf(q),"",
                new VideoChatFinishButtonEnabler(this,view));
    }

    /**
     * Starts the screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added. The extra keys must match the ones read in readIntentExtras and onCreate.
     */
    static public void startVideoChatFinish(String couponInfo, String callDetailBean, Long viewedId, String avatar
        , String nickName, boolean isCaller,boolean isCancelCertification) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext,
            ActivityVideoChatFinish.class)
            .putExtra("couponInfo", couponInfo).putExtra("callDetailBean", callDetailBean)
            .putExtra("viewedId", viewedId).putExtra("avatar",
                avatar).putExtra("nickName",
                nickName).putExtra("isCaller",
                isCaller).putExtra("isCancelCertification",isCancelCertification)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shows the container and fills w with a MultiTypeAdapter, where each UserShow is rendered by
     * UserShowAdapter.
     */
    public final void showUserShowList(List<UserShow> userShow) {
        v.setVisibility(View.VISIBLE);
        MultiTypeAdapter adapter = new MultiTypeAdapter(userShow);
        adapter.register(UserShow.class, new UserShowAdapter(() -> { }));
        w.setAdapter(adapter);
        w.setLayoutManager(new LinearLayoutManager(this));
    }

    public final void loadUserShows() {
        // The container is hidden first. It becomes visible only when the response carries a
        // non-empty list; null data, an empty list or a failed request all leave it hidden.
        v.setVisibility(View.GONE);
        subscribeAsync(t.loadRecommendCommons(),
            new HttpObserver<HttpBaseBean<UserShowResultBean>>() {

                @Override public void onSuccess(HttpBaseBean<UserShowResultBean> value) {
                    UserShowResultBean resultBean = value.getData();
                    if (resultBean != null) {
                        if (CommonUtil.isEmpty(resultBean.getUserShows())) {
                            v.setVisibility(View.GONE);
                        } else {
                            showUserShowList(resultBean.getUserShows());
                        }
                    }
                }

                @Override public void onFailure(Throwable e) {

                }

                @Override public void onComplete() {

                }
            });
    }
}
