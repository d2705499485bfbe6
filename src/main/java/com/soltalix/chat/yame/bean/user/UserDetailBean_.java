/*
 * Describes the UserDetailBean entity to ObjectBox: its name, entity id 8, its class, the cursor
 * factory, the id getter and one Property per field with an ordinal and a property id. The cursor
 * reads the property ids from here. ObjectBox reads the rest through the EntityInfo getters, which
 * return these same static values.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Entity metadata and properties of {@link UserDetailBean}.
 */
public final class UserDetailBean_ implements EntityInfo<UserDetailBean> {

    public static final String __DB_NAME = "UserDetailBean";

    /**
     * Must equal the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "UserDetailBean";

    public static final Class<UserDetailBean> __ENTITY_CLASS = UserDetailBean.class;

    public static final CursorFactory<UserDetailBean> __CURSOR_FACTORY = new UserDetailBeanCursor.Factory();
    static final UserDetailBeanIdGetter __ID_GETTER = new UserDetailBeanIdGetter();



    /**
     * Declared before the Property fields because each of them passes __INSTANCE to its
     * constructor. Static fields initialise in textual order, so moving this line below them would
     * hand them null.
     */
    public final static UserDetailBean_ __INSTANCE = new UserDetailBean_();

    /**
     * The numbers are the ordinal and the property id. The extra true marks this primitive long as
     * the id property, stored under the name id.
     */
    public final static Property<UserDetailBean> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    /**
     * Property ids run 1 to 9 and then 12 to 15, so ordinal and id part ways from countryCode on:
     * it has ordinal 9 but id 12. The cursor writes values under the id.
     */
    public final static Property<UserDetailBean> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");
    public final static Property<UserDetailBean> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public final static Property<UserDetailBean> age = new Property<>(__INSTANCE, 3, 4, Integer.class, "age");
    public final static Property<UserDetailBean> gender = new Property<>(__INSTANCE, 4, 5, Integer.class, "gender");
    public final static Property<UserDetailBean> intro = new Property<>(__INSTANCE, 5, 6, String.class, "intro");
    public final static Property<UserDetailBean> followed = new Property<>(__INSTANCE, 6, 7, Integer.class, "followed");
    public final static Property<UserDetailBean> fansNumber = new Property<>(__INSTANCE, 7, 8, Long.class, "fansNumber");
    public final static Property<UserDetailBean> online = new Property<>(__INSTANCE, 8, 9, Integer.class, "online");
    public final static Property<UserDetailBean> countryCode = new Property<>(__INSTANCE, 9, 12, String.class, "countryCode");
    public final static Property<UserDetailBean> countryIcon = new Property<>(__INSTANCE, 10, 13, String.class, "countryIcon");
    public final static Property<UserDetailBean> region = new Property<>(__INSTANCE, 11, 14, String.class, "region");

    public final static Property<UserDetailBean> chargePerMin = new Property<>(__INSTANCE, 12, 15, Integer.class, "chargePerMin");



    /**
     * Listed in ordinal order, matching the first number given to each Property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserDetailBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickName,
            age,
            gender,
            intro,
            followed,
            fansNumber,
            online,
            countryCode,
            countryIcon,
            region,
            chargePerMin
    };

    public final static Property<UserDetailBean> __ID_PROPERTY = id;

    public Property<UserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public Property<UserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<UserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UserDetailBean> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the public id field directly; UserDetailBeanCursor.getId delegates here.
     */
    public static final class UserDetailBeanIdGetter implements IdGetter<UserDetailBean> {
        @Override
        public long getId(UserDetailBean object) {
            return object.id;
        }
    }

    /**
     * Returns the same literal as __DB_NAME and __ENTITY_NAME.
     */
    @Override
    public String getDbName() {
        return "UserDetailBean";
    }

    @Override
    public Class<UserDetailBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "UserDetailBean";
    }

    @Override
    public int getEntityId() {
        return 8;
    }
}
