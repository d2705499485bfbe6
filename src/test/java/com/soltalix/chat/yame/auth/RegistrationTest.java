/*
 * Walks an account through registration as the splash routes it: the form, face certification, the
 * photo upload and the review page. start creates an account at a given regStatus and stores its
 * token before building SplashActivity. The static field me keeps that backend account so tests
 * can read what each step wrote to it. submit, pick and tips act on the screens as a user would,
 * and Jobs.follow picks up each activity the app starts next.
 */
package com.soltalix.chat.yame.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.permissionx.guolindev.dialog.DefaultDialog;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog.TipsDialog;
import backend.State;

/** Jobs 9 to 12: the registration form, face-liveness certification, the photos for review and the review page. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Reassigned by each call to start, so it refers only to the current test's account.
     */
    static State.Account me;

    /** An account at the given registration step starts the app, whose splash routes it. */
    static void start(String nick, int regStatus) {
        // Takes the same token steps as Jobs.signedIn but with a chosen regStatus; the intent
        // carries ACTION_MAIN and the class name as a launch would.
        me = Jobs.backend().state.createAccount(nick, regStatus);
        AuthToken token = new AuthToken();
        token.setAccessToken(Jobs.backend().state.issueToken(me));
        token.setRefreshToken(token.getAccessToken());
        SpUtil.saveAuthToken(token);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())).setup();
    }

    static String inviterCode() {
        // Each call creates a new inviter and returns its uid in base 36; for example, uid 100000
        // gives "255s".
        return Long.toString(Jobs.backend().state.createAccount("Inviter", 0).uid, 36);
    }

    /** Fills the form as the user does and submits it. */
    static void submit(ActivityAuthStart form, String code, int year) {
        form.inviteCodeInput.setText(code);
        form.findViewById(R.id.cv_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May; a 1998 pick is stored as "1998-05-20".
        date.updateDate(year, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date callback reach the form before the submit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking an already checked box would uncheck it, which matters when one form is
        // submitted twice.
        if (!form.agreeCheckBox.isChecked()) {
            form.findViewById(R.id.cv_agree).performClick();
        }
        form.startButton.performClick();
    }

    static String tips() {
        return ShadowDialog.getLatestDialog() instanceof TipsDialog t ? t.contentView.getText().toString() : "";
    }

    static File picture(String name, int height) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // This is a blank PNG 480 pixels wide with a height chosen by the caller: 400 is
            // expected to be refused by the upload page and 800 accepted.
            Bitmap.createBitmap(480, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps a photo slot, confirms and hands the picker's answer back. */
    static void pick(ActivityUploadImage upload, int slot, File file) {
        upload.findViewById(slot).performClick();
        // The slot opens a dialog whose upload button starts the picker for a result; the answer
        // carries the file's Uri as data.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upload).performClick();
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void formIsSubmittedOnceTheBirthdayIsOfAge() {
        start("Rita", 1);
        ActivityAuthStart form = Jobs.follow(ActivityAuthStart.class);
        Jobs.await(() -> "Rita".contentEquals(form.nickNameInput.getText()));
        form.nickNameInput.setText("Rita R");
        submit(form, inviterCode(), 2015);
        // The 2015 birthday is under age. Waiting for submitInFlight to clear makes sure the
        // refusal has arrived before its tip is compared.
        Jobs.await(() -> !form.submitInFlight);
        assertEquals(form.getString(R.string.error_data), tips());
        submit(form, inviterCode(), 1998);
        Jobs.follow(ActivityCertificationPrepareFor.class);
        // Only the second submit, with the 1998 birthday, wrote the edited nickname and birthday
        // to the account.
        assertEquals("Rita R", me.nickName);
        assertEquals("1998-05-20", me.birthday);
    }

    @Test
    public void formRefusesASpamNicknameAndAnUnknownCode() {
        start("Nora", 1);
        ActivityAuthStart form = Jobs.follow(ActivityAuthStart.class);
        Jobs.await(() -> "Nora".contentEquals(form.nickNameInput.getText()));
        form.nickNameInput.setText("call 12345");
        submit(form, inviterCode(), 1998);
        // The digit-laden nickname is refused at once, with no wait, while the "zzzzzz" code is
        // refused only after a wait. After both refusals, the account keeps its nickname and an
        // empty birthday.
        assertEquals(form.getString(R.string.str_nickname_error), tips());
        form.nickNameInput.setText("Nora");
        submit(form, "zzzzzz", 1998);
        Jobs.await(() -> form.getString(R.string.str_correct_invitation_code_error).equals(tips()));
        assertEquals("Nora", me.nickName);
        assertEquals("", me.birthday);
    }

    @Test
    public void faceCertificationPassesAndLeadsToThePhotos() {
        start("Cera", 1);
        // Granting up front lets the start button go straight to certification without any
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityAuthStart form = Jobs.follow(ActivityAuthStart.class);
        Jobs.await(() -> "Cera".contentEquals(form.nickNameInput.getText()));
        submit(form, inviterCode(), 1996);
        ActivityCertificationPrepareFor prepare = Jobs.follow(ActivityCertificationPrepareFor.class);
        prepare.findViewById(R.id.btn_start).performClick();
        Jobs.follow(ActivityCertification.class);
        ActivityCertificationResult result = Jobs.follow(ActivityCertificationResult.class);
        TextView title = result.findViewById(R.id.tv_result);
        Jobs.await(() -> result.getString(R.string.str_certification_success).contentEquals(title.getText()));
        assertEquals(2, me.regStatus);
        // The form, still alive behind the flow, is expected to reach authStage 2 too, and the
        // prepare page to have finished.
        assertEquals(2, form.authStage);
        assertTrue(prepare.isFinishing());
        result.findViewById(R.id.btn_got_it).performClick();
        Jobs.follow(ActivityUploadImage.class);
    }

    @Test
    public void certificationOfAMansAccountFails() {
        start("Carl", 1);
        // gender 1 on the backend account is expected to fail certification with this reason and
        // leave regStatus at 1; Got it then shows FailReasonDialog.
        me.gender = 1;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityAuthStart form = Jobs.follow(ActivityAuthStart.class);
        Jobs.await(() -> "Carl".contentEquals(form.nickNameInput.getText()));
        submit(form, inviterCode(), 1996);
        ActivityCertificationPrepareFor prepare = Jobs.follow(ActivityCertificationPrepareFor.class);
        prepare.findViewById(R.id.btn_start).performClick();
        Jobs.follow(ActivityCertification.class);
        ActivityCertificationResult result = Jobs.follow(ActivityCertificationResult.class);
        TextView reason = result.findViewById(R.id.tv_fail_reason);
        Jobs.await(() -> "Only women can become anchors".contentEquals(reason.getText()));
        result.findViewById(R.id.btn_got_it).performClick();
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof FailReasonDialog);
        assertEquals(1, me.regStatus);
    }

    @Test
    public void refusedCameraStaysOnThePageUntilStartIsTappedAgain() {
        start("Rhea", 1);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The rationale flag makes PermissionX show its explanation DefaultDialog after the
        // denial; the declared groups give that dialog names to show.
        Jobs.cameraAndMicrophoneGroups().setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ActivityAuthStart form = Jobs.follow(ActivityAuthStart.class);
        Jobs.await(() -> "Rhea".contentEquals(form.nickNameInput.getText()));
        submit(form, inviterCode(), 1996);
        ActivityCertificationPrepareFor prepare = Jobs.follow(ActivityCertificationPrepareFor.class);
        prepare.findViewById(R.id.btn_start).performClick();
        Jobs.answerCameraAndMicrophone(prepare, PackageManager.PERMISSION_DENIED);
        // Declining must neither send a new request by itself nor close the page, while a fresh
        // tap on start asks again.
        Jobs.dialog(DefaultDialog.class).getNegativeButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Jobs.permissionRequest(prepare));
        assertFalse(prepare.isFinishing());
        prepare.findViewById(R.id.btn_start).performClick();
        Jobs.await(() -> Jobs.permissionRequest(prepare) != null);
    }

    @Test
    public void photosAreUploadedForReview() throws Exception {
        start("Pola", 2);
        ActivityAuthStart form = Jobs.follow(ActivityAuthStart.class);
        Jobs.await(() -> "Pola".contentEquals(form.nickNameInput.getText()));
        submit(form, inviterCode(), 1997);
        ActivityUploadImage upload = Jobs.follow(ActivityUploadImage.class);
        // The got-it button is expected disabled until all four photos are uploaded.
        Jobs.await(() -> !upload.btnGotIt.isEnabled());
        // The third photo slot lies whole on the screen; the back button is a dark arrow, clear on the white bar.
        assertTrue(Jobs.box(upload.findViewById(R.id.iv_album_03)).right <= upload.getWindow().getDecorView().getWidth());
        // The back arrow is checked pixel by pixel: (24,24) must be opaque 0xFF333333, and (24,46)
        // must be fully transparent, its alpha being the top eight bits.
        Bitmap back = ((BitmapDrawable) ((CommonTitleBar) upload.findViewById(R.id.title_bar)).getLeftImageButton().getDrawable()).getBitmap();
        assertEquals(0xFF333333, back.getPixel(24, 24));
        assertEquals(0, back.getPixel(24, 46) >>> 24);
        // The 400-pixel-high picture is refused with UploadImageListFailDialog before the real
        // uploads start.
        pick(upload, R.id.iv_album_01, picture("small", 400));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UploadImageListFailDialog);
        int[] slots = {R.id.iv_avatar, R.id.iv_album_01, R.id.iv_album_02, R.id.iv_album_03};
        for (int i = 0; i < slots.length; i++) {
            // Success dialogs pile up in getShownDialogs, so the wait counts them: the third
            // upload waits for three. done is a fresh final copy that the lambda can capture.
            int done = i + 1;
            pick(upload, slots[i], picture("p" + i, 800));
            Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof UploadImageSuccessDialog
                    && ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UploadImageSuccessDialog).count() == done);
        }
        assertTrue(upload.btnGotIt.isEnabled());
        // Once all four photos are in, the backend account moves to regStatus 3 and the button
        // opens the review page.
        assertEquals(3, me.regStatus);
        upload.btnGotIt.performClick();
        ActivityAuthResult review = Jobs.follow(ActivityAuthResult.class);
        assertEquals("Under review", ((TextView) review.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void reviewPageShowsTheRefusalAndLogsOut() {
        // regStatus 21 is expected to route to the review page with the refusal texts asserted
        // below.
        start("Rena", 21);
        ActivityAuthResult review = Jobs.follow(ActivityAuthResult.class);
        assertEquals("Registration refused", ((TextView) review.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Reason: this account cannot become an anchor", ((TextView) review.findViewById(R.id.tv_result)).getText().toString());
        // Logging out asks for confirmation in a TipsDialog. Tapping its negative view returns the
        // app to SplashActivity with the token cleared.
        review.findViewById(R.id.btn_log_out).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).negativeView.performClick();
        Jobs.follow(SplashActivity.class);
        assertEquals(null, SpUtil.getAuthToken());
    }
}
