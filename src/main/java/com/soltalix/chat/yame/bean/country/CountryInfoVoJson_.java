package com.soltalix.chat.yame.bean.country;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Properties for entity "CountryInfoVoJson".
 */
public final class CountryInfoVoJson_ implements d_2<CountryInfoVoJson> {

  public static final String __DB_NAME = "CountryInfoVoJson";

  public static final int __ENTITY_ID = 26;

  public static final String __ENTITY_NAME = "CountryInfoVoJson";

  public static final Class<CountryInfoVoJson> __ENTITY_CLASS = CountryInfoVoJson.class;

  public static final b_2<CountryInfoVoJson> __CURSOR_FACTORY = new CountryInfoVoJsonCursor.Factory();

  static final CountryInfoVoJsonIdGetter __ID_GETTER = new CountryInfoVoJsonIdGetter();

  /**
   * Must stay above the static block, which passes __INSTANCE to each property. Declared after it,
   * the properties would get null.
   */
  public final static CountryInfoVoJson_ __INSTANCE = new CountryInfoVoJson_();

  public static final h_2<CountryInfoVoJson> id;

  public static final h_2<CountryInfoVoJson> content;

  public static final h_2<CountryInfoVoJson>[] __ALL_PROPERTIES;

  public static final h_2<CountryInfoVoJson> __ID_PROPERTY;

  static {
    // The cursor reads content.id as the id it writes content under in put, so these numbers must
    // not be changed on one side only.
    id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");
    __ALL_PROPERTIES = new h_2[] {
        id,
        content
    };
    // Same object as the first entry of __ALL_PROPERTIES.
    __ID_PROPERTY = id;
  }

  @Override
  public b_2<CountryInfoVoJson> getCursorFactory() {
    return CountryInfoVoJson_.__CURSOR_FACTORY;
  }

  @Override
  public c_2<CountryInfoVoJson> getIdGetter() {
    return CountryInfoVoJson_.__ID_GETTER;
  }

  @Override
  public h_2<CountryInfoVoJson>[] getAllProperties() {
    return CountryInfoVoJson_.__ALL_PROPERTIES;
  }

  public static final class CountryInfoVoJsonIdGetter implements c_2<CountryInfoVoJson> {
    @Override
    public long getId(CountryInfoVoJson object) {
      return object.id;
    }
  }

  @Override
  public String getDbName() {
    return "CountryInfoVoJson";
  }

  @Override
  public Class<CountryInfoVoJson> getEntityClass() {
    return CountryInfoVoJson.class;
  }

  @Override
  public int getEntityId() {
    // Must equal __ENTITY_ID (26). getDbName and getEntityName also repeat the name literally.
    return 26;
  }

  public String getEntityName() {
    return "CountryInfoVoJson";
  }

  public h_2<CountryInfoVoJson> getIdProperty() {
    return __ID_PROPERTY;
  }
}
