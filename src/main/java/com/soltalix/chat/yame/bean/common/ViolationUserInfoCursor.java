/*
 * Writes ViolationUserInfo objects to ObjectBox through one native collect call, and their only
 * stored value besides the id is the uid string. The Factory makes one cursor per transaction and
 * handle.
 */
package com.soltalix.chat.yame.bean.common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ViolationUserInfoCursor extends Cursor<ViolationUserInfo> {
    private final static ViolationUserInfo_.ViolationUserInfoIdGetter ID_GETTER = ViolationUserInfo_.__ID_GETTER;

    private final static int __ID_uid = ViolationUserInfo_.uid.id;

    @Override
    public long getId(ViolationUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ViolationUserInfo entity) {
        String uid = entity.getUid();
        // A null uid gets property id 0, so its slot is skipped and the record is stored without a
        // uid.
        int __id1 = uid != null ? __ID_uid : 0;
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, uid, 0, null, 0, null, 0, null, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // The returned id replaces entity.id, so after a first insert, later puts update the same
        // record.
        entity.id = __assignedId;
        return __assignedId;
    }

    public ViolationUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ViolationUserInfo_.__INSTANCE, boxStore);
    }

    public static final class Factory implements CursorFactory<ViolationUserInfo> {
        @Override
        public Cursor<ViolationUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ViolationUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
