/*
 * Persists UserDetailBean entities through ObjectBox. The factory builds one cursor per
 * transaction and cursor handle, and put spreads the entity's twelve nullable properties over
 * three native collect calls, each value paired with a property id cached from UserDetailBean_.
 * Only the last call passes entity.id and completes the record. The id that call returns is
 * written back into the entity.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * {@link Cursor} for {@link UserDetailBean}.
 **/
public final class UserDetailBeanCursor extends Cursor<UserDetailBean> {
    /**
     * UserDetailBean_ holds an instance of this factory as its cursor factory, and ObjectBox calls
     * it whenever it needs a cursor for this entity inside a transaction.
     */
    public static final class Factory implements CursorFactory<UserDetailBean> {
        @Override
        public Cursor<UserDetailBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserDetailBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Read once when this class loads, which initialises UserDetailBean_ first; put then tags each
     * value with these plain ints.
     */
    private static final UserDetailBean_.UserDetailBeanIdGetter ID_GETTER = UserDetailBean_.__ID_GETTER;
    private final static int __ID_nickName = UserDetailBean_.nickName.id;
    private final static int __ID_age = UserDetailBean_.age.id;
    private final static int __ID_gender = UserDetailBean_.gender.id;
    private final static int __ID_intro = UserDetailBean_.intro.id;
    private final static int __ID_followed = UserDetailBean_.followed.id;
    private final static int __ID_online = UserDetailBean_.online.id;
    private final static int __ID_countryCode = UserDetailBean_.countryCode.id;
    private final static int __ID_countryIcon = UserDetailBean_.countryIcon.id;
    private final static int __ID_region = UserDetailBean_.region.id;
    private final static int __ID_chargePerMin = UserDetailBean_.chargePerMin.id;
    private final static int __ID_uid = UserDetailBean_.uid.id;
    private final static int __ID_fansNumber = UserDetailBean_.fansNumber.id;
    public UserDetailBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserDetailBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(UserDetailBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes all properties of the entity in three chunks; a property id of 0 marks a null value.
     * Stores the resulting id in the entity and returns it.
     */
    @Override
    public long put(UserDetailBean entity) {
        // Each nullable field gets a slot id: the real property id when set, or 0 when null so the
        // native side skips that slot. For example, a null nickName gives __id1 = 0, and the
        // string next to it is ignored.
        String nickName = entity.getNickName();
        int __id1 = nickName != null ? __ID_nickName : 0;

        String intro = entity.getIntro();
        int __id6 = intro != null ? __ID_intro : 0;
        String countryCode = entity.getCountryCode();
        int __id10 = countryCode != null ? __ID_countryCode : 0;
        String countryIcon = entity.getCountryIcon();
        int __id11 = countryIcon != null ? __ID_countryIcon : 0;

        String region = entity.getRegion();
        int __id12 = region != null ? __ID_region : 0;
        Long uid = entity.getUid();
        int __id7 = uid != null ? __ID_uid : 0;
        Long fansNumber = entity.getFansNumber();
        int __id8 = fansNumber != null ? __ID_fansNumber : 0;
        Integer age = entity.getAge();
        int __id3 = age != null ? __ID_age : 0;
        Integer gender = entity.getGender();
        int __id4 = gender != null ? __ID_gender : 0;
        Integer followed = entity.getFollowed();
        int __id5 = followed != null ? __ID_followed : 0;
        Integer online = entity.getOnline();
        int __id9 = online != null ? __ID_online : 0;

        Integer chargePerMin = entity.getChargePerMin();
        int __id13 = chargePerMin != null ? __ID_chargePerMin : 0;

        // Flag 1 opens a multi-call put and key 0 leaves the id for later; this call carries the
        // first four strings.
        collect400000(cursor, 0, 1,
                __id1, nickName,
                __id6, intro,
                __id10, countryCode,
                __id11, countryIcon);
        // Saved for the final call, where 0 means a new object that gets an id assigned.
        long __id2 = entity.id;

        // Middle chunk with flag 0: region fills the first string slot and the three unused
        // reference slots get id 0. Wrappers are unboxed only behind the id check, because calling
        // longValue or intValue on a null wrapper would throw. For example, age = null gives the
        // pair (0, 0), while age = 25 gives (age's id, 25).
        collect313311(cursor, 0, 0, 
                __id12, region,
                0,  null,
                0,  null,
                0,  null,
                __id7, __id7!=0 ? uid.longValue():0, __id8, __id8 !=0? fansNumber.longValue():0, __id3, __id3!=0?age.intValue():0,
                __id4, __id4!=0?gender.intValue():0, __id5, __id5!=0?followed.intValue():0, __id9, __id9!=0?online.intValue():0, 0, 0, 0, 0);
        // Flag 2 completes the put with the saved key, and the returned id is assigned so a new
        // entity learns its id. chargePerMin is widened to long, and the remaining three slots are
        // unused.
        return entity.id = collect004000(cursor, __id2, 2, __id13, __id13 !=0 ? chargePerMin.longValue() : 0, 0, 0, 0, 0, 0, 0);
    }
}
