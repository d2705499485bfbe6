package com.soltalix.chat.yame.bean.watermark;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Properties for entity "LiveWatermarkJson". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LiveWatermarkJson_ implements d_2<LiveWatermarkJson> {

    /**
     * Same string as __ENTITY_NAME and the literals in getEntityName and getDbName; rename all
     * four together.
     */
    public static final String __DB_NAME = "LiveWatermarkJson";
    /**
     * Must match the literal in getEntityId, and differs from the 43 used by MatchWatermarkJson_.
     */
    public static final int __ENTITY_ID = 42;
    public static final String __ENTITY_NAME = "LiveWatermarkJson";
    public static final Class<LiveWatermarkJson> __ENTITY_CLASS = LiveWatermarkJson.class;
    public static final b_2<LiveWatermarkJson> __CURSOR_FACTORY = new LiveWatermarkJsonCursor.Factory();
    static final LiveWatermarkJsonIdGetter __ID_GETTER = new LiveWatermarkJsonIdGetter();
    /**
     * Declared before the properties, which pass it in; static fields initialize in order, so
     * moving this below them would hand them null.
     */
    public static final LiveWatermarkJson_ __INSTANCE = new LiveWatermarkJson_();

    public static final class LiveWatermarkJsonIdGetter implements c_2<LiveWatermarkJson> {
        public long getId(LiveWatermarkJson entity) {
            return entity.id;
        }
    }

    /**
     * id is a primitive long and never null; content is a String and may be null.
     */
    public static final h_2<LiveWatermarkJson> id = new h_2<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final h_2<LiveWatermarkJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Order follows each property's index argument, 0 then 1.
     */
    public static final h_2<LiveWatermarkJson>[] __ALL_PROPERTIES = new h_2[]{id, content};
    public static final h_2<LiveWatermarkJson> __ID_PROPERTY = id;

    public Class<LiveWatermarkJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "LiveWatermarkJson";
    }

    public int getEntityId() {
        return 42;
    }

    public String getDbName() {
        return "LiveWatermarkJson";
    }

    public b_2<LiveWatermarkJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public c_2<LiveWatermarkJson> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<LiveWatermarkJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    public h_2<LiveWatermarkJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

}
