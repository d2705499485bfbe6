package com.soltalix.chat.yame.ui.tabui.home.bean;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Static description of the AnchorMultiProfileJson entity, which the cursor and the store read for
 * its name, id and properties.
 */
public final class AnchorMultiProfileJson_ implements d_2<AnchorMultiProfileJson> {

  public static final String __DB_NAME = "AnchorMultiProfileJson";

  public static final int __ENTITY_ID = 31;

  public static final String __ENTITY_NAME = "AnchorMultiProfileJson";

  public static final Class<AnchorMultiProfileJson> __ENTITY_CLASS = AnchorMultiProfileJson.class;

  public static final b_2<AnchorMultiProfileJson> __CURSOR_FACTORY = new AnchorMultiProfileJsonCursor.Factory();

  static final AnchorMultiProfileJsonIdGetter __ID_GETTER = new AnchorMultiProfileJsonIdGetter();

  /**
   * Declared before id and content because static fields initialize in source order. Placed below
   * them, both properties would receive a null instance.
   */
  public final static AnchorMultiProfileJson_ __INSTANCE = new AnchorMultiProfileJson_();

  public final static h_2<AnchorMultiProfileJson> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * The cursor reads content.id once when it loads and passes it with every non-null content it
   * writes.
   */
  public final static h_2<AnchorMultiProfileJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");

  @SuppressWarnings("unchecked")
  public final static h_2<AnchorMultiProfileJson>[] __ALL_PROPERTIES = new h_2[]{
      id,
      content
  };

  public final static h_2<AnchorMultiProfileJson> __ID_PROPERTY = id;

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
  public h_2<AnchorMultiProfileJson>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public c_2<AnchorMultiProfileJson> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public b_2<AnchorMultiProfileJson> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  public h_2<AnchorMultiProfileJson> getIdProperty() {
    return __ID_PROPERTY;
  }

  public final static class AnchorMultiProfileJsonIdGetter implements c_2<AnchorMultiProfileJson> {
    @Override
    public long getId(AnchorMultiProfileJson object) {
      // Reads the public id field directly. This is the same field the cursor's put overwrites
      // with the assigned id.
      return object.id;
    }
  }
}
