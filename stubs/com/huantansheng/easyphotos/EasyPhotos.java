// Stand-in for the EasyPhotos library entry point: createAlbum opens the album picker stand-in (EasyPhotosActivity),
// whose result intent carries the picked Photo list under RESULT_PHOTOS; saveBitmap writes a bitmap as a PNG file.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.huantansheng.easyphotos.callback.SaveBitmapListener;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /** isShowCamera is accepted but the picker stand-in offers no camera tile; isShowGif lists .gif files too. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine engine) {
        return new AlbumBuilder(activity, isShowGif, engine);
    }

    /** Writes bitmap to dirPath/fileName.png, optionally lets the media scanner index it, and reports the file. */
    public static void saveBitmap(Activity activity, String dirPath, String fileName, Bitmap bitmap,
                                  boolean notifyMedia, SaveBitmapListener listener) {
        File file = new File(dirPath, fileName + ".png");
        try {
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                throw new IOException("cannot create " + dirPath);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            listener.onFailed(e);
            return;
        }
        if (notifyMedia) {
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        }
        listener.onSuccess(file);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
