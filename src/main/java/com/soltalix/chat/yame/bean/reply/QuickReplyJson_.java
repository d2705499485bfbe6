/*
 * Describes the QuickReplyJson entity to ObjectBox. It holds the names, entity id, the id and
 * content properties, the cursor factory and the id getter as static constants, and the EntityInfo
 * methods return them. QuickReplyJsonCursor takes the content property id from here.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class QuickReplyJson_ implements EntityInfo<QuickReplyJson> {
    public static final String __DB_NAME = "QuickReplyJson";
    public static final int __ENTITY_ID = 44;
    public static final String __ENTITY_NAME = "QuickReplyJson";
    public static final Class<QuickReplyJson> __ENTITY_CLASS = QuickReplyJson.class;
    public static final CursorFactory<QuickReplyJson> __CURSOR_FACTORY = new QuickReplyJsonCursor.Factory();
    static final QuickReplyJsonIdGetter __ID_GETTER = new QuickReplyJsonIdGetter();
    /**
     * Must come before the Property fields, because static fields initialise in text order and
     * each Property takes __INSTANCE. Below them, it would be passed as null.
     */
    public static final QuickReplyJson_ __INSTANCE = new QuickReplyJson_();

    public static final Property<QuickReplyJson> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Position 1 and property id 2; the cursor's __ID_content reads this 2.
     */
    public static final Property<QuickReplyJson> content =
            new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Built after both properties so neither entry is null.
     */
    @SuppressWarnings("unchecked")
    public static final Property<QuickReplyJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public static final Property<QuickReplyJson> __ID_PROPERTY = id;

    @Override
    public Property<QuickReplyJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<QuickReplyJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<QuickReplyJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<QuickReplyJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<QuickReplyJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class QuickReplyJsonIdGetter implements IdGetter<QuickReplyJson> {
        @Override
        public long getId(QuickReplyJson object) {
            // Returns the public id field that put writes back.
            return object.id;
        }
    }
}
