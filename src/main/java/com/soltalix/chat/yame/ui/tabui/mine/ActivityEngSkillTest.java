/*
 * Screen where the user picks one of four English levels, 0 to 3, and submits it once. savedLevel
 * is static, so it outlives this activity instance within the process. Once it is 0 or more,
 * onCreate preselects it and attaches no click listeners, leaving the screen read-only. Choosing a
 * level stores it in selectedLevel and redraws the four icons so only the chosen one is on.
 * Submitting sends it as a preference through the settings API; on success it records the level in
 * savedLevel and shows a confirm dialog that closes the screen.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumPreference;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import api.SettingApi;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;

import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.live.adapter.TextMessageAdapter;

/**
 * 英文水平测试
 */
public class ActivityEngSkillTest extends BaseActivity {

    public static int savedLevel = -1;//本地缓存的英语水平等级(未保存过则默认为-1)
    /**
     * A value of -1 means nothing is chosen yet, and onSubmitClick refuses to submit it.
     */
    public int selectedLevel; //当前选择的等级
    /**
     * Icon N marks level N; refreshLevelIcons relies on this mapping.
     */
    public ImageView levelIcon1, levelIcon0, levelIcon2, levelIcon3;
    /**
     * Set while submitLevel's request is pending or after it succeeds; meanwhile later calls on this
     * instance return at once.
     */
    public volatile boolean submitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_eng_skill_test);
        // Restores the previously submitted level so its icon shows as selected.
        selectedLevel = hasSavedLevel() ? savedLevel : -1;
        initTitleBar();
        initLevelViews();
        // Must follow initLevelViews, because refreshLevelIcons dereferences the icon fields that
        // it assigns.
        refreshLevelIcons();
        TextView successView = findViewById(R.id.tv_suc_tips);
        successView.setText(buildSuccessTips());
    }

    /**
     * 启动该Activity
     */
    public static void start() {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityEngSkillTest.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void initTitleBar() {
        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarClick);
    }

    public final void onTitleBarClick(View v, int action, String extra) {
        //2: 标题栏左侧按钮
        if (action == 2) {
            onBackPressed();
        }
    }

    private void initLevelViews() {
        //初始化图标(获取id)
        levelIcon0 = findViewById(R.id.iv_choose_level_0);
        levelIcon1 = findViewById(R.id.iv_choose_level_1);
        levelIcon2 = findViewById(R.id.iv_choose_level_2);
        levelIcon3 = findViewById(R.id.iv_choose_level_3);

        //如果已提交过,则禁用按钮
        boolean selectedBefore = hasSavedLevel();
        if (selectedBefore) {
            // Leaving early keeps the icons found for display but attaches no listeners, so
            // neither the level buttons nor submit respond.
            return;
        }

        //如果没有提交过,则可以选择并提交(设置监听)
        findViewById(R.id.btn_choose_level_1).setOnClickListener(this::onLevel1Click);
        findViewById(R.id.btn_choose_level_2).setOnClickListener(this::onLevel2Click);
        findViewById(R.id.btn_choose_level_3).setOnClickListener(this::onLevel3Click);
        findViewById(R.id.btn_choose_level_0).setOnClickListener(this::onLevel0Click);
        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitClick);
    }

    private void onLevel1Click(View view) {
        selectLevel(1);
    }

    private void onLevel2Click(View view) {
        selectLevel(2);
    }

    private void onLevel3Click(View view) {
        selectLevel(3);
    }

    public final void onLevel0Click(View view) {
        selectLevel(0);
    }

    public final void onSubmitClick(View view) {
        // When CommonUtil.isEnableClick returns false, the tap is ignored.
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        if (selectedLevel == -1) {
            CommonUtil.showTips(getString(R.string.string_please_choose_level));
            return;
        }

        submitLevel();
    }

    //提交水平等级
    public final void submitLevel() {

        if (submitting) {
            return;
        }
        // Set before the request starts, so repeated taps cannot send a second request while one
        // is pending.
        submitting = true;

        //显示转菊花
        LoadingDialog loadingDialog = new LoadingDialog(ActivityEngSkillTest.this);
        loadingDialog.show();

        //调用接口保存当前选择的等级
        RetrofitUtil.getRetrofit().create(SettingApi.class)
            .updatePreference(EnumPreference.ENGLISH_TEST.getName(), String.valueOf(selectedLevel))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(1L)
            .subscribe(new HttpObserver<HttpBaseBean<Boolean>>() {
                @Override
                public void onFailure(Throwable e) {
                    // Clearing the flag lets the user submit again after a failure.
                    submitting = false;
                    // Skips touching the dialog once the activity is gone or closing.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(HttpBaseBean<Boolean> response) {

                    if (!response.isSuccess()) {
                        // A response the server marks unsuccessful clears the flag so a resubmit
                        // is possible; the loading dialog is not dismissed in this branch.
                        submitting = false;
                        return;
                    }

                    //提交成功, 记录等级
                    if (isDestroyed() || isFinishing()) {
                        // Returning here leaves savedLevel unchanged while submitting stays true.
                        return;
                    }

                    // Being static, this makes every later launch of the screen read-only and
                    // preselected.
                    savedLevel = selectedLevel;
                    ConfirmDialog.showWithListener(ActivityEngSkillTest.this,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The screen closes only after the user confirms the dialog.
                                finish();
                            }
                        }
                    );
                }

                @Override
                public void onComplete() {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
    }

    public final boolean hasSavedLevel() {
        // Any of 0 to 3 counts as saved; the initial -1 does not.
        return savedLevel >= 0;
    }

    /**
     * 选择英语水平等级
     */
    public final void selectLevel(int level) {
        // Tapping the level that is already chosen does nothing, and no redraw happens.
        if (!CommonUtil.isEnableClick() || selectedLevel == level) {
            return;
        }
        selectedLevel = level;
        refreshLevelIcons();
    }

    public final void refreshLevelIcons() {

        //默认所有按钮图标都置为初始状态
        levelIcon0.setImageResource(R.mipmap.ic_eng_skill_test_choose_status_off);
        levelIcon1.setImageResource(R.mipmap.ic_eng_skill_test_choose_status_off);
        levelIcon2.setImageResource(R.mipmap.ic_eng_skill_test_choose_status_off);
        levelIcon3.setImageResource(R.mipmap.ic_eng_skill_test_choose_status_off);

        ImageView icon;
        switch (selectedLevel) {
            case 1:
                icon = levelIcon1;
                break;
            case 0:
                icon = levelIcon0;
                break;
            case 2:
                icon = levelIcon2;
                break;
            case 3:
                icon = levelIcon3;
                break;
            default:
                // Any value outside 0 to 3, such as -1, leaves all icons off.
                return;
        }

        icon.setImageResource(R.mipmap.ic_eng_skill_test_choose_status_on);
    }

    public final SpannableString buildSuccessTips() {
        // The amount "100" is followed by the marker "_*_", whose position is then searched for in
        // the formatted text.
        String tips = getString(R.string.string_eng_skill_test_suc_tips, "100_*_");
        TextMessageAdapter.SenderBadgeSpan iconSpan = new TextMessageAdapter.SenderBadgeSpan(this, R.mipmap.ic_message_chat_tips_diamond);

        SpannableString spannable = new SpannableString(tips);
        // The icon span covers exactly the three marker characters, so "100_*_" displays as 100
        // followed by the diamond icon.
        spannable.setSpan(iconSpan, tips.indexOf("_*_"), tips.indexOf("_*_") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
