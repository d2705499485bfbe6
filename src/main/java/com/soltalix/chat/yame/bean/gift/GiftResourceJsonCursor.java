/*
 * ObjectBox cursor for GiftResourceJson. put hands the entity's id and content to the native store
 * through the base Cursor, and getId reads the id through the getter from GiftResourceJson_.
 * Factory builds a cursor from a transaction, a native cursor handle and the store.
 */
package com.soltalix.chat.yame.bean.gift;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class GiftResourceJsonCursor extends Cursor<GiftResourceJson> {
    
    private static final GiftResourceJson_.GiftResourceJsonIdGetter ID_GETTER = GiftResourceJson_.__ID_GETTER;
    
    /**
     * Property id of content, taken from GiftResourceJson_ (2).
     */
    private final static int __ID_content = GiftResourceJson_.content.id;
    
    
    @Override
    public long getId(GiftResourceJson entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(GiftResourceJson entity) {
        String content = entity.getContent();
        // A property id of 0 makes collect skip the slot, so a null content is written as absent
        // rather than as a string.
        int __id1 = null != content ? __ID_content : 0;
        
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Writes the id back, so an entity put with id 0 carries the id the store assigned to it.
        entity.id = __assignedId;

        return __assignedId;
    }

    public GiftResourceJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GiftResourceJson_.__INSTANCE, boxStore);
        
    }
    
    public final static class Factory implements CursorFactory<GiftResourceJson> {
        @Override
        public Cursor<GiftResourceJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GiftResourceJsonCursor(tx, cursor, boxStore);
        }
    }
}
