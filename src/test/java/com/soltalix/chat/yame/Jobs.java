package com.soltalix.chat.yame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.common.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;

/** What the tests share: the backend stand-in, a signed-in anchor, waiting for answers, following started screens. */
public final class Jobs {

    public static Backend backend() {
        return Backend.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
    }

    /** A registered anchor whose token the app holds, as after an earlier login. */
    public static State.Account signedIn(String nickName) {
        State.Account a = backend().state.createAccount(nickName, 0);
        AuthToken token = new AuthToken();
        token.setAccessToken(backend().state.issueToken(a));
        token.setRefreshToken(token.getAccessToken());
        SpUtil.saveAuthToken(token);
        return a;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        await(condition, 15000, 20);
    }

    /** As await, waiting up to timeoutMs and moving the looper's clock stepMs per look. */
    public static void await(BooleanSupplier condition, long timeoutMs, long stepMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits until a dialog of this class is showing, then returns the latest one. */
    public static <T extends Dialog> T dialog(Class<T> cls) {
        Object[] found = new Object[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Where the view lies in its window. */
    public static Rect box(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The colour at the middle of the view's ground, a picture. */
    public static int ground(View v) {
        Bitmap ground = ((BitmapDrawable) v.getBackground()).getBitmap();
        return ground.getPixel(ground.getWidth() / 2, ground.getHeight() / 2);
    }

    /** The file downloader's services, bound as the system would (once a test: the downloader keeps its first binding). */
    public static void downloadService() {
        for (Class<? extends Service> c : List.of(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), c),
                    Robolectric.buildService(c, intent).create().get().onBind(intent));
        }
    }

    /** Runs the service of the class the app asked to start, as the system would. */
    public static void runService(Class<? extends Service> cls) {
        Intent[] found = new Intent[1];
        Jobs.await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        Robolectric.buildService(cls, found[0]).create().startCommand(0, 1);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class, then creates and shows it. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = nextStarted();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName()))) {
                i = nextStarted();
            }
            found[0] = i;
            return i != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Declares the camera and microphone permission groups, as the phone's system does, so permission reasons can name them. */
    public static ShadowPackageManager cameraAndMicrophoneGroups() {
        ShadowPackageManager phone = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String group : new String[]{"camera", "microphone"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group.toUpperCase(Locale.ROOT);
            info.packageName = "android";
            info.labelRes = Resources.getSystem().getIdentifier("permgrouplab_" + group, "string", "android");
            phone.addPermissionGroupInfo(info);
        }
        return phone;
    }

    /** The next camera and microphone request the screen started, or null. */
    public static Intent permissionRequest(Activity screen) {
        Intent found = null;
        for (ShadowActivity.IntentForResult i; (i = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            found = "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.intent.getAction()) ? i.intent : found;
        }
        return found;
    }

    /** The phone's permission screen answers the latest request for the camera and the microphone. */
    public static void answerCameraAndMicrophone(Activity screen, int result) {
        Intent[] request = new Intent[1];
        await(() -> (request[0] = permissionRequest(screen)) != null);
        String[] names = request[0].getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), List.of(names));
        shadowOf(screen).receiveResult(request[0], Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }
}
