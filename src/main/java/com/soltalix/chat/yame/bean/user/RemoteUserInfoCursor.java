/*
 * Writes RemoteUserInfo objects into an ObjectBox store. The Factory builds a cursor for a given
 * transaction. put sends the three string properties in one native collect call and then copies
 * the returned id into the object.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class RemoteUserInfoCursor extends Cursor<RemoteUserInfo> {
    public static final class Factory implements CursorFactory<RemoteUserInfo> {
        @Override
        public Cursor<RemoteUserInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RemoteUserInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final RemoteUserInfo_.RemoteUserInfoIdGetter ID_GETTER = RemoteUserInfo_.__ID_GETTER;


    /**
     * Property ids are read once from RemoteUserInfo_ at class load and are used to tag each value
     * in put.
     */
    private final static int __ID_uid = RemoteUserInfo_.uid.id;
    private final static int __ID_nickName = RemoteUserInfo_.nickName.id;
    private final static int __ID_avatar = RemoteUserInfo_.avatar.id;

    @Override
    public long getId(RemoteUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(RemoteUserInfo entity) {
        String uid = entity.getUid();
        // Each null string is passed with id 0, so its slot is left out of the write.
        int __id2 = uid != null ? __ID_uid : 0;
        String nickName = entity.getNickName();
        int __id3 = nickName != null ? __ID_nickName : 0;
        String avatar = entity.getAvatar();
        int __id4 = avatar != null ? __ID_avatar : 0;
        // Only the first three slots carry data, and every numeric slot passes id 0. Flag 3 makes
        // this one call the whole object.
        long __assignedId = collect313311(cursor, entity.id, 3, __id2, uid, __id3, nickName, __id4, avatar, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }
    public RemoteUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RemoteUserInfo_.__INSTANCE, boxStore);
    }
}
