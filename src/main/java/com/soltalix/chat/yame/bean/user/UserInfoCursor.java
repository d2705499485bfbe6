/*
 * Persists UserInfo entities through ObjectBox. The factory makes one cursor per transaction, and
 * put writes the fifteen properties in three native collect calls: strings first, then longs and
 * ints, then the last numbers and the boolean. The first two calls pass key 0 and flags 1 and 0.
 * The last passes the saved entity.id with flag 2, and the id it returns is stored back into the
 * entity.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * {@link Cursor} for {@link UserInfo}.
 **/
public final class UserInfoCursor extends Cursor<UserInfo> {
    public static final class Factory implements CursorFactory<UserInfo> {
        @Override
        public Cursor<UserInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Property ids cached once at class load from UserInfo_. put pairs each value with one of
     * them, or with 0 when the value is null.
     */
    private static final UserInfo_.UserInfoIdGetter ID_GETTER = UserInfo_.__ID_GETTER;
    private final static int __ID_nickName = UserInfo_.nickName.id;
    private final static int __ID_avatar = UserInfo_.avatar.id;
    private final static int __ID_gender = UserInfo_.gender.id;
    private final static int __ID_age = UserInfo_.age.id;
    private final static int __ID_role = UserInfo_.role.id;
    private final static int __ID_online = UserInfo_.online.id;
    private final static int __ID_balance = UserInfo_.balance.id;
    private final static int __ID_vipMember = UserInfo_.vipMember.id;
    private final static int __ID_country = UserInfo_.country.id;
    private final static int __ID_totalDiamonds = UserInfo_.totalDiamonds.id;
    private final static int __ID_avatarFrameId = UserInfo_.avatarFrameId.id;
    private final static int __ID_rating = UserInfo_.rating.id;
    private final static int __ID_userLevel = UserInfo_.userLevel.id;
    private final static int __ID_chargePerMin = UserInfo_.chargePerMin.id;
    private final static int __ID_uid = UserInfo_.uid.id;
    public UserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(UserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes all properties of the entity in three chunks; a property id of 0 marks a null value.
     * Stores the resulting id in the entity and returns it.
     */
    @Override
    public long put(UserInfo entity) {
        // A null string yields slot id 0, so the native side skips that slot.
        String nickName = entity.getNickName();
        int __id1 = nickName != null ? __ID_nickName : 0;

        String avatar = entity.getAvatar();
        int __id3 = avatar != null ? __ID_avatar : 0;
        String country = entity.getCountry();
        int __id9 = country != null ? __ID_country : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        int __id11 = avatarFrameId != null ? __ID_avatarFrameId : 0;
        // Flag 1 starts the multi-call put with key 0; the id is passed only on the last call.
        collect400000(cursor, 0, 1,
                __id1, nickName,
                __id3, avatar,
                __id9, country,
                __id11, avatarFrameId);
        // Saved for the final call; 0 marks a new object that is assigned an id at the end.
        long __id2 = entity.id;

        String rating = entity.getRating();
        int __id13 = rating !=null ? __ID_rating : 0;
        Long uid = entity.getUid();
        int __id15 = uid != null ? __ID_uid : 0;
        Long balance = entity.getBalance();
        int __id7 = balance != null ? __ID_balance : 0;
        Integer gender = entity.getGender();
        int __id4 = gender != null ? __ID_gender : 0;
        Integer age = entity.getAge();
        int __id5 = age != null ? __ID_age : 0;
        Integer role = entity.getRole();
        int __id6 = role != null ? __ID_role : 0;
        // Middle chunk with flag 0. rating fills the first string slot and three reference slots
        // are unused; uid, balance and totalDiamonds fill the long slots, and gender, age and role
        // fill the int slots. totalDiamonds is passed with its constant id because a primitive
        // long cannot be null. Wrappers are unboxed only when their id is nonzero, which avoids
        // unboxing a null.
        collect313311(cursor, 0, 0,
                __id13, rating,
                0,  null,
                0,  null,
                0,  null,
                __id15, __id15 !=0 ? uid.longValue() : 0, __id7, __id7 !=0 ? balance.longValue():0, __ID_totalDiamonds, entity.getTotalDiamonds(),
                __id4, __id4!=0? gender.intValue():0, __id5, __id5!=0?age.intValue():0, __id6, __id6!=0? role.intValue():0, 0, 0, 0, 0);
        // These three go into the last chunk. For example, online = null gives the pair (0, 0),
        // and userLevel = 5 gives (15, 5), 15 being userLevel's id.
        Integer online = entity.getOnline();
        int __id8 = online != null ? __ID_online : 0;
        Integer userLevel = entity.getUserLevel();
        int __id14 =  userLevel != null ? __ID_userLevel : 0;
        Integer chargePerMin = entity.getChargePerMin();
        int __id16 = chargePerMin != null ? __ID_chargePerMin : 0;

        // Flag 2 completes the put with the saved key, and the returned id is stored in the
        // entity. vipMember is always written under its fixed id, as 1 for true and 0 for false.
        return entity.id = collect004000(cursor, __id2, 2,
                __id8, __id8!=0 ? online.longValue():0, __id14, __id14!=0 ? userLevel.longValue() : 0,
                __id16, __id16 !=0 ? chargePerMin.longValue() :0, __ID_vipMember, entity.getVipMember() ? 1 : 0);

    }

}
