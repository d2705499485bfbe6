/*
 * Describes the AnchorMultiProfileJson entity to ObjectBox: its names, entity id, class,
 * properties, and how to read an object's id and create a cursor. Static fields initialise in
 * declaration order. As a result, __INSTANCE exists before the Property constants that take it as
 * owner, and those constants exist before __ALL_PROPERTIES and __ID_PROPERTY refer to them.
 * AnchorMultiProfileJsonCursor reads content.id and __ID_GETTER from this class when putting
 * objects.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class AnchorMultiProfileJson_ implements EntityInfo<AnchorMultiProfileJson> {

  public static final String __DB_NAME = "AnchorMultiProfileJson";

  public static final int __ENTITY_ID = 31;

  public static final String __ENTITY_NAME = "AnchorMultiProfileJson";

  public static final Class<AnchorMultiProfileJson> __ENTITY_CLASS = AnchorMultiProfileJson.class;

  public static final CursorFactory<AnchorMultiProfileJson> __CURSOR_FACTORY = new AnchorMultiProfileJsonCursor.Factory();

  static final AnchorMultiProfileJsonIdGetter __ID_GETTER = new AnchorMultiProfileJsonIdGetter();

  public final static AnchorMultiProfileJson_ __INSTANCE = new AnchorMultiProfileJson_();

  public final static Property<AnchorMultiProfileJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<AnchorMultiProfileJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

  /**
   * A generic array cannot be created directly, so a raw Property array is assigned and the
   * unchecked warning is suppressed. The array is shared through getAllProperties, so writing into
   * it changes what every caller sees.
   */
  @SuppressWarnings("unchecked")
  public final static Property<AnchorMultiProfileJson>[] __ALL_PROPERTIES = new Property[]{
      id,
      content
  };

  public final static Property<AnchorMultiProfileJson> __ID_PROPERTY = id;

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<AnchorMultiProfileJson> getEntityClass() {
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
  public Property<AnchorMultiProfileJson>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<AnchorMultiProfileJson> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<AnchorMultiProfileJson> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  public Property<AnchorMultiProfileJson> getIdProperty() {
    return __ID_PROPERTY;
  }

  /**
   * Reads the public id field directly rather than through a getter; the cursor's getId delegates
   * here.
   */
  public final static class AnchorMultiProfileJsonIdGetter implements IdGetter<AnchorMultiProfileJson> {
    @Override
    public long getId(AnchorMultiProfileJson object) {
      return object.id;
    }
  }
}
