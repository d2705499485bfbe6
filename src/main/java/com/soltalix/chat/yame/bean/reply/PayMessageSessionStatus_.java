package com.soltalix.chat.yame.bean.reply;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Property metadata for PayMessageSessionStatus. The cursor takes its property ids from the fields
 * below.
 */
public final class PayMessageSessionStatus_ implements d_2<PayMessageSessionStatus> {
    public static final String __DB_NAME = "PayMessageSessionStatus";
    public static final int __ENTITY_ID = 45;
    public static final String __ENTITY_NAME = "PayMessageSessionStatus";
    public static final Class<PayMessageSessionStatus> __ENTITY_CLASS = PayMessageSessionStatus.class;
    public static final b_2<PayMessageSessionStatus> __CURSOR_FACTORY = new PayMessageSessionStatusCursor.Factory();
    static final PayMessageSessionStatusIdGetter __ID_GETTER = new PayMessageSessionStatusIdGetter();
    public static final PayMessageSessionStatus_ __INSTANCE = new PayMessageSessionStatus_();

    /**
     * The id property. It alone passes the extra arguments, and it serves as __ID_PROPERTY.
     */
    public static final h_2<PayMessageSessionStatus> id =
            new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final h_2<PayMessageSessionStatus> key =
            new h_2<>(__INSTANCE, 1, 2, String.class, "key");

    public static final h_2<PayMessageSessionStatus> sessionId =
            new h_2<>(__INSTANCE, 2, 3, Long.class, "sessionId");

    public static final h_2<PayMessageSessionStatus> saveTime =
            new h_2<>(__INSTANCE, 3, 4, Long.class, "saveTime");

    public static final h_2<PayMessageSessionStatus> bonus =
            new h_2<>(__INSTANCE, 4, 5, Integer.class, "bonus");

    public static final h_2<PayMessageSessionStatus> charging =
            new h_2<>(__INSTANCE, 5, 9, Integer.class, "charging");

    /**
     * replied and ended are primitive, so the cursor always passes their property ids.
     */
    public static final h_2<PayMessageSessionStatus> replied =
            new h_2<>(__INSTANCE, 6, 7, boolean.class, "replied");


    public static final h_2<PayMessageSessionStatus> ended =
            new h_2<>(__INSTANCE, 7, 8, boolean.class, "ended");
    /**
     * Order follows the second constructor argument, 0 to 7, with replied and ended last.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<PayMessageSessionStatus>[] __ALL_PROPERTIES = new h_2[]{
            id,
            key,
            sessionId,
            saveTime,
            bonus,
            charging,
            replied,
            ended
    };

    public static final h_2<PayMessageSessionStatus> __ID_PROPERTY = id;

    @Override
    public h_2<PayMessageSessionStatus>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<PayMessageSessionStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<PayMessageSessionStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public c_2<PayMessageSessionStatus> getIdGetter() {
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

    /**
     * Returns the public id field, which is 0 until put assigns one.
     */
    public static final class PayMessageSessionStatusIdGetter implements c_2<PayMessageSessionStatus> {
        @Override
        public long getId(PayMessageSessionStatus object) {
            return object.id;
        }
    }
}
