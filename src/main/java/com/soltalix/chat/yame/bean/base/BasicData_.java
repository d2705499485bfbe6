/*
 * Describes the BasicData entity to ObjectBox: its database name, entity id, class, cursor factory
 * and id getter, plus one Property per stored field. Each Property pairs a position in
 * __ALL_PROPERTIES with a model property id. BasicDataCursor reads those ids to tag the values it
 * writes, and queries can use the same constants to name fields. Static fields are set up in
 * declaration order, so __INSTANCE is created before the Property constants that take it as their
 * first argument.
 */
package com.soltalix.chat.yame.bean.base;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class BasicData_ implements EntityInfo<BasicData> {

    public static final String __DB_NAME = "BasicData";

    /**
     * getEntityId returns the literal 12 rather than this constant, so the two must be changed
     * together.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "BasicData";

    public static final Class<BasicData> __ENTITY_CLASS = BasicData.class;

    /**
     * Creates a BasicDataCursor whenever the store needs a cursor for this entity.
     */
    public static final CursorFactory<BasicData> __CURSOR_FACTORY = new BasicDataCursor.Factory();

    static final BasicDataIdGetter __ID_GETTER = new BasicDataIdGetter();

    /**
     * Must stay above the Property fields. Static initialisers run top to bottom, so a later
     * declaration would hand them a null owner.
     */
    public static final BasicData_ __INSTANCE = new BasicData_();

    /**
     * Arguments are the owning entity info, the position in __ALL_PROPERTIES, the model property
     * id, the Java type and the field name. The last two arguments mark this as the id property
     * and give its database name.
     */
    public static final Property<BasicData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<BasicData> serverTime = new Property<>(__INSTANCE, 1, 2, Long.class, "serverTime");

    public static final Property<BasicData> versionName = new Property<>(__INSTANCE, 2, 3, String.class, "versionName");

    public static final Property<BasicData> ossEndpoint = new Property<>(__INSTANCE, 3, 4, String.class, "ossEndpoint");

    public static final Property<BasicData> ossBucketName = new Property<>(__INSTANCE, 4, 5, String.class, "ossBucketName");

    /**
     * Model ids do not follow the positions; here position 5 has id 13. Stored values are
     * therefore keyed by these ids, not by field order.
     */
    public static final Property<BasicData> imageDomain = new Property<>(__INSTANCE, 5, 13, String.class, "imageDomain");

    public static final Property<BasicData> agoraAppId = new Property<>(__INSTANCE, 6, 14, String.class, "agoraAppId");

    public static final Property<BasicData> agoraRtmToken = new Property<>(__INSTANCE, 7, 6, String.class, "agoraRtmToken");

    public static final Property<BasicData> rongCloudToken = new Property<>(__INSTANCE, 8, 7, String.class, "rongCloudToken");

    public static final Property<BasicData> dontDisturbMode = new Property<>(__INSTANCE, 9, 8, String.class, "dontDisturbMode");

    public static final Property<BasicData> anchorDownloadUrl = new Property<>(__INSTANCE, 10, 15, String.class, "anchorDownloadUrl");

    /**
     * Declared as int.class to match the primitive field, which put writes with its id on every
     * call.
     */
    public static final Property<BasicData> imageMsgLimit = new Property<>(__INSTANCE, 11, 30, int.class, "imageMsgLimit");

    public static final Property<BasicData> matchMode = new Property<>(__INSTANCE, 12, 32, Boolean.class, "matchMode");

    public static final Property<BasicData> workMode = new Property<>(__INSTANCE, 13, 36, Integer.class, "workMode");

    public static final Property<BasicData> regStatus = new Property<>(__INSTANCE, 14, 37, Integer.class, "regStatus");

    public static final Property<BasicData> chatRoomMode = new Property<>(__INSTANCE, 15, 31, Integer.class, "chatRoomMode");

    public static final Property<BasicData> dailySignIn = new Property<>(__INSTANCE, 16, 34, Integer.class, "dailySignIn");

    /**
     * Lists all 17 properties in the same order as the position numbers given to each one, 0 for
     * id up to 16 for dailySignIn.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BasicData>[] __ALL_PROPERTIES = new Property[]{
            id,
            serverTime,
            versionName,
            ossEndpoint,
            ossBucketName,
            imageDomain,
            agoraAppId,
            agoraRtmToken,
            rongCloudToken,
            dontDisturbMode,
            anchorDownloadUrl,
            imageMsgLimit,
            matchMode,
            workMode,
            regStatus,
            chatRoomMode,
            dailySignIn
    };

    /**
     * The key property, the same object as id, which getIdProperty returns.
     */
    public static final Property<BasicData> __ID_PROPERTY = id;

    @Override
    public CursorFactory<BasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BasicData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<BasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BasicData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        // Returns the same text as __DB_NAME, written as a literal rather than the constant.
        return "BasicData";
    }

    @Override
    public int getEntityId() {
        return 12;
    }

    public String getEntityName() {
        return "BasicData";
    }

    @Override
    public Class<BasicData> getEntityClass() {
        return BasicData.class;
    }

    /**
     * Reads the public id field directly; BasicDataCursor.getId uses it through ID_GETTER.
     */
    public static final class BasicDataIdGetter implements IdGetter<BasicData> {
        @Override
        public long getId(BasicData entity) {
            return entity.id;
        }
    }

}
