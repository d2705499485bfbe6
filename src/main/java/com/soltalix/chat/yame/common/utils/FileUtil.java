/*
 * Turns activity results and content URIs into local file-system paths, and lists the storage
 * permissions to request. getPathFromResult checks an activity result and hands its URI to
 * getFilePath, which returns a file URI's path directly and asks the ContentResolver for the
 * MediaStore DATA column on content URIs, falling back to queryDataPath when that yields nothing.
 * Paths default to an empty string when no lookup succeeds.
 */
package com.soltalix.chat.yame.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import com.soltalix.chat.yame.R;

import java.util.ArrayList;
import java.util.List;

public class FileUtil {


    /**
     * Query file path through ContentProvider.
     */
    public static String queryDataPath(Context context, Uri uri) {
        // The query asks for every column and then reads only DATA; getColumnIndexOrThrow throws
        // IllegalArgumentException if the provider has no such column.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String path = "";
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
            } finally {
                // Closing in finally releases the cursor even when reading the column throws.
                cursor.close();
            }
        }
        return path;
    }

    public static List<String> getStoragePermissions() {
        // A new list is built on each call, so a caller may change it without affecting others.
        List<String> permissions = new ArrayList<>();
        permissions.add( Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add( Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissions;
    }

    // Helper method to extract actual file path from the result
    public static String getPathFromResult(Context context, ActivityResult result) {
        String localFilePath = "";
        // A cancelled or failed result returns the empty string silently; only an OK result
        // without a URI shows the error tip.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().getData() != null) {
                Uri uri = result.getData().getData();
                localFilePath = getFilePath(context, uri);

            } else {
                CommonUtil.showTips(R.string.error_data);
            }
        }
        return localFilePath;
    }

    /**
     * Get the file path from the given URI.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = "";
        String scheme = uri.getScheme();

        // A URI with no scheme is treated like a file URI. Schemes other than file and content
        // leave the result empty.
        if (scheme == null || "file".equals(scheme)) {
            filePath = uri.getPath();
        } else if ("content".equals(scheme)) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        filePath = cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }

            // When the projected query finds nothing, the unprojected queryDataPath is tried on
            // the same URI as a second attempt.
            if (TextUtils.isEmpty(filePath)) {
                filePath = queryDataPath(context, uri);
            }
        }
        return filePath;
    }

    /**
     * Check if the Android version is 13 or later.
     */
    public static boolean isAndroid13OrLater() {
        // TIRAMISU is API level 33.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
