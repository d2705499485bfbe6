/*
 * Supplies ObjectBox with the metadata of ViolationUserInfo. Static constants hold its name,
 * entity id, class, cursor factory, id getter and the id and uid properties, and the EntityInfo
 * methods return them unchanged. ViolationUserInfoCursor reads uid's property id and the id getter
 * from here.
 */
package com.soltalix.chat.yame.bean.common;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "ViolationUserInfo".
 */
public final class ViolationUserInfo_ implements EntityInfo<ViolationUserInfo> {

    public static final String __DB_NAME = "ViolationUserInfo";

    public static final int __ENTITY_ID = 36;

    public static final String __ENTITY_NAME = "ViolationUserInfo";

    public static final Class<ViolationUserInfo> __ENTITY_CLASS = ViolationUserInfo.class;

    public static final CursorFactory<ViolationUserInfo> __CURSOR_FACTORY = new ViolationUserInfoCursor.Factory();

    final static ViolationUserInfoIdGetter __ID_GETTER = new ViolationUserInfoIdGetter();

    /**
     * Declared ahead of the properties, since they pass __INSTANCE to their constructors and
     * static fields initialize top to bottom.
     */
    public final static ViolationUserInfo_ __INSTANCE = new ViolationUserInfo_();

    public final static Property<ViolationUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * uid is stored as a String with property id 2, the value ViolationUserInfoCursor passes when
     * the uid is not null.
     */
    public final static Property<ViolationUserInfo> uid = new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    @SuppressWarnings("unchecked")
    public final static Property<ViolationUserInfo>[] __ALL_PROPERTIES = new Property[]{
        id,
        uid
    };

    public final static Property<ViolationUserInfo> __ID_PROPERTY = id;

    public Property<ViolationUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ViolationUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<ViolationUserInfo> getEntityClass() {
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
    public CursorFactory<ViolationUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ViolationUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * getId reads the public id field, which is 0 before the first put and holds the
     * store-assigned value after it.
     */
    public static final class ViolationUserInfoIdGetter implements IdGetter<ViolationUserInfo> {
        @Override
        public long getId(ViolationUserInfo object) {
            return object.id;
        }
    }

}
