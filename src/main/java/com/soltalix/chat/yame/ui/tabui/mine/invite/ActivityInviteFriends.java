/*
 * Shows the user's invite code, invite counts and prize descriptions, and offers share, copy and
 * save-image actions. Each onResume calls loadInviteInfo, which shows a loading dialog and fetches
 * the invite info through UserApi. On success it stores the result in inviteInfo and fills the
 * views through showInviteInfo. showShareDialog needs inviteInfo to be loaded; it passes the QR
 * code URL, invite code and website URL to ShareInviteDialog, whose callbacks go to ShareHelper or
 * to saveViewAsImage. Saving an image asks for storage permission through PermissionX only below
 * Android Q.
 */
package com.soltalix.chat.yame.ui.tabui.mine.invite;

import http.HttpObserver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.user.InviteFriendInfoVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.FileUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import java.util.List;

import org.json.JSONObject;

import api.UserApi;
import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;
import helper.ShareHelper;
import com.permissionx.guolindev.PermissionX;

/**
 * 邀请好友
 */
public class ActivityInviteFriends extends BaseActivity {

    /**
     * Created when the activity object is constructed, from the Retrofit instance that
     * RetrofitUtil returns.
     */
    public final UserApi inviteApi = RetrofitUtil.getRetrofit().create(UserApi.class);

    /**
     * Holds the dialog from the latest loadInviteInfo call. The observers dismiss whatever this
     * field holds at the moment they fire.
     */
    public LoadingDialog loadingDialog;
    /**
     * Stays null until the first successful load, and showShareDialog refuses to open while it is
     * null.
     */
    public InviteFriendInfoVo inviteInfo;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the start uses the application context, not an
     * activity.
     */
    public static void start(){
        Intent it = new Intent(MyApplication.appContext, ActivityInviteFriends.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(it);
    }

    /**
     * Does nothing for a null or hidden dialog, or once the activity is finishing or destroyed.
     */
    private void dismissDialog(LoadingDialog dialog){
        if (dialog != null && dialog.isShowing()) {
            if (!isDestroyed() && !isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);

        // A static method reference is used because opening the detail screen needs no instance
        // state.
        findViewById(R.id.tv_detail).setOnClickListener(ActivityInviteFriends::openInviteDetail);
        findViewById(R.id.tv_invite_btn).setOnClickListener(this::onInviteButtonClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the counts refresh each time the screen returns to the
        // front.
        loadInviteInfo();
    }

    private void onTitleBarAction(View view, int action, String extra) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    private static void openInviteDetail(View view){
        ActivityInviteDetail.start();
    }

    private void onInviteButtonClick(View view){
        showShareDialog();
    }

    /**
     * Captures the view through its drawing cache: the Bitmap is created while the cache is
     * enabled, and the cache is turned off right after. On Q and newer the bitmap goes straight to
     * MediaStore. Below Q it is saved to a file only after PermissionX reports every storage
     * permission granted.
     */
    public final void saveViewAsImage(View view){
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ShareHelper.saveImageToMediaStore(this, bitmap);
        }else{
            PermissionX.init(this)
                    .permissions(FileUtil.getStoragePermissions())
                    .onExplainRequestReason(this::showPermissionRationale)
                    .onForwardToSettings(this::onPermissionForward)
                    .request((allGranted, grantedList, deniedList) -> onPermissionResult(bitmap, allGranted, grantedList, deniedList));
        }
    }

    public final void showShareDialog(){
        // The null check runs on a local copy, but the callbacks below read the inviteInfo field
        // when clicked, so they use the most recently loaded info.
        InviteFriendInfoVo info = inviteInfo;
        if(info == null){
            CommonUtil.showTips(R.string.error_data);
            return;
        }
        ShareInviteDialog.showInviteDialog(this, info.getQrCodeUrl(), info.getInvtCode(), info.getWebsiteUrl(), new ShareInviteDialog.ShareInviteListener() {
            @Override
            public void onShareToApp(String title) {
                ShareHelper.prepareImageUrl(ActivityInviteFriends.this, inviteInfo.getQrCodeUrl(), false);
                ShareHelper.shareToTarget(ActivityInviteFriends.this, title);
            }

            @Override
            public void onCopyLink() {
                ShareHelper.copyLink(ActivityInviteFriends.this, inviteInfo.getInvtCode());
            }

            @Override
            public void onMoreShare() {
                ShareHelper.shareImageUrl(ActivityInviteFriends.this, inviteInfo.getQrCodeUrl());
            }

            @Override
            public void onSaveImage(View view) {
                saveViewAsImage(view);
            }

            @Override
            public void onViewClick(View view) {
                saveViewAsImage(view);
            }
        });
    }

    /**
     * When isAllGranted is false, even with some permissions granted, a tip is shown and nothing
     * is saved.
     */
    public final void onPermissionResult(Bitmap bitmap, boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
        if(isAllGranted){
            ShareHelper.saveImageToFile(this, bitmap);
        }else{
            TipsDialog.showInfoRes(this, R.string.str_ungranted_write_permission);
        }
    }

    /**
     * 权限说明
     */
    public final void showPermissionRationale(ExplainScope scope, List<String> permissions){
        scope.showRequestReasonDialog(permissions, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    /**
     * 权限转发到其它界面
     */
    public final void onPermissionForward(ForwardScope scope, List<String> permissions){
        scope.showForwardToSettingsDialog(permissions, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok));
    }

    public final void loadInviteInfo(){
        // The previous dialog is dismissed before the field is replaced, since afterwards nothing
        // refers to it to dismiss it.
        dismissDialog(loadingDialog);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // A failure or completion dismisses the dialog. If the response is unsuccessful or has no
        // data, the server message is shown and inviteInfo and the views keep their old values.
        subscribeAsync(inviteApi.loadInviteFriendInfo(), new HttpObserver<HttpBaseBean<InviteFriendInfoVo>>() {
            @Override
            public void onFailure(Throwable e) {
                dismissDialog(loadingDialog);
            }

            @Override
            public void onSuccess(HttpBaseBean<InviteFriendInfoVo> baseBean) {
                if(!baseBean.isSuccess() || baseBean.getData() == null){
                    CommonUtil.showTips(baseBean.getMsg());
                    return;
                }

                showInviteInfo(baseBean.getData());
            }

            @Override
            public void onComplete() {
                dismissDialog(loadingDialog);
            }
        });
    }

    public final void showInviteInfo(InviteFriendInfoVo info){
        inviteInfo = info;
        TextView tvCode = findViewById(R.id.tv_invite_code);
        tvCode.setText(info.getInvtCode());
        // Tapping the code copies it through ShareHelper.copyLink, the same call as the dialog's
        // copy action.
        tvCode.setOnClickListener(v -> onInviteCodeClick(info, v));

        TextView tvJoinCountTop = findViewById(R.id.tv_invite_number);
        tvJoinCountTop.setText(String.valueOf(info.getNumberInvited()));

        TextView tvMaxInvite = findViewById(R.id.tv_invite_number_max);
        // The daily limit is passed to the format string as text, not as a number.
        tvMaxInvite.setText(getString(R.string.str_invite_max_count_everyday, String.valueOf(info.getNumberLimited())));

        // extFields is parsed as a JSON string, and optString yields an empty string for a missing
        // key, so a missing key shows an empty value. Any exception, such as invalid JSON, skips
        // the three descriptions and leaves them as laid out.
        try{
            JSONObject extFields = new JSONObject(info.getExtFields());
            String sp1 = extFields.optString("s1first");
            String sp2 = extFields.optString("s2first");
            String sp3 = extFields.optString("s3first");

            TextView tv1 = findViewById(R.id.tv_invite_prize_describe_01);
            tv1.setText(getString(R.string.str_invite_prize_describe_01, sp1));
            
            TextView tv2 = findViewById(R.id.tv_invite_prize_describe_02);
            tv2.setText(getString(R.string.str_invite_prize_describe_02, sp2));

            TextView tv3 = findViewById(R.id.tv_invite_prize_describe_03);
            // The third value gets a percent sign appended, so "5" is shown as "5%".
            tv3.setText(getString(R.string.str_invite_prize_describe_03, sp3 + "%"));
        }catch(Exception e){}
    }

    /**
     * The view argument is unused; only the invite code from info is copied.
     */
    public final void onInviteCodeClick(InviteFriendInfoVo info, View view){
        ShareHelper.copyLink(this, info.getInvtCode());
    }
}
