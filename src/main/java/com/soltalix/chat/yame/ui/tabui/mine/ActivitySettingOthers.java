/*
 * Hosts a settings list whose rows open the block list, the agency-change page or a bottom-sheet
 * user search. The search row is hidden while NewbieTaskDialog reports work mode on, and its
 * visibility is recomputed each time the "newbie_task_success_status_refresh" event arrives. A
 * search reads the user id typed in the sheet and checks it has at least six characters. It then
 * queries UserApi.searchUserInfo and, on success, opens the user detail screen with the returned
 * profile fields.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.tabui.mine.black.BlackListAct;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;

import api.UserApi;
import app.dialog.NewbieTaskDialog;

/**
 * 设置-其他
 *
 * */
public class ActivitySettingOthers extends BaseActivity {

    /**
     * Created in onCreate before setupViews, and queryUser relies on it being set.
     */
    public UserApi userApi;

    public static void start() {
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext,
                        ActivitySettingOthers.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A new sheet is created on every call. The search button hands that same sheet to
     * onSearchConfirm so it can read the id field and later dismiss the sheet.
     */
    public final void showSearchDialog() {
        BottomSheetDialog searchDialog = new BottomSheetDialog(this);
        searchDialog.setContentView(R.layout.lyt_dialog_search_user);
        View btConfirm = searchDialog.findViewById(R.id.btn_search);
        btConfirm.setOnClickListener(v -> onSearchConfirm(searchDialog, v));
        View ivClose = searchDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> searchDialog.dismiss());
        searchDialog.show();
    }

    public final void setupViews() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((v, action, extra) -> onTitleBarAction(v, action, extra));
        findViewById(R.id.layout_black_list).setOnClickListener(v ->//黑名单列表
                BlackListAct.Companion.start());
        findViewById(R.id.layout_change_agency).setOnClickListener(v ->
                ActivityChangeAgencyWeb.launch());
        View searchUserLayout = findViewById(R.id.layout_search_user);
        searchUserLayout.setOnClickListener(view -> {//查找用户
            onSearchClick(view);
        });
        searchUserLayout.setVisibility(NewbieTaskDialog.isWorkModeOn() ?
                View.GONE :
                View.VISIBLE);//职场模式不展示查找用户
        // Observed with this activity as the lifecycle owner, so the row's visibility follows
        // later work-mode changes while the screen is alive.
        LiveEventBus.get("newbie_task_success_status_refresh", String.class)
                .observe(this, s -> {
                    searchUserLayout.setVisibility(NewbieTaskDialog.isWorkModeOn() ?
                            View.GONE :
                            View.VISIBLE);//职场模式不展示查找用户
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_others);
        userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
        setupViews();
    }

    /**
     * Only action 2 is handled, by going back; every other title-bar action is ignored.
     */
    public final void onTitleBarAction(View view, int action, String extra) {
        if (action == 2) {
            onBackPressed();
        }
    }

    public final void onSearchClick(View view) {
        showSearchDialog();
    }

    public final void onSearchConfirm(BottomSheetDialog dialog, View view) {
        EditText edtUserId = dialog.findViewById(R.id.et_user_id);
        String strUserId = edtUserId.getText().toString().trim();
        // Example: "12345" is refused with an error on the field, while "123456" passes and is
        // parsed to 123456.
        if (TextUtils.isEmpty(strUserId) || strUserId.length() < 6) {
            edtUserId.setError("user id is error");
            return;
        }
        Long userId = Long.parseLong(strUserId);
        queryUser(userId, dialog);
    }

    public final void queryUser(Long userId, BottomSheetDialog dialog) {
        // The sheet stays open on errors and on refused responses, and is dismissed only once the
        // response reports success.
        subscribeAsync(userApi.searchUserInfo(userId), new HttpObserver<HttpBaseBean<UserInfo>>() {
            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onSuccess(HttpBaseBean<UserInfo> bean) {
                if (bean.isSuccess()) {
                    dialog.dismiss();
                    UserInfo userInfo = bean.getData();
                    // Success with no data still closes the sheet but shows an error tip instead
                    // of opening the detail screen.
                    if (userInfo == null) {
                        CommonUtil.showTips(getString(R.string.error_data));
                        return;
                    }
                    // The id passed on is the one the user typed, not one read from userInfo.
                    ActivityUserDetail.start(userId,
                            userInfo.getOnline(),
                            userInfo.getAvatar(),
                            userInfo.getNickName(), userInfo.getAvatarFrameId(),userInfo.getGender());
                } else {
                    CommonUtil.showTips(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
