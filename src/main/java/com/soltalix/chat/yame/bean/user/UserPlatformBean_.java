package com.soltalix.chat.yame.bean.user;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Properties for entity "UserPlatformBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserPlatformBean_ implements d_2<UserPlatformBean> {

    /**
     * The database name, entity name and the literals in getEntityName and getDbName are the same
     * string; rename all four together.
     */
    public static final String __DB_NAME = "UserPlatformBean";
    /**
     * Must match the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 29;
    public static final String __ENTITY_NAME = "UserPlatformBean";
    public static final Class<UserPlatformBean> __ENTITY_CLASS = UserPlatformBean.class;
    public static final b_2<UserPlatformBean> __CURSOR_FACTORY = new UserPlatformBeanCursor.Factory();
    static final UserPlatformBeanIdGetter __ID_GETTER = new UserPlatformBeanIdGetter();
    /**
     * Declared before the properties, which pass it in; static fields initialize in order, so
     * moving this below them would hand them null.
     */
    public static final UserPlatformBean_ __INSTANCE = new UserPlatformBean_();

    public static final class UserPlatformBeanIdGetter implements c_2<UserPlatformBean> {
        public long getId(UserPlatformBean entity) {
            return entity.id;
        }
    }

    /**
     * id is a primitive long and never null; uid, platform and giftGroup are boxed and may be
     * null.
     */
    public static final h_2<UserPlatformBean> id = new h_2<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final h_2<UserPlatformBean> uid = new h_2<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final h_2<UserPlatformBean> platform = new h_2<>(__INSTANCE, 2, 3, Integer.class, "platform");
    public static final h_2<UserPlatformBean> giftGroup = new h_2<>(__INSTANCE, 3, 4, Integer.class, "giftGroup");

    /**
     * Order follows each property's index argument, 0 to 3.
     */
    public static final h_2<UserPlatformBean>[] __ALL_PROPERTIES = new h_2[]{id, uid, platform, giftGroup};
    public static final h_2<UserPlatformBean> __ID_PROPERTY = id;

    public Class<UserPlatformBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "UserPlatformBean";
    }

    public int getEntityId() {
        return 29;
    }

    public String getDbName() {
        return "UserPlatformBean";
    }

    public b_2<UserPlatformBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public c_2<UserPlatformBean> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<UserPlatformBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    public h_2<UserPlatformBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
}
