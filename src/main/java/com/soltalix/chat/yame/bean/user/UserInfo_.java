/*
 * Describes the UserInfo entity to ObjectBox: name, entity id 3, class, cursor factory, id getter
 * and sixteen Property objects, each with an ordinal and a property id. UserInfoCursor reads the
 * property ids from here, while ObjectBox reads the rest through the EntityInfo getters, which
 * return these same static values.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Entity metadata and properties of {@link UserInfo}.
 */
public final class UserInfo_ implements EntityInfo<UserInfo> {

    public static final String __DB_NAME = "UserInfo";

    /**
     * Must equal the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "UserInfo";

    public static final Class<UserInfo> __ENTITY_CLASS = UserInfo.class;

    public static final CursorFactory<UserInfo> __CURSOR_FACTORY = new UserInfoCursor.Factory();
    static final UserInfoIdGetter __ID_GETTER = new UserInfoIdGetter();



    /**
     * Must stay above the Property fields, which pass __INSTANCE to their constructors; static
     * fields initialise in textual order.
     */
    public final static UserInfo_ __INSTANCE = new UserInfo_();

    /**
     * The first number is the ordinal and the second the property id; true marks this primitive
     * long as the id property, stored as id.
     */
    public final static Property<UserInfo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    public final static Property<UserInfo> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");
    public final static Property<UserInfo> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public final static Property<UserInfo> avatar = new Property<>(__INSTANCE, 3, 4, String.class, "avatar");
    public final static Property<UserInfo> gender = new Property<>(__INSTANCE, 4, 5, Integer.class, "gender");

    /**
     * From here ordinal and id differ: age has ordinal 5 but id 10, so the cursor writes age under
     * 10. role happens to have 6 for both.
     */
    public final static Property<UserInfo> age = new Property<>(__INSTANCE, 5, 10, Integer.class, "age");
    public final static Property<UserInfo> role = new Property<>(__INSTANCE, 6, 6, Integer.class, "role");
    public final static Property<UserInfo> online = new Property<>(__INSTANCE, 7, 14, Integer.class, "online");
    public final static Property<UserInfo> balance = new Property<>(__INSTANCE, 8, 7, Long.class, "balance");
    /**
     * A primitive boolean, which the cursor stores as 1 or 0.
     */
    public final static Property<UserInfo> vipMember = new Property<>(__INSTANCE, 9, 8, boolean.class, "vipMember");
    public final static Property<UserInfo> country = new Property<>(__INSTANCE, 10, 12, String.class, "country");
    /**
     * A primitive long, written on every put because it can never be null.
     */
    public final static Property<UserInfo> totalDiamonds = new Property<>(__INSTANCE, 11, 16, long.class, "totalDiamonds");
    public final static Property<UserInfo> avatarFrameId = new Property<>(__INSTANCE, 12, 13, String.class, "avatarFrameId");
    public final static Property<UserInfo> rating = new Property<>(__INSTANCE, 13, 18, String.class, "rating");
    public final static Property<UserInfo> userLevel = new Property<>(__INSTANCE, 14, 15, Integer.class, "userLevel");

    public final static Property<UserInfo> chargePerMin = new Property<>(__INSTANCE, 15, 17, Integer.class, "chargePerMin");



    /**
     * Ordered by ordinal, 0 to 15.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickName,
            avatar,
            gender,
            age,
            role,
            online,
            balance,
            vipMember,
            country,
            totalDiamonds,
            avatarFrameId,
            rating,
            userLevel,
            chargePerMin
    };

    public final static Property<UserInfo> __ID_PROPERTY = id;

    public Property<UserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public Property<UserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<UserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the public id field; UserInfoCursor.getId delegates here.
     */
    public static final class UserInfoIdGetter implements IdGetter<UserInfo> {
        @Override
        public long getId(UserInfo object) {
            return object.id;
        }
    }

    /**
     * Same literal as __DB_NAME and __ENTITY_NAME.
     */
    @Override
    public String getDbName() {
        return "UserInfo";
    }

    @Override
    public Class<UserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "UserInfo";
    }

    @Override
    public int getEntityId() {
        return 3;
    }
}
