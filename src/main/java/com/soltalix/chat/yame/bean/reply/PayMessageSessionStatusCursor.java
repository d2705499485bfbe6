/*
 * Writes PayMessageSessionStatus objects into ObjectBox. put turns each field into a property id
 * and value pair for one native collect call, leaving null fields out, and stores the returned id
 * on the entity. Factory lets PayMessageSessionStatus_ create this cursor.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PayMessageSessionStatusCursor extends Cursor<PayMessageSessionStatus> {
    private static final PayMessageSessionStatus_.PayMessageSessionStatusIdGetter ID_GETTER =
            PayMessageSessionStatus_.__ID_GETTER;

    /**
     * Property ids are cached from PayMessageSessionStatus_. For example, __ID_charging is 9 and
     * __ID_bonus is 5, as passed to their Property constructors.
     */
    private static final int __ID_key =
            PayMessageSessionStatus_.key.id;
    private static final int __ID_sessionId =
            PayMessageSessionStatus_.sessionId.id;
    private static final int __ID_saveTime =
            PayMessageSessionStatus_.saveTime.id;
    private static final int __ID_bonus =
            PayMessageSessionStatus_.bonus.id;
    private static final int __ID_charging =
            PayMessageSessionStatus_.charging.id;
    private static final int __ID_replied =
            PayMessageSessionStatus_.replied.id;

    private static final int __ID_ended =
            PayMessageSessionStatus_.ended.id;

    @Override
    public long getId(PayMessageSessionStatus entity) {
        return ID_GETTER.getId(entity);
    }

    public PayMessageSessionStatusCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PayMessageSessionStatus_.__INSTANCE, boxStore);
    }

    @Override
    public long put(PayMessageSessionStatus entity) {
        String key = entity.getKey();
        // Each nullable field gets its real property id only when non-null. Otherwise slot id 0
        // and a zero value leave it out of the record.
        int __id1 = key != null ? __ID_key : 0;
        Long sessionId = entity.getSessionId();
        int __id2 = sessionId != null ? __ID_sessionId : 0;
        Long saveTime = entity.getSaveTime();
        int __id3 = saveTime != null ? __ID_saveTime : 0;
        Integer bonus = entity.getBonus();
        int __id4 = bonus != null ? __ID_bonus : 0;
        Integer charging = entity.getCharging();
        int __id5 = charging != null ? __ID_charging : 0;
        // The call takes fixed groups of property id and value pairs, and pairs with id 0 and a
        // null or zero value are unused. key fills the first String slot. sessionId, saveTime and
        // bonus fill long slots, with bonus widened from int. charging, replied and ended fill int
        // slots, with the flags passed as 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, key, 0, null, 0, null, 0, null, __id2, __id2 != 0 ? sessionId.longValue() : 0L, __id3, __id3 != 0 ? saveTime.longValue() : 0L, __id4, __id4 != 0 ? bonus.intValue() : 0L, __id5, __id5 != 0 ? charging.intValue() : 0, __ID_replied, entity.isReplied() ? 1 : 0, __ID_ended, entity.isEnded() ? 1 : 0, 0, 0.0F, 0, 0.0);
        // Written back so a newly stored object carries the id the store assigned.
        entity.id = __assignedId;
        return __assignedId;
    }


    public static final class Factory implements CursorFactory<PayMessageSessionStatus> {
        @Override
        public Cursor<PayMessageSessionStatus> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PayMessageSessionStatusCursor(tx, cursor, boxStore);
        }
    }
}
