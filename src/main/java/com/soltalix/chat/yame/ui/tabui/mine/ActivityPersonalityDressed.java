/*
 * Shows the user's avatar-frame decorations as one summary row followed by seven frame levels, LV1
 * to LV7. Each level is derived from the user's total cost measured against a fixed threshold
 * table. Loading fetches the decoration, then rebuilds the shared item list and marks the selected
 * frame. Tapping a frame sends an update request. On success it stores the frame id in the
 * session, broadcasts it on an event bus and moves the selection in the list.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.decoration.AvatarFrameBean;
import com.soltalix.chat.yame.bean.decoration.UserDecorationVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import api.DecorationApi;

import app.ui.list.AvatarFrameAdapter;
import app.ui.list.DressCostAdapter;

import app.dialog.LoadingDialog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;


public class ActivityPersonalityDressed extends BaseActivity {

    /**
     * A single adapter holds both the summary row and the frame rows, all backed by the items
     * list.
     */
    public MultiTypeAdapter adapter;
    public final Items items = new Items();
    /**
     * Kept as a field so that both loading and a successful update can change which frame is
     * marked selected.
     */
    public AvatarFrameAdapter frameAdapter;
    public DecorationApi dressApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_dressed);
        CommonTitleBar title_bar = findViewById(R.id.title_bar);
        title_bar.setListener(this::onTitleBarClick);

        adapter = new MultiTypeAdapter(items);
        adapter.register(UserDecorationVo.class, new DressCostAdapter());

        // The frame binder's callback goes straight to setAvatarFrame with the tapped frame's id.
        frameAdapter = new AvatarFrameAdapter(this::setAvatarFrame);
        adapter.register(AvatarFrameBean.class, frameAdapter);

        RecyclerView rv = findViewById(R.id.recyCle_dressed);
        rv.setLayoutManager(createLayoutManager());
        rv.setAdapter(adapter);


        dressApi = RetrofitUtil.getRetrofit().create(DecorationApi.class);
        loadDecoration();
    }

    public final GridLayoutManager createLayoutManager() {
        // One span with every item taking one span puts each row across the full width, like a
        // vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }

    public final void setAvatarFrame(final String frameId) {
        // An empty id shows an error tip and sends no request.
        if (TextUtils.isEmpty(frameId)) {
            CommonUtil.showTips(R.string.error_data);
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(ActivityPersonalityDressed.this);
        dialog.show();
        subscribeAsync(dressApi.updateUserDecoration(frameId), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onNext(HttpBaseBean<Boolean> booleanHttpBaseBean) {
                // The change counts only when the success flag is set and the returned Boolean is
                // true; otherwise nothing is updated and only the loading dialog closes.
                if (booleanHttpBaseBean.isSuccess() && booleanHttpBaseBean.getData()) {
                    CommonUtil.showTips(R.string.str_setting_success_tips);
                    //Update local data.
                    UserSession.getInstance().setAvatarFrameId(frameId);
                    // Any listener for this key receives the new frame id.
                    LiveEventBus.get("hoda_setting_avatar_frame_success")
                            .post(frameId);
                    // And update selection from here.
                    frameAdapter.setSelectedFrameId(frameId);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The dialog is closed on error as well as on completion, and an error shows no
                // tip.
                CommonUtil.closeHodaLoadingDialog(dialog);
            }

            @Override
            public void onComplete() {
                CommonUtil.closeHodaLoadingDialog(dialog);
            }
        });
    }

    /**
     * Action 2 goes back and action 3 opens the history query screen; any other action does
     * nothing.
     */
    private void onTitleBarClick(View view, int action, String extra) {
        if (action == 2) {
            onBackPressed();
        } else if (action == 3) {
            ActivityHistoryQuery.launch();
        }
    }

    public final void loadDecoration() {
        final LoadingDialog dialog = new LoadingDialog(ActivityPersonalityDressed.this);
        dialog.show();
        subscribeAsync(dressApi.loadUserDecoration(), new HttpObserver<HttpBaseBean<UserDecorationVo>>() {
            @Override
            public void onNext(HttpBaseBean<UserDecorationVo> userDecorationVoHttpBaseBean) {
                // A non-success response leaves the current list untouched.
                if (userDecorationVoHttpBaseBean.isSuccess()) {
                    UserDecorationVo data = userDecorationVoHttpBaseBean.getData();
                    refreshDecoration(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                CommonUtil.closeHodaLoadingDialog(dialog);
            }

            @Override
            public void onComplete() {
                CommonUtil.closeHodaLoadingDialog(dialog);
            }
        });
    }

    /**
     * Position 0 is always the summary object, followed by one frame per threshold step, which is
     * 7 with the current table.
     */
    public final void refreshDecoration(UserDecorationVo data) {
        this.items.clear();
        this.items.add(data);
        this.frameAdapter.setSelectedFrameId(data.getAvatarFrameSelected());
        for (int i = 1; i < thresholds.length; i++) {
            AvatarFrameBean frameBean = buildFrame(data.getAvatarUrl(), i, data.getTotalCost());
            items.add(frameBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Level i uses entries i-1 and i as its lower and upper cost bounds. The last two values are
     * equal, so LV7's progress jumps straight from -1 to 100 when the total reaches 588.
     */
    public final long[] thresholds = new long[]{
            0L,
            10L,
            58L,
            138L,
            208L,
            388L,
            588L,
            588L
    };

    /**
     * Level must be between 1 and thresholds.length - 1, and totalCost must not be null because it
     * is unboxed. Level 3 gives the id "avatar_frame_03" with bounds 58 and 138.
     */
    public final AvatarFrameBean buildFrame(String avatar, int level, Long totalCost) {
        AvatarFrameBean frameBean = new AvatarFrameBean();
        frameBean.setLV("LV" + level);
        frameBean.setAvatar(avatar);
        frameBean.setAvatarFrameId("avatar_frame_0" + level);
        frameBean.setCostMin(thresholds[level - 1]);
        frameBean.setCostMax(thresholds[level]);
        frameBean.setArrive(totalCost >= frameBean.getCostMin());
        frameBean.setPercent(calcPercent((double) frameBean.getCostMin().longValue(), (double) frameBean.getCostMax().longValue(), totalCost.longValue()));
        return frameBean;
    }

    /**
     * Returns 100 at or above the upper bound and -1 below the lower bound; otherwise the value is
     * truncated linear progress. For total 100 on LV3: (100-58)*100/80 = 52.5, which truncates to
     * 52. When both bounds are equal, the division branch is never reached.
     */
    public final int calcPercent(double costMin, double costMax, double totalCost) {
        int percent;
        if (totalCost >= costMax) {
            percent = 100;
        } else if (totalCost < costMin) {
            percent = -1;
        } else {
            percent = (int) ((totalCost - costMin) * 100 / (costMax - costMin));
        }
        return percent;
    }

    /**
     * Started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start() {
        Intent intent = new Intent(MyApplication.appContext, ActivityPersonalityDressed.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }
}
