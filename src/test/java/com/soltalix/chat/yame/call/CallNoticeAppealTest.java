/*
 * Reuses CallJobsTest's peer and helpers to reach an answered call, then records a violation for
 * it in the backend. The warning command carries that record's id as vid, so the dialog's appeal
 * button targets that record. The test waits until the record's status becomes 4 and the success
 * toast appears.
 */
package com.soltalix.chat.yame.call;

import static org.junit.Assert.assertEquals;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.ProfileRoutes;
import violation.ViolationTipsDialog;

/** Job 88 (profile's part): the call screen's warning is appealed from the notice, and the record shows it. */
@RunWith(RobolectricTestRunner.class)
public class CallNoticeAppealTest {

    @Test
    public void warningDuringACallIsAppealedFromTheNotice() {
        CallJobsTest.Peer peer = new CallJobsTest.Peer("Uri", 1000);
        ActivityVideoChatView call = CallJobsTest.callAnsweredBy(CallJobsTest.main("Vio"), peer);
        // The returned map is the live record, so later changes to its status show through it.
        Map<String, Object> record = ProfileRoutes.recordViolation(Jobs.backend().state, CallJobsTest.me.uid,
                peer.account.uid, "6104", "cap.png", "00:00:30");
        CallJobsTest.official(6107, "{\"vid\":" + record.get("id") + ",\"violationType\":6104,\"banMinutes\":10,"
                + "\"channelId\":" + call.channelId + "}");
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof ViolationTipsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_appeal).performClick();
        // The appeal runs asynchronously, so the status is polled rather than read once.
        Jobs.await(() -> Integer.valueOf(4).equals(record.get("status")));
        Jobs.await(() -> call.getString(R.string.str_operate_success_tips).equals(ShadowToast.getTextOfLatestToast()));
    }
}
