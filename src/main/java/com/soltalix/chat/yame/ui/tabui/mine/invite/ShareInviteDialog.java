/*
 * Shows a full-width bottom sheet with an invite code, an invite link, a QR code for a content
 * string and a horizontal row of share targets. Every choice other than closing goes to one
 * ShareInviteListener. The QR bitmap is built on a new thread and handed back to the ImageView
 * through its message queue. Choosing a share target or pressing save calls the listener and then
 * dismisses the dialog, while tapping the code calls the listener and leaves the dialog open.
 */
package com.soltalix.chat.yame.ui.tabui.mine.invite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.invite.ShareInviteLinkApp;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import helper.ShareHelper;

public class ShareInviteDialog extends Dialog {

    public final String qrContent;
    public final String inviteCode;
    public final String inviteLink;
    public final ShareInviteListener listener;

    /**
     * Shortcut that builds the dialog from the four values and shows it at once.
     */
    public static void showInviteDialog(
            Context context,
            String qrContent, String inviteCode, String inviteLink,
            ShareInviteListener listener) {
        ShareInviteDialog dlg = new ShareInviteDialog(context,  qrContent, inviteCode, inviteLink, listener);
        dlg.show();
    }


    public ShareInviteDialog(Context context, String qrContent, String inviteCode, String inviteLink,
                             ShareInviteListener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.qrContent = qrContent;
        this.inviteCode = inviteCode;
        this.inviteLink = inviteLink;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_share_invite_code);
        // Anchors the window to the bottom edge and gives it its own enter and exit animation.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.YloGameDlgAni);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        findViewById(R.id.btn_save).setOnClickListener(this::onSaveClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        TextView tvInviteCode = findViewById(R.id.tv_invite_code);
        tvInviteCode.setText(String.valueOf(inviteCode));
        tvInviteCode.setOnClickListener(this::onInviteCodeClick);

        TextView tvLink = findViewById(R.id.tv_link);
        tvLink.setText(String.valueOf(inviteLink));

        setupAppList();

        ImageView imageView = findViewById(R.id.iv_link_code);
        // The size is given in dp and converted by CommonUtil.dp2px, and the same pixel value is
        // used for both the encoded matrix and the bitmap.
        int targetSize = CommonUtil.dp2px(getContext(), 132);
        loadQrCodeAsync(imageView, targetSize);
    }

    public final void loadQrCodeAsync(ImageView target, int targetSize) {
        // Encoding and pixel drawing run on a plain thread that is not tied to the dialog's
        // lifetime. The result comes back to the UI thread through generateQrCode's post.
        new Thread(() -> generateQrCode(targetSize, target)).start();
    }

    public final void setupAppList() {
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(ShareHelper.getShareApps(getContext()));
        mAdapter.register(ShareInviteLinkApp.class, new ShareInviteAppAdapter(new ShareInviteAppAdapter.AppSelectListener() {
            @Override
            public void onAppSelected(ShareInviteLinkApp app) {
                // The entry type picks the action. Type 0 shares to the app named by its package,
                // type 1 passes the top_content view to onSaveImage, and any other value goes to
                // the generic share path.
                if(app.getType() == 0) {
                    listener.onShareToApp(app.getPackageName());
                } else if(app.getType() == 1) {
                    listener.onSaveImage(findViewById(R.id.top_content));
                } else {
                    listener.onMoreShare();
                }
                // Runs after whichever branch was taken, so every selection closes the dialog.
                dismiss(); // 关闭对话框
            }
        }));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

    }


    public final void generateQrCode(int targetSize, ImageView target) {
        try {

            MultiFormatWriter writer = new MultiFormatWriter();

            // Width and height equal the bitmap size, so each matrix cell maps onto one bitmap
            // pixel below. No hints are passed, so the writer's defaults apply.
            BitMatrix matrix = writer.encode(qrContent,
                    BarcodeFormat.QR_CODE,
                    targetSize,
                    targetSize,
                    null);

            // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
            // black and white.
            Bitmap bitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.RGB_565);

            // The loop makes targetSize² setPixel calls, for example 156,816 for a side of 396
            // pixels.
            for (int x = 0; x < targetSize; x++) {
                for (int y = 0; y < targetSize; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            // ImageView.post queues the assignment on the UI thread, because views may only be
            // changed there.
            target.post(() ->
                    applyBitmap(target, bitmap)
            );

        } catch (WriterException e) {
        }
    }

    public static void applyBitmap(ImageView target, Bitmap bitmap) {
        target.setImageBitmap(bitmap);
    }

    public final void onSaveClick(View view) {
        // Save passes the top_content view to onViewClick, not to onSaveImage, and then closes the
        // dialog.
        listener.onViewClick(findViewById(R.id.top_content));
        dismiss();
    }


    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void onInviteCodeClick(View view) {
        // Notifies the listener but keeps the dialog open, unlike save and app selection.
        listener.onCopyLink();
    }


    /**
     * The callbacks return nothing, and the dialog reads no result back from them.
     */
    public interface ShareInviteListener {
        void onSaveImage(View view);

        void onCopyLink();

        void onShareToApp(String packageName);

        void onMoreShare();

        void onViewClick(View view);
    }


}
