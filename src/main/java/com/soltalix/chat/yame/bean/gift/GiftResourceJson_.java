/*
 * ObjectBox metadata for the GiftResourceJson entity: its names, entity id 25, and two properties,
 * a long id and a String content. The cursor factory and id getter held here are what the store
 * and GiftResourceJsonCursor use to write rows and read ids. Static fields are initialised in
 * declaration order, so __INSTANCE must come before the properties that take it as their owner.
 */
package com.soltalix.chat.yame.bean.gift;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class GiftResourceJson_ implements EntityInfo<GiftResourceJson> {
    
    public final static String __DB_NAME = "GiftResourceJson";
    public final static int __ENTITY_ID = 25;
    public final static String __ENTITY_NAME = "GiftResourceJson";
    
    public final static Class<GiftResourceJson> __ENTITY_CLASS = GiftResourceJson.class;
    
    public final static CursorFactory<GiftResourceJson> __CURSOR_FACTORY = new GiftResourceJsonCursor.Factory();
    final static GiftResourceJsonIdGetter __ID_GETTER = new GiftResourceJsonIdGetter();
    
    /**
     * Declared before id and content because their constructors receive it; placed below them,
     * they would get null.
     */
    public final static GiftResourceJson_ __INSTANCE = new GiftResourceJson_();
    
    /**
     * Ordinal 0, property id 1, type long, flagged as the id property.
     */
    public final static Property<GiftResourceJson> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, 
        "id", true, "id");
    
    /**
     * Ordinal 1, property id 2; GiftResourceJsonCursor uses this id when writing content.
     */
    public final static Property<GiftResourceJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content"
    );

    @SuppressWarnings("unchecked")
    public final static Property<GiftResourceJson>[] __ALL_PROPERTIES = new Property[] { 
    id, 
    content
    };
    
    public final static Property<GiftResourceJson> __ID_PROPERTY = id;
    
    
    @Override
    public String getDbName() {  return __DB_NAME;  }
    
    @Override
    public int getEntityId() {  return __ENTITY_ID;  }
    
    public String getEntityName(){ return __ENTITY_NAME; }
    
    @Override
    public Class<GiftResourceJson> getEntityClass() {  return __ENTITY_CLASS;  }
    
    @Override
    public Property<GiftResourceJson>[] getAllProperties() {  return __ALL_PROPERTIES;  }
    
    public Property<GiftResourceJson> getIdProperty() {  return __ID_PROPERTY;  }
    
    @Override
    public CursorFactory<GiftResourceJson> getCursorFactory() {  return __CURSOR_FACTORY;  }
    
    @Override
    public IdGetter<GiftResourceJson> getIdGetter() {  return __ID_GETTER;  }
    
    
    public final static class GiftResourceJsonIdGetter implements IdGetter<GiftResourceJson> {
        
        @Override
        public long getId(GiftResourceJson object) {
            return object.id;
        }
    }
    
    
}
