/*
 * Gives ObjectBox the BannersJson entity's database name, entity id, class, cursor factory and id
 * getter, together with its id and content properties. Static fields initialise in declaration
 * order. As a result, __INSTANCE is created before the Property constants that reference it, and
 * those constants come before __ALL_PROPERTIES and __ID_PROPERTY. BannersJsonCursor reads
 * content.id and __ID_GETTER from this class.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class BannersJson_ implements EntityInfo<BannersJson> {

  public static final String __DB_NAME = "BannersJson";

  public static final int __ENTITY_ID = 23;

  public static final String __ENTITY_NAME = "BannersJson";

  public static final Class<BannersJson> __ENTITY_CLASS = BannersJson.class;

  /**
   * One factory instance is shared by every caller of getCursorFactory.
   */
  public static final CursorFactory<BannersJson> __CURSOR_FACTORY = new BannersJsonCursor.Factory();

  static final BannersJsonIdGetter __ID_GETTER = new BannersJsonIdGetter();

  public final static BannersJson_ __INSTANCE = new BannersJson_();

  public final static Property<BannersJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<BannersJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

  /**
   * A generic array cannot be created directly, so a raw Property array is assigned to the typed
   * field and the unchecked warning is suppressed.
   */
  @SuppressWarnings("unchecked")
  public final static Property<BannersJson>[] __ALL_PROPERTIES = new Property[]{
      id,
      content
  };

  public final static Property<BannersJson> __ID_PROPERTY = id;

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<BannersJson> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<BannersJson>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<BannersJson> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<BannersJson> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  public Property<BannersJson> getIdProperty() {
    return __ID_PROPERTY;
  }

  public final static class BannersJsonIdGetter implements IdGetter<BannersJson> {
    @Override
    public long getId(BannersJson object) {
      return object.id;
    }
  }
}
