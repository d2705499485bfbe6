/*
 * Describes the PayMessageSessionIncome entity to ObjectBox. It holds the names, entity id,
 * property list, id property, cursor factory and id getter as static constants, and the EntityInfo
 * methods return them. PayMessageSessionIncomeCursor copies its property ids from the Property
 * fields here, so changing an id here changes which id each value is written under.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class PayMessageSessionIncome_ implements EntityInfo<PayMessageSessionIncome> {
    public static final String __DB_NAME = "PayMessageSessionIncome";
    public static final int __ENTITY_ID = 46;
    public static final String __ENTITY_NAME = "PayMessageSessionIncome";
    public static final Class<PayMessageSessionIncome> __ENTITY_CLASS = PayMessageSessionIncome.class;
    public static final CursorFactory<PayMessageSessionIncome> __CURSOR_FACTORY = new PayMessageSessionIncomeCursor.Factory();
    static final PayMessageSessionIncomeIdGetter __ID_GETTER = new PayMessageSessionIncomeIdGetter();
    /**
     * Must be created before the Property fields below, because static fields initialise in text
     * order and each Property takes __INSTANCE. Moved below them, it would still be null when they
     * are built.
     */
    public static final PayMessageSessionIncome_ __INSTANCE = new PayMessageSessionIncome_();

    /**
     * The second argument is the position in __ALL_PROPERTIES and the third is the property id the
     * cursor uses. The trailing true marks this as the id property.
     */
    public static final Property<PayMessageSessionIncome> id =
            new Property<>(__INSTANCE, 0, 8, long.class, "id", true, "id");

    public static final Property<PayMessageSessionIncome> sessionId =
            new Property<>(__INSTANCE, 1, 1, Long.class, "sessionId");

    public static final Property<PayMessageSessionIncome> msgId =
            new Property<>(__INSTANCE, 2, 5, int.class, "msgId");

    public static final Property<PayMessageSessionIncome> income =
            new Property<>(__INSTANCE, 3, 10, int.class, "income");

    public static final Property<PayMessageSessionIncome> saveTime =
            new Property<>(__INSTANCE, 4, 3, Long.class, "saveTime");

    /**
     * Declared after every Property so the array holds the built objects rather than nulls. The
     * order matches each property's second constructor argument, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PayMessageSessionIncome>[] __ALL_PROPERTIES = new Property[]{
            id,
            sessionId,
            msgId,
            income,
            saveTime
    };

    public static final Property<PayMessageSessionIncome> __ID_PROPERTY = id;

    @Override
    public Property<PayMessageSessionIncome>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PayMessageSessionIncome> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PayMessageSessionIncome> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PayMessageSessionIncome> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PayMessageSessionIncome> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class PayMessageSessionIncomeIdGetter implements IdGetter<PayMessageSessionIncome> {
        @Override
        public long getId(PayMessageSessionIncome object) {
            // Reads the public id field directly, the same field that put writes back after
            // storing.
            return object.id;
        }
    }
}
