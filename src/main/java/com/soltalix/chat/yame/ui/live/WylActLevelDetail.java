/*
 * Shows the signed-in user's level page: avatar, level icon, a read-only progress bar with texts,
 * a horizontal list of levels, a privilege list for the chosen level, and a list about coins. The
 * user's level and diamond total are read once from the session when the activity is constructed,
 * and LevelDetailFactory turns them into the progress value and the list items. Choosing a level
 * in the horizontal list rebuilds the privilege list for that level. Tapping a privilege opens a
 * dialog starting at that item.
 */
package com.soltalix.chat.yame.ui.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanEnd;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanMid;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanTips;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanTitle;
import com.soltalix.chat.yame.bean.level.WylLevelDetailChooseBean;
import com.soltalix.chat.yame.bean.level.WylLevelDetailPrivilegeBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

import me.drakeet.multitype.MultiTypeAdapter;

import app.gift.LevelDetailFactory;

import app.live.adapter.LevelChooseAdapter;
import app.live.adapter.LevelDetailEndAdapter;
import app.live.adapter.LevelDetailMidAdapter;
import app.live.adapter.LevelPrivilegeAdapter;
import app.live.adapter.LevelTipsAdapter;
import app.live.adapter.LevelTitleAdapter;

import app.live.dialog2.LevelPrivilegeDialog;

/**
 * 等级详情
 */
public class WylActLevelDetail extends BaseActivity {
    /**
     * Read once when the activity object is constructed, so later session changes do not show on
     * this page; levelBean depends on userLevel, which the field order sets first.
     */
    public final int userLevel = UserSession.getInstance().getUserInfo().getUserLevel();
    public final long totalDiamonds = UserSession.getInstance().getUserInfo().getTotalDiamonds();
    public final WylLevelDetailChooseBean levelBean = LevelDetailFactory.chooseBeanForLevel(userLevel);

    /**
     * @description 点击titlebar
     */
    private void onTitleBarAction(View v, int action, String extra) {
        // Only action 2 from the title bar triggers back; every other action is ignored.
        if (action == 2) {
            onBackPressed();
        }
    }

    /**
     * @description 启动新页面
     */
    public static void launch() {
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext, WylActLevelDetail.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyl_aty_level_detail);

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);

        WylViewLiveAvatarWithFrame avatarView = findViewById(R.id.iv_avatar);
        avatarView.bindAvatarUrl(UserSession.getInstance().getUserInfo().getAvatar(), userLevel);
        ImageView levelIcon = findViewById(R.id.iv_level);
        levelIcon.setImageResource(CommonUtil.getLevelIconBuyLevel(userLevel));


        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every touch keeps the bar from being dragged, so it only shows the
                // computed progress.
                return true; //禁止滑动
            }
        });

        // The factory fills the percent, current level, next level and tips texts and returns the
        // progress value for the bar.
        int progress = LevelDetailFactory.updateLevelProgress(userLevel, totalDiamonds,
                findViewById(R.id.tv_percent),
                findViewById(R.id.tv_level_cur),
                findViewById(R.id.tv_level_next),
                findViewById(R.id.tv_level_tips));
        seekBar.setProgress(progress);

        initLevelList();
        initCoinList();
    }

    /**
     * @description 初始化金币列表
     */
    public final void initCoinList() {
        // Each item class the factory returns needs a delegate registered here, or the adapter
        // cannot bind it.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(LevelDetailFactory.buildLevelBeans());
        multiTypeAdapter.register(WylLevelDetailBeanTitle.class, new LevelTitleAdapter());
        multiTypeAdapter.register(WylLevelDetailBeanTips.class, new LevelTipsAdapter());
        multiTypeAdapter.register(WylLevelDetailBeanMid.class, new LevelDetailMidAdapter());
        multiTypeAdapter.register(WylLevelDetailBeanEnd.class, new LevelDetailEndAdapter());

        RecyclerView recyclerView = findViewById(R.id.coin_recyclerview);
        recyclerView.setAdapter(multiTypeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * @description 初始化列表
     */
    public final void initLevelList() {
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(LevelDetailFactory.buildChooseList(userLevel));
        LevelChooseAdapter chooseViewDelegate = new LevelChooseAdapter();
        // On a choice, the privilege list is rebuilt for that level and the whole level list is
        // redrawn so its items can reflect the new choice; levelBean is passed as the initial
        // selection.
        chooseViewDelegate.setSelectionListener(levelBean, chosenLevelObj -> {
            initPrivilegeList(chosenLevelObj);
            multiTypeAdapter.notifyDataSetChanged();
        });
        multiTypeAdapter.register(WylLevelDetailChooseBean.class, chooseViewDelegate);
        RecyclerView recyclerView = findViewById(R.id.level_recyclerview);
        recyclerView.setAdapter(multiTypeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The privilege list starts on the user's own level, and the level list scrolls to that
        // level's index.
        initPrivilegeList(levelBean);

        recyclerView.scrollToPosition(levelBean.getIndex());
    }

    /**
     * @description 更新卡片页
     */
    public final void initPrivilegeList(final WylLevelDetailChooseBean chooseBean) {
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(
                LevelDetailFactory.buildPrivilegeBeans(chooseBean.getIndex(), levelBean.getIndex() >= chooseBean.getIndex()));
        LevelPrivilegeAdapter chooseViewDelegate = new LevelPrivilegeAdapter();
        // A new adapter and delegate are made on each call, and the listener captures this chosen
        // level so the dialog opens for it at the tapped position.
        chooseViewDelegate.setListener(i -> showPrivilegeDialog(chooseBean, i));
        multiTypeAdapter.register(WylLevelDetailPrivilegeBean.class, chooseViewDelegate);
        RecyclerView recyclerView = findViewById(R.id.privilege_recyclerview);
        recyclerView.setAdapter(multiTypeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * @description 开启点击弹窗
     */
    public final void showPrivilegeDialog(WylLevelDetailChooseBean levelDetailBean, int startPosition) {
        LevelPrivilegeDialog.showDialog(this, levelDetailBean, startPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置沉浸式
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }
}
