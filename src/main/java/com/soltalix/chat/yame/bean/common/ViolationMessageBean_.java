/*
 * Gives ObjectBox the metadata for ViolationMessageBean: its name, entity id, class, cursor
 * factory, id getter and six properties. Each is held in a static constant that an EntityInfo
 * method returns. ViolationMessageBeanCursor takes its property ids and id getter from here.
 */
package com.soltalix.chat.yame.bean.common;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "ViolationMessageBean".
 */
public final class ViolationMessageBean_ implements EntityInfo<ViolationMessageBean> {

    public static final String __DB_NAME = "ViolationMessageBean";

    public static final int __ENTITY_ID = 34;

    public static final String __ENTITY_NAME = "ViolationMessageBean";

    public static final Class<ViolationMessageBean> __ENTITY_CLASS = ViolationMessageBean.class;

    public static final CursorFactory<ViolationMessageBean> __CURSOR_FACTORY = new ViolationMessageBeanCursor.Factory();

    final static ViolationMessageBeanIdGetter __ID_GETTER = new ViolationMessageBeanIdGetter();

    /**
     * __INSTANCE is declared before the properties because each Property constructor receives it
     * and static fields initialize in text order.
     */
    public final static ViolationMessageBean_ __INSTANCE = new ViolationMessageBean_();

    public final static Property<ViolationMessageBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The second argument follows the order in __ALL_PROPERTIES, while the third is the property
     * id the cursor reads through .id, and that id does not follow the same order: content is 2,
     * role 4, createdTime 5, sendUid 6 and recvUid 7.
     */
    public final static Property<ViolationMessageBean> role = new Property<>(__INSTANCE, 1, 4, int.class, "role");

    public final static Property<ViolationMessageBean> sendUid = new Property<>(__INSTANCE, 2, 6, Long.class, "sendUid");

    public final static Property<ViolationMessageBean> recvUid = new Property<>(__INSTANCE, 3, 7, Long.class, "recvUid");

    public final static Property<ViolationMessageBean> content = new Property<>(__INSTANCE, 4, 2, String.class, "content");

    public final static Property<ViolationMessageBean> createdTime = new Property<>(__INSTANCE, 5, 5, Long.class, "createdTime");

    /**
     * Lists the six properties in the same order as their second constructor argument, 0 through
     * 5.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ViolationMessageBean>[] __ALL_PROPERTIES = new Property[]{
        id,
        role,
        sendUid,
        recvUid,
        content,
        createdTime
    };

    public final static Property<ViolationMessageBean> __ID_PROPERTY = id;

    public Property<ViolationMessageBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ViolationMessageBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<ViolationMessageBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<ViolationMessageBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ViolationMessageBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the public id field, which ViolationMessageBeanCursor.put updates after each write.
     */
    public static final class ViolationMessageBeanIdGetter implements IdGetter<ViolationMessageBean> {
        @Override
        public long getId(ViolationMessageBean object) {
            return object.id;
        }
    }

}
