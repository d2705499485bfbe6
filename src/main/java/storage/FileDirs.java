package storage;

import android.content.Context;

import java.io.File;

/**
 * The app's own files directory: on external storage when it is mounted, internal otherwise.
 */
public final class FileDirs {

    public static File getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
