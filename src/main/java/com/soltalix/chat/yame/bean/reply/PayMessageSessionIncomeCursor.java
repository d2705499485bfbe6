/*
 * Writes PayMessageSessionIncome objects into ObjectBox. put copies each field into one native
 * collect call under property ids cached from PayMessageSessionIncome_, then stores the returned
 * id on the entity. Factory is the instance PayMessageSessionIncome_ hands out to build this
 * cursor.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PayMessageSessionIncomeCursor extends Cursor<PayMessageSessionIncome> {
    private static final PayMessageSessionIncome_.PayMessageSessionIncomeIdGetter ID_GETTER =
            PayMessageSessionIncome_.__ID_GETTER;

    /**
     * Property ids are copied once from PayMessageSessionIncome_. For example, __ID_income is 10
     * because the income Property is built with id 10 there.
     */
    private static final int __ID_sessionId =
            PayMessageSessionIncome_.sessionId.id;
    private static final int __ID_msgId =
            PayMessageSessionIncome_.msgId.id;
    private static final int __ID_income =
            PayMessageSessionIncome_.income.id;
    private static final int __ID_saveTime =
            PayMessageSessionIncome_.saveTime.id;

    @Override
    public long getId(PayMessageSessionIncome entity) {
        return ID_GETTER.getId(entity);
    }

    public PayMessageSessionIncomeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PayMessageSessionIncome_.__INSTANCE, boxStore);
    }

    @Override
    public long put(PayMessageSessionIncome entity) {
        Long sessionId = entity.getSessionId();
        // A null Long gets slot id 0 and value 0L, so the property is left out of the record
        // instead of failing when unboxed.
        int __id1 = sessionId != null ? __ID_sessionId : 0;
        Long saveTime = entity.getSaveTime();
        int __id5 = saveTime != null ? __ID_saveTime : 0;

        // msgId and income are primitives, so they always go in under their real ids; sessionId
        // and saveTime go in only when non-null.
        long __assignedId = collect004000(cursor, entity.id, 3, __id1, __id1 != 0 ? sessionId.longValue() : 0L, __id5, __id5 != 0 ? saveTime.longValue() : 0L, __ID_msgId, entity.getMsgId(), __ID_income, entity.getIncome());
        entity.id = __assignedId;

        return __assignedId;
    }


    public static final class Factory implements CursorFactory<PayMessageSessionIncome> {
        @Override
        public Cursor<PayMessageSessionIncome> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PayMessageSessionIncomeCursor(tx, cursor, boxStore);
        }
    }
}
