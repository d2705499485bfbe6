/*
 * Writes SensitiveWordsResultJson objects into an ObjectBox store. The Factory builds one cursor
 * per transaction and native cursor handle. getId reads the id through the shared getter from
 * SensitiveWordsResultJson_, and put sends the single content string to the native collect call
 * and stores the returned id back on the object.
 */
package com.soltalix.chat.yame.bean.common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SensitiveWordsResultJsonCursor extends Cursor<SensitiveWordsResultJson> {
    private final static SensitiveWordsResultJson_.SensitiveWordsResultJsonIdGetter ID_GETTER = SensitiveWordsResultJson_.__ID_GETTER;

    private final static int __ID_content = SensitiveWordsResultJson_.content.id;

    @Override
    public long getId(SensitiveWordsResultJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(SensitiveWordsResultJson entity) {
        String content = entity.getContent();
        // A property id of 0 tells the collect call to skip that slot, so a null content is left
        // out of the record.
        int __id1 = content != null ? __ID_content : 0;
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // Writing the assigned id back makes a later put of the same object update that record
        // instead of inserting another; an id of 0 going in asks the store for a new id.
        entity.id = __assignedId;
        return __assignedId;
    }

    public SensitiveWordsResultJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SensitiveWordsResultJson_.__INSTANCE, boxStore);
    }

    public static final class Factory implements CursorFactory<SensitiveWordsResultJson> {
        @Override
        public Cursor<SensitiveWordsResultJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SensitiveWordsResultJsonCursor(tx, cursor, boxStore);
        }
    }
}
