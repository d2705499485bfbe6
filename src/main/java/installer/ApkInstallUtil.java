/*
 * Builds a content URI for the apk file and starts an installer view on it from the application
 * context.
 */
package installer;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.soltalix.chat.yame.MyApplication;

import java.io.File;

/**
 * Opens the system installer on a downloaded apk, shared through the FileProvider of authority.
 */
public final class ApkInstallUtil {

    public static void install(String apkPath, String authority) {
        Uri uri = FileProvider.getUriForFile(MyApplication.appContext, authority, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MyApplication.appContext.startActivity(intent);
    }
}
