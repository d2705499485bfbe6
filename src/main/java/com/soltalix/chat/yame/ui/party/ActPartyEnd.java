/*
 * Shows a summary screen after a party ends: avatar, ID, nickname, duration, gift diamonds,
 * balance and viewer count, all from a LiveEndBean. start serializes the bean to JSON in the
 * intent. onCreate parses it back, binds the views and fills them, in that order because filling
 * needs both. Filling also stores the balance in UserSession, and without a bean the activity just
 * finishes.
 */
package com.soltalix.chat.yame.ui.party;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.live.LiveEndBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.view.HeadFrameImageView;

public class ActPartyEnd extends BaseActivity {

    public ConstraintLayout costLayout;

    public HeadFrameImageView avatarView;
    public TextView tvId, tvNickname, tvTime,
            tvBalance, tvCostGift, tvViewCount;

    public LiveEndBean liveEndBean;

    private void readLiveEndBeanFromIntent(){
        // A missing extra gives a null json, and Gson returns null for null input, which
        // populateViews handles by finishing.
        String json = getIntent().getStringExtra("liveEndBean");
        liveEndBean = GsonHelper.getGson().fromJson(json, LiveEndBean.class);
    }

    private void bindViews(){
        tvId = findViewById(R.id.tv_id);
        tvTime = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvCostGift = findViewById(R.id.tv_cost_gift);
        tvBalance = findViewById(R.id.tv_balance);
        costLayout = findViewById(R.id.cv_cost);
        tvViewCount = findViewById(R.id.tv_view_count);
        findViewById(R.id.btn_finished).setOnClickListener(this::onFinishClick);
    }

    private void onFinishClick(View v){
        finish();
    }

    public static void start(LiveEndBean liveEndBean){
        // The activity is launched from the application context rather than an activity, which is
        // why FLAG_ACTIVITY_NEW_TASK is added. The bean travels as a JSON string under the
        // "liveEndBean" key that readLiveEndBeanFromIntent reads.
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext, ActPartyEnd.class)
                .putExtra("liveEndBean", GsonHelper.getGson().toJson(liveEndBean))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void populateViews(){

        if(liveEndBean == null){
            // This only closes the activity; no view is filled.
            finish();
        }
        else{
            avatarView.setHeadAndFrame(liveEndBean.getAvatar(),"");

            ImageView imageView = findViewById(R.id.iv_main);
            // The same avatar URL feeds both the framed head view and the large main image.
            ImageLoadUtil.loadUrlWithError(this, liveEndBean.getAvatar(), imageView);

            tvId.setText("ID："+liveEndBean.getUid());
            tvNickname.setText(liveEndBean.getNickName());
            costLayout.setVisibility(View.VISIBLE);
            tvCostGift.setText(String.valueOf(liveEndBean.getGiftDiamonds()));
            tvBalance.setText(String.valueOf(liveEndBean.getBalance()));
            tvTime.setText(CommonUtil.duration2Str(liveEndBean.getDuration()));
            tvViewCount.setText(String.valueOf(liveEndBean.getViewerCount()));
            // Keeps the session balance in step with the balance shown on this screen.
            UserSession.getInstance().setBalance(liveEndBean.getBalance());
        }

    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.act_party_end);
        readLiveEndBeanFromIntent();
        bindViews();
        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume rather than once in onCreate.
        QMUIStatusBarHelper.translucent(this);
    }
}
