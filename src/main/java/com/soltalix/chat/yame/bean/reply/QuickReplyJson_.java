package com.soltalix.chat.yame.bean.reply;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Property metadata for QuickReplyJson, which has only id and a String content.
 * QuickReplyJsonCursor reads content's property id from here.
 */
public final class QuickReplyJson_ implements d_2<QuickReplyJson> {
    public static final String __DB_NAME = "QuickReplyJson";
    public static final int __ENTITY_ID = 44;
    public static final String __ENTITY_NAME = "QuickReplyJson";
    public static final Class<QuickReplyJson> __ENTITY_CLASS = QuickReplyJson.class;
    public static final b_2<QuickReplyJson> __CURSOR_FACTORY = new QuickReplyJsonCursor.Factory();
    static final QuickReplyJsonIdGetter __ID_GETTER = new QuickReplyJsonIdGetter();
    public static final QuickReplyJson_ __INSTANCE = new QuickReplyJson_();

    /**
     * The id property, also returned as __ID_PROPERTY.
     */
    public static final h_2<QuickReplyJson> id =
            new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final h_2<QuickReplyJson> content =
            new h_2<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Order follows the second constructor argument, 0 then 1.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<QuickReplyJson>[] __ALL_PROPERTIES = new h_2[]{
            id,
            content
    };

    public static final h_2<QuickReplyJson> __ID_PROPERTY = id;

    @Override
    public h_2<QuickReplyJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<QuickReplyJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<QuickReplyJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public c_2<QuickReplyJson> getIdGetter() {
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

    /**
     * Reads the public id field, which is 0 until put assigns one.
     */
    public static final class QuickReplyJsonIdGetter implements c_2<QuickReplyJson> {
        @Override
        public long getId(QuickReplyJson object) {
            return object.id;
        }
    }
}
