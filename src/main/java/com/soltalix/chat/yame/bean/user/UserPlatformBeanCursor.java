/*
 * Writes UserPlatformBean entities to ObjectBox. The factory creates a cursor per transaction, and
 * put sends the three nullable numbers together with the entity id in one native call. It then
 * stores the returned id back into the entity.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * {@link Cursor} for {@link UserPlatformBean}.
 **/
public final class UserPlatformBeanCursor extends Cursor<UserPlatformBean> {
    public static final class Factory implements CursorFactory<UserPlatformBean> {
        @Override
        public Cursor<UserPlatformBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserPlatformBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Property ids read once from UserPlatformBean_ when this class loads; put pairs each value
     * with one of them, or with 0 when the value is null.
     */
    private static final UserPlatformBean_.UserPlatformBeanIdGetter ID_GETTER = UserPlatformBean_.__ID_GETTER;
    private final static int __ID_uid = UserPlatformBean_.uid.id;
    private final static int __ID_platform = UserPlatformBean_.platform.id;
    private final static int __ID_giftGroup = UserPlatformBean_.giftGroup.id;
    public UserPlatformBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserPlatformBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(UserPlatformBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes all properties of the entity in a single chunk; a property id of 0 marks a null value.
     * Stores the resulting id in the entity and returns it.
     */
    @Override
    public long put(UserPlatformBean entity) {
        Long uid = entity.getUid();
        int __id2 = uid != null ? __ID_uid : 0;
        Integer platform = entity.getPlatform();
        int __id3 = platform != null ? __ID_platform : 0;
        Integer giftGroup = entity.getGiftGroup();
        int __id4 = giftGroup != null ? __ID_giftGroup : 0;
        // Flag 3 combines the start flag 1 and the complete flag 2, so this single call begins and
        // finishes the put and passes entity.id at once. The Integers are widened to long. For
        // example, uid 42 and platform null give the pairs (uid's id, 42) and (0, 0), and the
        // fourth slot is unused.
        return entity.id = collect004000(cursor, entity.id, 3,
                __id2, uid !=null ? uid.longValue() : 0,
                __id3, platform != null ? platform.longValue() :0,
                __id4, giftGroup != null ? giftGroup.longValue(): 0,
                0, 0);
    }
}
