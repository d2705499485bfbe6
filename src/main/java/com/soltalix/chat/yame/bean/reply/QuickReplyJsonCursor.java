/*
 * Writes QuickReplyJson objects into ObjectBox. put passes the single content string to the native
 * collect call and stores the returned id back on the entity. Factory lets QuickReplyJson_ create
 * this cursor.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class QuickReplyJsonCursor extends Cursor<QuickReplyJson> {
    private static final QuickReplyJson_.QuickReplyJsonIdGetter ID_GETTER = QuickReplyJson_.__ID_GETTER;

    private static final int __ID_content =
            QuickReplyJson_.content.id;

    @Override
    public long getId(QuickReplyJson entity) {
        return ID_GETTER.getId(entity);
    }

    public QuickReplyJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, QuickReplyJson_.__INSTANCE, boxStore);
    }

    @Override
    public long put(QuickReplyJson entity) {
        String content = entity.getContent();
        // A null content gets slot id 0 and is left out of the record. Every other slot in the
        // call below is unused, with id 0 and a zero or null value.
        int __id1 = content != null ? __ID_content : 0;
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Copying the assigned id back means a later put of the same object updates it instead of
        // adding another.
        entity.id = __assignedId;

        return __assignedId;
    }

    public static final class Factory implements CursorFactory<QuickReplyJson> {
        @Override
        public Cursor<QuickReplyJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new QuickReplyJsonCursor(tx, cursor, boxStore);
        }
    }
}
