/*
 * Describes the PayMessageSessionStatus entity to ObjectBox. It holds the names, entity id, eight
 * properties, id property, cursor factory and id getter as static constants, and the EntityInfo
 * methods return them. PayMessageSessionStatusCursor reads each property's id from the Property
 * fields here, so those ids decide where every field is written.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class PayMessageSessionStatus_ implements EntityInfo<PayMessageSessionStatus> {
    public static final String __DB_NAME = "PayMessageSessionStatus";
    public static final int __ENTITY_ID = 45;
    public static final String __ENTITY_NAME = "PayMessageSessionStatus";
    public static final Class<PayMessageSessionStatus> __ENTITY_CLASS = PayMessageSessionStatus.class;
    public static final CursorFactory<PayMessageSessionStatus> __CURSOR_FACTORY = new PayMessageSessionStatusCursor.Factory();
    static final PayMessageSessionStatusIdGetter __ID_GETTER = new PayMessageSessionStatusIdGetter();
    /**
     * Must be created before the Property fields below, because static fields initialise in text
     * order and each Property takes __INSTANCE. Declared later, it would be passed as null.
     */
    public static final PayMessageSessionStatus_ __INSTANCE = new PayMessageSessionStatus_();

    /**
     * The second argument is the position in __ALL_PROPERTIES and the third is the property id.
     * The true flag marks this as the id property.
     */
    public static final Property<PayMessageSessionStatus> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<PayMessageSessionStatus> key =
            new Property<>(__INSTANCE, 1, 2, String.class, "key");

    public static final Property<PayMessageSessionStatus> sessionId =
            new Property<>(__INSTANCE, 2, 3, Long.class, "sessionId");

    public static final Property<PayMessageSessionStatus> saveTime =
            new Property<>(__INSTANCE, 3, 4, Long.class, "saveTime");

    public static final Property<PayMessageSessionStatus> bonus =
            new Property<>(__INSTANCE, 4, 5, Integer.class, "bonus");

    /**
     * charging is sixth in order (position 5) but has property id 9. The cursor reads .id from
     * this field, so positions and ids need not line up.
     */
    public static final Property<PayMessageSessionStatus> charging =
            new Property<>(__INSTANCE, 5, 9, Integer.class, "charging");

    public static final Property<PayMessageSessionStatus> replied =
            new Property<>(__INSTANCE, 6, 7, boolean.class, "replied");


    public static final Property<PayMessageSessionStatus> ended =
            new Property<>(__INSTANCE, 7, 8, boolean.class, "ended");
    /**
     * Built after every Property so no entry is null. The order follows each property's second
     * constructor argument, 0 to 7.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PayMessageSessionStatus>[] __ALL_PROPERTIES = new Property[]{
            id,
            key,
            sessionId,
            saveTime,
            bonus,
            charging,
            replied,
            ended
    };

    public static final Property<PayMessageSessionStatus> __ID_PROPERTY = id;

    @Override
    public Property<PayMessageSessionStatus>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PayMessageSessionStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PayMessageSessionStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PayMessageSessionStatus> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PayMessageSessionStatus> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class PayMessageSessionStatusIdGetter implements IdGetter<PayMessageSessionStatus> {
        @Override
        public long getId(PayMessageSessionStatus object) {
            // Returns the public id field that the cursor's put writes back.
            return object.id;
        }
    }
}
