package partystate;

import android.text.TextUtils;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.party.PartyRoomBasicVo;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The party room the user is in (as owner or guest): the server's room info, then the changes room messages bring. Members
 * are kept in descending order of the diamonds they gave; the user's own entry holds their seat and mic.
 */
public final class PartyRoomState {
    private static final PartyRoomState INSTANCE = new PartyRoomState();
    private PartyRoomBasicVo room;

    public static PartyRoomState getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        room = null;
    }

    public synchronized void setRoomInfo(PartyRoomBasicVo info) {
        if (info.getAudiences() == null) info.setAudiences(new ArrayList<>());
        if (info.getGuests() == null) info.setGuests(new ArrayList<>());
        room = info;
    }

    public PartyRoomBasicVo getRoomBasicInfo() {
        return room;
    }

    /** The room owner, who is preselected as gift receiver. */
    public WylRoomUserInfo getSelectedUser() {
        return room == null ? null : room.getRoomOwnerInfo();
    }

    public WylRoomUserInfo getMySeatUser() {
        return room == null ? null : room.getMyselfInfo();
    }

    public String getRoomNotice() {
        return room == null ? "" : room.getRoomNotice();
    }

    public void setRoomNotice(String notice) {
        room.setRoomNotice(notice);
    }

    /** The seat holders the room info named, the owner on seat 0. */
    public List<WylRoomUserInfo> getSeatUsers() {
        return room == null ? new ArrayList<>() : room.getGuests();
    }

    public List<WylRoomUserInfo> getMicUsers() {
        return room == null ? new ArrayList<>() : room.getAudiences();
    }

    public int getOnlineCount() {
        return room == null ? 0 : Math.max(room.getAudienceCount() == null ? 0 : room.getAudienceCount(), room.getAudiences().size());
    }

    /** Adds or replaces a member at its rank; only a new member raises the count. */
    public synchronized void addUser(WylRoomUserInfo info) {
        BoxCacheUtil.saveWylRoomUser(info);
        int count = getOnlineCount();
        boolean known = removeUserById(String.valueOf(info.getUid()));
        List<WylRoomUserInfo> users = room.getAudiences();
        int at = 0;
        while (at < users.size() && users.get(at).getGiftDiamonds() >= info.getGiftDiamonds()) at++;
        users.add(at, info);
        if (!known) room.setAudienceCount(count + 1);
    }

    public synchronized boolean removeUserById(String uid) {
        boolean found = false;
        for (Iterator<WylRoomUserInfo> it = room.getAudiences().iterator(); it.hasNext(); ) {
            if (TextUtils.equals(String.valueOf(it.next().getUid()), uid)) {
                it.remove();
                found = true;
            }
        }
        return found;
    }

    /** A member left: the count drops by one. */
    public synchronized void notifyUsersChanged() {
        room.setAudienceCount(Math.max(getOnlineCount() - 1, 0));
    }

    /** The user sent gifts worth diamonds: their own entry, and their rank if listed, follow. */
    public synchronized void addConsumption(long diamonds) {
        WylRoomUserInfo me = room.getMyselfInfo();
        me.setGiftDiamonds(me.getGiftDiamonds() + diamonds);
        for (WylRoomUserInfo user : room.getAudiences()) {
            if (user.getUid() == me.getUid()) {
                addUser(me);
                return;
            }
        }
    }

    public void setMicStatus(int status) {
        room.getMyselfInfo().setOpenedMic(status);
    }

    /** The seat the user holds now (-1 for none). */
    public int getPendingSeatIndex() {
        return room.getMyselfInfo().getSeatNum();
    }

    /** Moves the user to seat (-1 leaves it) with that mic status; true when the user now holds a seat. */
    public synchronized boolean updateSeat(int seat, int openedMic) {
        WylRoomUserInfo me = room.getMyselfInfo();
        me.setSeatNum(seat);
        me.setOpenedMic(openedMic);
        return seat >= 0;
    }
}
