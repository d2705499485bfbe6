package com.soltalix.chat.yame.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.room.ChatRoomMessageVo;
import com.soltalix.chat.yame.bean.room.CommonMessage;
import com.google.gson.JsonObject;
import com.soltalix.chat.yame.bean.party.PartJoinIntentData;
import com.soltalix.chat.yame.bean.party.PartyRoomDetailVo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.party.ActPartyOther;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.service.AnimationDownloadService;
import com.soltalix.chat.yame.ui.live.view.LuckyGiftTipsView;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftShowView;
import com.soltalix.chat.yame.view.PartyGiftSelectorLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import api.LiveApi;
import partystate.PartyRoomState;
import backend.State;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/** The party tests' way in (nothing in the app opens a party): the app started to MainActivity, then the party screens
 *  started with the extras their code reads; other members are accounts of the backend and a second RTM client. */
final class PartyApp {

    static State.Account signIn(String nick) {
        State.Account me = Jobs.signedIn(nick);
        me.balance = 5000;
        me.level = 3;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Jobs.follow(MainActivity.class);
        Jobs.await(() -> AgoraRtmManager.getInstance().loggedIn);
        return me;
    }

    /** The gift animations that MainActivity asked its download service for, fetched through the file downloader. */
    static void downloadGifts() {
        Jobs.downloadService();
        Jobs.runService(AnimationDownloadService.class);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        Jobs.await(() -> UserSession.getInstance().getGiftResources().stream()
                .allMatch(g -> g.getGiftGroup() != 3 || new File(dir, g.getName()).exists()), 20000, 100);
    }

    /** Chooses each gift of the party's gift panel and sends it once: its effect plays, and the sender's balance, on the
     *  backend and in the panel, moves by the price the panel shows. Then ten of the lucky gift, the tenth of which
     *  wins them back: the room's notice of the win shows. */
    static void sendEachGift(View giftButton, PartyGiftSelectorLayout panel, WylGiftShowView effect, LuckyGiftTipsView notice,
                             State.Account me) throws java.io.IOException {
        giftButton.performClick();
        cell(panel, 0);
        int gifts = grid(panel).getCount();
        assertEquals(UserSession.getInstance().getGiftResources().stream().filter(g -> g.getGiftGroup() == 3).count(), gifts);
        View lucky = null;
        for (int k = 0; k < gifts; k++) {
            Jobs.await(() -> effect.getVisibility() == View.GONE, 15000, 100);
            giftButton.performClick();
            View cell = cell(panel, k);
            assertEquals(View.INVISIBLE, cell.findViewById(R.id.tv_loading).getVisibility());
            // The name and price read light on the cell's own dark ground, here as on the white tips dialog.
            assertEquals(Color.WHITE, ((TextView) cell.findViewById(R.id.gift_name)).getCurrentTextColor());
            assertEquals(Color.WHITE, ((TextView) cell.findViewById(R.id.tv_price)).getCurrentTextColor());
            assertEquals(0xFF333333, ((ColorDrawable) cell.getBackground()).getColor());
            long price = Long.parseLong(Jobs.text(cell, R.id.tv_price)), before = me.balance;
            long shown = Long.parseLong(panel.balanceText.getText().toString());
            cell.performClick();
            panel.findViewById(R.id.tv_send).performClick();
            Jobs.await(() -> me.balance == before - price && effect.getVisibility() == View.VISIBLE);
            assertEquals(shown - price, Long.parseLong(panel.balanceText.getText().toString()));
            if (cell.findViewById(R.id.iv_lucky).getVisibility() == View.VISIBLE) lucky = cell;
        }
        // Each gift's icon has a colour of its own, and its effect is a spot on a clear ground: the room shows round it.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        List<Integer> colours = new ArrayList<>();
        for (GiftResource g : UserSession.getInstance().getGiftResources()) {
            if (g.getGiftGroup() != 3) continue;
            colours.add(ImageIO.read(new URL(g.getIconUrl())).getRGB(0, 0));
            BufferedImage fx = ImageIO.read(new File(dir, g.getName()));
            assertTrue(fx.getRGB(0, 0) >>> 24 == 0 && fx.getRGB(fx.getWidth() / 2, fx.getHeight() / 2) >>> 24 == 255);
        }
        assertEquals(gifts, colours.stream().distinct().count());
        giftButton.performClick();
        lucky.performClick();
        panel.countViews.get(1).performClick();
        long price = Long.parseLong(Jobs.text(lucky, R.id.tv_price)), before = me.balance;
        panel.findViewById(R.id.tv_send).performClick();
        Jobs.await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(before, me.balance);
        String told = notice.tipsText.getText().toString();
        assertTrue(told, told.contains(me.nickName) && told.contains(String.valueOf(10 * price)));
    }

    static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    /** The panel's k-th gift as it shows. */
    static View cell(PartyGiftSelectorLayout panel, int k) {
        View[] cell = new View[1];
        Jobs.await(() -> grid(panel) != null && (cell[0] = grid(panel).getChildAt(k)) != null);
        return cell[0];
    }

    static <T extends Activity> T open(Class<T> cls, Object argData) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("argData", GsonHelper.getGson().toJson(argData));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The signed-in user's party, started the way the app asks for a room. */
    static LiveStartBean startParty() {
        return RetrofitUtil.getRetrofit().create(LiveApi.class).startLive(LiveCode.roomTypeChat).blockingFirst().getData();
    }

    /** Another account's party, with the host in the room's channel. */
    static Member hostParty(String nick) throws Exception {
        State.Account host = Jobs.backend().state.createAccount(nick, 0);
        LiveStartBean room = GsonHelper.getGson().fromJson(GsonHelper.getGson().fromJson(
                call(host, "/global/yame/live/start?roomType=1"), JsonObject.class).get("data"), LiveStartBean.class);
        return new Member(host, room.getRoomId());
    }

    /** The guest screen on the parties the backend lists, at the host's, as a room list would open it. */
    static ActPartyOther joinParties(Member host) {
        ActPartyOther other = joinRooms(host);
        Jobs.await(() -> other.liveInfo != null && PartyRoomState.getInstance().getRoomBasicInfo() != null && other.chatList != null);
        return other;
    }

    static ActPartyOther joinRooms(Member host) {
        String data = RetrofitUtil.getRetrofit().create(LiveApi.class).getPartyRooms("ms", 66, 1, "").blockingFirst().getData();
        PartJoinIntentData join = new PartJoinIntentData();
        join.setPartyRoomDetails(CommonUtil.yloAESDecrypt(data, PartyRoomDetailVo.class).getPartyRooms());
        while (join.getCurrentRoomDetail().getUid() != host.account.uid) join.setCurrentRoomIndex(join.getCurrentRoomIndex() + 1);
        join.setRegion("ms");
        join.setPageNo(1);
        return open(ActPartyOther.class, join);
    }

    /** A request of another account to the backend; the answer's body. */
    static String call(State.Account who, String pathAndQuery) throws Exception {
        return post(who, pathAndQuery, null);
    }

    static String post(State.Account who, String pathAndQuery, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Jobs.backend().baseUrl + pathAndQuery).openConnection();
        c.setRequestProperty("X-Access-Token", Jobs.backend().state.issueToken(who));
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The data of another account's request. */
    static String data(String answer) {
        return GsonHelper.getGson().fromJson(answer, JsonObject.class).get("data").getAsString();
    }

    /** Another member's RTM client in the room's channel; what it hears is kept in heard. */
    static final class Member {
        final State.Account account;
        final List<ChatRoomMessageVo> heard = new CopyOnWriteArrayList<>();
        RtmChannel channel;
        RtmClient client;
        long roomId;

        Member(State.Account account, long roomId) {
            this.account = account;
            this.roomId = roomId;
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "x", new RtmClientListener() {
                public void onConnectionStateChanged(int state, int reason) {
                }

                public void onMessageReceived(RtmMessage message, String peerId) {
                }

                public void onTokenExpired() {
                }

                public void onPeersOnlineStatusChanged(java.util.Map<String, Integer> status) {
                }

                public void onTokenPrivilegeWillExpire() {
                }
            });
            client.login("t", String.valueOf(account.uid), null);
            channel = client.createChannel(String.valueOf(roomId), new RtmChannelListener() {
                public void onMemberCountUpdated(int count) {
                }

                public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
                }

                public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                    heard.add(GsonHelper.getInstance().fromJson(message.getText(), ChatRoomMessageVo.class));
                }

                public void onMemberJoined(RtmChannelMember member) {
                }

                public void onMemberLeft(RtmChannelMember member) {
                }
            });
            channel.join(null);
        }

        WylRoomUserInfo info() {
            WylRoomUserInfo u = new WylRoomUserInfo();
            u.setUid(account.uid);
            u.setNickName(account.nickName);
            u.setAvatar(account.avatar);
            u.setUserLevel(account.level);
            u.setGender(account.gender);
            u.setAge(account.age);
            u.setRegion(account.region);
            u.setBannedMessage(LiveCode.roomMsgChatStatusNormal);
            return u;
        }

        /** Sends a room message of that code with data (a bean, or null). */
        void say(int code, Object data) {
            ChatRoomMessageVo vo = AgoraRtmManager.buildRoomMessage(roomId, code, info());
            if (data != null) vo.setData(GsonHelper.getInstance().toJson(data));
            RtmMessage m = client.createMessage();
            m.setText(GsonHelper.getInstance().toJson(vo));
            channel.sendMessage(m, null);
        }

        /** A command at a member (the owner's kick, bans ...). */
        void command(int code, long target) {
            CommonMessage c = new CommonMessage();
            c.setTargetId(target);
            say(code, c);
        }

        boolean heard(int code) {
            for (ChatRoomMessageVo vo : heard) if (vo.getCode() == code) return true;
            return false;
        }

        void leave() {
            channel.leave(null);
        }
    }
}
