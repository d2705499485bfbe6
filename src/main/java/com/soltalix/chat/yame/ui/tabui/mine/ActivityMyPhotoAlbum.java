/*
 * Shows the signed-in user's picture album as a grid and lets the user add and delete pictures.
 * onCreate builds the grid and starts loadAlbum, which refills mediaList and the shared
 * UserMedia.globalResUrls in matching order before refreshItems rebuilds the adapter's items. To
 * add pictures, the user picks images (the system picker on Android 13 or later, or EasyPhotos
 * after a storage permission request). uploadPictures then screens the paths, UploadTask uploads
 * them, and uploadAlbumEntry registers the joined URLs with the server before a refresh reloads
 * the album. Deleting asks for confirmation, calls the server and removes the entry from both
 * lists at the same index.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import com.huantansheng.easyphotos.EasyPhotos;
import http.HttpObserver;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.auth.ActivityUploadImage;
import com.soltalix.chat.yame.auth.UploadImageListFailDialog;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.params.ParamsUploadAlbum;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.bean.user.UserAlbumBean;
import com.soltalix.chat.yame.bean.user.UserMedia;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.FileUtil;
import com.soltalix.chat.yame.common.utils.GlideImageLoader;
import com.soltalix.chat.yame.common.utils.ImageUploader;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;
import com.soltalix.chat.yame.ui.widget.bean.AddPictureViewBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import api.UserShowApi;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

import com.soltalix.chat.yame.common.utils.DisplayUtil;

import app.feed.ui.AddPictureAdapter;
import app.feed.ui.AlbumImageAdapter;

import app.ui.list.FooterTipsAdapter;

import history.MediaItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.permissionx.guolindev.PermissionX;


/**
 * Serves as the pull-to-refresh listener and as the album callback that the item binders call back
 * into.
 */
public class ActivityMyPhotoAlbum extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AlbumImageAdapter.AlbumActionListener {
    public MultiTypeAdapter adapter;
    public UserShowApi apiService;
    /**
     * Backing list of the adapter, rebuilt by refreshItems as the add cell, then every picture,
     * then the footer.
     */
    public final Items items = new Items();

    public SwipeRefreshLayout refreshLayout;
    /**
     * Set to 100 in the constructor, the same request code that EasyPhotos is started with and
     * onActivityResult accepts.
     */
    public final int reqPickAlbum;
    /**
     * Type-0 pictures from the last load, kept index-aligned with UserMedia.globalResUrls so
     * deletes and taps can use one position for both.
     */
    public final List<UserMedia> mediaList = new ArrayList<>();
    public final FooterTipsViewBean footerTips = new FooterTipsViewBean();
    public final AddPictureViewBean addPicture = new AddPictureViewBean();
    /**
     * Registered in onCreate and used only on Android 13 or later to launch the system image
     * picker.
     */
    public ActivityResultLauncher<Intent> pickLauncher;

    /**
     * Uploads the chosen local files off the main thread, reports progress into the loading dialog
     * and hands the joined URLs back to the activity.
     */
    public class UploadTask extends AsyncTask<Void, Integer, List<String>> {
        final ActivityMyPhotoAlbum album;
        /**
         * Despite its name, holds the images rejected before upload; media returned by the server
         * are appended later and the whole list is shown as failures.
         */
        final List<UserMedia> approvedMedia;
        /**
         * Sized to the number of paths and counted down once per upload success or failure.
         */
        final CountDownLatch latch;
        final LoadingDialog dialog;
        final List paths;
        final AuthToken token;

        public UploadTask(ActivityMyPhotoAlbum album, List list, AuthToken authToken, CountDownLatch countDownLatch, LoadingDialog loadingDialog, List<UserMedia> list2) {
            this.album = album;
            this.paths = list;
            this.token = authToken;
            this.latch = countDownLatch;
            this.dialog = loadingDialog;
            this.approvedMedia = list2;
        }

        @Override
        public void onPostExecute(List<String> list) {
            // An empty result means no upload reported success, so the dialog is closed and the
            // activity finishes once the error tip is acknowledged.
            if (CommonUtil.isEmpty(list)) {
                ActivityUploadImage.dismissDialog(this.album, this.dialog);
                final UploadTask task = this;
                TipsDialog.showMessageRes(this.album, R.string.str_basic_data_error, new TipsDialog.OnTipsClickListener() {
                    @Override
                    public final void onClick() {
                        task.finishActivity();
                    }
                });
                return;
            }
            // Uploaded URLs are joined with '#' into a single album entry
            StringBuilder sb = new StringBuilder();
            // Each URL is followed by '#', so two URLs a and b give "a#b#" with a trailing
            // separator.
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                sb.append("#");
            }
            ActivityMyPhotoAlbum.delegateUpload(this.album, sb.toString(), this.approvedMedia, this.dialog);
        }

        public final void finishActivity() {
            this.album.finish();
        }

        @Override
        public List<String> doInBackground(Void... voids) {
            // Each file gets an equal integer share of 99 percent: with 3 files the share is 33,
            // and with more than 99 files integer division makes it 0.
            int i = 99 / this.paths.size();
            final ArrayList<String> uploadedUrls = new ArrayList<>(this.paths.size());
            ImageUploader.getInstance().uploadImages(this.album, "", this.paths, "photo_album", this.token.getAccessToken(), new ImageUploader.MiniUploadCallback() {
                @Override
                public void onUploadFailure(String message) {
                    UploadTask.this.latch.countDown();
                }

                @Override
                public void onUploadProgress(int fileIndex, long uploaded, long total) {
                    // Progress counts finished files plus the fraction of the current one, taking
                    // fileIndex as starting at 1: file 2 of 3 half done gives 1*33 + 33*0.5 = 49.
                    UploadTask.this.publishProgress(Integer.valueOf((int) (((fileIndex - 1) * i) + (i * ((double) uploaded / total)))));
                }

                @Override
                public void onUploadSuccess(String url) {
                    uploadedUrls.add(url);
                    UploadTask.this.latch.countDown();
                }
            });
            // Returns the list that onUploadSuccess fills; onPostExecute treats it as the set of
            // uploaded URLs.
            return uploadedUrls;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Caps the shown value at 99 so the dialog never reads 100% while the server step in
            // uploadAlbumEntry is still to come.
            this.dialog.setMessage(String.format(this.album.getString(R.string.str_setting_upload_portrait_tips), Math.min(progress[0].intValue(), 99) + "%"));
        }
    }

    public ActivityMyPhotoAlbum() {
        reqPickAlbum = 100;
    }

    /**
     * These static helpers let the anonymous observers and UploadTask reach the activity; each
     * forwards to an instance method or returns a field.
     */
    public static void notifyLoadFinished(ActivityMyPhotoAlbum album) {
        album.postHideRefresh();
    }

    public static void refreshItemsOf(ActivityMyPhotoAlbum album) {
        album.refreshItems();
    }

    public static List getMediaList(ActivityMyPhotoAlbum album) {
        return album.mediaList;
    }

    public static void delegateUpload(ActivityMyPhotoAlbum album, String resUrl, List<UserMedia> approvedMedia, LoadingDialog loadingDialog) {
        album.uploadAlbumEntry(resUrl, approvedMedia, loadingDialog);
    }

    public static void start() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityMyPhotoAlbum.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Rebuilds the full item list so the add cell always comes first and the footer appears only
     * when at least one picture exists; an empty album shows just the add cell.
     */
    private void refreshItems() {
        Items itemList = new Items();
        itemList.add(this.addPicture);
        itemList.addAll(this.mediaList);
        if (!CommonUtil.isEmpty(this.mediaList)) {
            itemList.add(this.footerTips);
        }
        // The diff is taken against the old contents of items, so items is overwritten only after
        // ListDiffer has been given both lists.
        ListDiffer.applyDiff(this.items, itemList, this.adapter);
        this.items.clear();
        this.items.addAll(itemList);
    }

    /**
     * Registers the uploaded URLs as one album entry of type 0, the same type loadAlbum keeps, and
     * reports rejected images before reloading.
     */
    public final void uploadAlbumEntry(String resUrl, List<UserMedia> approvedMedia, LoadingDialog dialog) {
        ParamsUploadAlbum album = new ParamsUploadAlbum();
        album.setResUrl(resUrl);
        album.setType(0);
        subscribeAsync(this.apiService.uploadAlbumPics(album), new HttpObserver<HttpBaseBean<UserAlbumBean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // The loading dialog is dismissed on both failure and completion, so it closes
                // whichever way the request ends.
                ActivityUploadImage.dismissDialog(ActivityMyPhotoAlbum.this, dialog);
            }

            @Override
            public void onSuccess(HttpBaseBean<UserAlbumBean> httpBaseBean) {
                if (httpBaseBean.isSuccess()) {
                    // Media returned in the response are added to the list of locally rejected
                    // images, and any non-empty list is presented with the not-approved reason.
                    if (httpBaseBean.getData() != null && httpBaseBean.getData().getMedia() != null && !httpBaseBean.getData().getMedia().isEmpty()) {
                        approvedMedia.addAll(httpBaseBean.getData().getMedia());
                    }
                    if (!approvedMedia.isEmpty()) {
                        UploadImageListFailDialog.present(ActivityMyPhotoAlbum.this, approvedMedia, R.string.str_fail_reason_not_approved);
                    }
                    // Reloading replaces mediaList and globalResUrls from the server, so the new
                    // pictures appear without any local insertion.
                    ActivityMyPhotoAlbum.this.onRefresh();
                    return;
                }
                CommonUtil.showTips(httpBaseBean.getMsg());
            }

            @Override
            public void onComplete() {
                ActivityUploadImage.dismissDialog(ActivityMyPhotoAlbum.this, dialog);
            }
        });
    }

    /**
     * Deletes the picture with this id on the server and, on success, removes the first local
     * entry with the same id.
     */
    public final void deleteMedia(final long id) {
        subscribeAsync(this.apiService.deleteAlbumImage(id), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtil.showTips(ActivityMyPhotoAlbum.this.getString(R.string.str_basic_data_error));
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> httpBaseBean) {
                if (httpBaseBean.isSuccess()) {
                    for (int i = 0; i < ActivityMyPhotoAlbum.getMediaList(ActivityMyPhotoAlbum.this).size(); i++) {
                        UserMedia userMedia = (UserMedia) ActivityMyPhotoAlbum.getMediaList(ActivityMyPhotoAlbum.this).get(i);
                        if (userMedia != null && userMedia.getId().longValue() == id) {
                            ActivityMyPhotoAlbum.getMediaList(ActivityMyPhotoAlbum.this).remove(i);
                            // globalResUrls runs parallel to mediaList, so the same index is
                            // dropped there; the size check keeps a shorter list from throwing.
                            List<String> globalResUrls = UserMedia.globalResUrls;
                            if (i < globalResUrls.size()) {
                                globalResUrls.remove(i);
                            }
                            break;
                        }
                    }
                    ActivityMyPhotoAlbum.refreshItemsOf(ActivityMyPhotoAlbum.this);
                    return;
                }
                CommonUtil.showTips(httpBaseBean.getMsg());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns early when the activity is finishing or destroyed, because a dialog cannot be shown
     * on such an activity.
     */
    private void showPictureBottomSheet() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final BottomSheetDialog sheet = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.lyt_dialog_picture_bottom, null);
        sheet.setContentView(sheetView);
        // Clears the background of the sheet's container so only the inflated layout's own
        // background shows; the cast can fail if the parent is absent or not a ViewGroup, hence
        // the catch.
        try {
            ((ViewGroup) sheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sheet.findViewById(R.id.tv_picture_dialog_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityMyPhotoAlbum.this.onAlbumOptionClick(sheet, view);
                }
            });
        sheet.findViewById(R.id.tv_picture_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityMyPhotoAlbum.onCancelOptionClick(sheet, view);
                }
            });
        sheet.show();
    }

    private void initViews() {
        // Computes the side of three equal square columns across the screen minus 20dp of padding.
        // For example, a 1080px screen at density 3 gives (1080 - 60) / 3 = 340px.
        int columnWidth = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 20.0f)) / 3;
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(columnWidth, columnWidth);
        // apiService and the adapter are created here, so initViews must run before loadAlbum or
        // any click handler.
        this.apiService = RetrofitUtil.getRetrofit().create(UserShowApi.class);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.getCenterTextView().setText(R.string.str_detail_my_album_title);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public final void onClicked(View view, int action, String extra) {
                ActivityMyPhotoAlbum.this.onTitleBarClicked(view, action, extra);
            }
        });
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        this.refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        this.refreshLayout.setOnRefreshListener(this);
        this.adapter = new MultiTypeAdapter(this.items);
        // The same square LayoutParams are shared by the picture and add-cell binders so both fill
        // one grid cell.
        this.adapter.register(UserMedia.class, new MediaItemViewBinder(this, params));
        this.adapter.register(AddPictureViewBean.class, new AddPictureAdapter(this, params));
        this.adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_resource);
        recyclerView.setLayoutManager(createLayoutManager(this.items));
        recyclerView.setAdapter(this.adapter);
    }

    private void onTitleBarClicked(View view, int action, String extra) {
        // Action code 2 from the title bar triggers back navigation; other actions are ignored.
        if (action == 2) {
            onBackPressed();
        }
    }

    public final GridLayoutManager createLayoutManager(final Items items) {
        final int spanCount = UserMedia.GRID_NUM;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        // Pictures and the add button take one cell, other items span the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the Items instance passed in, which is the same one
                // refreshItems refills, so spans follow the current contents.
                return ((items.get(position) instanceof UserMedia) || (items.get(position) instanceof AddPictureViewBean)) ? spanCount / UserMedia.GRID_NUM : spanCount;
            }
        });
        return layoutManager;
    }

    private void onAlbumOptionClick(BottomSheetDialog sheet, View view) {
        sheet.dismiss();
        // On Android 13 or later the system picker is used with at most 9 images, and its result
        // comes back through pickLauncher to onPickResult. Earlier versions open EasyPhotos with
        // the same limit and request code 100, handled in onActivityResult.
        if (FileUtil.isAndroid13OrLater()) {
            Intent intent = new Intent("android.provider.action.PICK_IMAGES");
            intent.setType("image/*");
            intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", 9);
            this.pickLauncher.launch(intent);
            return;
        }
        EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance()).setPuzzleMenu(false).setCleanMenu(false).setCount(9).start(100);
    }

    private static void onCancelOptionClick(BottomSheetDialog sheet, View view) {
        sheet.dismiss();
    }

    private void hideRefreshing() {
        this.refreshLayout.setRefreshing(false);
    }

    private void showRefreshing() {
        this.refreshLayout.setRefreshing(true);
    }

    /**
     * Posting defers the spinner change to the view's message queue, so it runs after the current
     * pass even when called during onCreate or from an observer callback.
     */
    private void postHideRefresh() {
        this.refreshLayout.post(new Runnable() {
            @Override
            public final void run() {
                ActivityMyPhotoAlbum.this.hideRefreshing();
            }
        });
    }

    private void postShowRefresh() {
        this.refreshLayout.post(new Runnable() {
            @Override
            public final void run() {
                ActivityMyPhotoAlbum.this.showRefreshing();
            }
        });
    }

    public final void loadAlbum() {
        // Both lists are cleared before the request so the reload starts empty; if the request
        // fails, the grid is not rebuilt and keeps its previous items.
        UserMedia.globalResUrls.clear();
        this.mediaList.clear();
        subscribeAsync(this.apiService.loadUserAlbum(0L, 10), new HttpObserver<HttpBaseBean<UserAlbumBean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ActivityMyPhotoAlbum.notifyLoadFinished(ActivityMyPhotoAlbum.this);
            }

            @Override
            public void onSuccess(HttpBaseBean<UserAlbumBean> httpBaseBean) {
                // Skips the update when the activity is gone or the observer is disposed, since
                // its views may no longer be usable.
                if (ActivityMyPhotoAlbum.this.isDestroyed() || ActivityMyPhotoAlbum.this.isFinishing() || isDisposed()) {
                    return;
                }
                if (httpBaseBean.isSuccess()) {
                    List<UserMedia> media = httpBaseBean.getData().getMedia();
                    if (!CommonUtil.isEmpty(media)) {
                        // Keep only picture entries (type 0)
                        Iterator<UserMedia> it = media.iterator();
                        while (it.hasNext()) {
                            UserMedia next = it.next();
                            if (next.getType().intValue() != 0) {
                                it.remove();
                            } else {
                                // Each kept entry adds its URL in the same order, which is what
                                // keeps globalResUrls aligned with mediaList.
                                UserMedia.globalResUrls.add(next.getResUrl());
                            }
                        }
                        ActivityMyPhotoAlbum.getMediaList(ActivityMyPhotoAlbum.this).addAll(media);
                    }
                } else {
                    CommonUtil.showTips(httpBaseBean.getMsg());
                }
                // Also runs for an unsuccessful response, so the grid then reflects the emptied
                // mediaList.
                ActivityMyPhotoAlbum.refreshItemsOf(ActivityMyPhotoAlbum.this);
            }

            @Override
            public void onComplete() {
                ActivityMyPhotoAlbum.notifyLoadFinished(ActivityMyPhotoAlbum.this);
            }
        });
    }

    private void onExplainReason(com.permissionx.guolindev.request.ExplainScope scope, List list) {
        scope.showRequestReasonDialog(list, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    private void onForwardReason(com.permissionx.guolindev.request.ForwardScope scope, List list) {
        scope.showForwardToSettingsDialog(list, getString(R.string.str_ungranted_write_permission), getString(R.string.str_btn_ok));
    }

    /**
     * Only a full grant opens the picker sheet; any denied storage permission shows a tip instead.
     */
    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            showPictureBottomSheet();
        } else {
            TipsDialog.showInfoRes(this, R.string.str_ungranted_write_permission);
        }
    }

    private void requestPermissions() {
        PermissionX.init(this).permissions(FileUtil.getStoragePermissions())
                .onExplainRequestReason((scope, list) -> onExplainReason(scope, list))
                .onForwardToSettings((scope, list) -> onForwardReason(scope, list))
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void checkPermissionsAndPick() {
        // The Android 13 path asks for no storage permission because the system picker grants
        // access to the chosen images.
        if (FileUtil.isAndroid13OrLater()) {
            showPictureBottomSheet();
        } else {
            requestPermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled picks and results without data are dropped.
        if (data == null || resultCode != -1) {
            return;
        }
        // Only the EasyPhotos request (code 100) is handled here; the Android 13 picker returns
        // through pickLauncher instead.
        if (requestCode != 100) {
            return;
        }
        // EasyPhotos returns Photo objects under this key; only their local paths are kept for
        // upload.
        List photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        if (CommonUtil.isEmpty(photos)) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        Iterator it = photos.iterator();
        while (it.hasNext()) {
            paths.add(((Photo) it.next()).path);
        }
        uploadPictures(paths);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_photo_album);
        // Order matters here: views and apiService must exist before loadAlbum, and
        // registerForActivityResult must be called while the activity is being created, before it
        // starts.
        initViews();
        postShowRefresh();
        loadAlbum();
        registerPickLauncher();
    }

    @Override
    public void onAddClick() {
        checkPermissionsAndPick();
    }

    @Override
    public boolean canSelect(int pos) {
        // No picture can be selected on this screen.
        return false;
    }

    @Override
    public void onDeleteClick(final int position) {
        // The positive button is labelled cancel and has no listener; the negative button,
        // labelled delete, removes the picture at this position.
        TipsDialog.createDialog(this).setTitleRes(R.string.str_delete_confirm).setContentRes(R.string.str_delete_feed_confirm).setPositiveBtnRes(R.string.str_btn_cancel).setNegativeBtnRes(R.string.str_feed_delete).setNegativeListener(() -> ActivityMyPhotoAlbum.this.deleteMediaAt(position));
    }

    @Override
    public void onItemLongPress(AlbumImageAdapter.AlbumImageHolder albumImageHolder) {
    }

    @Override
    public void onItemTap(int position) {
        // Opens the viewer on a copy of globalResUrls, so later reloads or deletes do not change
        // the list it shows.
        ActivityPhotoView.start(new ArrayList<>(UserMedia.globalResUrls), position);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onRefresh() {
        // Pull to refresh simply reloads the album from the server.
        loadAlbum();
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadPictures(List<String> paths) {
        // Without a saved token nothing is uploaded and a login error is shown.
        final AuthToken authToken = SpUtil.getAuthToken();
        if (authToken == null) {
            TipsDialog.showInfoRes(this, R.string.str_login_error);
            return;
        }
        final List<String> uploadPaths = new ArrayList<>();
        final List<UserMedia> failedMedia = new ArrayList<>();
        for (String path : paths) {
            // Images failing the height check are not uploaded; they become UserMedia entries
            // carrying the local path so they can be listed as failures.
            if (ActivityUploadImage.isHeightTooSmall(path)) {
                UserMedia userMedia = new UserMedia();
                userMedia.setResUrl(path);
                failedMedia.add(userMedia);
            } else {
                uploadPaths.add(path);
            }
        }
        // If every image was rejected locally, the failure list is shown at once and no upload
        // starts. Callers pass a non-empty list, so otherwise uploadPaths is non-empty and the
        // division by its size in UploadTask is nonzero.
        if (uploadPaths.isEmpty() && !failedMedia.isEmpty()) {
            UploadImageListFailDialog.present(this, failedMedia, R.string.str_fail_reason_not_approved);
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(String.format(getString(R.string.str_setting_upload_portrait_tips), "0%"));
        // The locally rejected list travels with the task so it can be merged with the server's
        // rejections in uploadAlbumEntry.
        new UploadTask(this, uploadPaths, authToken, new CountDownLatch(uploadPaths.size()), loadingDialog, failedMedia).execute(new Void[0]);
    }

    public final void deleteMediaAt(int index) {
        // Out-of-range positions and entries without an id are ignored, so a stale adapter
        // position cannot trigger a request.
        if (index < 0 || index >= this.mediaList.size()) {
            return;
        }
        UserMedia userMedia = this.mediaList.get(index);
        if (userMedia == null || userMedia.getId() == null) {
            return;
        }
        deleteMedia(userMedia.getId().longValue());
    }

    private void onPickResult(ActivityResult result) {
        // Only results carrying ClipData are read; each URI is turned into a file path before
        // upload.
        if (result.getResultCode() == -1 && result.getData() != null && result.getData().getClipData() != null) {
            ClipData clipData = result.getData().getClipData();
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.add(FileUtil.getFilePath(this, clipData.getItemAt(i).getUri()));
            }
            if (CommonUtil.isEmpty(paths)) {
                return;
            }
            uploadPictures(paths);
        }
    }

    private void registerPickLauncher() {
        // The launcher sends every picker result to onPickResult.
        this.pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPickResult(result));
    }
}
