/*
 * Describes the LiveWatermarkJson entity to ObjectBox: entity id 42, an id property and one string
 * content property, the cursor factory supplied by LiveWatermarkJsonCursor, and the getter that
 * reads an object's id. The cursor reads content's property id (2) from here, so changing that
 * number changes the slot where put writes the string. Static fields initialise in order, so the
 * shared instance is created before the properties that reference it.
 */
package com.soltalix.chat.yame.bean.watermark;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "LiveWatermarkJson". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LiveWatermarkJson_ implements EntityInfo<LiveWatermarkJson> {

    public static final String __DB_NAME = "LiveWatermarkJson";
    public static final int __ENTITY_ID = 42;
    public static final String __ENTITY_NAME = "LiveWatermarkJson";
    public static final Class<LiveWatermarkJson> __ENTITY_CLASS = LiveWatermarkJson.class;
    public static final CursorFactory<LiveWatermarkJson> __CURSOR_FACTORY = new LiveWatermarkJsonCursor.Factory();
    static final LiveWatermarkJsonIdGetter __ID_GETTER = new LiveWatermarkJsonIdGetter();
    public static final LiveWatermarkJson_ __INSTANCE = new LiveWatermarkJson_();

    public static final class LiveWatermarkJsonIdGetter implements IdGetter<LiveWatermarkJson> {
        public long getId(LiveWatermarkJson entity) {
            return entity.id;
        }
    }

    /**
     * Position 0 in the property array and property id 1, flagged as the id, with the primitive
     * long type matching the field the id getter reads.
     */
    public static final Property<LiveWatermarkJson> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Property id 2 becomes __ID_content in the cursor; position 1 is its index in the array
     * below.
     */
    public static final Property<LiveWatermarkJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    public static final Property<LiveWatermarkJson>[] __ALL_PROPERTIES = new Property[]{id, content};
    public static final Property<LiveWatermarkJson> __ID_PROPERTY = id;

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

    public CursorFactory<LiveWatermarkJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public IdGetter<LiveWatermarkJson> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<LiveWatermarkJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Property<LiveWatermarkJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

}
