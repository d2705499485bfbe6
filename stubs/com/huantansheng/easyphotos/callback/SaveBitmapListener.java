// Stand-in for EasyPhotos' bitmap-save callback: told the saved file or the failure by EasyPhotos.saveBitmap.
package com.huantansheng.easyphotos.callback;

import java.io.File;

public interface SaveBitmapListener {
    void onSuccess(File file);

    void onFailed(Exception e);
}
