// Stand-in for EasyPhotos' image engine interface: the app's image loader implements it and the album picker
// stand-in (EasyPhotosActivity) uses it to show its thumbnails.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, Uri uri, ImageView imageView);

    void loadGif(Context context, Uri uri, ImageView imageView);

    void loadBitmap(Context context, Uri uri, ImageView imageView);

    Bitmap getBitmap(Context context, Uri uri, int width, int height) throws Exception;
}
