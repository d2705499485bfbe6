/*
 * Writes WylRoomUserInfo objects into an ObjectBox store through a native cursor handle. The
 * static __ID_ fields copy each property's model ID from WylRoomUserInfo_. put reads the entity's
 * getters and sends the values in four collect calls that must run in order: the first opens the
 * record with PUT_FLAG_FIRST, and the last closes it with PUT_FLAG_COMPLETE and returns the ID.
 * Factory lets WylRoomUserInfo_ create a cursor bound to a given transaction.
 */
package com.soltalix.chat.yame.bean.live;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class WylRoomUserInfoCursor extends Cursor<WylRoomUserInfo> {
    /**
     * getId delegates here, so the key is read straight from the entity's id field.
     */
    private final static WylRoomUserInfo_.WylRoomUserInfoIdGetter ID_GETTER = WylRoomUserInfo_.__ID_GETTER;


    /**
     * These are model IDs, not ordinals. For example, chargePerMin has ordinal 10 but ID 22, and
     * put writes it under 22.
     */
    private final static int __ID_uid = WylRoomUserInfo_.uid.id;
    private final static int __ID_roomId = WylRoomUserInfo_.roomId.id;
    private final static int __ID_avatar = WylRoomUserInfo_.avatar.id;
    private final static int __ID_giftDiamonds = WylRoomUserInfo_.giftDiamonds.id;
    private final static int __ID_region = WylRoomUserInfo_.region.id;
    private final static int __ID_nickName = WylRoomUserInfo_.nickName.id;
    private final static int __ID_vipMember = WylRoomUserInfo_.vipMember.id;
    private final static int __ID_age = WylRoomUserInfo_.age.id;
    private final static int __ID_gender = WylRoomUserInfo_.gender.id;
    private final static int __ID_chargePerMin = WylRoomUserInfo_.chargePerMin.id;
    private final static int __ID_country = WylRoomUserInfo_.country.id;
    private final static int __ID_userLevel = WylRoomUserInfo_.userLevel.id;
    private final static int __ID_followed = WylRoomUserInfo_.followed.id;
    private final static int __ID_heatValue = WylRoomUserInfo_.heatValue.id;
    private final static int __ID_balance = WylRoomUserInfo_.balance.id;
    private final static int __ID_likedTimes = WylRoomUserInfo_.likedTimes.id;
    private final static int __ID_bannedMessage = WylRoomUserInfo_.bannedMessage.id;
    private final static int __ID_seatNum = WylRoomUserInfo_.seatNum.id;
    private final static int __ID_openedMic = WylRoomUserInfo_.openedMic.id;
    private final static int __ID_isChooseToSendGift = WylRoomUserInfo_.isChooseToSendGift.id;


    @Override
    public long getId(WylRoomUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return ID of the inserted object
     */
    @Override
    public long put(WylRoomUserInfo entity) {
        // Each nullable value is paired with its property ID, or with 0 when it is null, so a 0 ID
        // marks a slot that is not written.
        String avatar = entity.getAvatar();
        int __id3 = avatar != null ? __ID_avatar : 0;
        String region = entity.getRegion();
        int __id6 = region != null ? __ID_region : 0;
        String nickName = entity.getNickName();
        int __id7 = nickName != null ? __ID_nickName : 0;
        String country = entity.getCountry();
        int __id11 = country != null ? __ID_country : 0;
        // The first batch carries the four strings. Its key is 0 because the object ID is only
        // passed in the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id3, avatar, __id6, region, __id7, nickName, __id11, country);

        Long roomId = entity.getRoomId();
        int __id2 = roomId != null ? __ID_roomId : 0;
        Integer age = entity.getAge();
        int __id9 = age != null ? __ID_age : 0;
        Integer gender = entity.getGender();
        int __id10 = gender != null ? __ID_gender : 0;
        Integer chargePerMin = entity.getChargePerMin();
        int __id22 = chargePerMin != null ? __ID_chargePerMin : 0;
        // This batch fills three long slots (uid, roomId, giftDiamonds) and three int slots (age,
        // gender, chargePerMin), and zeroes every other slot. A value is unboxed only when its ID
        // is non-zero, which keeps a null Long or Integer from throwing.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null,
                0, null,
                __ID_uid, entity.uid,
                __id2, __id2 != 0 ? roomId : 0,
                __ID_giftDiamonds, entity.getGiftDiamonds(),
                __id9, __id9 != 0 ? age : 0,
                __id10, __id10 != 0 ? gender : 0,
                __id22, __id22 != 0 ? chargePerMin : 0,
                0, 0, 0, 0);

        Long heatValue = entity.getHeatValue();
        int __id14 = heatValue != null ? __ID_heatValue : 0;
        Long balance = entity.getBalance();
        int __id17 = balance != null ? __ID_balance : 0;
        Long likedTimes = entity.getLikedTimes();
        int __id15 = likedTimes != null ? __ID_likedTimes : 0;
        Integer userLevel = entity.getUserLevel();
        int __id12 = userLevel != null ? __ID_userLevel : 0;
        Integer followed = entity.getFollowed();
        int __id13 = followed != null ? __ID_followed : 0;
        // Same layout again; the primitive bannedMessage is written unconditionally.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null,
                0, null,
                __id14, __id14 != 0 ? heatValue : 0,
                __id17, __id17 != 0 ? balance : 0,
                __id15, __id15 != 0 ? likedTimes : 0,
                __id12, __id12 != 0 ? userLevel : 0,
                __id13, __id13 != 0 ? followed : 0,
                __ID_bannedMessage, entity.getBannedMessage(),
                0, 0, 0, 0);

        // The closing call passes entity.id as the key and stores the two booleans as 1 or 0. For
        // a new object with id 0, ObjectBox assigns a fresh ID (for example 0 in, 57 out).
        long __insertedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_seatNum, entity.getSeatNum(),
                __ID_openedMic, entity.getOpenedMic(),
                __ID_vipMember, entity.getVipMember() ? 1 : 0,
                __ID_isChooseToSendGift, entity.isChooseToSendGift() ? 1 : 0);
        // With the ID written back, a later put of the same object updates that record instead of
        // inserting another one.
        entity.id = __insertedId;
        return __insertedId;
    }

    /**
     * Passes the WylRoomUserInfo_ singleton so the base cursor has this entity's metadata.
     */
    public WylRoomUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WylRoomUserInfo_.__INSTANCE, boxStore);
    }

    /**
     * Held by WylRoomUserInfo_.__CURSOR_FACTORY, so a cursor can be built for each transaction.
     */
    public static final class Factory implements CursorFactory<WylRoomUserInfo> {
        @Override
        public Cursor<WylRoomUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WylRoomUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
