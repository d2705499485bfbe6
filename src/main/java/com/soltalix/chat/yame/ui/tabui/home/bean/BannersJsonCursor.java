/*
 * Writes BannersJson objects into an ObjectBox store, taking the content property id and the id
 * getter from BannersJson_. The nested Factory creates one cursor for each transaction and native
 * handle.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BannersJsonCursor extends Cursor<BannersJson> {
  public static final class Factory implements CursorFactory<BannersJson> {
    @Override
    public Cursor<BannersJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new BannersJsonCursor(tx, cursor, boxStore);
    }
  }

  private static final BannersJson_.BannersJsonIdGetter ID_GETTER = BannersJson_.__ID_GETTER;

  private static final int __ID_content = BannersJson_.content.id;


  public BannersJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, BannersJson_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(BannersJson entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its database. Key and ID properties will be set on the object (if non-null)
   *
   * @return The ID/key of the inserted object.
   */
  @Override
  public final long put(BannersJson entity) {
    String content = entity.getContent();
    // When content is null, property id 0 is sent with a null value, so no content is supplied for
    // that slot.
    int __id1 = content != null ? __ID_content : 0;

    long __assignedId = collect313311(cursor, entity.id, 3,
        __id1, content, 0, null, 0, null,
        0, null, 0, 0L, 0, 0L, 0, 0L,
        0, 0, 0, 0, 0, 0, 0, 0.0f, 0,
        0.0);

    // Copying the returned id into the entity lets a later put of the same object address that
    // same record.
    entity.id = __assignedId;
    return __assignedId;
  }

}
