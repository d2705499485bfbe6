/*
 * Wraps three separate platform tasks: putting text on the clipboard, sending a link as plain text
 * through the share sheet or a chosen app, and writing a bitmap as a PNG into the gallery. Sharing
 * keeps state in pendingUrl: prepareImageUrl stores the link and shareToTarget sends whatever was
 * stored last, so prepareImageUrl has to run before a target from the getShareApps list is tapped.
 * The two save methods split by Android version; the caller picks one, and both report success or
 * failure as a tip.
 */
package helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.invite.ShareInviteLinkApp;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clipboard, sharing of a link as text, and saving a picture to the gallery.
 */
public final class ShareHelper {

    /**
     * The link the next shareToTarget sends.
     */
    private static String pendingUrl;

    public static void copyLink(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label; only its text is used when pasting.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Keeps url for the next shareToTarget; with openChooser the system share sheet opens on it at
     * once.
     */
    public static void prepareImageUrl(Context context, String url, boolean openChooser) {
        pendingUrl = url;
        if (openChooser) {
            context.startActivity(Intent.createChooser(buildShareIntent(url), null));
        }
    }

    public static void shareImageUrl(Context context, String url) {
        prepareImageUrl(context, url, true);
    }

    public static void shareToTarget(Context context, String packageName) {
        // setPackage sends straight to that app without a chooser, and pendingUrl stays set for
        // later taps.
        context.startActivity(buildShareIntent(pendingUrl).setPackage(packageName));
    }

    /**
     * The apps that take shared text (type 0), then "save image" (type 1) and "more" (type 2).
     */
    public static List<ShareInviteLinkApp> getShareApps(Context context) {
        List<ShareInviteLinkApp> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Set<String> packages = new HashSet<>();
        // An intent with empty text is enough to find every app that accepts a plain-text share.
        for (ResolveInfo info : pm.queryIntentActivities(buildShareIntent(""), 0)) {
            String packageName = info.activityInfo.packageName;
            // HashSet.add returns false for a package already seen, so an app with several share
            // activities appears only once.
            if (packages.add(packageName)) {
                apps.add(new ShareInviteLinkApp(0, info.loadLabel(pm).toString(), android.R.drawable.ic_menu_send, packageName));
            }
        }
        // The two fixed entries carry no package; only type 0 entries give shareToTarget a package
        // name.
        apps.add(new ShareInviteLinkApp(1, context.getString(R.string.str_share_save_image), android.R.drawable.ic_menu_save, null));
        apps.add(new ShareInviteLinkApp(2, context.getString(R.string.str_share_more), android.R.drawable.ic_menu_share, null));
        return apps;
    }

    /**
     * Android Q and later: into Pictures through MediaStore, with no storage permission.
     */
    public static void saveImageToMediaStore(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        // insert can return null; openOutputStream then fails, and the catch reports the error
        // without trying a delete.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG ignores the quality value; a false from compress becomes an IOException so the
            // catch removes the half-made entry.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException();
            }
            CommonUtil.showTips(R.string.str_image_saved);
        } catch (Exception e) {
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            CommonUtil.showTips(R.string.error_data);
        }
    }

    /**
     * Before Android Q: a file in the public Pictures folder, then a media scan so the gallery
     * shows it. Needs the storage permission.
     */
    public static void saveImageToFile(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, imageName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException();
            }
            // The scan adds the new file to the media index so the gallery lists it.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            CommonUtil.showTips(R.string.str_image_saved);
        } catch (Exception e) {
            // A failed write leaves no partial file behind.
            file.delete();
            CommonUtil.showTips(R.string.error_data);
        }
    }

    private static String imageName() {
        // Named by the current time in milliseconds, so saves made at different moments get
        // different names.
        return "picture_" + System.currentTimeMillis() + ".png";
    }

    private static Intent buildShareIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }
}
