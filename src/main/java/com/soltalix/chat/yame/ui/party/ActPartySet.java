/*
 * Edits a party room's settings: its name, cover image and background picture. On create it loads
 * the current info from the server, decrypts it and stores it twice: once as the original in
 * oldRoomInfo and once as the working copy in roomInfo. A cover is picked with the system photo
 * picker or the EasyPhotos album, then uploaded on a background task that waits on a latch for the
 * uploader callbacks. The uploaded image is then sent for review, and only the approved URL is
 * written into roomInfo. Saving compares the working values with the originals and sends only the
 * changed fields, posting an update event and closing on success.
 */
package com.soltalix.chat.yame.ui.party;

import com.huantansheng.easyphotos.EasyPhotos;
import http.HttpObserver;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.party.ChoosePartyRoomBg;
import com.soltalix.chat.yame.bean.party.PartyRoomInfo;
import com.soltalix.chat.yame.bean.party.ReviewCoverParams;
import com.soltalix.chat.yame.bean.party.ReviewCoverResult;
import com.soltalix.chat.yame.bean.party.UpdatePartyRoomInfoResult;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.FileUtil;
import com.soltalix.chat.yame.common.utils.GlideImageLoader;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.OssImageUploader;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

import com.permissionx.guolindev.PermissionX;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;
import picker.PicSelectDialog;
import api.LiveApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * desc : 派对设置群资料
 */
public class ActPartySet extends BaseActivity {

    private View btnSave;
    private ImageView ivClear;
    private EditText etInput;
    private ImageView ivCover;
    private ImageView ivBg;
    private TextView tvRoomNameCount;
    /**
     * 100 is passed to AlbumBuilder.start and equals the request code checked in onActivityResult.
     */
    private final int maxPickCount = 100;
    /**
     * Result launcher for the system photo picker on Android 13 and later; it is registered in
     * onCreate and delivers the pick to onPicked.
     */
    private ActivityResultLauncher<Intent> settingCoverLauncher;
    /**
     * Background choices in display order, filled in onCreate and handed to the picker dialog; the
     * ids must match the cases in getBgResId.
     */
    private final List<ChoosePartyRoomBg> listBg = new ArrayList<>();

    /**
     * At most one loading dialog is kept; showLoadingDialog dismisses the previous one before
     * replacing it.
     */
    private LoadingDialog loadingDialog;

    private final LiveApi liveApi = RetrofitUtil.getRetrofit().create(LiveApi.class);
    /**
     * Values as loaded from the server, set only in applyRoomInfo; saveRoomInfo diffs against
     * these to decide which fields to send.
     */
    private final PartyRoomInfo oldRoomInfo = new PartyRoomInfo();
    /**
     * Working copy changed by cover review and background selection; the room name is not stored
     * here but read straight from the input field at save time.
     */
    private final PartyRoomInfo roomInfo = new PartyRoomInfo();

    public static void start() {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from it.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActPartySet.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_set);
        // FLAG_SECURE blocks screenshots and screen recording of this window; KEEP_SCREEN_ON stops
        // the display sleeping while the screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //设置背景图资源
        listBg.add(new ChoosePartyRoomBg("anchor_room_00", R.mipmap.ic_party_room_bg_00));
        listBg.add(new ChoosePartyRoomBg("anchor_room_01", R.mipmap.ic_party_room_bg_01));
        listBg.add(new ChoosePartyRoomBg("anchor_room_02", R.mipmap.ic_party_room_bg_02));
        listBg.add(new ChoosePartyRoomBg("anchor_room_03", R.mipmap.ic_party_room_bg_03));
        listBg.add(new ChoosePartyRoomBg("anchor_room_04", R.mipmap.ic_party_room_bg_04));
        listBg.add(new ChoosePartyRoomBg("anchor_room_05", R.mipmap.ic_party_room_bg_05));
        listBg.add(new ChoosePartyRoomBg("anchor_room_06", R.mipmap.ic_party_room_bg_06));
        listBg.add(new ChoosePartyRoomBg("anchor_room_07", R.mipmap.ic_party_room_bg_07));
        listBg.add(new ChoosePartyRoomBg("anchor_room_08", R.mipmap.ic_party_room_bg_08));

        btnSave = findViewById(R.id.btn_save);
        etInput = findViewById(R.id.et_input);
        ivBg = findViewById(R.id.iv_bg);
        ivClear = findViewById(R.id.iv_clear);
        ivCover = findViewById(R.id.iv_cover);
        tvRoomNameCount = findViewById(R.id.room_name_count);
        // Starts the counter at zero before the saved name arrives; afterTextChanged keeps it
        // current afterwards.
        tvRoomNameCount.setText(getString(R.string.str_setting_room_name_count, "0"));

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is only shown when there is text to clear.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                tvRoomNameCount.setText(getString(R.string.str_setting_nickname_tips, String.valueOf(s.length())));
            }
        });
        ivClear.setOnClickListener(this::onClearClick);

        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarAction);

        findViewById(R.id.btn_choose_cover).setOnClickListener(this::onChooseCoverClick);
        ivCover.setOnClickListener(this::onCoverImageClick);
        ivBg.setOnClickListener(this::onBgImageClick);
        // The room info request runs asynchronously, so the fields stay empty until applyRoomInfo
        // fills them.
        loadCurrentRoomInfo();
        bindClickListeners();
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it runs here in onCreate.
        registerPicker();
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void onTitleBarAction(View v, int action, String extra) {
        // Only action value 2 closes the screen; every other title bar action is ignored.
        if (action == 2) {
            finish();
        }
    }

    private void onClearClick(View view) {
        etInput.setText("");
    }

    private void onBgImageClick(View view) {
        // Passes the current working background id so the dialog can mark it; a choice comes back
        // through BgPicCallback into applyBgPicId.
        PicSelectDialog.showBgPicker(this, roomInfo.getBgPicId(), listBg, new BgPicCallback(this));
    }

    private void onChooseCoverClick(View view) {
        pickCover();
    }

    private void onCoverImageClick(View view) {
        pickCover();
    }

    private void pickCover() {
        // On Android 13 and later the system photo picker needs no storage permission, so the
        // sheet opens at once; older versions ask for storage permission first.
        if (FileUtil.isAndroid13OrLater()) {
            showPickBottomSheet();
        } else {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        PermissionX.init(this)
                .permissions(FileUtil.getStoragePermissions())
                .onExplainRequestReason(this::showPermissionExplanation)
                .onForwardToSettings(this::showPermissionForwardDialog)
                .request(this::onPermissionResult);
    }

    private void showPickBottomSheet() {
        // The permission result can arrive after the activity has begun closing, and a dialog must
        // not be shown on a finishing or destroyed window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.lyt_dialog_picture_bottom, null);
        bottomSheetDialog.setContentView(view);
        // Clears the sheet container's background so the inflated layout's own background shows; a
        // failed cast or a missing parent is caught and only logged.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomSheetDialog.findViewById(R.id.tv_picture_dialog_album).setOnClickListener((v) -> onAlbumOptionClick(bottomSheetDialog, v));
        bottomSheetDialog.findViewById(R.id.tv_picture_dialog_cancel).setOnClickListener((v) -> dismissBottomSheet(bottomSheetDialog, v));
        bottomSheetDialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadCovers(List<String> paths) {
        final AuthToken token = SpUtil.getAuthToken();
        // Without a stored token the upload cannot authenticate, so the flow stops with a login
        // error before any loading dialog is shown.
        if (token == null) {
            TipsDialog.showInfoRes(this, R.string.str_login_error);
            return;
        }
        showLoadingDialog();

        // One count per path: each upload success or failure counts down once, so the task wakes
        // when every path has reported or after its timeout. For example, two paths need two
        // callbacks.
        final CountDownLatch latch = new CountDownLatch(paths.size());

        new CoverUploadTask(this, paths, token, latch).execute();
    }

    private void onSaveClick(View view) {
        saveRoomInfo();
    }

    private void bindClickListeners() {
        btnSave.setOnClickListener(this::onSaveClick);
    }

    private void registerPicker() {
        settingCoverLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPicked);
    }

    private void onPicked(ActivityResult result) {
        // A cancelled pick or an unreadable result yields an empty path, and nothing is uploaded.
        String path = FileUtil.getPathFromResult(this, result);
        if (TextUtils.isEmpty(path)) return;
        uploadCovers(Collections.singletonList(path));
    }

    private void showPermissionExplanation(ExplainScope scope, List<String> denied) {
        scope.showRequestReasonDialog(denied, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    private void showPermissionForwardDialog(ForwardScope scope, List<String> denied) {
        scope.showForwardToSettingsDialog(denied, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok));
    }

    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        if (allGranted) {
            showPickBottomSheet();
        } else {
            TipsDialog.showInfoRes(this, R.string.str_ungranted_write_permission);
        }
    }

    private void onAlbumOptionClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        // Android 13 and later use the platform picker through the launcher; older versions open
        // the EasyPhotos album, whose result comes back through onActivityResult.
        if (FileUtil.isAndroid13OrLater()) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            settingCoverLauncher.launch(intent);
        } else {
            EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance())
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .start(maxPickCount);
        }
    }

    private void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * 审核封面
     *
     * @param coverUrl 封面URL
     */
    private void reviewCover(final String coverUrl) {
        final ReviewCoverParams params = new ReviewCoverParams();
        params.setCoverUrl(coverUrl);
        // The loading dialog shown in uploadCovers is closed here, by onFailure or onComplete,
        // whatever the review result.
        subscribeAsync(liveApi.reviewCoverImage(params), new HttpObserver<HttpBaseBean<ReviewCoverResult>>() {
            @Override
            public void onFailure(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpBaseBean<ReviewCoverResult> httpBaseBean) {
                if (httpBaseBean.isSuccess() && httpBaseBean.getData() != null) {
                    ReviewCoverResult data = httpBaseBean.getData();
                    // Only error code 0 stores the cover, using the URL returned by the review
                    // rather than the uploaded one; 5301 and 5303 show their own tips and any
                    // other code shows the generic data error.
                    if (data.getErrorCode() == 0) {
                        //更换成功
                        applyCover(data.getCoverUrl());
                    } else if (data.getErrorCode() == 5301) {
                        CommonUtil.showTips(R.string.str_insufficient_level);
                    } else if (data.getErrorCode() == 5303) {
                        CommonUtil.showTips(R.string.str_image_violation);
                    } else {
                        CommonUtil.showTips(R.string.error_data);
                    }
                } else {
                    //请求失败
                    CommonUtil.showTips(httpBaseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取房间基本资料
     */
    private void loadCurrentRoomInfo() {
        subscribeAsync(liveApi.getRoomInfo(), new HttpObserver<HttpBaseBean<String>>() {

            @Override
            public void onFailure(Throwable e) {
                // A failed load leaves both room info objects empty, so a later save compares
                // against nulls.
                dismissLoadingDialog();
                CommonUtil.showTips(e.getMessage());
                btnSave.setEnabled(true);
            }

            @Override
            public void onSuccess(HttpBaseBean<String> httpBaseBean) {
                // Decryption runs before the success flag is checked; a null result is treated the
                // same as a failed request.
                PartyRoomInfo info = CommonUtil.yloAESDecrypt(httpBaseBean.getData(), PartyRoomInfo.class);
                if (httpBaseBean.isSuccess() && info != null) {
                    applyRoomInfo(info.getCoverUrl(), info.getRoomName(), info.getBgPicId());
                } else {
                    // The fallback uses the user's avatar as cover, an empty name and background
                    // 00. These also become the originals, so saving unchanged defaults sends the
                    // cover and background as unchanged.
                    applyRoomInfo(UserSession.getInstance().getUserInfo().getAvatar(), "", "anchor_room_00");
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    private void applyCover(final String coverPath) {
        // Only the working copy changes, so saveRoomInfo later sees the cover differ from
        // oldRoomInfo.
        roomInfo.setCoverUrl(coverPath);
        ImageLoadUtil.loadUrlWithError(this, coverPath, ivCover);
    }

    private void applyBgPicId(final String bgPicId) {
        // Like applyCover, this updates roomInfo only, so the new background shows up as a change
        // on save.
        roomInfo.setBgPicId(bgPicId);
        ImageLoadUtil.loadResourceSimple(this, ivBg, getBgResId(bgPicId));
    }

    private void applyRoomInfo(String coverPath, String roomName, String bgPicId) {
        //原来的房间资料
        oldRoomInfo.setCoverUrl(coverPath);
        oldRoomInfo.setRoomName(roomName);
        oldRoomInfo.setBgPicId(bgPicId);
        //当前修改的房间资料
        roomInfo.setBgPicId(bgPicId);
        roomInfo.setCoverUrl(coverPath);

        //封面
        if (!TextUtils.isEmpty(coverPath)) {
            ImageLoadUtil.loadUrlWithError(this, coverPath, ivCover);
        }
        //房间名称
        if (!TextUtils.isEmpty(roomName)) {
            // The name goes only to the input field; saveRoomInfo compares the field's text
            // against oldRoomInfo's name.
            this.etInput.setText(roomName);
        }
        //背景ID
        if (!TextUtils.isEmpty(bgPicId)) {
            ImageLoadUtil.loadResourceSimple(this, ivBg, getBgResId(bgPicId));
        }
    }

    /**
     * Maps a background id to its drawable. The default case shares the branch with
     * anchor_room_00, so an unknown id shows background 00. A null id throws NullPointerException
     * in the string switch, so callers must pass a non-null id.
     */
    public static int getBgResId(String bgPicId) {
        int resId;
        switch (bgPicId) {
            case "anchor_room_00":
            default:
                resId = R.mipmap.ic_party_room_bg_00;
                break;
            case "anchor_room_01":
                resId = R.mipmap.ic_party_room_bg_01;
                break;
            case "anchor_room_02":
                resId = R.mipmap.ic_party_room_bg_02;
                break;
            case "anchor_room_03":
                resId = R.mipmap.ic_party_room_bg_03;
                break;
            case "anchor_room_04":
                resId = R.mipmap.ic_party_room_bg_04;
                break;
            case "anchor_room_05":
                resId = R.mipmap.ic_party_room_bg_05;
                break;
            case "anchor_room_06":
                resId = R.mipmap.ic_party_room_bg_06;
                break;
            case "anchor_room_07":
                resId = R.mipmap.ic_party_room_bg_07;
                break;
            case "anchor_room_08":
                resId = R.mipmap.ic_party_room_bg_08;
                break;
        }
        return resId;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                // Dismissing a dialog whose window is going away can fail, so a finishing or
                // destroyed activity skips the dismiss.
                if (!isDestroyed() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    private static void dismissBottomSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent on a successful result shows the error tip.
        if (resultCode == RESULT_OK && data == null) {
            CommonUtil.showTips(R.string.error_data);
            return;
        }
        if (resultCode == RESULT_OK) {
            // Request code 100 is the EasyPhotos album started in onAlbumOptionClick; its result
            // list is read from the library's result extra, and each photo's path is collected for
            // upload.
            if (requestCode == 100) {
                final ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // An empty or missing photo list uploads nothing and shows no tip.
                if (!CommonUtil.isEmpty(photos)) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (Photo photo : photos) {
                        paths.add(photo.path);
                    }
                    uploadCovers(paths);
                }
            }
        }
    }

    /**
     * 保存房间信息
     */
    private void saveRoomInfo() {
        // The button stays disabled while a save is pending. It is enabled again on an empty name
        // and once the request is answered or fails.
        btnSave.setEnabled(false);
        String loginNickName = etInput.getText().toString();
        if (TextUtils.isEmpty(loginNickName)) {
            CommonUtil.showTips(R.string.str_hint_please_set_room_name);
            btnSave.setEnabled(true);
            return;
        }
        showLoadingDialog();

        // Only the changed fields are set on this fresh object; the fields that stay unset are
        // left as they are by the update request.
        final PartyRoomInfo fields = new PartyRoomInfo();
        boolean hasChange = false;
        //房间名
        if (!TextUtils.equals(oldRoomInfo.getRoomName(), loginNickName)) {
            fields.setRoomName(loginNickName);
            hasChange = true;
        }
        //封面
        if (!TextUtils.equals(oldRoomInfo.getCoverUrl(), roomInfo.getCoverUrl())) {
            fields.setCoverUrl(roomInfo.getCoverUrl());
            hasChange = true;
        }
        //背景图片
        if (!TextUtils.equals(oldRoomInfo.getBgPicId(), roomInfo.getBgPicId())) {
            fields.setBgPicId(roomInfo.getBgPicId());
            hasChange = true;
        }

        // Nothing changed: the success tip is shown and the screen closes without any request. The
        // button stays disabled because the activity is finishing.
        if (!hasChange) {
            CommonUtil.showTips(R.string.str_user_follow_success_tips);
            dismissLoadingDialog();
            finish();
            return;
        }

        subscribeAsync(liveApi.updatePartyRoomInfo(fields), new HttpObserver<HttpBaseBean<UpdatePartyRoomInfoResult>>() {
            @Override
            public void onSuccess(HttpBaseBean<UpdatePartyRoomInfoResult> httpBaseBean) {
                btnSave.setEnabled(true);
                UpdatePartyRoomInfoResult data = httpBaseBean.getData();
                // The loading dialog is closed on both branches here, because onComplete below
                // does nothing.
                if (httpBaseBean.isSuccess() && data != null) {
                    dismissLoadingDialog();
                    if (data.getErrorCode() == 0) {
                        // 修改成功，发送房间资料更新事件
                        LiveEventBus.get("party_update_room_info")
                                .post(data);

                        CommonUtil.showTips(R.string.str_user_follow_success_tips);
                        ActPartySet.this.finish();
                    } else if (data.getErrorCode() == 5305) {
                        CommonUtil.showTips(R.string.error_data);
                    } else if (data.getErrorCode() == 5310) {
                        CommonUtil.showTips(getString(R.string.str_party_room_set_error_length));
                    } else {
                        CommonUtil.showTips(httpBaseBean.getMsg());
                    }
                } else {
                    dismissLoadingDialog();
                    CommonUtil.showTips(httpBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtil.showTips(e.getMessage());
                btnSave.setEnabled(true);
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * System back does nothing on this screen, so it is closed through the title bar action or by
     * saving.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Static so it holds only the activity reference it is given; it forwards the picked id to
     * applyBgPicId.
     */
    static class BgPicCallback implements PicSelectDialog.OnPicSelectListener {

        private final ActPartySet activity;

        BgPicCallback(ActPartySet activity) {
            this.activity = activity;
        }

        @Override
        public void onBgPicSelected(String bgPicId) {
            activity.applyBgPicId(bgPicId);
        }
    }

    /**
     * Uploads the picked paths off the main thread and blocks in doInBackground until the uploader
     * callbacks count the latch down; the result returns on the main thread in onPostExecute.
     */
    private static class CoverUploadTask extends AsyncTask<Void, Integer, List<String>> {

        private final ActPartySet activity;
        private final List paths;
        private final AuthToken token;
        private final CountDownLatch latch;

        CoverUploadTask(ActPartySet activity, List paths, AuthToken token, CountDownLatch latch) {
            this.activity = activity;
            this.paths = paths;
            this.token = token;
            this.latch = latch;
        }

        /**
         * Exposes publishProgress, which is protected on AsyncTask, so that UploadListener can
         * report progress through the task.
         */
        static void publishUploadProgress(CoverUploadTask task, Integer[] values) {
            task.publishProgress(values);
        }

        @Override
        public List<String> doInBackground(Void... unused) {
            // 每张图片分得的进度份额
            int shared = 99 / paths.size();
            final List uploadedUrls = new ArrayList<String>(paths.size());

            OssImageUploader.getInstance().uploadImages(activity, paths, false,
                    "chatroom_cover", token.getAccessToken(), new UploadListener(this, shared, uploadedUrls));
            try {
                // The wait ends after 60 seconds even if some callbacks have not arrived; the URLs
                // collected by then are returned, and an interrupt is only logged.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return uploadedUrls;
        }

        @Override
        public void onPostExecute(List<String> uploadedUrls) {
            // No URL at all means every upload failed or none finished in time; the loading dialog
            // is closed and the error message is given finishActivity as its callback.
            if (CommonUtil.isEmpty(uploadedUrls)) {
                dismissLoadingStatic(activity);
                TipsDialog.showMessageRes(activity, R.string.str_basic_data_error, this::finishActivity);
                return;
            }
            // Only the first uploaded URL is reviewed and can become the cover, even when several
            // photos were uploaded.
            reviewUploadedCover(activity, uploadedUrls.get(0));
        }

        private void finishActivity() {
            activity.finish();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Bridges the uploader callbacks to the task: successes add their URL, and every success or
     * failure releases one latch count.
     */
    private static class UploadListener implements OssImageUploader.UploadListener {

        private final CoverUploadTask task;
        private final int shared;
        private final List uploadedUrls;

        UploadListener(CoverUploadTask task, int shared, List uploadedUrls) {
            this.task = task;
            this.shared = shared;
            this.uploadedUrls = uploadedUrls;
        }

        @Override
        public void onUploadSuccess(String imageUrl) {
            uploadedUrls.add(imageUrl);
            task.latch.countDown();
        }

        @Override
        public void onUploadProgress(int index, long currentSize, long totalSize) {
            CoverUploadTask.publishUploadProgress(task, new Integer[]{
                    (int) ((index - 1) * shared + shared * ((double) currentSize / totalSize))
            });
        }

        @Override
        public void onUploadFailure(String imageUrl) {
            task.latch.countDown();
        }
    }

    /**
     * Lets the static task reach the activity's private review step; it must run on the main
     * thread, as it does from onPostExecute.
     */
    private static void reviewUploadedCover(ActPartySet activity, String url) {
        activity.reviewCover(url);
    }

    private static void dismissLoadingStatic(ActPartySet activity) {
        activity.dismissLoadingDialog();
    }
}
