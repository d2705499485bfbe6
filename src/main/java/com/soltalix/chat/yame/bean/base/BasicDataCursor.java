/*
 * Turns a BasicData object into a native ObjectBox record. put reads each field through its getter
 * and pairs every non-null value with its property id from BasicData_. It then passes the values
 * to the inherited collect calls in four batches. The last batch carries entity.id, returns the id
 * the store used, and put writes that id back into the object. Factory is what BasicData_ hands to
 * the store so it can build this cursor for a transaction and native cursor handle.
 */
package com.soltalix.chat.yame.bean.base;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BasicDataCursor extends Cursor<BasicData> {
    /**
     * Shared id accessor taken from BasicData_, so getId and the store read the key the same way.
     */
    private static final BasicData_.BasicDataIdGetter ID_GETTER = BasicData_.__ID_GETTER;


    /**
     * Model property ids read from BasicData_ when the class loads, so they always equal the ids
     * declared there; the native layer stores each value under these numbers.
     */
    private final static int __ID_serverTime = BasicData_.serverTime.id;
    private final static int __ID_versionName = BasicData_.versionName.id;
    private final static int __ID_ossEndpoint = BasicData_.ossEndpoint.id;
    private final static int __ID_ossBucketName = BasicData_.ossBucketName.id;
    private final static int __ID_imageDomain = BasicData_.imageDomain.id;
    private final static int __ID_agoraAppId = BasicData_.agoraAppId.id;
    private final static int __ID_agoraRtmToken = BasicData_.agoraRtmToken.id;
    private final static int __ID_rongCloudToken = BasicData_.rongCloudToken.id;
    private final static int __ID_dontDisturbMode = BasicData_.dontDisturbMode.id;
    private final static int __ID_anchorDownloadUrl = BasicData_.anchorDownloadUrl.id;
    private final static int __ID_imageMsgLimit = BasicData_.imageMsgLimit.id;
    private final static int __ID_matchMode = BasicData_.matchMode.id;
    private final static int __ID_workMode = BasicData_.workMode.id;
    private final static int __ID_regStatus = BasicData_.regStatus.id;
    private final static int __ID_chatRoomMode = BasicData_.chatRoomMode.id;
    private final static int __ID_dailySignIn = BasicData_.dailySignIn.id;

    @Override
    public long getId(BasicData entity) {
        return ID_GETTER.getId(entity);
    }

    // Writes the properties to the native cursor in batches; a property id of 0 marks a null value
    @Override
    public long put(BasicData entity) {
        String versionName = entity.getVersionName();
        int __id1 = versionName != null ? __ID_versionName : 0;
        String ossEndpoint = entity.getOssEndpoint();
        int __id2 = ossEndpoint != null ? __ID_ossEndpoint : 0;
        String ossBucketName = entity.getOssBucketName();
        int __id3 = ossBucketName != null ? __ID_ossBucketName : 0;
        String imageDomain = entity.getImageDomain();
        int __id4 = imageDomain != null ? __ID_imageDomain : 0;

        // Flag 1 opens the record. The middle batches pass 0, and the final call passes 2 with the
        // real id, so these calls must run in this order.
        collect400000(cursor, 0, 1, __id1, versionName, __id2, ossEndpoint, __id3, ossBucketName, __id4, imageDomain);

        String agoraAppId = entity.getAgoraAppId();
        int __id5 = agoraAppId != null ? __ID_agoraAppId : 0;
        String agoraRtmToken = entity.getAgoraRtmToken();
        int __id6 = agoraRtmToken != null ? __ID_agoraRtmToken : 0;
        String rongCloudToken = entity.getRongCloudToken();
        int __id7 = rongCloudToken != null ? __ID_rongCloudToken : 0;
        String dontDisturbMode = entity.getDontDisturbMode();
        int __id8 = dontDisturbMode != null ? __ID_dontDisturbMode : 0;

        collect400000(cursor, 0, 0, __id5, agoraAppId, __id6, agoraRtmToken, __id7, rongCloudToken, __id8, dontDisturbMode);

        String anchorDownloadUrl = entity.getAnchorDownloadUrl();
        int __id9 = anchorDownloadUrl != null ? __ID_anchorDownloadUrl : 0;
        Long serverTime = entity.getServerTime();
        int __id10 = serverTime != null ? __ID_serverTime : 0;
        Integer workMode = entity.getWorkMode();
        int __id11 = workMode != null ? __ID_workMode : 0;
        Integer regStatus = entity.getRegStatus();
        int __id12 = regStatus != null ? __ID_regStatus : 0;
        Integer chatRoomMode = entity.getChatRoomMode();
        int __id13 = chatRoomMode != null ? __ID_chatRoomMode : 0;
        Integer dailySignIn = entity.getDailySignIn();
        int __id14 = dailySignIn != null ? __ID_dailySignIn : 0;

        // Unused slots are passed as id 0 with null or 0 values, so they are skipped.
        // imageMsgLimit is the only property here written with its id unconditionally. For
        // example, a null workMode gives __id11 = 0 and value 0, so nothing is stored for it,
        // while an imageMsgLimit of 0 is stored as 0.
        collect313311(cursor, 0, 0, __id9, anchorDownloadUrl, 0, null, 0, null, 0, null, __id10, __id10 != 0 ? serverTime : 0, __ID_imageMsgLimit, entity.getImageMsgLimit(), __id11, __id11 != 0 ? workMode : 0, __id12, __id12 != 0 ? regStatus : 0, __id13, __id13 != 0 ? chatRoomMode : 0, __id14, __id14 != 0 ? dailySignIn : 0, 0, 0, 0, 0);

        Boolean matchMode = entity.getMatchMode();
        int __id15 = matchMode != null ? __ID_matchMode : 0;

        // Null and false both send the value 0, but null also sends id 0, so only false is stored.
        // Passing entity.id lets the store insert a new record when it is 0 and update the
        // existing one otherwise.
        long __insertedId = collect004000(cursor, entity.id, 2, __id15, (matchMode == null || !matchMode) ? 0 : 1, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back means a later put of the same object updates this record
        // instead of adding another.
        entity.id = __insertedId;
        return __insertedId;
    }
    /**
     * Built by Factory; the superclass keeps the transaction, the native cursor handle and the
     * entity info from BasicData_.
     */
    public BasicDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BasicData_.__INSTANCE, boxStore);
    }

    /**
     * Stateless factory held in BasicData_.__CURSOR_FACTORY; the store calls it to get a cursor
     * bound to a transaction.
     */
    public static final class Factory implements CursorFactory<BasicData> {
        @Override
        public Cursor<BasicData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BasicDataCursor(tx, cursor, boxStore);
        }
    }
}
