/*
 * Robolectric tests of the withdrawal screens against the test backend: binding a payout account
 * through the channel chooser and its web page, showing and deleting the account, withdrawing, and
 * the history. Most tests start from balance, which sets me's diamonds and the backend's
 * commission rate, may bind an account, and then opens the balance page from the earnings page.
 * Tests change backend state directly, through me.balance, EarnApp.bind and EarnApp.get on backend
 * routes. They then pause and resume the balance page's controller so that it reloads, or wait
 * with Jobs.await for asynchronous answers.
 */
package com.soltalix.chat.yame.earn;

import static com.soltalix.chat.yame.earn.EarnApp.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.withdraw.CountryInfo;
import com.soltalix.chat.yame.bean.withdraw.WithdrawalChannel;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyEarnings;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityAccountChannelChoose;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityAccountEditWeb;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityTotalBalance;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityWithdraw;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityWithdrawFlow;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityWithdrawProgress;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityWithdrawProgressIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import app.dialog.TipsDialog;
import backend.EarnRoutes;
import me.drakeet.multitype.MultiTypeAdapter;

/** Jobs 79 to 82: balance and account, binding an account, withdrawing, the withdrawal history. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** The balance page of an anchor with the given balance, opened from the earnings page. */
    static ActivityController<ActivityTotalBalance> balance(String nick, long diamonds, String channelId, String commRate)
            throws Exception {
        // The balance and commission rate are set before the earnings page opens, so the pages
        // load them from the start.
        View tab = EarnApp.tab(nick);
        me.balance = diamonds;
        EarnRoutes.earn(Jobs.backend().state, me.uid).commRate = commRate;
        // With a null channelId no account is bound, which leaves the balance page in its
        // empty-account state.
        if (channelId != null) {
            EarnApp.bind(channelId, "acc-" + nick);
        }
        ActivityMyEarnings earnings = EarnApp.open(tab, R.id.btn_diamond, ActivityMyEarnings.class);
        earnings.findViewById(R.id.btn_withdraw).performClick();
        // The controller, not just the activity, is returned so that tests can pause and resume
        // the page to make it reload.
        ActivityController<ActivityTotalBalance> c = EarnApp.control(ActivityTotalBalance.class);
        // The balance view is filled asynchronously; the helper returns only once it shows the
        // given diamonds.
        Jobs.await(() -> String.valueOf(diamonds).contentEquals(c.get().balanceView.getText()));
        return c;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives the icon address of a country or a channel, and an empty string for any other item.
     */
    static String icon(Object shown) {
        return shown instanceof CountryInfo ? ((CountryInfo) shown).getIconUrl()
                : shown instanceof WithdrawalChannel ? ((WithdrawalChannel) shown).getIconUrl() : "";
    }

    /** Whether the address serves a picture. */
    static boolean picture(String url) {
        // ImageIO.read returns null when no installed reader understands the data, and a malformed
        // or unreachable address throws an IOException, so both count as no picture.
        try {
            return ImageIO.read(new URL(url)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The newest popup window the application has shown, used here for the country list and for
     * the account menu.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void channelsLoadWhenTheSessionHasNoCountry() throws Exception {
        ActivityTotalBalance page = balance("Noor", 0, null, "0").get();
        // The session's country is cleared after the balance page has opened, so the chooser has
        // no country of its own to start from.
        UserSession.getInstance().getCountryInfo().setCountry("");
        page.findViewById(R.id.lv_account_empty).performClick();
        ActivityAccountChannelChoose choose = Jobs.follow(ActivityAccountChannelChoose.class);
        // The server picks the country; the loading dialog closes.
        Jobs.await(() -> "MYS".equals(choose.selectedCountry) && !choose.loadingDialog.isShowing());
    }

    @Test
    public void accountIsBoundThroughTheChannelsWebPage() throws Exception {
        ActivityController<ActivityTotalBalance> c = balance("Bea", 0, null, "0");
        ActivityTotalBalance page = c.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lv_account_empty).getVisibility());
        page.findViewById(R.id.lv_account_empty).performClick();
        ActivityAccountChannelChoose choose = Jobs.follow(ActivityAccountChannelChoose.class);
        Jobs.await(() -> "MYS".equals(choose.selectedCountry));
        // Collects everything shown with an icon: the first country's channels now, then the
        // country list and the second country's channels below.
        List<Object> shown = new ArrayList<>(choose.channelList);
        choose.findViewById(R.id.lv_choose_country).performClick();
        RecyclerView countries = popup().getContentView().findViewById(R.id.recycler_view);
        // The popup's RecyclerView has no rows until it is measured and laid out, so the click on
        // child 1 below depends on this.
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 1000);
        shown.addAll(((MultiTypeAdapter) countries.getAdapter()).getItems());
        countries.getChildAt(1).performClick();
        Jobs.await(() -> "IDN".equals(choose.selectedCountry));
        RecyclerView channels = choose.findViewById(R.id.rv_channel);
        // Three channel rows must be laid out before child 1 is read and clicked.
        Jobs.await(() -> channels.getChildCount() == 3);
        shown.addAll(choose.channelList);
        // The three countries and the MYS and IDN channels each show a picture of their own.
        assertEquals(6, shown.stream().map(WithdrawTest::icon).filter(WithdrawTest::picture).distinct().count());
        assertEquals("DANA (IDR fee 1%)", ((TextView) channels.getChildAt(1).findViewById(R.id.tv_channel_name)).getText().toString());
        channels.getChildAt(1).performClick();

        ActivityAccountEditWeb web = Jobs.follow(ActivityAccountEditWeb.class);
        // The channel page loads in a WebView; asking its WebViewClient to intercept a minimal GET
        // for the last loaded address returns the page's HTML.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one string.
        String form = new Scanner(shadowOf(web.webView).getWebViewClient().shouldInterceptRequest(web.webView, request)
                .getData()).useDelimiter("\\A").next();
        // The channel id is taken from the form's hidden channelId field, and the account is bound
        // in the backend with it, as if the form had been sent.
        Matcher channel = Pattern.compile("name='channelId' value='([^']*)'").matcher(form);
        assertTrue(channel.find());
        EarnApp.bind(channel.group(1), "0812345");
        ((ActivityAccountEditWeb.WebJsBridge) shadowOf(web.webView).getJavascriptInterface("appActivity")).close();
        // Running the main looper's pending work lets the bridge's close finish both the web page
        // and the chooser.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing() && choose.isFinishing());

        // Pausing and resuming the balance page makes it reload the newly bound account.
        c.pause().resume();
        Jobs.await(() -> "0812345".equals(text(page, R.id.tv_channel_account)));
        // The balance page shows the channel name without the currency that the chooser's row
        // showed.
        assertEquals("DANA (fee 1%)", text(page, R.id.tv_channel_name));
    }

    @Test
    public void balanceShowsTheAccountWhichCanBeDeleted() throws Exception {
        ActivityTotalBalance page = balance("Dora", 5000, "tng", "0").get();
        Jobs.await(() -> "acc-Dora".equals(text(page, R.id.tv_channel_account)));
        // The two local amounts in this file agree at 0.00392 MYR a diamond: 5000 × 0.00392 =
        // 19.60 here, and 2000 × 0.00392 = 7.84 in the withdrawal test.
        assertEquals("MYR 19.60", page.localCurrencyView.getText().toString());
        // Each click on the account card opens a menu popup; its detail entry opens the account
        // details web page.
        page.findViewById(R.id.cv_account).performClick();
        popup().getContentView().findViewById(R.id.btn_detail).performClick();
        assertTrue(Jobs.follow(ActivityAccountEditWeb.class).getIntent().getStringExtra("pageUrl").endsWith("/withdrawal-account-details"));
        page.findViewById(R.id.cv_account).performClick();
        popup().getContentView().findViewById(R.id.btn_delete).performClick();
        // Deleting takes a second confirmation in a dialog whose button has the same btn_delete
        // id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // Waits for the backend's withdrawal-data reply to carry errorCode 1 before the page's
        // state is checked.
        Jobs.await(() -> EarnApp.get("/global/ucenter/anchor-info/withdrawal-data").contains("\"errorCode\":1"));
        // The empty state shows 5 s after the app has the answer, which can come after the backend's change.
        Jobs.await(() -> page.findViewById(R.id.lv_account_empty).getVisibility() == View.VISIBLE, 15000, 500);
        // With no account left, withdraw first asks in a dialog, and confirming that dialog leads
        // to the channel chooser.
        page.findViewById(R.id.btn_withdraw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Jobs.follow(ActivityAccountChannelChoose.class);
    }

    @Test
    public void accountCannotBeDeletedWhileAWithdrawalIsPending() throws Exception {
        ActivityController<ActivityTotalBalance> c = balance("Pia", 5000, "tng", "0");
        // A pending withdrawal of 1000 diamonds is made in the backend, and the pause and resume
        // reload the page: 5000 − 1000 = 4000.
        EarnApp.get("/global/ucenter/anchor-info/submit-withdrawal?diamonds=1000");
        c.pause().resume();
        Jobs.await(() -> "4000".contentEquals(c.get().balanceView.getText()));
        c.get().findViewById(R.id.cv_account).performClick();
        popup().getContentView().findViewById(R.id.btn_delete).performClick();
        // The delete entry is refused: the menu stays open and the backend still holds the
        // account.
        assertTrue(popup().isShowing());
        assertTrue(EarnApp.get("/global/ucenter/anchor-info/withdrawal-data").contains("acc-Pia"));
    }

    @Test
    public void withdrawalOpensItsProgress() throws Exception {
        ActivityTotalBalance page = balance("Wanda", 3000, "tng", "0").get();
        Jobs.await(() -> "acc-Wanda".equals(text(page, R.id.tv_channel_account)));
        page.findViewById(R.id.btn_withdraw).performClick();
        ActivityWithdraw withdraw = Jobs.follow(ActivityWithdraw.class);
        // 500 is under the minimum of 1000, so the submit shows a TipsDialog instead of a
        // confirmation.
        withdraw.diamondCountInput.setText("500");
        withdraw.reportButton.performClick();
        assertEquals("At least 1000 diamonds per withdrawal", ((TipsDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString());
        // An amount over the 3000 balance is cut back to the balance as it is typed.
        withdraw.diamondCountInput.setText("99999");
        assertEquals("3000", withdraw.diamondCountInput.getText().toString());
        withdraw.diamondCountInput.setText("2000");
        assertEquals("MYR 7.84", withdraw.localCurrencyView.getText().toString());
        withdraw.reportButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ActivityWithdrawProgress progress = Jobs.follow(ActivityWithdrawProgress.class);
        assertEquals("2000", text(progress, R.id.tv_diamond_count));
        assertEquals("Touch n Go(acc-Wanda)", text(progress, R.id.tv_report_channel_and_account));
        // The pending step is dimmed (30 % black), not the black of a paid one.
        assertEquals(0x4D000000, ((TextView) progress.findViewById(R.id.tv_step_02)).getCurrentTextColor());
        // The backend takes the 2000 diamonds at submission: 3000 − 2000 = 1000.
        assertEquals(1000, me.balance);
    }

    @Test
    public void withdrawalOverTheBalanceIsRefusedAndCommissionIsShown() throws Exception {
        ActivityTotalBalance page = balance("Kim", 3000, "tng", "0.05").get();
        Jobs.await(() -> "acc-Kim".equals(text(page, R.id.tv_channel_account)));
        page.findViewById(R.id.btn_withdraw).performClick();
        ActivityWithdraw withdraw = Jobs.follow(ActivityWithdraw.class);
        withdraw.diamondCountInput.setText("2000");
        withdraw.reportButton.performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure);
        // With a commission rate of 0.05, the dialog shows 2000 × 0.05 = 100, and the progress
        // page later shows 2000 − 100 = 1900.
        assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_commission)).getText().toString());
        // Lowering the balance after the dialog opened, but before confirming, makes the backend
        // refuse 2000 against 1500.
        me.balance = 1500;
        confirm.performClick();
        Jobs.await(() -> "The amount is more than your balance".equals(ShadowToast.getTextOfLatestToast()));
        // With the balance back at 3000 the same amount goes through, and this time the
        // ActivityWithdrawProgressIn page opens.
        me.balance = 3000;
        withdraw.reportButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ActivityWithdrawProgressIn progress = Jobs.follow(ActivityWithdrawProgressIn.class);
        assertEquals("1900", text(progress, R.id.tv_real_diamond));
    }

    @Test
    public void historyListsTheWithdrawals() throws Exception {
        View tab = EarnApp.tab("Hilde");
        me.balance = 4000;
        EarnApp.bind("bank-my", "acc-Hilde");
        // One withdrawal of 1500 is submitted in the backend before the history opens, so the list
        // has exactly one entry.
        EarnApp.get("/global/ucenter/anchor-info/submit-withdrawal?diamonds=1500");
        ActivityMyEarnings earnings = EarnApp.open(tab, R.id.btn_diamond, ActivityMyEarnings.class);
        ActivityWithdrawFlow flow = EarnApp.open(earnings.getWindow().getDecorView(), R.id.rl_withdraw_history, ActivityWithdrawFlow.class);
        Jobs.await(() -> flow.results.size() == 1);
        RecyclerView list = flow.findViewById(R.id.rv_flow);
        // Three rows are laid out, and the withdrawal's own row is child 1.
        Jobs.await(() -> list.getChildCount() == 3);
        assertEquals("1500", ((TextView) list.getChildAt(1).findViewById(R.id.tv_diamond)).getText().toString());
        list.getChildAt(1).performClick();
        // Clicking the row opens the progress page with the bank-my channel's name and the
        // account.
        assertEquals("Bank transfer(acc-Hilde)", text(Jobs.follow(ActivityWithdrawProgress.class), R.id.tv_report_channel_and_account));
    }
}
