package com.soltalix.chat.yame.bean.common;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

/**
 * Properties for entity "ViolationMessageBean".
 */
public final class ViolationMessageBean_ implements d_2<ViolationMessageBean> {

    /**
     * Metadata for ViolationMessageBean. The cursor reads each property's id from the fields below
     * and passes it to collect313311, so they must keep matching the stored model.
     */
    public static final String __DB_NAME = "ViolationMessageBean";

    public static final int __ENTITY_ID = 34;

    public static final String __ENTITY_NAME = "ViolationMessageBean";

    public static final Class<ViolationMessageBean> __ENTITY_CLASS = ViolationMessageBean.class;

    public static final b_2<ViolationMessageBean> __CURSOR_FACTORY = new ViolationMessageBeanCursor.Factory();

    final static ViolationMessageBeanIdGetter __ID_GETTER = new ViolationMessageBeanIdGetter();

    /**
     * Must stay declared above the property fields, whose initializers use it.
     */
    public final static ViolationMessageBean_ __INSTANCE = new ViolationMessageBean_();

    public final static h_2<ViolationMessageBean> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The cursor always writes role, since an int cannot be null. The three Long properties and
     * content may be absent from a stored object.
     */
    public final static h_2<ViolationMessageBean> role = new h_2<>(__INSTANCE, 1, 4, int.class, "role");

    public final static h_2<ViolationMessageBean> sendUid = new h_2<>(__INSTANCE, 2, 6, Long.class, "sendUid");

    public final static h_2<ViolationMessageBean> recvUid = new h_2<>(__INSTANCE, 3, 7, Long.class, "recvUid");

    public final static h_2<ViolationMessageBean> content = new h_2<>(__INSTANCE, 4, 2, String.class, "content");

    public final static h_2<ViolationMessageBean> createdTime = new h_2<>(__INSTANCE, 5, 5, Long.class, "createdTime");

    /**
     * Lists every property, id included. A property left out here is missing from
     * getAllProperties.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<ViolationMessageBean>[] __ALL_PROPERTIES = new h_2[]{
        id,
        role,
        sendUid,
        recvUid,
        content,
        createdTime
    };

    public final static h_2<ViolationMessageBean> __ID_PROPERTY = id;

    public h_2<ViolationMessageBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public h_2<ViolationMessageBean>[] getAllProperties() {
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
    public b_2<ViolationMessageBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public c_2<ViolationMessageBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class ViolationMessageBeanIdGetter implements c_2<ViolationMessageBean> {
        @Override
        public long getId(ViolationMessageBean object) {
            // Read straight from the public field. 0 means the object has not been put yet.
            return object.id;
        }
    }

}
