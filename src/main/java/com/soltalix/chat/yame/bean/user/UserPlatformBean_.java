/*
 * Describes the UserPlatformBean entity to ObjectBox: its name, its entity id 29, the cursor
 * factory used for reads and writes, how to read an object's id, and the property handles used to
 * build queries. Static fields initialise top to bottom, so the shared instance must exist before
 * the properties that point to it, and the property array must come after the properties it lists.
 * The getters only hand back these constants.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "UserPlatformBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserPlatformBean_ implements EntityInfo<UserPlatformBean> {

    public static final String __DB_NAME = "UserPlatformBean";
    public static final int __ENTITY_ID = 29;
    public static final String __ENTITY_NAME = "UserPlatformBean";
    public static final Class<UserPlatformBean> __ENTITY_CLASS = UserPlatformBean.class;
    public static final CursorFactory<UserPlatformBean> __CURSOR_FACTORY = new UserPlatformBeanCursor.Factory();
    static final UserPlatformBeanIdGetter __ID_GETTER = new UserPlatformBeanIdGetter();
    /**
     * Must stay above the property fields; if it moved below them, each Property would be built
     * with a null owner because static fields initialise in order.
     */
    public static final UserPlatformBean_ __INSTANCE = new UserPlatformBean_();

    public static final class UserPlatformBeanIdGetter implements IdGetter<UserPlatformBean> {
        public long getId(UserPlatformBean entity) {
            return entity.id;
        }
    }

    /**
     * Arguments are owner, position in the property array, property id in the model, Java type,
     * name, an id flag and the database name, so position 0 and property id 1 mark the primitive
     * long id.
     */
    public static final Property<UserPlatformBean> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Boxed types let uid, platform and giftGroup be absent; position 1 matches this entry's slot
     * in the array below, and property id 2 is the number a cursor uses when writing it.
     */
    public static final Property<UserPlatformBean> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final Property<UserPlatformBean> platform = new Property<>(__INSTANCE, 2, 3, Integer.class, "platform");
    public static final Property<UserPlatformBean> giftGroup = new Property<>(__INSTANCE, 3, 4, Integer.class, "giftGroup");

    public static final Property<UserPlatformBean>[] __ALL_PROPERTIES = new Property[]{id, uid, platform, giftGroup};
    public static final Property<UserPlatformBean> __ID_PROPERTY = id;

    public Class<UserPlatformBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        // Repeats the literal values of the constants above, so a rename has to change both
        // places.
        return "UserPlatformBean";
    }

    public int getEntityId() {
        return 29;
    }

    public String getDbName() {
        return "UserPlatformBean";
    }

    public CursorFactory<UserPlatformBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public IdGetter<UserPlatformBean> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<UserPlatformBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Property<UserPlatformBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
}
