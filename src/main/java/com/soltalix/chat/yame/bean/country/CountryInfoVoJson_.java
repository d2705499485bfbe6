/*
 * Describes the CountryInfoVoJson entity to ObjectBox: its names, entity id 26, class, cursor
 * factory, id getter and its two properties, id and content. The static block builds the
 * properties against __INSTANCE. It depends on __INSTANCE being created first, which the
 * declaration order above ensures. CountryInfoVoJsonCursor takes its id getter, entity info and
 * content property id from this class.
 */
package com.soltalix.chat.yame.bean.country;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "CountryInfoVoJson".
 */
public final class CountryInfoVoJson_ implements EntityInfo<CountryInfoVoJson> {

  public static final String __DB_NAME = "CountryInfoVoJson";

  public static final int __ENTITY_ID = 26;

  public static final String __ENTITY_NAME = "CountryInfoVoJson";

  public static final Class<CountryInfoVoJson> __ENTITY_CLASS = CountryInfoVoJson.class;

  public static final CursorFactory<CountryInfoVoJson> __CURSOR_FACTORY = new CountryInfoVoJsonCursor.Factory();

  static final CountryInfoVoJsonIdGetter __ID_GETTER = new CountryInfoVoJsonIdGetter();

  public final static CountryInfoVoJson_ __INSTANCE = new CountryInfoVoJson_();

  public static final Property<CountryInfoVoJson> id;

  public static final Property<CountryInfoVoJson> content;

  public static final Property<CountryInfoVoJson>[] __ALL_PROPERTIES;

  public static final Property<CountryInfoVoJson> __ID_PROPERTY;

  static {
    // The arguments give ordinal 0 and property id 1, and true marks this as the id property,
    // which __ID_PROPERTY also points to.
    id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    // content has property id 2. CountryInfoVoJsonCursor reads this as __ID_content when it writes
    // an entity.
    content = new Property<>(__INSTANCE, 1, 2, String.class, "content");
    __ALL_PROPERTIES = new Property[] {
        id,
        content
    };
    __ID_PROPERTY = id;
  }

  @Override
  public CursorFactory<CountryInfoVoJson> getCursorFactory() {
    return CountryInfoVoJson_.__CURSOR_FACTORY;
  }

  @Override
  public IdGetter<CountryInfoVoJson> getIdGetter() {
    return CountryInfoVoJson_.__ID_GETTER;
  }

  @Override
  public Property<CountryInfoVoJson>[] getAllProperties() {
    return CountryInfoVoJson_.__ALL_PROPERTIES;
  }

  public static final class CountryInfoVoJsonIdGetter implements IdGetter<CountryInfoVoJson> {
    @Override
    public long getId(CountryInfoVoJson object) {
      // Reads the public id field directly. The cursor writes the assigned id into the same field
      // after put.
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
    // Same value as __ENTITY_ID, written out here as a literal. getDbName and getEntityName
    // likewise repeat their strings.
    return 26;
  }

  public String getEntityName() {
    return "CountryInfoVoJson";
  }

  public Property<CountryInfoVoJson> getIdProperty() {
    return __ID_PROPERTY;
  }
}
