/*
 * Writes and identifies CountryInfoVoJson entities in an ObjectBox store. put hands the entity's
 * id and content to the native collect313311 call and stores the id it returns back on the entity.
 * getId reads the id through the getter from CountryInfoVoJson_. The nested Factory builds a
 * cursor for a given transaction.
 */
package com.soltalix.chat.yame.bean.country;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for entity class {@link CountryInfoVoJson}.
 */
public final class CountryInfoVoJsonCursor extends Cursor<CountryInfoVoJson> {

  private static final CountryInfoVoJson_.CountryInfoVoJsonIdGetter ID_GETTER = CountryInfoVoJson_.__ID_GETTER;


  private final static int __ID_content = CountryInfoVoJson_.content.id;

  @Override
  public long getId(CountryInfoVoJson entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(CountryInfoVoJson entity) {
    String content = entity.getContent();
    // A null content is sent with property id 0 instead of the content property's id.
    int __id1 = content != null ? __ID_content : 0;

    long __assignedId = Cursor.collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0,
        null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0,
        0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    entity.id = __assignedId;
    return __assignedId;
  }

  public CountryInfoVoJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, CountryInfoVoJson_.__INSTANCE, boxStore);
  }

  public static final class Factory implements CursorFactory<CountryInfoVoJson> {
    @Override
    public Cursor<CountryInfoVoJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new CountryInfoVoJsonCursor(tx, cursor, boxStore);
    }
  }
}
