package com.soltalix.chat.yame.bean.base;

import hg.b_2;
import hg.c_2;

import io.objectbox.d_2;
import io.objectbox.h_2;

public final class BasicData_ implements d_2<BasicData> {

    public static final String __DB_NAME = "BasicData";

    /**
     * Must equal the literal in getEntityId(); the name in __DB_NAME, __ENTITY_NAME, getDbName()
     * and getEntityName() is also repeated and must change everywhere at once.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "BasicData";

    public static final Class<BasicData> __ENTITY_CLASS = BasicData.class;

    public static final b_2<BasicData> __CURSOR_FACTORY = new BasicDataCursor.Factory();

    static final BasicDataIdGetter __ID_GETTER = new BasicDataIdGetter();

    /**
     * Static fields initialise in textual order, so this must stay above the property declarations
     * that pass __INSTANCE; below them, they would receive null.
     */
    public static final BasicData_ __INSTANCE = new BasicData_();

    /**
     * The second argument runs 0 to 16 in the order of __ALL_PROPERTIES; the third has gaps and is
     * out of order, e.g. imageDomain 13 and agoraRtmToken 6.
     */
    public static final h_2<BasicData> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final h_2<BasicData> serverTime = new h_2<>(__INSTANCE, 1, 2, Long.class, "serverTime");

    public static final h_2<BasicData> versionName = new h_2<>(__INSTANCE, 2, 3, String.class, "versionName");

    public static final h_2<BasicData> ossEndpoint = new h_2<>(__INSTANCE, 3, 4, String.class, "ossEndpoint");

    public static final h_2<BasicData> ossBucketName = new h_2<>(__INSTANCE, 4, 5, String.class, "ossBucketName");

    public static final h_2<BasicData> imageDomain = new h_2<>(__INSTANCE, 5, 13, String.class, "imageDomain");

    public static final h_2<BasicData> agoraAppId = new h_2<>(__INSTANCE, 6, 14, String.class, "agoraAppId");

    public static final h_2<BasicData> agoraRtmToken = new h_2<>(__INSTANCE, 7, 6, String.class, "agoraRtmToken");

    public static final h_2<BasicData> rongCloudToken = new h_2<>(__INSTANCE, 8, 7, String.class, "rongCloudToken");

    public static final h_2<BasicData> dontDisturbMode = new h_2<>(__INSTANCE, 9, 8, String.class, "dontDisturbMode");

    public static final h_2<BasicData> anchorDownloadUrl = new h_2<>(__INSTANCE, 10, 15, String.class, "anchorDownloadUrl");

    public static final h_2<BasicData> imageMsgLimit = new h_2<>(__INSTANCE, 11, 30, int.class, "imageMsgLimit");

    public static final h_2<BasicData> matchMode = new h_2<>(__INSTANCE, 12, 32, Boolean.class, "matchMode");

    public static final h_2<BasicData> workMode = new h_2<>(__INSTANCE, 13, 36, Integer.class, "workMode");

    public static final h_2<BasicData> regStatus = new h_2<>(__INSTANCE, 14, 37, Integer.class, "regStatus");

    public static final h_2<BasicData> chatRoomMode = new h_2<>(__INSTANCE, 15, 31, Integer.class, "chatRoomMode");

    public static final h_2<BasicData> dailySignIn = new h_2<>(__INSTANCE, 16, 34, Integer.class, "dailySignIn");

    /**
     * Must come after every property declaration, or the array would hold nulls; its order follows
     * the second constructor argument.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<BasicData>[] __ALL_PROPERTIES = new h_2[]{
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

    public static final h_2<BasicData> __ID_PROPERTY = id;

    @Override
    public b_2<BasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public c_2<BasicData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public h_2<BasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<BasicData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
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
     * Reads the public id field directly; BasicDataCursor.getId() goes through this.
     */
    public static final class BasicDataIdGetter implements c_2<BasicData> {
        @Override
        public long getId(BasicData entity) {
            return entity.id;
        }
    }

}
