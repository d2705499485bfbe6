/*
 * Writes LiveWatermarkJson objects to ObjectBox inside a transaction. The factory builds one
 * cursor per native cursor handle, and put sends the single string property through the store's
 * fixed-slot collect call.
 */
package com.soltalix.chat.yame.bean.watermark;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * CURSOR 水印缓存json
 */
public final class LiveWatermarkJsonCursor extends Cursor<LiveWatermarkJson> {
    private static final LiveWatermarkJson_.LiveWatermarkJsonIdGetter ID_GETTER = LiveWatermarkJson_.__ID_GETTER;
    private static final int __ID_content = LiveWatermarkJson_.content.id;

    public LiveWatermarkJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LiveWatermarkJson_.__INSTANCE, boxStore);
    }

    public long getId(LiveWatermarkJson entity) {
        return ID_GETTER.getId(entity);
    }

    public long put(LiveWatermarkJson entity) {
        String content = entity.getContent();
        // A null content is sent with property id 0, so the store skips that slot instead of
        // writing a string.
        int propertyId = content != null ? __ID_content : 0;
        // Only the first string slot is used and every other slot gets 0 or null; the returned id
        // is stored back, so a new object takes the id the store assigned.
        entity.id = Cursor.collect313311(cursor, entity.id, 3, propertyId, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        return entity.id;
    }

    public static final class Factory implements CursorFactory<LiveWatermarkJson> {
        public Cursor<LiveWatermarkJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LiveWatermarkJsonCursor(tx, cursor, boxStore);
        }
    }
}
