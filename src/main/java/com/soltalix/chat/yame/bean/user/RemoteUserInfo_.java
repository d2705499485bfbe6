package com.soltalix.chat.yame.bean.user;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Model data for RemoteUserInfo. The names here must match the entity fields and the constants
 * read by RemoteUserInfoCursor, and each new field needs an entry in __ALL_PROPERTIES.
 */
public final class RemoteUserInfo_ implements d_2<RemoteUserInfo> {

    // Leave initializer and constructor public
    public RemoteUserInfo_() {
    }

    public static final Class<RemoteUserInfo> __ENTITY_CLASS = RemoteUserInfo.class;

    public static final String __DB_NAME = "RemoteUserInfo";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "RemoteUserInfo";

    /**
     * Declared before the property fields, which take it during class initialization. Placed after
     * them, they would receive null.
     */
    public final static RemoteUserInfo_ __INSTANCE = new RemoteUserInfo_();

    public static final h_2<RemoteUserInfo> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final h_2<RemoteUserInfo> uid = new h_2<>(__INSTANCE, 1, 2, String.class, "uid");

    public static final h_2<RemoteUserInfo> nickName = new h_2<>(__INSTANCE, 2, 3, String.class, "nickName");

    public static final h_2<RemoteUserInfo> avatar = new h_2<>(__INSTANCE, 3, 4, String.class, "avatar");

    @SuppressWarnings("unchecked")
    public static final h_2<RemoteUserInfo>[] __ALL_PROPERTIES = new h_2[]{
            id,
            uid,
            nickName,
            avatar
    };

    public static final h_2<RemoteUserInfo> __ID_PROPERTY = id;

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
    public h_2<RemoteUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<RemoteUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public c_2<RemoteUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public b_2<RemoteUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the entity's id field directly, so that field must stay visible to this package.
     */
    public static final class RemoteUserInfoIdGetter implements c_2<RemoteUserInfo> {
        @Override
        public long getId(RemoteUserInfo object) {
            return object.id;
        }
    }

    public static final b_2<RemoteUserInfo> __CURSOR_FACTORY = new RemoteUserInfoCursor.Factory();
}
