/*
 * Robolectric tests that drive the invite screens against the test backend. Each test opens the
 * earnings tab for a fresh nick with EarnApp.tab, reaches each next screen by clicking a view
 * through EarnApp.open, and uses Jobs.await to wait for asynchronous loads before it asserts. The
 * static me from EarnApp is the account whose code, friends and income are checked.
 */
package com.soltalix.chat.yame.earn;

import static com.soltalix.chat.yame.earn.EarnApp.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyEarnings;
import com.soltalix.chat.yame.ui.tabui.mine.invite.ActivityInviteDetail;
import com.soltalix.chat.yame.ui.tabui.mine.invite.ActivityInviteFriends;
import com.soltalix.chat.yame.ui.tabui.mine.invite.ActivityInvitePrizeHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mine.InviteListFragmentFactory;
import mine.InvitePrizeFragmentFactory;

/** Jobs 83 to 85: inviting friends, the invite detail tabs and the invitation income. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Reads the first item of the clipboard's primary clip as text, so something must have been
     * copied first.
     */
    static String clip(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens the share sheet, waits for its QR code and lays out its row of share entries. */
    static RecyclerView shareSheet(ActivityInviteFriends invite) {
        invite.findViewById(R.id.tv_invite_btn).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        ImageView qr = share.findViewById(R.id.iv_link_code);
        // The QR image is set asynchronously, so a drawable on it shows that the sheet has
        // finished loading.
        Jobs.await(() -> qr.getDrawable() != null);
        RecyclerView apps = share.findViewById(R.id.recyclerView);
        // A RecyclerView creates its rows only during layout, so without this measure and layout
        // getChildAt would find no share entries; the 2000-wide box leaves room for the row.
        apps.measure(0, 0);
        apps.layout(0, 0, 2000, 200);
        return apps;
    }

    @Test
    public void inviteCodeIsCopiedAndShared() {
        View tab = EarnApp.tab("Ines");
        ActivityInviteFriends invite = EarnApp.open(tab, R.id.layout_invite, ActivityInviteFriends.class);
        TextView code = invite.findViewById(R.id.tv_invite_code);
        // The code view is filled from the backend, so the test waits until it shows the code the
        // backend holds for me.
        Jobs.await(() -> EarnApp.code(me).contentEquals(code.getText()));
        assertEquals("Up to 20 friends a day", ((TextView) invite.findViewById(R.id.tv_invite_number_max)).getText().toString());
        assertEquals("10% of your friends' income", ((TextView) invite.findViewById(R.id.tv_invite_prize_describe_03)).getText().toString());
        code.performClick();
        assertEquals(EarnApp.code(me), clip(invite));

        RecyclerView apps = shareSheet(invite);
        String link = Jobs.text(apps.getRootView(), R.id.tv_link);
        // The last share entry opens a chooser, whose wrapped EXTRA_INTENT must carry the link
        // shown on the sheet as EXTRA_TEXT.
        apps.getChildAt(apps.getChildCount() - 1).performClick();
        Intent chooser = Jobs.nextStarted();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        RecyclerView again = shareSheet(invite);
        // On a freshly opened sheet, the next-to-last entry saves the image and confirms with a
        // toast.
        again.getChildAt(again.getChildCount() - 2).performClick();
        assertEquals(invite.getString(R.string.str_image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailTabsListInvitedFriendsAndRewards() throws Exception {
        View tab = EarnApp.tab("Dina");
        // EarnApp.friend for Fay and me must answer with "data":0 before the invite page opens, so
        // that the count below can reach 1.
        assertTrue(EarnApp.friend("Fay", me).contains("\"data\":0"));
        ActivityInviteFriends invite = EarnApp.open(tab, R.id.layout_invite, ActivityInviteFriends.class);
        Jobs.await(() -> "1".contentEquals(((TextView) invite.findViewById(R.id.tv_invite_number)).getText()));
        ActivityInviteDetail detail = EarnApp.open(invite.getWindow().getDecorView(), R.id.tv_detail, ActivityInviteDetail.class);
        // Fragment 0 of the detail page lists invited friends and fragment 1 lists the rewards;
        // each loads on its own, so each list is awaited before it is read.
        InviteListFragmentFactory.InviteListFragment invited = (InviteListFragmentFactory.InviteListFragment) detail.fragments.get(0);
        Jobs.await(() -> invited.invited.size() == 1);
        assertEquals("Fay", invited.invited.get(0).getNickName());
        InvitePrizeFragmentFactory.InvitePrizeFragment prizes = (InvitePrizeFragmentFactory.InvitePrizeFragment) detail.fragments.get(1);
        Jobs.await(() -> prizes.items.size() == 1);
        // Selecting the second tab must move the view pager to page 1.
        detail.tabLayout.getTabAt(1).select();
        assertEquals(1, detail.viewPager.getCurrentItem());
    }

    @Test
    public void invitationIncomeIsListedFromTheEarnings() throws Exception {
        View tab = EarnApp.tab("Ilka");
        EarnApp.friend("Gina", me);
        ActivityMyEarnings earnings = EarnApp.open(tab, R.id.btn_diamond, ActivityMyEarnings.class);
        // With Gina added, the asynchronously loaded invitation income must come to read 100.
        Jobs.await(() -> "100".contentEquals(earnings.inviteIncome.getText()));
        ActivityInvitePrizeHistory history = EarnApp.open(earnings.getWindow().getDecorView(), R.id.rl_invite_income, ActivityInvitePrizeHistory.class);
        Jobs.await(() -> history.flows.size() == 1);
        assertEquals("Gina", history.flows.get(0).getNickName());
        RecyclerView list = history.findViewById(R.id.rv_flow);
        // Three rows are laid out for the one flow, and the flow's own row is child 1, which is
        // why that child is read.
        Jobs.await(() -> list.getChildCount() == 3);
        assertEquals("Invitation", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}
