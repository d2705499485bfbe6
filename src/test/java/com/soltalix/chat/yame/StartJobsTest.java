/*
 * Checks the app's first flows under Robolectric against the backend that Jobs starts. They cover
 * routing from the splash by stored token and registration status, Google sign-in and its error
 * answers, the hidden user-id login, the web links, the re-login event, the non-anchor gate and
 * restoring a cancelled account. Most tests set backend.State first, then start SplashActivity
 * through splash. They then follow the activities and dialogs the app opens with the waiting
 * helpers in Jobs.
 */
package com.soltalix.chat.yame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.account.certification.CancelCertificationActivity;
import com.soltalix.chat.yame.account.certification.CertificationStep1Activity;
import com.soltalix.chat.yame.account.certification.CertificationStep2Activity;
import com.soltalix.chat.yame.account.certification.CertificationSuccessActivity;
import com.soltalix.chat.yame.auth.ActivityAuthResult;
import com.soltalix.chat.yame.auth.ActivityAuthStart;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.ui.widget.ActivityCommonWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Map;

import app.dialog.AnchorAuthDialog;
import app.dialog.BanAnchorDialog;
import app.dialog.BanDialog;
import app.dialog.TipsDialog;
import backend.State;
import io.rong.imlib.model.ImHub;
import io.rong.message.TextMessage;

/** Jobs 1 to 8: the start, sign-in, links, re-login, the anchor gate and restoring a cancelled account. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Calls Jobs.backend first so the server is running before the splash sends its first request;
     * setup drives the activity through create, start and resume.
     */
    private static SplashActivity splash() {
        Jobs.backend();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static View loginView(SplashActivity s) {
        return s.findViewById(R.id.ll_login);
    }

    /**
     * Returns null when the latest dialog is not a TipsDialog, so a wait on tip() keeps looping
     * until the tips dialog with the expected text appears.
     */
    private static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof TipsDialog ? ((TipsDialog) d).contentView.getText().toString() : null;
    }

    /** Hands the splash screen the Google sign-in result of an account with this id token. */
    private static void googleResult(SplashActivity s, String idToken) {
        // The click makes the splash start the sign-in activity for a result, and that request is
        // then answered as if the user had picked an account.
        s.findViewById(R.id.login_btn_google).performClick();
        Intent request = shadowOf(s).getNextStartedActivityForResult().intent;
        // The first argument, "g-" plus the token, is what the backend matches as openId: token
        // "locked" signs in the account whose openId is "g-locked".
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-" + idToken, idToken, "a@b.c", "Anna", "Anna", "B",
                null, Long.MAX_VALUE, "o", new HashSet<>());
        Intent data = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(s).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void applicationOpensStorageAndEvents() {
        // Both are set up during application start-up, which Robolectric runs before each test, so
        // no activity is needed here.
        assertNotNull(BoxCacheUtil.boxStore);
        assertNotNull(MyApplication.appComponent.getGlobalMessage());
    }

    @Test
    public void storedTokenEntersMain() {
        // The stored token lets the splash skip the login and route straight to MainActivity.
        Jobs.signedIn("Amira");
        splash();
        assertNotNull(Jobs.follow(MainActivity.class));
    }

    @Test
    public void registrationStatusPicksTheScreen() {
        State.Account a = Jobs.signedIn("Bea");
        // The account is the backend's live object, so changing regStatus between two splash
        // starts changes the next status answer. With 2 the splash opens ActivityAuthStart
        // carrying regStatus 2; with 3 it opens ActivityAuthResult.
        a.regStatus = 2;
        splash();
        assertEquals(2, Jobs.follow(ActivityAuthStart.class).getIntent().getIntExtra("regStatus", -1));
        a.regStatus = 3;
        splash();
        assertNotNull(Jobs.follow(ActivityAuthResult.class));
    }

    @Test
    public void unknownTokenShowsTheLogin() {
        Jobs.signedIn("Cleo");
        SpUtil.getAuthToken();
        com.soltalix.chat.yame.bean.user.AuthToken stale = SpUtil.getAuthToken();
        // The splash's check fails for an access token the backend never issued, and the wait ends
        // once the login layout is found.
        stale.setAccessToken("stale");
        SpUtil.saveAuthToken(stale);
        SplashActivity s = splash();
        Jobs.await(() -> loginView(s) != null);
    }

    @Test
    public void googleSignInRegistersANewAnchor() {
        SplashActivity s = splash();
        assertNotNull(loginView(s));
        googleResult(s, "token-new");
        assertNotNull(Jobs.follow(ActivityAuthStart.class));
        // A first Google sign-in creates the account with regStatus 1, and the splash opens the
        // registration form.
        assertEquals(1, Jobs.backend().state.byOpenId("g-token-new").regStatus);
    }

    @Test
    public void loginErrorCodesAreShown() {
        State.Account locked = Jobs.backend().state.createAccount("Dina", 0);
        locked.openId = "g-locked";
        // This is three days in seconds, so the BanDialog timer counts down from 72:00:00. The
        // wait accepts that text or any 71:59:xx, depending on whether a tick has already passed.
        locked.lockedSeconds = 3 * 24 * 3600;
        SplashActivity s = splash();
        googleResult(s, "locked");
        TextView timer = Jobs.dialog(BanDialog.class).findViewById(R.id.tv_timer);
        Jobs.await(() -> timer.getText().toString().startsWith("71:59:") || "72:00:00".equals(timer.getText().toString()));
        // A locked login must leave no token stored.
        assertNull(SpUtil.getAuthToken());

        locked.lockedSeconds = 0;
        // With the lock cleared but banned set, the same sign-in shows the banned tips text
        // instead of the timer dialog.
        locked.banned = true;
        SplashActivity s2 = splash();
        googleResult(s2, "locked");
        Jobs.await(() -> s2.getString(R.string.str_account_has_been_banned).equals(tip()));

        // Listing "en" as closed refuses the login with the area message; the list is emptied
        // afterwards so it does not refuse later sign-ins against this backend.
        Jobs.backend().state.closedAreas.add("en");
        SplashActivity s3 = splash();
        googleResult(s3, "elsewhere");
        Jobs.await(() -> "Your area is not open yet".equals(tip()));
        Jobs.backend().state.closedAreas.clear();
    }

    @Test
    public void lockedLoginAfterAnImBanNoticeShowsTheBanDetails() {
        State.Account a = Jobs.signedIn("Iris");
        a.openId = "g-noticed";
        splash();
        Jobs.follow(MainActivity.class);
        // Waits until the IM user is logged in as "global-yame" plus the uid, so the notice below
        // reaches a connected user.
        Jobs.await(() -> ("global-yame" + a.uid).equals(ImHub.user()));
        String oss = Jobs.backend().baseUrl + "/oss/image-bucket/";
        // The notice is JSON inside JSON: captureUrl joins two image URLs with '#', and the outer
        // message carries the host-account-device-blocked code as its type.
        String ban = GsonHelper.getInstance().toJson(Map.of("reason", "Nudity in a call",
                "captureUrl", oss + "cap1.png#" + oss + "cap2.png", "lockStartTime", 1_000_000L, "lockSeconds", 600L));
        ImHub.deliver("global-yame100001", "global-yame" + a.uid, TextMessage.obtain(GsonHelper.getInstance().toJson(
                Map.of("type", EnumErrorCode.BOTH_HOST_ACCOUNT_DEVICE_BLOCKED.getCode(), "content", ban))));
        // Confirms that the notice reached the app before the locked sign-in is tried.
        Jobs.dialog(BanAnchorDialog.class);

        // 600 seconds of lock makes the timer read 00:10:00 or 00:09:xx. The reason and the two
        // capture URLs are sent only in the IM notice above. With two URLs, two picture slots are
        // expected visible and the third hidden.
        a.lockedSeconds = 600;
        // Without a token the splash shows the login, where the Google sign-in runs into the lock.
        SpUtil.clearAuthToken();
        SplashActivity s = splash();
        googleResult(s, "noticed");
        BanDialog dialog = Jobs.dialog(BanDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_reason)).getText().toString().endsWith("Nudity in a call"));
        ImageView pic1 = dialog.findViewById(R.id.iv_pic_1);
        ImageView pic2 = dialog.findViewById(R.id.iv_pic_2);
        assertEquals(View.VISIBLE, pic1.getVisibility());
        assertEquals(View.VISIBLE, pic2.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_pic_3).getVisibility());
        TextView timer = dialog.findViewById(R.id.tv_timer);
        Jobs.await(() -> timer.getText().toString().startsWith("00:09:") || "00:10:00".equals(timer.getText().toString()));
    }

    @Test
    public void tenLogoTapsOpenTheUserIdLogin() {
        State.Account a = Jobs.backend().state.createAccount("Eve", 0);
        SplashActivity s = splash();
        // Ten taps on the logo open the user-id login dialog.
        for (int i = 0; i < 10; i++) {
            s.findViewById(R.id.logo).performClick();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        EditText id = d.findViewById(R.id.et_user_id);
        // "123" is expected to be refused with an error on the field. The error is cleared before
        // the next try, so the next assertion sees only the new one.
        id.setText("123");
        d.findViewById(R.id.btn_login).performClick();
        assertNotNull(id.getError());
        id.setError(null);
        id.setText("12345678901234567890"); // twenty digits, more than a long holds
        d.findViewById(R.id.btn_login).performClick();
        assertNotNull(id.getError());
        // The uid of an existing account logs straight into MainActivity.
        id.setText(String.valueOf(a.uid));
        d.findViewById(R.id.btn_login).performClick();
        assertNotNull(Jobs.follow(MainActivity.class));
    }

    @Test
    public void privacyAndPolicyLinksOpen() {
        SplashActivity s = splash();
        s.findViewById(R.id.login_tv_privacy_agreement).performClick();
        // The privacy link opens ActivityCommonWeb, read from the application's shadow. The policy
        // button leaves the app with an ACTION_VIEW intent started by the activity itself, hence
        // the activity's own shadow below.
        Intent web = shadowOf(s.getApplication()).getNextStartedActivity();
        assertEquals(ActivityCommonWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("pageUrl").endsWith("/web/privacy"));
        s.findViewById(R.id.btn_policy).performClick();
        Intent browser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/web/official-site"));
    }

    @Test
    public void reLoginEventReturnsToTheLogin() {
        Jobs.signedIn("Faye");
        splash();
        MainActivity main = Jobs.follow(MainActivity.class);
        // After this post, MainActivity is expected to finish and clear the token, and the app to
        // start SplashActivity with the login showing.
        LiveEventBus.get("re_login_event").post("relogin");
        Jobs.await(main::isFinishing);
        assertNull(SpUtil.getAuthToken());
        SplashActivity s = Jobs.follow(SplashActivity.class);
        assertNotNull(loginView(s));
    }

    @Test
    public void nonAnchorsMeetTheGate() {
        // With role 1 on the account, the AnchorAuthDialog is expected once MainActivity opens.
        Jobs.signedIn("Gus").role = 1;
        splash();
        Jobs.follow(MainActivity.class);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof AnchorAuthDialog);
    }

    @Test
    public void cancelledAnchorCertifiesAgain() {
        State.Account a = Jobs.backend().state.createAccount("Hana", 0);
        a.openId = "g-cancelled";
        // A cancellation time one second in the past leads the sign-in to
        // CancelCertificationActivity. Passing the two steps resets cancelledUntil to 0 on the
        // backend.
        a.cancelledUntil = System.currentTimeMillis() - 1000;
        googleResult(splash(), "cancelled");
        CancelCertificationActivity cancel = Jobs.follow(CancelCertificationActivity.class);
        cancel.findViewById(R.id.certification_btn).performClick();
        CertificationStep1Activity step1 = Jobs.follow(CertificationStep1Activity.class);
        // Next with no answer chosen shows the choose-right-answer toast; the second choice then
        // passes both steps.
        step1.findViewById(R.id.btn_next).performClick();
        assertEquals(step1.getString(R.string.str_choose_right_answer), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        step1.findViewById(R.id.tv_choose_02).performClick();
        step1.findViewById(R.id.btn_next).performClick();
        CertificationStep2Activity step2 = Jobs.follow(CertificationStep2Activity.class);
        step2.findViewById(R.id.tv_choose_02).performClick();
        step2.findViewById(R.id.btn_next).performClick();
        Jobs.follow(CertificationSuccessActivity.class).findViewById(R.id.btn_next).performClick();
        assertNotNull(Jobs.follow(MainActivity.class));
        assertEquals(0, a.cancelledUntil);
    }

    @Test
    public void cancelNoticeWithoutItsTimeCloses() {
        // The notice string has nothing after '#', so the activity is expected to finish at once.
        CancelCertificationActivity.start("100234#");
        assertTrue(Jobs.follow(CancelCertificationActivity.class).isFinishing());
    }
}
