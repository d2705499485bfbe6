/*
 * Lets the user write a feed post of at most 150 characters with one to nine pictures, then hands
 * it to PublishFeedTask to upload and publish. Picked paths live in selectedPaths, and
 * refreshPictures mirrors them into pictureList, which backs a three-column grid that ends with an
 * add tile while fewer than nine are chosen. The add tile opens a bottom sheet. Its album entry
 * uses the system photo picker when FileUtil.isAndroid13OrLater is true. Otherwise it uses the
 * EasyPhotos album after PermissionX grants storage access, and both result paths append the new
 * pictures after the existing ones. Deleting, long-press dragging and title-bar actions all act on
 * selectedPaths, and submitFeed checks the text, the picture count and the saved token before
 * starting the upload.
 */
package com.soltalix.chat.yame.ui.tabui.find;

import com.huantansheng.easyphotos.EasyPhotos;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import api.FeedApi;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;
import app.feed.ui.AddPictureAdapter;
import app.feed.ui.AlbumImageAdapter;

import calleza.ItemMoveCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.FileUtil;
import com.soltalix.chat.yame.common.utils.GlideImageLoader;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.widget.bean.AddPictureViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.soltalix.chat.yame.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import com.permissionx.guolindev.PermissionX;

/**
 * 发现：发布动态
 */
public class ActivityPublishFeed extends BaseActivity implements AlbumImageAdapter.AlbumActionListener {
    /**
     * Text limit: the counter shows the characters left against it, and submitFeed rejects longer
     * text.
     */
    private static final int MAX_CONTENT_LENGTH = 150;
    /**
     * Upper bound on pictures; it also sets each picker request to the remaining slots and decides
     * when the add tile is dropped.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Request code for the EasyPhotos album; onActivityResult only handles this code, and
     * onAlbumClick starts the album with the same literal value 100.
     */
    private static final int REQUEST_SELECT_PICTURE = 100;

    /**
     * One shared add-tile instance, appended as the last grid cell whenever fewer than nine paths
     * are chosen.
     */
    public final AddPictureViewBean addPictureItem = new AddPictureViewBean();
    /**
     * Backing list of the grid adapter: the selected path strings in order, plus addPictureItem at
     * the end when there is room.
     */
    public final Items pictureList = new Items();
    public FeedApi feedApi;
    /**
     * Ordered paths that get submitted; refreshPictures replaces this reference with the list it
     * receives, so this field and the caller's list then become the same object.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Created anew for each upload in uploadAndPublish, and read by PublishFeedTask to show
     * progress and to dismiss it.
     */
    public LoadingDialog loadingDialog;
    public TextView publishButton;
    public ActivityResultLauncher<Intent> pickLauncher;
    public TextView numText;
    public EditText contentEdit;
    public MultiTypeAdapter adapter;
    public ItemTouchHelper touchHelper;

    /**
     * Launches from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added; Android
     * requires that flag when an activity is started from outside an activity context.
     */
    public static void start() {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext,
                ActivityPublishFeed.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * @param bt2        bottomSheet
     * @param dismissObj 被点击的视图
     */
    public static void dismissDialog(BottomSheetDialog bt2, View dismissObj) {
        // Cancel entry of the picture sheet: it only dismisses the sheet.
        bt2.dismiss();
    }

    /**
     * The sheet is not shown once the activity is finishing or destroyed, because a dialog cannot
     * be attached to such a window.
     */
    private void showPicturePicker() {
        if (!isFinishing() && !isDestroyed()) {
            final BottomSheetDialog bt2 = new BottomSheetDialog(this);
            View view = this.getLayoutInflater().inflate(R.layout.lyt_dialog_picture_bottom, null);
            bt2.setContentView(view);

            bt2.findViewById(R.id.tv_picture_dialog_album).setOnClickListener(v -> onAlbumClick(bt2, v));
            bt2.findViewById(R.id.tv_picture_dialog_cancel).setOnClickListener(v -> dismissDialog(bt2, v));
            bt2.show();
        }
    }

    public static FeedApi getFeedApi(ActivityPublishFeed feed) {
        return feed.feedApi;
    }

    public static LoadingDialog getLoadingDialog(ActivityPublishFeed feed) {
        return feed.loadingDialog;
    }

    public static TextView getNumText(ActivityPublishFeed feed) {
        return feed.numText;
    }

    /**
     * Skips the storage permission request when FileUtil.isAndroid13OrLater is true, since that
     * branch uses the system photo picker in onAlbumClick; otherwise the sheet only opens after
     * onPermissionResult sees every permission granted.
     */
    private void tryOpenPicker() {
        if (FileUtil.isAndroid13OrLater()) {
            showPicturePicker();
        } else {
            requestPermissions();
        }
    }

    private void registerPickResult() {
        // Must run during onCreate, because activity result launchers have to be registered before
        // the activity is started; onAlbumClick launches through this field.
        pickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPickResult);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initViews() {
        // Square cell side for the three-column grid is the screen width minus 20dp, divided by
        // three; for example, a 1080 px screen at 3x density gives (1080 - 60) / 3 = 340 px.
        int width = (DisplayUtil.getScreenWidth(this) - CommonUtil.dp2px(this, 20)) / 3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);

        CommonTitleBar titleBar = findViewById(R.id.title_bar);   //设置Title
        // The title bar's right text view acts as the publish button; submitFeed disables it when
        // the upload starts.
        publishButton = titleBar.getRightTextView();
        titleBar.setListener(this::onTitleBarClick);
        numText = findViewById(R.id.tv_text_num);
        numText.setText(String.format(getString(R.string.str_feed_input_hint1), MAX_CONTENT_LENGTH));

        contentEdit = findViewById(R.id.et_feed_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 此处Edittext是实时更新st的
                int requestLength = MAX_CONTENT_LENGTH - s.length();
                // requestLength is the number of characters left: 140 typed shows 10 in grey,
                // while 160 typed shows the overflow of 10 with the over-limit string in the
                // accent colour.
                if (requestLength >= 0) {
                    numText.setTextColor(getResources().getColor(R.color.colorGrey510));
                    numText.setText(String.format(getString(R.string.str_feed_input_hint1), requestLength));
                } else {
                    numText.setTextColor(getResources().getColor(R.color.colorAccent));
                    numText.setText(String.format(getString(R.string.str_count_more_than), Math.abs(requestLength)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        adapter = new MultiTypeAdapter(pictureList);
        ItemMoveCallback callback = new ItemMoveCallback(adapter, false, true, this);
        touchHelper = new ItemTouchHelper(callback);
        // The same touch helper is used by onItemLongPress to start dragging a picture cell.
        touchHelper.attachToRecyclerView(recyclerView);

        AlbumImageAdapter albumImageAdapter = new AlbumImageAdapter(this, params);
        // Path strings render as picture cells and the AddPictureViewBean renders as the add tile,
        // both at the square size computed above.
        adapter.register(String.class, albumImageAdapter);
        AddPictureAdapter addPictureAdapter = new AddPictureAdapter(this, params);
        adapter.register(AddPictureViewBean.class, addPictureAdapter);

        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.stopScroll();
        // Seeds the grid with only the add tile.
        refreshPictures(new ArrayList<>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_feed);
        initViews();
        feedApi = RetrofitUtil.getRetrofit().create(FeedApi.class);
        registerPickResult();
    }

    public final void goBack() {
        onBackPressed();
    }

    public final void publishFeed() {
        submitFeed();
    }

    public final void explainPermission(com.permissionx.guolindev.request.ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList,
                getString(R.string.str_ungranted_write_permission),
                getString(R.string.str_btn_ok),
                getString(R.string.str_btn_cancel));
    }

    public final void forwardPermission(com.permissionx.guolindev.request.ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList,
                getString(R.string.str_ungranted_write_permission),
                getString(R.string.str_btn_ok));
    }

    /**
     * Any denial asks again through requestPermissions, so the sheet opens only after every
     * storage permission is granted.
     */
    public final void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            showPicturePicker();
        } else {
            requestPermissions();
        }
    }

    public final void onPickResult(ActivityResult result) {
        // Result of the system photo picker: only a successful result that carries ClipData is
        // used, and each item's URI is turned into a file path by FileUtil.getFilePath.
        if (result.getResultCode() != Activity.RESULT_OK
                || result.getData() == null
                || result.getData().getClipData() == null) {
            return;
        }

        ClipData clipData = result.getData().getClipData();
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            pathList.add(FileUtil.getFilePath(this,
                    result.getData().getClipData().getItemAt(i).getUri()));
        }
        // Nothing is added when the ClipData holds no items.
        if (CommonUtil.isEmpty(pathList)) {
            return;
        }
        // 添加照片 照片是添加到上一个数据中
        pathList.addAll(0, this.selectedPaths);
        // Existing paths come first, so new picks are appended: 3 chosen plus 2 picked gives a
        // 5-path list, which becomes selectedPaths.
        refreshPictures(pathList);
    }

    public final void onTitleBarClick(View view, int action, String extra) {
        // Action 2 leads to the exit confirmation and action 3 to submitting; other title-bar
        // actions are ignored.
        if (action == 2) {
            confirmExit();
        } else if (action == 3) {
            submitFeed();
        }
    }

    public final void onAlbumClick(BottomSheetDialog bt2, View albumText) {
        // The sheet is closed before either picker starts.
        bt2.dismiss();
        if (FileUtil.isAndroid13OrLater()) {
            Intent pickIntent = new Intent("android.provider.action.PICK_IMAGES");
            pickIntent.setType("image/*");
            // The picker limit is the number of free slots: with 3 selected it allows 6 more,
            // which keeps the total within MAX_IMAGE_COUNT.
            pickIntent.putExtra(
                    "android.provider.extra.PICK_IMAGES_MAX", MAX_IMAGE_COUNT - selectedPaths.size());
            pickLauncher.launch(pickIntent);
        } else {
            // EasyPhotos album with the puzzle and clean menus turned off and the same
            // remaining-slot count; request code 100 routes its result to onActivityResult.
            EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance())
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .setCount(MAX_IMAGE_COUNT - selectedPaths.size())
                    .start(100);
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // Positions outside selectedPaths, such as the add tile's position, are ignored.
        if (position < 0 || position >= selectedPaths.size()) {
            return;
        }
        selectedPaths.remove(position);
        // selectedPaths itself is passed back in, so it stays the same list object after the
        // removal.
        refreshPictures(selectedPaths);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshPictures(ArrayList<String> pathList) {
        Items newList = new Items();
        newList.addAll(pathList);
        // The received list becomes selectedPaths itself, not a copy.
        selectedPaths = pathList;
        // 不满9张时在末尾加上添加图片项
        if (newList.size() < MAX_IMAGE_COUNT) {
            // With 9 paths no add tile is appended, so the grid holds exactly nine picture cells.
            newList.add(addPictureItem);
        }
        // 动画
        ListDiffer.applyDiff(pictureList, newList, adapter);
        // After the diff step, pictureList is overwritten with newList and a full refresh follows,
        // so the grid ends up matching newList.
        pictureList.clear();
        pictureList.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("StaticFieldLeak")
    public final void uploadAndPublish(String content, List<String> uploadList, String accessToken) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(String.format(getString(R.string.str_feed_publishing_tips), "0%"));
        // One count per picture; PublishUploadListener counts down on each success or failure, and
        // PublishFeedTask waits on the latch before publishing.
        CountDownLatch latch = new CountDownLatch(uploadList.size());
        // The task reads feedApi and loadingDialog back through the static getters of this class.
        new PublishFeedTask(this, uploadList, accessToken, latch, content).execute();
    }

    @Override
    public void onItemTap(int position) {

    }

    @Override
    public void onMove(int fromPos, int targetPos) {
        // Moves onto or past the add tile are dropped; otherwise the two paths swap, so the
        // submitted order follows the drag.
        if (targetPos >= selectedPaths.size()) {
            return;
        }
        Collections.swap(selectedPaths, fromPos, targetPos);
    }

    @Override
    public void onItemLongPress(AlbumImageAdapter.AlbumImageHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    public boolean canSelect(int position) {
        // With nine pictures there is no add tile, so every position can be picked up; otherwise
        // the last position, the add tile, cannot. For example, 4 pictures give 5 items, and
        // positions 0 to 3 are selectable.
        if (adapter.getItemCount() == selectedPaths.size()) {
            return true;
        }
        return position < adapter.getItemCount() - 1;
    }

    @Override
    public void onAddClick() {
        tryOpenPicker();
    }

    public final void submitFeed() {
        String content = contentEdit.getText().toString();
        int contentLength = content.length();
        // Over-long text is rejected here; the counter only warns.
        if (contentLength > MAX_CONTENT_LENGTH) {
            TipsDialog.showInfoRes(this, R.string.str_feed_input_hint2);
            return;
        }

        // At least one and at most nine pictures are required, while the text may be empty.
        if (CommonUtil.isEmpty(selectedPaths) || selectedPaths.size() > MAX_IMAGE_COUNT) {
            TipsDialog.showInfoRes(this, R.string.str_feed_must_contain_images);
            return;
        }

        // A missing saved token stops the publish before anything is uploaded.
        AuthToken authToken = SpUtil.getAuthToken();
        if (authToken == null) {
            TipsDialog.showInfoRes(this, R.string.str_login_error);
            return;
        }

        publishButton.setEnabled(false);
        // selectedPaths itself is handed on as the upload list.
        uploadAndPublish(content, selectedPaths, authToken.getAccessToken());
    }

    public final void confirmExit() {
        // Leaves at once when nothing was entered; otherwise builds a dialog that offers to exit
        // through goBack or to publish through publishFeed.
        if (contentEdit.getText().toString().isEmpty() && selectedPaths.size() == 0) {
            onBackPressed();
        } else {
            TipsDialog.createDialog(this)
                    .setTitleRes(R.string.str_content_not_publish_yet)
                    .setContentRes(R.string.str_content_will_be_delete)
                    .setPositiveBtnRes(R.string.str_exit_directly)
                    .setPositiveListener(this::goBack)
                    .setNegativeBtnRes(R.string.str_publish_feed)
                    .setNegativeListener(this::publishFeed);
        }
    }

    public final void requestPermissions() {
        // Storage permissions come from FileUtil.getStoragePermissions. Denied ones get a reason
        // dialog, permanently denied ones get a dialog pointing to settings, and the final outcome
        // goes to onPermissionResult.
        PermissionX.init(this).permissions(FileUtil.getStoragePermissions())
                .onExplainRequestReason(this::explainPermission)
                .onForwardToSettings(this::forwardPermission)
                .request(this::onPermissionResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an intent are ignored.
        if (data == null) {
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_SELECT_PICTURE) {
                    // EasyPhotos returns the chosen Photo objects under this extra; only their
                    // paths are kept, appended after the current selection.
                    ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (CommonUtil.isEmpty(photos)) {
                        return;
                    }
                    ArrayList<String> pathList = new ArrayList<>();
                    for (Photo photo : photos) {
                        pathList.add(photo.path);
                    }

                    pathList.addAll(0, selectedPaths);

                    refreshPictures(pathList);
                }
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
