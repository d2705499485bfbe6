package com.soltalix.chat.yame.msg;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;

import java.util.ArrayList;
import java.util.List;

import app.message.MessageTabFragment;
import app.message2.RongMessageManager;
import backend.MainRoutes;
import backend.State;
import io.rong.imlib.model.ImHub;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** The message tests' way in: a signed-in anchor starts the app; users write to her through the IM server. */
final class MsgApp {
    static State.Account me;

    static String im(State.Account a) {
        return "global-yame" + a.uid;
    }

    /** Signs in, starts the app from the launcher and waits for the IM connection and its conversation tags. */
    static MainActivity start(String nick) {
        // the previous test's anchor never signed out of the IM (which resets the tag loading)
        RongMessageManager.logoutRongCloud();
        me = Jobs.signedIn(nick);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        MainActivity main = Jobs.follow(MainActivity.class);
        Jobs.await(() -> im(me).equals(ImHub.user()) && ImHub.tags().size() == 2);
        return main;
    }

    static MessageTabFragment showTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_message);
        Jobs.await(() -> main.messageFragment != null && main.messageFragment.getView() != null);
        return main.messageFragment;
    }

    static State.Account user(String nick) {
        return Jobs.backend().state.createAccount(nick, 0);
    }

    /** What a user's app sends: the content with the user's details (extra: the paid session, if any). */
    static Message send(State.Account from, MessageContent content, String extra) {
        UserInfo info = new UserInfo(im(from), from.nickName,
                Uri.parse(MainRoutes.file(Jobs.backend(), from.uid + ".png")));
        info.setExtra(extra);
        content.setUserInfo(info);
        return ImHub.deliver(im(from), im(me), content);
    }

    static Message text(State.Account from, String text) {
        return send(from, TextMessage.obtain(text), null);
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** Row i of a list, laid out as on a phone screen. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }


    /** The conversation list of page i of the message tab, once it shows n rows. */
    static RecyclerView page(MessageTabFragment tab, int i, int n) {
        RecyclerView list = list(tab.pages.get(i).getView());
        Jobs.await(() -> list.getAdapter().getItemCount() == n);
        return list;
    }

    /** Opens the chat of the first conversation of the tab. */
    static ActivityMessageChat openChat(MessageTabFragment tab) {
        row(page(tab, 0, 1), 0).performClick();
        return Jobs.follow(ActivityMessageChat.class);
    }

    /** The texts a user holds in the conversation with the anchor. */
    static List<String> received(State.Account user) {
        List<String> texts = new ArrayList<>();
        for (Message m : ImHub.messages(im(user), im(me))) {
            if (m.getContent() instanceof TextMessage) texts.add(((TextMessage) m.getContent()).getContent());
        }
        return texts;
    }
}
