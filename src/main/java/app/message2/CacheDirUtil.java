/*
 * Returns the path of the app's internal cache directory for the given context.
 */
package app.message2;

import android.content.Context;

public class CacheDirUtil {
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getPath();
    }
}
