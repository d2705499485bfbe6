package com.soltalix.chat.yame.bean.reply;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Property metadata for PayMessageSessionIncome. The cursor reads its property ids from these
 * fields, so the two must stay in step.
 */
public final class PayMessageSessionIncome_ implements d_2<PayMessageSessionIncome> {
    public static final String __DB_NAME = "PayMessageSessionIncome";
    public static final int __ENTITY_ID = 46;
    public static final String __ENTITY_NAME = "PayMessageSessionIncome";
    public static final Class<PayMessageSessionIncome> __ENTITY_CLASS = PayMessageSessionIncome.class;
    public static final b_2<PayMessageSessionIncome> __CURSOR_FACTORY = new PayMessageSessionIncomeCursor.Factory();
    static final PayMessageSessionIncomeIdGetter __ID_GETTER = new PayMessageSessionIncomeIdGetter();
    public static final PayMessageSessionIncome_ __INSTANCE = new PayMessageSessionIncome_();

    /**
     * Only this property passes the extra arguments, and it is also the one used as __ID_PROPERTY.
     */
    public static final h_2<PayMessageSessionIncome> id =
            new h_2<>(__INSTANCE, 0, 8, long.class, "id", true, "id");

    public static final h_2<PayMessageSessionIncome> sessionId =
            new h_2<>(__INSTANCE, 1, 1, Long.class, "sessionId");

    public static final h_2<PayMessageSessionIncome> msgId =
            new h_2<>(__INSTANCE, 2, 5, int.class, "msgId");

    public static final h_2<PayMessageSessionIncome> income =
            new h_2<>(__INSTANCE, 3, 10, int.class, "income");

    public static final h_2<PayMessageSessionIncome> saveTime =
            new h_2<>(__INSTANCE, 4, 3, Long.class, "saveTime");

    /**
     * Listed in the order of the second constructor argument, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<PayMessageSessionIncome>[] __ALL_PROPERTIES = new h_2[]{
            id,
            sessionId,
            msgId,
            income,
            saveTime
    };

    public static final h_2<PayMessageSessionIncome> __ID_PROPERTY = id;

    @Override
    public h_2<PayMessageSessionIncome>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<PayMessageSessionIncome> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<PayMessageSessionIncome> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public c_2<PayMessageSessionIncome> getIdGetter() {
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

    /**
     * Reads the public id field directly. A new object reports 0, the field default, until put
     * assigns an id.
     */
    public static final class PayMessageSessionIncomeIdGetter implements c_2<PayMessageSessionIncome> {
        @Override
        public long getId(PayMessageSessionIncome object) {
            return object.id;
        }
    }
}
