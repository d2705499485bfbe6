/*
 * Describes the RemoteUserInfo entity to ObjectBox: its name, its entity id, one Property for the
 * id and one for each of the three string fields, the id getter and the cursor factory.
 * RemoteUserInfoCursor reads the Property ids from here when it writes. Each interface method
 * returns one of these static constants.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class RemoteUserInfo_ implements EntityInfo<RemoteUserInfo> {

    // Leave initializer and constructor public
    public RemoteUserInfo_() {
    }

    public static final Class<RemoteUserInfo> __ENTITY_CLASS = RemoteUserInfo.class;

    public static final String __DB_NAME = "RemoteUserInfo";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "RemoteUserInfo";

    /**
     * This must stay above the Property fields, because each of them is constructed with it.
     */
    public final static RemoteUserInfo_ __INSTANCE = new RemoteUserInfo_();

    /**
     * Ordinal 0 with property id 1, flagged as the id property. uid, nickName and avatar follow as
     * ordinals 1 to 3 with ids 2 to 4.
     */
    public static final Property<RemoteUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<RemoteUserInfo> uid = new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    public static final Property<RemoteUserInfo> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");

    public static final Property<RemoteUserInfo> avatar = new Property<>(__INSTANCE, 3, 4, String.class, "avatar");

    /**
     * Kept in ordinal order and placed after the Property fields that it reads during class
     * initialization.
     */
    @SuppressWarnings("unchecked")
    public static final Property<RemoteUserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickName,
            avatar
    };

    public static final Property<RemoteUserInfo> __ID_PROPERTY = id;

    static final RemoteUserInfoIdGetter __ID_GETTER = new RemoteUserInfoIdGetter();

    @Override
    public Class<RemoteUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<RemoteUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<RemoteUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RemoteUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RemoteUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class RemoteUserInfoIdGetter implements IdGetter<RemoteUserInfo> {
        @Override
        public long getId(RemoteUserInfo object) {
            // Returns the public field as it is, so the result is 0 for an object whose id was
            // never set.
            return object.id;
        }
    }

    /**
     * Declared last; no static initializer above it reads this field.
     */
    public static final CursorFactory<RemoteUserInfo> __CURSOR_FACTORY = new RemoteUserInfoCursor.Factory();
}
