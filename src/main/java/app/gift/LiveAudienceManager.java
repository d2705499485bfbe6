/*
 * Holds the live room the user is in as one process-wide instance and keeps its audience list,
 * audience count, like count and heat value up to date. enterRoom stores the room after dropping
 * the owner from its audience list, and clearRoom forgets it. While no room is set, the getters
 * return 0, an empty list or a filled-in default. incrementAudienceCount, decrementAudienceCount,
 * removeAudience, applyLikeTimesReport and addAudience read room without a null check, so they
 * belong between enterRoom and clearRoom.
 */
package app.gift;

import android.text.TextUtils;

import com.soltalix.chat.yame.bean.live.LiveLikeTimesReportBean;
import com.soltalix.chat.yame.bean.live.WylLiveRoomBasicVo;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LiveAudienceManager {
    public WylLiveRoomBasicVo room;

    /**
     * The nested holder class is initialised only when it is first touched, and class
     * initialisation runs once, so INSTANCE is created a single time.
     */
    public static class InstanceHolder {
        public static final LiveAudienceManager INSTANCE = new LiveAudienceManager();

        public static LiveAudienceManager getInstance() {
            return INSTANCE;
        }
    }

    public static LiveAudienceManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public WylLiveRoomBasicVo getRoom() {
        return room;
    }

    public void incrementAudienceCount() {
        // Math.max clamps the count at 0, so a stored count of -3 becomes 0 rather than -2.
        room.setAudienceCount(Math.max(room.getAudienceCount() + 1, 0));
    }

    public void incrementLikedTimes() {
        if (room == null) {
            return;
        }
        room.getRoomOwnerInfo().setLikedTimes(room.getRoomOwnerInfo().getLikedTimes() + 1L);
    }

    public void clearRoom() {
        room = null;
    }

    public void decrementAudienceCount() {
        room.setAudienceCount(Math.max(room.getAudienceCount() - 1, 0));
    }

    public int getAudienceCount() {
        if (room == null) {
            return 0;
        }
        // The stored count and the list can drift apart, because removeAudience shrinks only the
        // list. The larger of the two wins, so a count of 3 with 5 listed users returns 5.
        if (room.getAudienceCount() != room.getAudiences().size()) {
            return Math.max(room.getAudienceCount(), room.getAudiences().size());
        }
        return room.getAudienceCount();
    }

    public List<WylRoomUserInfo> getAudiences() {
        return room == null ? new ArrayList<>() : room.getAudiences();
    }

    public long getHeatValue2() {
        if (room == null) {
            return 0L;
        }
        return room.getRoomOwnerInfo().getHeatValue();
    }

    public long getLikedTimes2() {
        if (room == null) {
            return 0L;
        }
        return room.getRoomOwnerInfo().getLikedTimes();
    }

    public WylRoomUserInfo getMyselfInfo() {
        return room == null ? AgoraRtmManager.fillRoomUserInfo(null) :  room.getMyselfInfo();
    }

    //进入直播间
    public boolean enterRoom(WylLiveRoomBasicVo wylLiveRoomBasicVo) {
        Iterator<WylRoomUserInfo> it = wylLiveRoomBasicVo.getAudiences().iterator();
        while (it.hasNext()) {
            WylRoomUserInfo info = it.next();
            //观众列表内若含主播信息，移除，且人数减1
            if (Long.valueOf(wylLiveRoomBasicVo.getRoomOwnerInfo().getUid()).equals(info.getUid())) {
                it.remove();
                // Each removed owner entry also lowers the count by one, so the count and the list
                // stay in step.
                wylLiveRoomBasicVo.setAudienceCount(wylLiveRoomBasicVo.getAudienceCount() - 1);
            }
        }

        room = wylLiveRoomBasicVo;
        return true;
    }

    public boolean removeAudience(String uid) {
        // Removes every entry with that uid, compared as strings, and leaves the audience count
        // unchanged. True only when an entry was removed.
        boolean removed = false;
        Iterator<WylRoomUserInfo> it = room.getAudiences().iterator();
        while (it.hasNext()) {
            WylRoomUserInfo info = it.next();
            if (TextUtils.equals(String.valueOf(info.getUid()), uid)) {
                it.remove();
                removed = true;
            }
        }

        return removed;
    }

    public void applyLikeTimesReport(LiveLikeTimesReportBean bean) {
        // A report can raise the like count but never lower it below what incrementLikedTimes has
        // already reached locally. The heat value is simply replaced.
        if (bean.getLikedTimes() > room.getRoomOwnerInfo().getLikedTimes()) {
            room.getRoomOwnerInfo().setLikedTimes(bean.getLikedTimes());
        }
        room.getRoomOwnerInfo().setHeatValue(bean.getHeatValue());
    }

    //增加一个观众
    public synchronized void addAudience(WylRoomUserInfo info) {
        BoxCacheUtil.saveWylRoomUser(info);
        boolean addMember = true;
        // Existing entries for this uid are removed first, so a returning user is re-placed by
        // current giftDiamonds instead of being duplicated, and is not counted again.
        Iterator<WylRoomUserInfo> it = room.getAudiences().iterator();
        while (it.hasNext()) {
            WylRoomUserInfo info1 = it.next();
            if (TextUtils.equals(String.valueOf(info1.getUid()), String.valueOf(info.getUid()))) {
                addMember = false;
                it.remove();
            }
        }

        int instertPointer = -1;
        // Inserts before the first entry with strictly fewer giftDiamonds, which keeps the list in
        // descending order with ties placed after earlier equals. For example, [90, 50, 50, 10]
        // plus 50 puts the new entry at index 3, and if no entry is lower it goes at the end.
        for (int i = 0; i < room.getAudiences().size(); i++) {
            WylRoomUserInfo info1 = room.getAudiences().get(i);
            if (info.getGiftDiamonds() > info1.getGiftDiamonds()) {
                instertPointer = i;
                break;
            }
        }

        if (instertPointer >= 0) {
            room.getAudiences().add(instertPointer, info);
        } else {
            room.getAudiences().add(info);
        }

        // Only index 50, the lowest entry, is dropped. A new user who ranks last is appended and
        // at once removed, but is still counted below.
        if (room.getAudiences().size() > 50) {
            room.getAudiences().remove(50);
        }

        if (addMember) {
            incrementAudienceCount();
        }
    }
}
