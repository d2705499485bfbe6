/*
 * Lets the signed-in user edit their profile: avatar, nickname, birthday, introduction and
 * interests. On creation it reads the session user, wires click handlers, fetches extra profile
 * data from the server and listens for bus events posted by the nickname, introduction and
 * interest editor screens. Avatar changes run in this order: permission check on older Android,
 * image picker, a background upload task that reports progress into a loading dialog, then a
 * profile edit request whose integer result selects success or a review failure reason. Birthday
 * changes go from a date picker straight to an edit request.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import com.huantansheng.easyphotos.EasyPhotos;
import http.HttpObserver;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.soltalix.chat.yame.auth.ActivityUploadImage;
import com.soltalix.chat.yame.auth.UploadImageFailDialog;
import com.soltalix.chat.yame.auth.UploadImageListFailDialog;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.params.ParamsUserInfo;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.bean.user.UserExtraBean;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.bean.user.UserMedia;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.GlideImageLoader;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.DateUtil;
import com.soltalix.chat.yame.common.utils.FileUtil;
import com.soltalix.chat.yame.common.utils.LogUtil;
import com.soltalix.chat.yame.common.utils.ImageUploader;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import api.UserApi;
import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;
import androidx.core.content.ContextCompat;
import com.permissionx.guolindev.PermissionX;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the profile views and the server-loaded birthday and interests; the birthday, introduction
 * and interest screens are only opened once dataLoaded is true.
 */
public class ActivitySettingUserInfo extends BaseActivity {

    /**
     * Request code passed to the EasyPhotos album so onActivityResult can tell its result apart
     * from other results.
     */
    public final int easyPhotosRequestCode = 100;
    public UserApi apiService;
    public TextView nicknameView;
    public TextView interestView;
    public TextView introView;
    public TextView hintView;
    public TextView birthdateView;
    /**
     * Interest topics shown here; null until the extra data loads, then never null because
     * applyInterests stores an empty list when there are no topics.
     */
    public List<String> interests;
    /**
     * Birthday in epoch milliseconds; null until applyUserExtra or uploadBirthday calls
     * showBirthday.
     */
    public Long birthday;
    public UserInfo userInfo;
    /**
     * Set only after applyUserExtra has filled birthday and interests, so the click guards also
     * keep showBirthdayPicker from unboxing a null birthday.
     */
    public boolean dataLoaded = false;
    public ActivityResultLauncher<Intent> pickImageLauncher;

    /**
     * Starts from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for startActivity to succeed.
     */
    public static void launchSelf() {
        Intent intent = new Intent(MyApplication.appContext, ActivitySettingUserInfo.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before click binding and before the extra-data
        // callback writes into them, and the launcher is registered during onCreate as the
        // activity result API requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_info);
        apiService = RetrofitUtil.getRetrofit().create(UserApi.class);
        userInfo = UserSession.getInstance().getUserInfo();
        initViews();
        bindClickListeners();
        loadUserInfoExtra();
        subscribeEvents();
        initImagePicker();
    }

    /**
     * Asks for the storage permissions FileUtil lists, shows the rationale and settings dialogs
     * for denials, and on full grant continues to the picker sheet.
     */
    private void requestStoragePermission() {
        PermissionX.init(this)
                .permissions(FileUtil.getStoragePermissions())
                .onExplainRequestReason(this::explainWritePermission)
                .onForwardToSettings(this::forwardWritePermission)
                .request(this::onPermissionResult);
    }

    /**
     * Android 13 and later skip the storage request because the system photo picker is used there,
     * as onAlbumClick shows.
     */
    private void pickAvatar() {
        if (FileUtil.isAndroid13OrLater()) {
            showAvatarPicker();
        } else {
            requestStoragePermission();
        }
    }

    private void initImagePicker() {
        // The launcher receives results from the system photo picker intent; EasyPhotos results
        // arrive through onActivityResult instead.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPickResult);
    }

    private void subscribeEvents() {
        // Each observer is bound to this activity's lifecycle, so values posted by the editor
        // screens update the views without manual unregistering.
        LiveEventBus.get("setting_introduction_success", String.class)
                .observe(this, this::onIntroUpdated);
        // This key carries no nickname; the handler rereads the name from the session, and
        // onAvatarUpdated posts the same key.
        LiveEventBus.get("update_user_vip_member", String.class)
                .observe(this, this::onNicknameUpdated);
        LiveEventBus.get("setting_interest_success", String.class)
                .observe(this, this::onInterestUpdated);
    }

    /**
     * Parses a yyyy-MM-dd string in the device's default time zone and returns epoch milliseconds;
     * Locale.US only fixes the digit and symbol format. A string that fails to parse yields the
     * current time instead of throwing.
     */
    private Long parseBirthdayMillis(String day) {
        Date date;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            date = format.parse(day);
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        return date.getTime();
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_item_portrait).setOnClickListener(this::onPortraitClick);
        // Bound as a static method reference because the nickname handler uses only the session
        // and touches no instance state.
        findViewById(R.id.tv_item_nickname).setOnClickListener(ActivitySettingUserInfo::onNicknameClick);
        findViewById(R.id.tv_item_birthdate).setOnClickListener(this::onBirthdateClick);
        findViewById(R.id.tv_item_introduction).setOnClickListener(this::onIntroClick);
        findViewById(R.id.tv_item_interest).setOnClickListener(this::onInterestClick);
    }

    private void initViews() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
        HeadFrameImageView avatarView = findViewById(R.id.iv_avatar);
        // Frame style and avatar image come from the session user captured in onCreate.
        avatarView.setFrameStyle(userInfo.getAvatarFrameId());
        userInfo.setAvatar(userInfo.getAvatar());
        avatarView.loadHeadImage(userInfo.getAvatar());
        nicknameView = findViewById(R.id.tv_nickname);

        nicknameView.setText(UserSession.getInstance().getUserInfo().getNickName());
        TextView genderView = findViewById(R.id.tv_gender);
        // Gender is always shown with the fixed female string; no gender value is read from the
        // user.
        genderView.setText(R.string.str_setting_gender_female);
        introView = findViewById(R.id.tv_info);

        birthdateView = findViewById(R.id.tv_birthdate);
        interestView = findViewById(R.id.tv_interest);
        hintView = findViewById(R.id.tv_hint);
    }

    private void onPortraitClick(View v) {
        pickAvatar();
    }

    /**
     * Fetches extra profile fields; on a successful response it fills the views and then sets
     * dataLoaded, while a server error shows its message and a network failure is only logged,
     * both leaving dataLoaded false.
     */
    public final void loadUserInfoExtra() {

        subscribeAsync(apiService.loadUserExtra(), new HttpObserver<HttpBaseBean<UserExtraBean>>() {

            @Override
            public void onSuccess(HttpBaseBean<UserExtraBean> basebeans) {
                if (basebeans.isSuccess()) {
                    applyUserExtra(basebeans.getData());
                    dataLoaded = true;
                } else {
                    CommonUtil.showTips(basebeans.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.logInfo("loadUserInfoExtra:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void explainWritePermission(ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList, getString(R.string.str_ungranted_write_permission),
                getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    public final void forwardWritePermission(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, getString(R.string.str_ungranted_write_permission),
                getString(R.string.str_btn_ok));
    }

    /**
     * Called by PermissionX after the request; only a full grant opens the picker, any denial
     * shows a tip dialog.
     */
    public final void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            showAvatarPicker();
        } else {
            TipsDialog.showInfoRes(this, R.string.str_ungranted_write_permission);
        }
    }

    /**
     * An empty path, for example from a cancelled pick, ends here without starting an upload.
     */
    public final void onPickResult(ActivityResult result) {
        String filePath = FileUtil.getPathFromResult(this, result);
        if (TextUtils.isEmpty(filePath)) return;
        uploadPortraits(Collections.singletonList(filePath));
    }

    public final void onIntroUpdated(String intro) {
        introView.setText(intro);
    }

    public final void onNicknameUpdated(String msg) {
        String newName = UserSession.getInstance().getUserInfo().getNickName();
        userInfo.setNickName(newName);
        nicknameView.setText(newName);
    }

    public final void onInterestUpdated(String interest) {
        // The interest editor posts topics joined with "#": "music#travel" becomes ["music",
        // "travel"], shows "music" and makes the hint visible.
        applyInterests(new ArrayList<>(Arrays.asList(interest.split("#"))));
    }

    /**
     * Each of these three handlers shows a network error tip and does nothing else until the extra
     * profile data has loaded.
     */
    public final void onBirthdateClick(View v) {
        if (!dataLoaded) {
            CommonUtil.showTips(R.string.str_network_error);
            return;
        }
        showBirthdayPicker();
    }

    public final void onIntroClick(View v) {
        if (!dataLoaded) {
            CommonUtil.showTips(R.string.str_network_error);
            return;
        }
        ActivitySettingIntroduction.start(introView.getText().toString());
    }

    public final void onInterestClick(View v) {
        if (!dataLoaded) {
            CommonUtil.showTips(R.string.str_network_error);
            return;
        }
        // Passes the loaded interest list, which is never null here because dataLoaded implies
        // applyInterests has run.
        ActivitySettingInterest.start(interests);
    }

    public final void onTitleBarAction(View v, int action, String extra) {
        // Only action code 2 from the title bar leads to back navigation; other actions are
        // ignored.
        if (action == 2) {
            onBackPressed();
        }
    }

    private void showBirthdayPicker() {
        // Opens on today unless a positive birthday is stored, in which case the picker starts at
        // that date.
        Calendar calendar = Calendar.getInstance();
        if (birthday > 0) {
            calendar.setTimeInMillis(birthday);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.dialog_date,
                (datePicker, year1, monthOfYear, dayOfMonth) -> onDateSet(calendar, datePicker, year1, monthOfYear, dayOfMonth), year, month, day);
        // Button colors are set in the show listener because the dialog's buttons are only
        // available once it is shown.
        datePickerDialog.setOnShowListener(dialog -> onDatePickerShow(datePickerDialog, dialog));
        // Selectable range runs from 1980-01-01 in the local time zone up to the current moment.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.getDatePicker().setMinDate(parseBirthdayMillis("1980-01-01"));
        datePickerDialog.show();
    }

    /**
     * Reuses the calendar created for the picker, so the uploaded value keeps that calendar's time
     * of day and only year, month and day change.
     */
    public final void onDateSet(Calendar calendar, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date date = calendar.getTime();
        long time = date.getTime();
        uploadBirthday(time);
    }

    private void showErrorTip(String error) {
        // Skips the dialog when the activity is going away, since a dialog cannot be shown on a
        // finishing or destroyed activity.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        UploadImageFailDialog.present(this, error);
    }

    /**
     * Wraps one path in a single-item media list so the shared list failure dialog can show it
     * with the given reason resource.
     */
    private void showImageReviewFailure(String path, int reasonRes) {
        List<UserMedia> images = new ArrayList<>();
        UserMedia media = new UserMedia();
        media.setResUrl(path);
        images.add(media);
        UploadImageListFailDialog.present(this, images, reasonRes);
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadPortraits(List<String> originPaths) {
        // Without a stored token the upload cannot authenticate, so the user gets a login error
        // and nothing is uploaded.
        AuthToken authToken = SpUtil.getAuthToken();
        if (authToken == null) {
            TipsDialog.showInfoRes(this, R.string.str_login_error);
            return;
        }
        // Only the first path is checked for height; callers here always pass a single path, and a
        // too-short image is rejected before any upload.
        if (ActivityUploadImage.isHeightTooSmall(originPaths.get(0))) {
            showImageReviewFailure(originPaths.get(0), R.string.str_fail_reason_not_approved);
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // Starts the progress message at 0%; onProgressUpdate later replaces the percentage with
        // values capped at 99.
        dialog.setMessage(String.format(getString(R.string.str_setting_upload_portrait_tips), "0%"));
        // The latch starts at the number of paths, and the upload callback counts it down once per
        // success or failure.
        CountDownLatch latch = new CountDownLatch(originPaths.size());
        new ImageUploadTask(this, originPaths, authToken, latch, dialog).execute();
    }

    /**
     * Ignored while the activity is finishing or destroyed, since the permission callback can
     * arrive late.
     */
    private void showAvatarPicker() {
        if (isFinishing() || isDestroyed()) return;
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.lyt_dialog_picture_bottom, null);
        dialog.setContentView(view);
        try {
            // Makes the sheet container transparent so the inflated layout's own background shows;
            // any failure to reach the parent is only logged.
            ViewGroup vGroup = (ViewGroup) view.getParent();
            vGroup.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.findViewById(R.id.tv_picture_dialog_album).setOnClickListener(view1 -> onAlbumClick(dialog, view1));
        dialog.findViewById(R.id.tv_picture_dialog_cancel).setOnClickListener(view1 -> dismissSheet(dialog, view1));
        dialog.show();
    }

    /**
     * Dismisses the sheet first, then uses the system image picker on Android 13 and later or the
     * EasyPhotos album with puzzle and clean menus turned off on older versions.
     */
    public final void onAlbumClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        if (FileUtil.isAndroid13OrLater()) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            pickImageLauncher.launch(intent);
        } else {
            EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance())
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .start(easyPhotosRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped silently; an OK result without data shows an error tip.
        if (resultCode != RESULT_OK) return;
        if (data == null) {
            CommonUtil.showTips(R.string.error_data);
            return;
        }
        if (requestCode == easyPhotosRequestCode) {
            // EasyPhotos returns its selection under this key; only the first photo's path is
            // uploaded.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!CommonUtil.isEmpty(resultPhotos)) {
                uploadPortraits(Collections.singletonList(resultPhotos.get(0).path));
            }
        }
    }

    public static void dismissSheet(BottomSheetDialog sheet, View v) {
        sheet.dismiss();
    }

    /**
     * Sends the uploaded URL as the new avatar; AvatarHttpObserver handles the review result and
     * closes the loading dialog.
     */
    public final void submitAvatar(String newUrl, LoadingDialog dialog) {
        ParamsUserInfo request = new ParamsUserInfo();
        request.setAvatar(newUrl);
        subscribeAsync(apiService.editAnchorInfo(request), new AvatarHttpObserver(newUrl, dialog));
    }

    /**
     * Shows a loading dialog, sends the birthday in milliseconds, and on success shows the tip and
     * stores the new value through showBirthday.
     */
    public final void uploadBirthday(Long birthday) {
        LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        ParamsUserInfo request = new ParamsUserInfo();
        request.setBirthday(birthday);
        subscribeAsync(apiService.editUserInfo(request), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onSuccess(HttpBaseBean<Boolean> booleanHttpBaseBean) {
                if (booleanHttpBaseBean.isSuccess()) {
                    CommonUtil.showTips(R.string.str_setting_upload_portrait_success_tips);
                    showBirthday(birthday);
                } else {
                    // An invalid-token code gets the token dialog instead of the plain server
                    // message.
                    if (booleanHttpBaseBean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivitySettingUserInfo.this);
                        return;
                    }
                    CommonUtil.showTips(booleanHttpBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.logInfo("设置生日失败：" + e.getMessage());
                // Dismissed here as well as in onComplete so the dialog also closes when the
                // request fails.
                loading.dismiss();
            }

            @Override
            public void onComplete() {
                loading.dismiss();
            }
        });
    }

    /**
     * Colors both buttons black; either button may be null, so each one is checked before use.
     */
    public static void onDatePickerShow(DatePickerDialog pickerDialog, DialogInterface dialog) {
        int color = ContextCompat.getColor(pickerDialog.getContext(), R.color.colorBlack);
        TextView positiveBtn = pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView negativeBtn = pickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveBtn != null) {
            positiveBtn.setTextColor(color);
        }
        if (negativeBtn != null) {
            negativeBtn.setTextColor(color);
        }
    }

    public static void onNicknameClick(View v) {
        // Reads the current name from the session rather than the view so the editor starts from
        // the stored value.
        String currName = UserSession.getInstance().getUserInfo().getNickName();
        ActivitySettingNickname.start(currName);
    }

    /**
     * A non-positive server birthday falls back to 2000-01-01 local time, so showBirthday always
     * gets a usable value; a null introduction leaves the view's current text.
     */
    public final void applyUserExtra(UserExtraBean data) {
        applyInterests(data.getTopics());
        long birthday = data.getBirthday() > 0 ? data.getBirthday() : parseBirthdayMillis("2000-01-01");
        showBirthday(birthday);
        if (data.getIntro() != null) {
            introView.setText(data.getIntro());
        }
    }

    /**
     * Shows only the first topic, and makes the hint visible when more topics exist: ["a"] hides
     * the hint, ["a", "b"] shows it. A null or empty list stores an empty list and hides both
     * views.
     */
    public final void applyInterests(List<String> topics) {
        if (!CommonUtil.isEmpty(topics)) {
            String equipTopic = topics.get(0);
            if (topics.size() > 1) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.INVISIBLE);
            }
            interestView.setText(equipTopic);
            interestView.setVisibility(View.VISIBLE);
            this.interests = topics;
        } else {
            this.interests = Collections.emptyList();
            interestView.setVisibility(View.GONE);
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the field and the label in step so the date picker opens on the date currently shown.
     */
    public void showBirthday(Long birthday) {
        this.birthday = birthday;
        birthdateView.setText(DateUtil.formatTime(birthday, DateUtil.DATE_PATTERN_YMD));
    }

    /**
     * Posts the bus event so other observers refresh the user, updates the session user's avatar
     * URL and reloads the image, unless the activity is already finishing or destroyed.
     */
    public final void onAvatarUpdated(String newUrl) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        LiveEventBus.get("update_user_vip_member").post("update user avatar");
        userInfo.setAvatar(newUrl);
        HeadFrameImageView avatarView = findViewById(R.id.iv_avatar);
        avatarView.loadHeadImage(userInfo.getAvatar());
        TipsDialog.showInfoRes(this, R.string.str_setting_upload_portrait_success_tips);
    }

    /**
     * Bridges ImageUploader callbacks into the task: each uploaded URL goes into the shared
     * results list, and every outcome counts down the task's latch.
     */
    private class UploadCallback implements ImageUploader.MiniUploadCallback {
        private final ImageUploadTask task;
        /**
         * Percentage points each image gets; the task computes it as 99 divided by the image
         * count.
         */
        private final int share;
        private final List results;

        public UploadCallback(ImageUploadTask task, int share, List results) {
            this.task = task;
            this.share = share;
            this.results = results;
        }

        @Override
        public void onUploadSuccess(String result) {
            results.add(result);
            task.latch.countDown();
        }

        @Override
        public void onUploadProgress(int position, long currentSize, long totalSize) {
            // Progress is share times the file's fraction plus the shares of earlier images, with
            // position counted from 1: with one image share is 99, so half of the first file gives
            // 49.
            double rate = (double) currentSize / totalSize;
            int currentCurrProgress = (int) (share * rate + (position - 1) * share);
            task.updateProgress(currentCurrProgress);
        }

        @Override
        public void onUploadFailure(String msg) {
            task.latch.countDown();
        }
    }

    /**
     * Runs the upload off the main thread and hands the collected URLs to the main thread, which
     * submits the first one as the avatar.
     */
    private class ImageUploadTask extends AsyncTask<Void, Integer, List<String>> {

        private final ActivitySettingUserInfo activity;
        private final List<String> images;
        private final AuthToken token;
        private final CountDownLatch latch;
        private final LoadingDialog dialog;

        public ImageUploadTask(ActivitySettingUserInfo activity,
                               List<String> images,
                               AuthToken authToken,
                               CountDownLatch latch,
                               LoadingDialog dialog) {
            this.activity = activity;
            this.images = images;
            this.token = authToken;
            this.latch = latch;
            this.dialog = dialog;
        }

        // Lets the upload callback report progress, since publishProgress is protected.
        void updateProgress(Integer progress) {
            publishProgress(progress);
        }

        @Override
        public List<String> doInBackground(Void... voids) {
            // With one image share is 99; with three it is 33, so progress stays under 100 until
            // the upload finishes.
            int share = 99 / images.size();
            List<String> results = new ArrayList<>(images.size());
            ImageUploader.getInstance().uploadImages(activity, "", images, "user_avatar",
                    token.getAccessToken(), new UploadCallback(this, share, results));
            return results;
        }

        @Override
        public void onPostExecute(List<String> strings) {
            // An empty result list counts as a failed upload: the loading dialog is closed and an
            // error tip is shown instead of a profile request.
            if (CommonUtil.isEmpty(strings)) {
                ActivityUploadImage.dismissDialog(activity, dialog);
                activity.showErrorTip(getString(R.string.str_fail_reason_error_data));
                return;
            }
            activity.submitAvatar(strings.get(0), dialog);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Caps the displayed percentage at 99, matching the share calculation.
            dialog.setMessage(String.format(
                    activity.getString(R.string.str_setting_upload_portrait_tips),
                    Math.min(values[0], 99) + "%"));
        }

    }

    /**
     * Reads the integer result of the avatar edit: 0 applies the new avatar, the listed codes each
     * select a specific reason resource, and any other code uses the generic error reason.
     */
    private class AvatarHttpObserver extends HttpObserver<HttpBaseBean<Integer>> {

        private final String newUrl;
        private final LoadingDialog dialog;

        public AvatarHttpObserver(String newUrl, LoadingDialog dialog) {
            this.newUrl = newUrl;
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(HttpBaseBean<Integer> censorResultHttpBaseBean) {
            // A failed response or a null result shows the generic error dialog rather than a
            // review reason.
            if (censorResultHttpBaseBean.isSuccess() && censorResultHttpBaseBean.getData() != null) {
                if (censorResultHttpBaseBean.getData() == 0) {
                    onAvatarUpdated(newUrl);
                } else {
                    if (censorResultHttpBaseBean.getData() == 1001) {
                        showImageReviewFailure(newUrl, R.string.str_fail_reason_no_face);
                    } else if (censorResultHttpBaseBean.getData() == 1002) {
                        showImageReviewFailure(newUrl, R.string.str_fail_reason_man);
                    } else if (censorResultHttpBaseBean.getData() == 1004) {
                        showImageReviewFailure(newUrl, R.string.str_fail_reason_face_inconsistent);
                    } else if (censorResultHttpBaseBean.getData() == 1005) {
                        showImageReviewFailure(newUrl, R.string.str_fail_reason_machine_review_violation);
                    } else if (censorResultHttpBaseBean.getData() == 1006) {
                        showImageReviewFailure(newUrl, R.string.str_fail_reason_too_much_words);
                    } else if (censorResultHttpBaseBean.getData() == 1007) {
                        showImageReviewFailure(newUrl, R.string.str_image_already_exists);
                    } else if (censorResultHttpBaseBean.getData() == 1008) {
                        showImageReviewFailure(newUrl, R.string.str_fail_reason_not_approved);
                    } else {
                        showImageReviewFailure(newUrl, R.string.str_fail_reason_error_data);
                    }
                }
            } else {
                showErrorTip(getString(R.string.str_fail_reason_error_data));
            }
        }

        @Override
        public void onFailure(Throwable e) {
            showErrorTip(getString(R.string.str_fail_reason_error_data));
            // The dialog is dismissed here as well as in onComplete so a failed request does not
            // leave it showing.
            ActivityUploadImage.dismissDialog(ActivitySettingUserInfo.this, dialog);
        }

        @Override
        public void onComplete() {
            ActivityUploadImage.dismissDialog(ActivitySettingUserInfo.this, dialog);
        }

    }

}
