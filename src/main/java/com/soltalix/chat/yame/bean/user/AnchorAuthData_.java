/*
 * Describes the AnchorAuthData entity to ObjectBox: its names, its entity id, one Property per
 * field, how to read an object's id and which cursor factory writes it. These static fields act as
 * shared metadata. AnchorAuthDataCursor reads the Property ids from here, and each interface
 * method only returns one of the constants.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class AnchorAuthData_ implements EntityInfo<AnchorAuthData> {

    // Leave initializer and constructor public
    public AnchorAuthData_() {
    }

    public static final Class<AnchorAuthData> __ENTITY_CLASS = AnchorAuthData.class;

    public static final String __DB_NAME = "AnchorAuthData";

    public static final int __ENTITY_ID = 37;

    public static final String __ENTITY_NAME = "AnchorAuthData";

    /**
     * This must stay above the Property fields, because each of them is constructed with it.
     */
    public final static AnchorAuthData_ __INSTANCE = new AnchorAuthData_();

    /**
     * The arguments are the entity info, the ordinal, the property id, the Java type, the field
     * name, the id flag and the stored name. The ordinals here run 0 to 7 and the property ids run
     * 1 to 8.
     */
    public static final Property<AnchorAuthData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<AnchorAuthData> key_invitation_code = new Property<>(__INSTANCE, 1, 2, int.class, "key_invitation_code");

    public static final Property<AnchorAuthData> key_avatar = new Property<>(__INSTANCE, 2, 3, int.class, "key_avatar");

    public static final Property<AnchorAuthData> key_nickname = new Property<>(__INSTANCE, 3, 4, int.class, "key_nickname");

    public static final Property<AnchorAuthData> key_album = new Property<>(__INSTANCE, 4, 5, int.class, "key_album");

    public static final Property<AnchorAuthData> key_video = new Property<>(__INSTANCE, 5, 6, int.class, "key_video");

    public static final Property<AnchorAuthData> key_intro = new Property<>(__INSTANCE, 6, 7, int.class, "key_intro");

    public static final Property<AnchorAuthData> reason = new Property<>(__INSTANCE, 7, 8, String.class, "reason");

    /**
     * Listed in ordinal order, so index i holds the property built with ordinal i. The array is
     * placed after the Property fields because it reads them during class initialization.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AnchorAuthData>[] __ALL_PROPERTIES = new Property[]{
            id,
            key_invitation_code,
            key_avatar,
            key_nickname,
            key_album,
            key_video,
            key_intro,
            reason
    };

    public static final Property<AnchorAuthData> __ID_PROPERTY = id;

    /**
     * A single shared getter with no state; AnchorAuthDataCursor also keeps it as ID_GETTER.
     */
    static final AnchorAuthDataIdGetter __ID_GETTER = new AnchorAuthDataIdGetter();

    @Override
    public Class<AnchorAuthData> getEntityClass() {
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
    public Property<AnchorAuthData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<AnchorAuthData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AnchorAuthData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AnchorAuthData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class AnchorAuthDataIdGetter implements IdGetter<AnchorAuthData> {
        @Override
        public long getId(AnchorAuthData object) {
            // Returns the public field as it is, so the result is 0 for an object whose id was
            // never set.
            return object.id;
        }
    }

    /**
     * Declared last; no static initializer above it reads this field.
     */
    public static final CursorFactory<AnchorAuthData> __CURSOR_FACTORY = new AnchorAuthDataCursor.Factory();
}
