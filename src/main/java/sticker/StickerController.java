/*
 * Manages text stickers placed over a container and exports the composed image. addTextSticker
 * creates a sticker, wires its click callbacks and makes it the current one. textStickers keeps
 * stickers in order, with the last entry treated as the most recent. exportToImage clears the
 * using state of every sticker, draws the root view into a bitmap, crops the image view's area,
 * scales it down if needed and hands it to EasyPhotos.saveBitmap.
 */
package sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.live.listener.ItemActionListener;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SaveBitmapListener;
import com.huantansheng.easyphotos.models.sticker.entity.TextStickerData;
import com.huantansheng.easyphotos.models.sticker.view.BitmapSticker;
import com.huantansheng.easyphotos.models.sticker.view.TextSticker;
import com.huantansheng.easyphotos.ui.dialog.TextEditorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸控制器，用来统一控制加贴纸、导出贴纸图片等功能
 */
public class StickerController {
    /**
     * Order matters: addTextSticker checks the last entry, and onSelect moves a sticker to the
     * end.
     */
    public List<TextSticker> textStickers = new ArrayList<>();
    public List<BitmapSticker> bitmapStickers = new ArrayList<>();
    /**
     * The sticker most recently added; its using state is cleared when another sticker is added.
     */
    public TextSticker currentTextSticker;
    public BitmapSticker currentBitmapSticker;
    public static final ArrayList<TextStickerData> textStickerDataList = new ArrayList<>();

    public StickerController() {
    }

    public void addTextSticker(Context textView, final FragmentManager manager, String text, final ViewGroup container) {
        if (textStickers.size() > 0) {
            // An unedited last sticker is deleted before the new one is added, so a new sticker
            // replaces one the user never changed.
            if (!textStickers.get(textStickers.size() - 1).edited) {
                TextSticker sticker = textStickers.get(textStickers.size() - 1);
                sticker.delete();
            }
        }
        // Given half the container's width and height; before layout both are 0.
        final TextSticker sticker = new TextSticker(textView, text, container.getWidth() / 2, container.getHeight() / 2);
        sticker.setOnStickerClickListener(new ItemActionListener() {
            @Override
            public void onShow() {
                textStickers.remove(sticker);
            }

            @Override
            public void onHide() {
                TextEditorDialog.show(manager, sticker);
            }

            @Override
            public void onSelect() {
                // Moving the sticker to the end makes it the entry that the next addTextSticker
                // checks for edits.
                textStickers.remove(sticker);
                textStickers.add(sticker);
            }

            @Override
            public void onDismiss() {
                // currentTextSticker switches only when a different sticker is current; if it is
                // null it stays null.
                if (currentTextSticker != null && currentTextSticker != sticker) {
                    currentTextSticker.setUsing(false);
                    currentTextSticker = sticker;
                }
            }
        });
        if (currentBitmapSticker != null) {
            currentBitmapSticker.setUsing(false);
        }
        if (currentTextSticker != null && currentTextSticker.isUsing()) {
            currentTextSticker.setUsing(false);
        }
        container.addView(sticker);
        currentTextSticker = sticker;
        textStickers.add(sticker);
    }


    public void exportToImage(final Activity context, ViewGroup rootView, View imageView,
                              int imageWidthMax, int imageHeightMax, String folderName,
                              String externalFileName, boolean showSystemAlbum, SaveBitmapListener onExportFinishListener) {
        if (currentBitmapSticker != null && currentBitmapSticker.isUsing()) {
            currentBitmapSticker.setUsing(false);
        }
        if (currentTextSticker != null && currentTextSticker.isUsing()) {
            currentTextSticker.setUsing(false);
        }
        for (BitmapSticker bitmapSticker : bitmapStickers) {
            if (bitmapSticker.isUsing()) {
                bitmapSticker.setUsing(false);
            }
        }
        for (TextSticker textSticker : textStickers) {
            if (textSticker.isUsing()) {
                textSticker.setUsing(false);
            }
        }

        Bitmap rootBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas rootCanvas = new Canvas(rootBitmap);
        // Drawn at the root's full size in ARGB_8888 after the using state was cleared above, so
        // no sticker is drawn as in use.
        rootView.draw(rootCanvas);
        // getLeft and getTop are relative to imageView's parent, so the crop matches only when
        // that parent's origin is rootView's; the rectangle must also lie inside the root bitmap,
        // or createBitmap throws.
        Bitmap imageBitmap = Bitmap.createBitmap(
                rootBitmap,
                imageView.getLeft(),
                imageView.getTop(),
                imageView.getWidth(),
                imageView.getHeight()
        );
        EasyPhotos.recycle(rootBitmap);
        // Both sides are scaled by the same factor, so the aspect ratio is kept and the image
        // fits within the limits.
        if (imageView.getWidth() > imageWidthMax || imageView.getHeight() > imageHeightMax) {
            // Example: a 2000x1000 view with limits 1080x1920 gives scale min(0.54, 1.92) = 0.54
            // and exports 1080x540.
            float scale = Math.min((float) imageWidthMax / imageView.getWidth(),
                    (float) imageHeightMax / imageView.getHeight());
            // Math.max(1, ...) keeps each side at least one pixel, since createScaledBitmap
            // rejects a zero size.
            Bitmap export = Bitmap.createScaledBitmap(
                    imageBitmap,
                    Math.max(1, Math.round(imageView.getWidth() * scale)),
                    Math.max(1, Math.round(imageView.getHeight() * scale)),
                    true
            );
            EasyPhotos.recycle(imageBitmap);
            imageBitmap = export;
        }
        // The bitmap, scaled or not, is saved into folderName and the result is reported to
        // onExportFinishListener.
        EasyPhotos.saveBitmap(context, folderName, externalFileName, imageBitmap, showSystemAlbum, onExportFinishListener);
    }
}
