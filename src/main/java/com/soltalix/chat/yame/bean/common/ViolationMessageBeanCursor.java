/*
 * Writes ViolationMessageBean objects to ObjectBox. put gathers the string, three nullable Long
 * values and the int role into one native collect call, and stores the id it returns on the
 * object. The Factory creates cursors for a transaction and native handle, and the property ids
 * come from ViolationMessageBean_.
 */
package com.soltalix.chat.yame.bean.common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ViolationMessageBeanCursor extends Cursor<ViolationMessageBean> {
    private final static ViolationMessageBean_.ViolationMessageBeanIdGetter ID_GETTER = ViolationMessageBean_.__ID_GETTER;

    private final static int __ID_role = ViolationMessageBean_.role.id;
    private final static int __ID_sendUid = ViolationMessageBean_.sendUid.id;
    private final static int __ID_recvUid = ViolationMessageBean_.recvUid.id;
    private final static int __ID_content = ViolationMessageBean_.content.id;
    private final static int __ID_createdTime = ViolationMessageBean_.createdTime.id;

    @Override
    public long getId(ViolationMessageBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ViolationMessageBean entity) {
        String content = entity.getContent();
        // Each nullable field gets its property id only when its value is present; an id of 0
        // marks the slot unused, so nulls are left out of the record.
        int __id6 = content != null ? __ID_content : 0;
        Long sendUid = entity.getSendUid();
        int __id7 = sendUid != null ? __ID_sendUid : 0;
        Long recvUid = entity.getRecvUid();
        int __id8 = recvUid != null ? __ID_recvUid : 0;
        Long createdTime = entity.getCreatedTime();
        int __id9 = createdTime != null ? __ID_createdTime : 0;
        // Each Long is unboxed only when its id is nonzero, so a null sendUid, recvUid or
        // createdTime never throws on unboxing; role is a primitive and is always written with its
        // id.
        long __assignedId = collect313311(cursor, entity.id, 3, __id6, content, 0, null, 0, null, 0, null, __id7, __id7 != 0 ? sendUid : 0, __id8, __id8 != 0 ? recvUid : 0, __id9, __id9 != 0 ? createdTime : 0, __ID_role, entity.getRole(), 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    public ViolationMessageBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ViolationMessageBean_.__INSTANCE, boxStore);
    }

    public static final class Factory implements CursorFactory<ViolationMessageBean> {
        @Override
        public Cursor<ViolationMessageBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ViolationMessageBeanCursor(tx, cursor, boxStore);
        }
    }
}
