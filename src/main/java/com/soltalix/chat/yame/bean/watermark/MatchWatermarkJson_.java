/*
 * Describes the MatchWatermarkJson entity to ObjectBox: entity id 43, an id property and one
 * string content property, the cursor factory supplied by MatchWatermarkJsonCursor, and the getter
 * that reads an object's id. The cursor reads content's property id (2) from here, so changing
 * that number changes the slot where put writes the string. Static fields initialise in order, so
 * the shared instance is created before the properties that reference it.
 */
package com.soltalix.chat.yame.bean.watermark;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "MatchWatermarkJson". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MatchWatermarkJson_ implements EntityInfo<MatchWatermarkJson> {

    public static final String __DB_NAME = "MatchWatermarkJson";
    public static final int __ENTITY_ID = 43;
    public static final String __ENTITY_NAME = "MatchWatermarkJson";
    public static final Class<MatchWatermarkJson> __ENTITY_CLASS = MatchWatermarkJson.class;
    public static final CursorFactory<MatchWatermarkJson> __CURSOR_FACTORY = new MatchWatermarkJsonCursor.Factory();
    static final MatchWatermarkJsonIdGetter __ID_GETTER = new MatchWatermarkJsonIdGetter();
    public static final MatchWatermarkJson_ __INSTANCE = new MatchWatermarkJson_();

    public static final class MatchWatermarkJsonIdGetter implements IdGetter<MatchWatermarkJson> {
        public long getId(MatchWatermarkJson entity) {
            return entity.id;
        }
    }

    /**
     * Position 0 in the property array and property id 1, flagged as the id, with the primitive
     * long type matching the field the id getter reads.
     */
    public static final Property<MatchWatermarkJson> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Property id 2 becomes __ID_content in the cursor; position 1 is its index in the array
     * below.
     */
    public static final Property<MatchWatermarkJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    public static final Property<MatchWatermarkJson>[] __ALL_PROPERTIES = new Property[]{id, content};
    public static final Property<MatchWatermarkJson> __ID_PROPERTY = id;

    public Class<MatchWatermarkJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "MatchWatermarkJson";
    }

    public int getEntityId() {
        return 43;
    }

    public String getDbName() {
        return "MatchWatermarkJson";
    }

    public CursorFactory<MatchWatermarkJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public IdGetter<MatchWatermarkJson> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<MatchWatermarkJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Property<MatchWatermarkJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

}
