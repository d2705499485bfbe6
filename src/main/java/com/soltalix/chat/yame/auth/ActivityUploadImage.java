/*
 * Lets the user fill an avatar slot and three album slots with photos, each of which is uploaded
 * and then checked by the server. onCreate wires the slot views and the continue button, registers
 * the photo picker, and loads existing pictures through getPicResult; the continue button stays
 * disabled while the returned status is 1. Tapping a slot goes through storage permission (below
 * Android 13) and a confirm dialog, then opens the system picker or the EasyPhotos album. The
 * picked path comes back through onPhotoPicked or onActivityResult, and both call uploadPortrait,
 * which runs PhotoUploadTask and passes the first uploaded URL to reviewPhoto. selectedSlot is
 * shared state: launchPicker sets it, and the upload folder, the review type and the target view
 * are all read from it later. The continue button refreshes common data and routes by registration
 * status.
 */
package com.soltalix.chat.yame.auth;

import com.huantansheng.easyphotos.EasyPhotos;
import http.HttpObserver;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.auth.EditReqBean;
import com.soltalix.chat.yame.bean.auth.EditReqResultBean;
import com.soltalix.chat.yame.bean.auth.ReqPicResultBean;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.CommonDataBean;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.bean.user.UserMedia;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.FileUtil;
import com.soltalix.chat.yame.common.utils.GlideImageLoader;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.ImageUploader;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import api.ApiService;
import api.VideoApi;
import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import com.permissionx.guolindev.PermissionX;

/**
 * 上传照片
 */
public class ActivityUploadImage extends BaseActivity {

    /**
     * Enabled or disabled only through updateUploadButton.
     */
    public View btnGotIt;
    /**
     * Request code checked in onActivityResult. launchPicker passes the literal 100 to EasyPhotos,
     * so the two values must stay equal.
     */
    public final int requestPickPhoto = 100;
    /**
     * Slot indices 0–3 match the numbers passed to pickPhoto and the cases in showSlotPhoto.
     */
    public final int typeAvatar = 0;  // 头像
    public final int typeAlbum01 = 1;  // 相册
    /**
     * The two type values sent in the review request: the avatar slot uses 0, and every album slot
     * uses 1.
     */
    public final int typeAvatarCode = 0;
    public final int typeAlbumCode = 1;
    public final int typeAlbum02 = 2;  // 相册
    public final int typeAlbum03 = 3;  // 相册
    /**
     * Holds only the most recent slot picked; it is read after the upload finishes, not captured
     * per upload.
     */
    public int selectedSlot = typeAvatarCode;  //0:头像，1:相册1，2:相册2
    /**
     * Registered in onCreate because activity result launchers must be registered before the
     * activity is started.
     */
    public ActivityResultLauncher<Intent> photoPickerLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_image);
        btnGotIt = findViewById(R.id.btn_got_it);
        btnGotIt.setOnClickListener(v -> onGotItClick(v));
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((v, action, extra) -> {
            if (action == 2) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_avatar).setOnClickListener(view -> onAvatarClick(view));
        findViewById(R.id.iv_album_01).setOnClickListener(view -> onAlbum01Click(view));
        findViewById(R.id.iv_album_02).setOnClickListener(view -> onAlbum02Click(view));
        findViewById(R.id.iv_album_03).setOnClickListener(view -> onAlbum03Click(view));
        // Results from the Android 13+ system picker arrive here; EasyPhotos results arrive
        // through onActivityResult instead.
        photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> onPhotoPicked(activityResult));
        // Run once on create; it shows server-side pictures and sets the initial button state.
        loadUploadInfo();
    }

    private void onAlbum01Click(View view) {
        // Album slots are numbered 1–3, and the avatar slot is 0.
        pickPhoto(1);
    }

    private void onAlbum02Click(View view) {
        pickPhoto(2);
    }

    public final void onAlbum03Click(View view) {
        pickPhoto(3);
    }

    public final void onPhotoPicked(ActivityResult activityResult) {
        String path = FileUtil.getPathFromResult(this, activityResult);
        // Nothing happens when FileUtil yields no path from the result.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        uploadPortrait(path);
    }

    private void onGotItClick(View view) {
        checkRegStatus();
    }

    private void onAvatarClick(View view) {
        pickPhoto(0);
    }

    public final void pickPhoto(int selectedSlot) {
        // On Android 13+ no runtime permission is requested here; the flow goes straight to the
        // confirm dialog. Older versions first request storage permissions through PermissionX.
        if (FileUtil.isAndroid13OrLater()) {
            requestPermissionAndPick(selectedSlot);
        } else {
            PermissionX.init(this)
                    .permissions(FileUtil.getStoragePermissions())
                    .onExplainRequestReason((scope, deniedList) -> onRequestPermissionExplain(scope, deniedList))
                    .onForwardToSettings((scope, deniedList) -> onForwardToSettings(scope, deniedList))
                    .request((allGranted, grantedList, deniedList) -> onPermissionResult(selectedSlot, allGranted, grantedList, deniedList));
        }
    }

    public final void onRequestPermissionExplain(ExplainScope scope, List<String> deniedList) {
        // The explain dialog and the settings dialog reuse the same permission message.
        scope.showRequestReasonDialog(deniedList, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    public final void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok));
    }

    public final void onPermissionResult(int selectedSlot, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // The picker is reached only when every requested permission was granted; otherwise an
        // info dialog is shown.
        if (allGranted) {
            requestPermissionAndPick(selectedSlot);
        } else {
            TipsDialog.showInfoRes(this, R.string.str_ungranted_write_permission);
        }
    }

    public final void requestPermissionAndPick(int selectedSlot) {
        // The picker opens only from the confirm callback, so dismissing the dialog without
        // confirming leaves selectedSlot unchanged.
        UploadConfirmDialog.present(this, () -> launchPicker(selectedSlot));
    }

    public final void launchPicker(int selectedSlot) {
        // Stored before launching because neither picker result carries the slot back.
        this.selectedSlot = selectedSlot;
        if (FileUtil.isAndroid13OrLater()) {
            Intent picker = new Intent(MediaStore.ACTION_PICK_IMAGES);
            picker.setType("image/*");
            photoPickerLauncher.launch(picker);
        } else {
            // Opens the EasyPhotos album with puzzle and clean menus turned off. The result
            // returns with request code 100 and is read from the "keyOfEasyPhotosResult" extra.
            EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance())
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .start(100);
        }
    }

    /**
     * Fetches common data for the current language. On success it applies the data through
     * SplashActivity.applyCommonData, posts "certification_finish", and only then reads regStatus
     * from UserSession to choose the next screen. A failed request or a non-success response
     * clears the token and shows the login-error dialog.
     */
    private void checkRegStatus() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        String LANG = CommonUtil.getLanguage();
        subscribeAsync(RetrofitUtil.getRetrofit().create(ApiService.class)
                .getCommonData(LANG), new HttpObserver<HttpBaseBean<CommonDataBean>>() {
            @Override
            public void onFailure(Throwable e) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissDialog(ActivityUploadImage.this, loadingDialog);
                handleLoginExpired();
            }

            @Override
            public void onSuccess(HttpBaseBean<CommonDataBean> commonDataBeanHttpBaseBean) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissDialog(ActivityUploadImage.this, loadingDialog);
                if (commonDataBeanHttpBaseBean.isSuccess()) {
                    SplashActivity.applyCommonData(ActivityUploadImage.this, commonDataBeanHttpBaseBean.getData());
                    LiveEventBus.get("certification_finish").post("result");
                    int status = UserSession.getInstance().getBasicData().getRegStatus();
                    // Status 0 restarts MainActivity, clears the "banAnchorDialogContent"
                    // preference and returns without calling finish here. Status 1 or 2 opens
                    // ActivityAuthStart, and any other status opens ActivityAuthResult; those two
                    // paths then finish this screen.
                    if (status == 0) {
                        MainActivity.restartActivity(ActivityUploadImage.this);
                        SpUtil.putString(ActivityUploadImage.this, "banAnchorDialogContent", "");
                        return;
                    } else if (status == 1 || status == 2) {
                        ActivityAuthStart.launch(status);
                    } else {
                        ActivityAuthResult.launch(status);
                    }
                    finish();
                } else {
                    handleLoginExpired();
                    CommonUtil.showTips(commonDataBeanHttpBaseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void dismissDialog(Activity activity, LoadingDialog loadingDialog) {
        // Dismisses only a dialog that is showing and whose activity has not been destroyed.
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isDestroyed() && !activity.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    public final void handleLoginExpired() {
        // The stored token is cleared before the dialog is shown; the screen finishes only when
        // the dialog's callback runs.
        SpUtil.clearAuthToken();
        TipsDialog.showMessageRes(this, R.string.str_login_error, () -> finish());
    }

    public final void loadUploadInfo() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeAsync(RetrofitUtil.getRetrofit().create(VideoApi.class)
                .getPicResult(), new HttpObserver<HttpBaseBean<ReqPicResultBean>>() {
            @Override
            public void onFailure(Throwable e) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissDialog(ActivityUploadImage.this, loadingDialog);
                updateUploadButton(1);
            }

            @Override
            public void onSuccess(HttpBaseBean<ReqPicResultBean> baseBean) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissDialog(ActivityUploadImage.this, loadingDialog);
                ReqPicResultBean reqPicResultBean = baseBean.getData();
                // Defaults to 1, so a failed or empty response leaves the continue button
                // disabled.
                int status = 1;
                if (baseBean.isSuccess() && reqPicResultBean != null) {
                    showPictures(reqPicResultBean);
                    status = reqPicResultBean.getStatus();
                }
                updateUploadButton(status);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void showPictures(ReqPicResultBean data) {
        // An empty avatar URL leaves the avatar view as laid out.
        if (!TextUtils.isEmpty(data.getPicUrl())) {
            loadImage(findViewById(R.id.iv_avatar), data.getPicUrl());
        }
        if (!CommonUtil.isEmpty(data.getAlbumUrls())) {
            // Indices 0 and 1 fill the first two album views. Every index of 2 or more reloads URL
            // 2 into the third view, so at most the first three URLs are shown.
            for (int i = 0; i < data.getAlbumUrls().size(); i++) {
                if (i == 0) {
                    loadImage(findViewById(R.id.iv_album_01), data.getAlbumUrls().get(0));
                } else if (i == 1) {
                    loadImage(findViewById(R.id.iv_album_02), data.getAlbumUrls().get(1));
                } else {
                    loadImage(findViewById(R.id.iv_album_03), data.getAlbumUrls().get(2));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns silently, while an OK result with no data shows an error tip.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            CommonUtil.showTips(R.string.error_data);
            return;
        }
        if (requestCode == requestPickPhoto) {
            List<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            // Only the first selected photo is uploaded.
            if (!CommonUtil.isEmpty(resultPhotos)) {
                uploadPortrait(resultPhotos.get(0).path);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void uploadPortrait(String paths) {
        // Always a single path, so the latch count and the task's path count are both 1.
        List<String> singleList = Collections.singletonList(paths);

        // The height check runs before the token check, so a short image shows the not-approved
        // preview without any network call.
        if (isHeightTooSmall(paths)) {
            openPreview(paths, R.string.str_fail_reason_not_approved);
            return;
        }
        AuthToken authToken = SpUtil.getAuthToken();
        if (authToken == null) {
            TipsDialog.showInfoRes(this, R.string.str_login_error);
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(ActivityUploadImage.this);
        loadingDialog.show();
        // The message starts at 0% and is updated by the task's progress callbacks.
        loadingDialog.setMessage(String.format(getString(R.string.str_setting_upload_portrait_tips), "0%"));
        CountDownLatch countDownLatch = new CountDownLatch(singleList.size());
        PhotoUploadTask uploadTask = new PhotoUploadTask(this, singleList, authToken, countDownLatch, loadingDialog);
        uploadTask.execute();
    }

    /**
     * Decodes bounds only, without loading pixels, and compares the height with 600. For example,
     * a 1080×1920 image has height 1920 and passes, while 800×500 fails. A file that cannot be
     * decoded reports no positive height, and an exception keeps the initial true, so both cases
     * count as too small.
     */
    public static boolean isHeightTooSmall(String scanImageAbsolutePath) {
        boolean isHeightTooSmall = true;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;  //只返回图像大小信息，不返回内存
            BitmapFactory.decodeFile(scanImageAbsolutePath, op);

            //图片高度
            int picHeight = op.outHeight;

            isHeightTooSmall = picHeight < 600;
        } catch (Exception e) {

        }
        return isHeightTooSmall;
    }

    public final void updateUploadButton(int status) {
        // Status 1 disables the button and dims it to half opacity; every other value enables it
        // at full opacity.
        if (status == 1) {
            btnGotIt.setEnabled(false);
            btnGotIt.setAlpha(0.5f);
        } else {
            btnGotIt.setEnabled(true);
            btnGotIt.setAlpha(1f);
        }
    }

    public final void showToast(String message) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Shows the message in an UploadImageFailDialog rather than a toast, and skips it when the
        // activity is closing.
        UploadImageFailDialog.present(this, message);
    }

    public final void openPreview(String imgUrl, int type) {
        List<UserMedia> userMediaList = new ArrayList<>();
        // The image, either a local path or an uploaded URL, is wrapped as a single UserMedia;
        // type is the string resource of the failure reason.
        UserMedia userMedia = new UserMedia();
        userMedia.setResUrl(imgUrl);
        userMediaList.add(userMedia);
        UploadImageListFailDialog.present(this, userMediaList, type);
    }

    public final void loadImage(ImageView imageView, String url) {
        ImageLoadUtil.loadUrlWithError(this, url, imageView);
    }

    public static void startUploadActivity() {
        Intent intent = new Intent(MyApplication.appContext, ActivityUploadImage.class);
        MyApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Uploads the chosen file off the main thread through ImageUploader and reports progress on
     * the loading dialog. The uploaded URLs are handed back on the main thread in onPostExecute.
     */
    private static class PhotoUploadTask extends AsyncTask<Void, Integer, List<String>> {
        private final ActivityUploadImage activity;
        private final List paths;
        private final LoadingDialog dialog;
        private final AuthToken token;
        private final CountDownLatch latch;

        PhotoUploadTask(ActivityUploadImage activity, List paths, AuthToken authToken,
                        CountDownLatch countDownLatch, LoadingDialog loadingDialog) {
            this.activity = activity;
            this.paths = paths;
            token = authToken;
            latch = countDownLatch;
            dialog = loadingDialog;
        }

        @Override
        public List<String> doInBackground(Void... arg0) {
            // Splits 99% evenly over the paths; with the single path uploadPortrait passes, the
            // step is 99.
            final int step = 99 / paths.size();
            final List<String> urls = new ArrayList<>(paths.size());
            ImageUploader.getInstance().uploadImages(activity, "", paths,
                    activity.selectedSlot == 0 ? "user_avatar" : "photo_album", token.getAccessToken(),
                    new ImageUploader.MiniUploadCallback() {

                        @Override
                        public void onUploadSuccess(String url) {
                            // Only successful uploads add a URL; a failure just counts the latch
                            // down, so the list may end up empty.
                            urls.add(url);
                            latch.countDown();
                        }

                        @Override
                        public void onUploadProgress(int index, long current, long total) {
                            // index is treated as 1-based. For example, with index 1, 50 of 100
                            // bytes sent and step 99, the result is 0·99 + 99·0.5 = 49.5,
                            // published as 49.
                            int completed = index - 1;
                            int progress = (int) (completed * step + step * ((double) current / total));
                            PhotoUploadTask.this.publishProgress(progress);
                        }

                        @Override
                        public void onUploadFailure(String error) {
                            latch.countDown();
                        }
                    });
            return urls;
        }

        @Override
        public void onPostExecute(List<String> urls) {
            // With no URL, the dialog is dismissed here. Otherwise it stays open and is handed to
            // reviewPhoto, which dismisses it when the review returns.
            if (CommonUtil.isEmpty(urls)) {
                dismissDialog(activity, dialog);
                activity.showToast(activity.getString(R.string.str_fail_reason_error_data));
                return;
            }
            activity.reviewPhoto(urls.get(0), dialog);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Capped at 99, so the message never reads 100% before the review finishes.
            dialog.setMessage(String.format(activity.getString(R.string.str_setting_upload_portrait_tips), Math.min(values[0], 99) + "%"));
        }
    }

    public final void reviewPhoto(String picUrl, LoadingDialog dialog) {
        EditReqBean editReqBean = new EditReqBean();
        // Slot 0 is sent as the avatar type (0), and slots 1–3 all as the album type (1).
        editReqBean.setType(selectedSlot == typeAvatarCode ? typeAvatarCode : typeAlbumCode);
        editReqBean.setResUrl(picUrl);
        subscribeAsync(RetrofitUtil.getRetrofit().create(VideoApi.class)
                .editReq(editReqBean), new HttpObserver<HttpBaseBean<EditReqResultBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<EditReqResultBean> editReqResultBeanHttpBaseBean) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissDialog(ActivityUploadImage.this, dialog);
                EditReqResultBean editReqResultBean = editReqResultBeanHttpBaseBean.getData();
                if (editReqResultBeanHttpBaseBean.isSuccess() && editReqResultBean != null) {
                    // Error code 0 puts the server's returned URL into the slot. Codes 1001, 1002
                    // and 1004–1008 each open the preview with their own reason, and any other
                    // code uses the generic data-error reason. The preview shows the uploaded URL,
                    // not the one the server returns.
                    if (editReqResultBean.getErrorCode() == 0) {
                        showSlotPhoto(editReqResultBean.getPicUrl(), editReqResultBean.getStatus());
                    } else {
                        if (editReqResultBean.getErrorCode() == 1001) {
                            openPreview(picUrl, R.string.str_fail_reason_no_face);
                        } else if (editReqResultBean.getErrorCode() == 1002) {
                            openPreview(picUrl, R.string.str_fail_reason_man);
                        } else if (editReqResultBean.getErrorCode() == 1004) {
                            openPreview(picUrl, R.string.str_fail_reason_face_inconsistent);
                        } else if (editReqResultBean.getErrorCode() == 1005) {
                            openPreview(picUrl, R.string.str_fail_reason_machine_review_violation);
                        } else if (editReqResultBean.getErrorCode() == 1006) {
                            openPreview(picUrl, R.string.str_fail_reason_too_much_words);
                        } else if (editReqResultBean.getErrorCode() == 1007) {
                            openPreview(picUrl, R.string.str_image_already_exists);
                        } else if (editReqResultBean.getErrorCode() == 1008) {
                            openPreview(picUrl, R.string.str_fail_reason_not_approved);
                        } else {
                            openPreview(picUrl, R.string.str_fail_reason_error_data);
                        }
                    }
                } else {
                    // A non-success response or missing data shows the generic failure dialog; the
                    // loading dialog was already dismissed above.
                    showToast(getString(R.string.str_fail_reason_error_data));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissDialog(ActivityUploadImage.this, dialog);
                showToast(getString(R.string.str_fail_reason_error_data));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void showSlotPhoto(String picUrl, int status) {
        // The success dialog is shown first. The target view then follows selectedSlot, with any
        // value outside 1–3 falling back to the avatar view, and the status returned by the review
        // decides whether continue is enabled.
        UploadImageSuccessDialog.present(this);
        ImageView imageView;
        switch (selectedSlot) {
            case typeAlbum01:
                imageView = findViewById(R.id.iv_album_01);
                break;

            case typeAlbum02:
                imageView = findViewById(R.id.iv_album_02);
                break;

            case typeAlbum03:
                imageView = findViewById(R.id.iv_album_03);
                break;

            default:
                imageView = findViewById(R.id.iv_avatar);
        }

        loadImage(imageView, picUrl);
        updateUploadButton(status);
    }
}
