/*
 * Describes the WylRoomUserInfo entity to ObjectBox: its names, entity ID, Java class, the
 * Property objects used for queries, how to read an object's ID, and which factory builds its
 * cursor. Everything is static and built when the class loads, and the EntityInfo methods only
 * return those fields. WylRoomUserInfoCursor reads its property IDs from here. The factory and ID
 * getter point back to that cursor and to the entity's id field.
 */
package com.soltalix.chat.yame.bean.live;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class WylRoomUserInfo_ implements EntityInfo<WylRoomUserInfo> {

    public static final String __ENTITY_NAME = "WylRoomUserInfo";
    public static final int __ENTITY_ID = 41;
    public static final Class<WylRoomUserInfo> __ENTITY_CLASS = WylRoomUserInfo.class;
    public static final String __DB_NAME = "WylRoomUserInfo";

    /**
     * Creates WylRoomUserInfoCursor instances for this entity.
     */
    public static final CursorFactory<WylRoomUserInfo> __CURSOR_FACTORY = new WylRoomUserInfoCursor.Factory();

    static final WylRoomUserInfoIdGetter __ID_GETTER = new WylRoomUserInfoIdGetter();

    /**
     * This must stay declared before the Property fields, because Java runs static initializers in
     * textual order and those fields pass __INSTANCE to their constructors.
     */
    public static final WylRoomUserInfo_ __INSTANCE = new WylRoomUserInfo_();

    /**
     * The arguments are ordinal, model ID, Java type and name. Ordinals run 0 to 20 in declaration
     * order, while IDs do not (openedMic is ordinal 19 but ID 21). id also sets the ID flag and a
     * database name.
     */
    public static final Property<WylRoomUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<WylRoomUserInfo> uid = new Property<>(__INSTANCE, 1, 2, long.class, "uid");
    public static final Property<WylRoomUserInfo> roomId = new Property<>(__INSTANCE, 2, 3, Long.class, "roomId");
    public static final Property<WylRoomUserInfo> avatar = new Property<>(__INSTANCE, 3, 4, String.class, "avatar");
    public static final Property<WylRoomUserInfo> giftDiamonds = new Property<>(__INSTANCE, 4, 5, long.class, "giftDiamonds");
    public static final Property<WylRoomUserInfo> region = new Property<>(__INSTANCE, 5, 6, String.class, "region");
    public static final Property<WylRoomUserInfo> nickName = new Property<>(__INSTANCE, 6, 7, String.class, "nickName");
    public static final Property<WylRoomUserInfo> vipMember = new Property<>(__INSTANCE, 7, 8, boolean.class, "vipMember");
    public static final Property<WylRoomUserInfo> age = new Property<>(__INSTANCE, 8, 9, Integer.class, "age");
    public static final Property<WylRoomUserInfo> gender = new Property<>(__INSTANCE, 9, 10, Integer.class, "gender");
    public static final Property<WylRoomUserInfo> chargePerMin = new Property<>(__INSTANCE, 10, 22, Integer.class, "chargePerMin");
    public static final Property<WylRoomUserInfo> country = new Property<>(__INSTANCE, 11, 11, String.class, "country");
    public static final Property<WylRoomUserInfo> userLevel = new Property<>(__INSTANCE, 12, 12, Integer.class, "userLevel");
    public static final Property<WylRoomUserInfo> followed = new Property<>(__INSTANCE, 13, 13, Integer.class, "followed");
    public static final Property<WylRoomUserInfo> heatValue = new Property<>(__INSTANCE, 14, 14, Long.class, "heatValue");
    public static final Property<WylRoomUserInfo> balance = new Property<>(__INSTANCE, 15, 17, Long.class, "balance");
    public static final Property<WylRoomUserInfo> likedTimes = new Property<>(__INSTANCE, 16, 15, Long.class, "likedTimes");
    public static final Property<WylRoomUserInfo> bannedMessage = new Property<>(__INSTANCE, 17, 16, int.class, "bannedMessage");
    public static final Property<WylRoomUserInfo> seatNum = new Property<>(__INSTANCE, 18, 18, int.class, "seatNum");
    public static final Property<WylRoomUserInfo> openedMic = new Property<>(__INSTANCE, 19, 21, int.class, "openedMic");
    public static final Property<WylRoomUserInfo> isChooseToSendGift = new Property<>(__INSTANCE, 20, 20, boolean.class, "isChooseToSendGift");

    /**
     * Each property's ordinal equals its index here, for example chargePerMin at index 10, so keep
     * the two in step when adding fields.
     */
    @SuppressWarnings("unchecked")
    public static final Property<WylRoomUserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            roomId,
            avatar,
            giftDiamonds,
            region,
            nickName,
            vipMember,
            age,
            gender,
            chargePerMin,
            country,
            userLevel,
            followed,
            heatValue,
            balance,
            likedTimes,
            bannedMessage,
            seatNum,
            openedMic,
            isChooseToSendGift
    };

    /**
     * The primary key property, returned by getIdProperty.
     */
    @SuppressWarnings("unchecked")
    public static final Property<WylRoomUserInfo> __ID_PROPERTY = id;

    @Override
    public Property<WylRoomUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<WylRoomUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<WylRoomUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WylRoomUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public Property<WylRoomUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the public id field directly, the same field that put overwrites with the assigned ID.
     */
    public static final class WylRoomUserInfoIdGetter implements IdGetter<WylRoomUserInfo> {
        @Override
        public long getId(WylRoomUserInfo object) {
            return object.id;
        }
    }

}
