/*
 * Describes the SensitiveWordsResultJson entity to ObjectBox. Static constants hold its name,
 * entity id, class, cursor factory, id getter and its two properties, and the EntityInfo methods
 * return those constants. The cursor reads property ids from the id and content fields here and
 * gets its id getter from __ID_GETTER, so the cursor and this class must agree on these values.
 */
package com.soltalix.chat.yame.bean.common;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "SensitiveWordsResultJson".
 */
public final class SensitiveWordsResultJson_ implements EntityInfo<SensitiveWordsResultJson> {

    public static final String __DB_NAME = "SensitiveWordsResultJson";

    public static final int __ENTITY_ID = 33;

    public static final String __ENTITY_NAME = "SensitiveWordsResultJson";

    public static final Class<SensitiveWordsResultJson> __ENTITY_CLASS = SensitiveWordsResultJson.class;

    public static final CursorFactory<SensitiveWordsResultJson> __CURSOR_FACTORY = new SensitiveWordsResultJsonCursor.Factory();

    final static SensitiveWordsResultJsonIdGetter __ID_GETTER = new SensitiveWordsResultJsonIdGetter();

    /**
     * __INSTANCE must come before the Property fields that take it, because static initializers
     * run in text order; placed below them, they would receive null.
     */
    public final static SensitiveWordsResultJson_ __INSTANCE = new SensitiveWordsResultJson_();

    /**
     * The true argument marks this property as the id, and its position 0 matches its index in
     * __ALL_PROPERTIES.
     */
    public final static Property<SensitiveWordsResultJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<SensitiveWordsResultJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    @SuppressWarnings("unchecked")
    public final static Property<SensitiveWordsResultJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };

    public final static Property<SensitiveWordsResultJson> __ID_PROPERTY = id;

    public Property<SensitiveWordsResultJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<SensitiveWordsResultJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<SensitiveWordsResultJson> getEntityClass() {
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
    public CursorFactory<SensitiveWordsResultJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SensitiveWordsResultJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the public id field directly, so the value is whatever the last put wrote back.
     */
    public static final class SensitiveWordsResultJsonIdGetter implements IdGetter<SensitiveWordsResultJson> {
        @Override
        public long getId(SensitiveWordsResultJson object) {
            return object.id;
        }
    }

}
