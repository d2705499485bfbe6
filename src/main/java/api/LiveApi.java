/*
 * Declares Retrofit methods for live broadcasting, PK rounds and party rooms, each returning an
 * RxJava Observable of an HttpBaseBean envelope that is sent only on subscription. Live requests
 * sit under /live and party requests under /party. Both groups share the roomId, uid and roomType
 * query keys, and boxed values among them are left out of the URL when null.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.gift.LiveLikeTime;
import com.soltalix.chat.yame.bean.gift.WylLiveGiftSend;
import com.soltalix.chat.yame.bean.live.ChatRoomDetailVo;
import com.soltalix.chat.yame.bean.live.LiveChatTranslateInfo;
import com.soltalix.chat.yame.bean.live.LiveChatTranslateResult;
import com.soltalix.chat.yame.bean.live.LiveEndBean;
import com.soltalix.chat.yame.bean.live.LiveLikeTimesReportBean;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.live.RoomUserInfoResultBean;
import com.soltalix.chat.yame.bean.party.PartGiftParams;
import com.soltalix.chat.yame.bean.party.PartHoldSeatParams;
import com.soltalix.chat.yame.bean.party.PartyRoomInfo;
import com.soltalix.chat.yame.bean.party.ReviewCoverParams;
import com.soltalix.chat.yame.bean.party.ReviewCoverResult;
import com.soltalix.chat.yame.bean.party.UpdatePartyRoomInfoResult;
import com.soltalix.chat.yame.bean.pk.PrileTecCreateResult;
import com.soltalix.chat.yame.bean.pk.PrileTecRecord;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of live and party rooms. The room payloads typed String arrive AES-encrypted and are read with
 * CommonUtil.yloAESDecrypt.
 */
public interface LiveApi {

    /**
     * roomType is an int and always in the query; the same key appears on finishLive, endLive,
     * getRoomToken, reportCallRoom and getPartyRooms.
     */
    @GET("/global/yame/live/start")
    Observable<HttpBaseBean<LiveStartBean>> startLive(@Query("roomType") int roomType);

    @GET("/global/yame/live/finish")
    Observable<HttpBaseBean<LiveEndBean>> finishLive(@Query("roomId") Long roomId, @Query("roomType") int roomType);

    /**
     * Unlike finishLive, it is keyed by uid rather than roomId, and its data is a String rather
     * than a LiveEndBean.
     */
    @GET("/global/yame/live/end")
    Observable<HttpBaseBean<String>> endLive(@Query("uid") Long uid, @Query("roomType") int roomType);

    /**
     * Both channelId and duration are boxed Longs, so Retrofit drops either from the query when it
     * is null.
     */
    @GET("/global/yame/live/restart")
    Observable<HttpBaseBean<LiveStartBean>> restartLiveStream(@Query("channelId") Long channelId,
                                                              @Query("duration") Long duration);

    @GET("/global/yame/live/room-token")
    Observable<HttpBaseBean<String>> getRoomToken(@Query("roomId") Long roomId, @Query("roomType") int roomType);

    @GET("/global/yame/live/room-basic")
    Observable<HttpBaseBean<String>> getRoomBasicInfo(@Query("roomId") Long roomId, @Query("uid") Long uid);

    @GET("/global/yame/live/rooms")
    Observable<HttpBaseBean<ChatRoomDetailVo>> getLiveRooms(@Query("region") String region);

    /**
     * Pages by a long cursor with pageSize items per page. utc is a String and is left out when
     * null.
     */
    @GET("/global/yame/live/records")
    Observable<HttpBaseBean<ChatRoomDetailVo>> getLiveRecords(@Query("utc") String utc, @Query("cursor") long cursor,
                                                              @Query("pageSize") int pageSize);

    @GET("/global/yame/live/like-report")
    Observable<HttpBaseBean<LiveLikeTimesReportBean>> getLikeReport();

    /**
     * Returns the same LiveLikeTimesReportBean type as getLikeReport.
     */
    @POST("/global/yame/live/like-times")
    Observable<HttpBaseBean<LiveLikeTimesReportBean>> reportLikeTimes(@Body LiveLikeTime likeTime);

    @GET("/global/yame/live/rich-users")
    Observable<HttpBaseBean<RoomUserInfoResultBean>> getRichUsers(@Query("roomId") Long roomId);

    /**
     * uid and roomId are boxed and may be omitted; the int type is always sent.
     */
    @GET("/global/yame/live/manage-user")
    Observable<HttpBaseBean<Boolean>> manageRoomUser(@Query("roomId") Long roomId, @Query("uid") Long uid,
                                                     @Query("type") int type);

    @POST("/global/yame/live/translate")
    Observable<HttpBaseBean<LiveChatTranslateResult>> translateChat(@Body LiveChatTranslateInfo info);

    @GET("/global/yame/live/report-call-room")
    Observable<HttpBaseBean<Boolean>> reportCallRoom(@Query("roomId") long roomId, @Query("roomType") int roomType);

    @GET("/global/yame/live/pk/match")
    Observable<HttpBaseBean<PrileTecCreateResult>> matchPk();

    @GET("/global/yame/live/pk/records")
    Observable<HttpBaseBean<List<PrileTecRecord>>> getPkRecords();

    /**
     * roundId is a boxed Long, left out of the query when null.
     */
    @GET("/global/yame/live/pk/cancel")
    Observable<HttpBaseBean<Boolean>> cancelPkMatch(@Query("roundId") Long roundId);

    /**
     * The only paged party request: pageNo counts pages, and keyword, a String, is dropped from
     * the query when null.
     */
    @GET("/global/yame/party/rooms")
    Observable<HttpBaseBean<String>> getPartyRooms(@Query("region") String region, @Query("roomType") int roomType,
                                                   @Query("pageNo") int pageNo, @Query("keyword") String keyword);

    @GET("/global/yame/party/room-basic")
    Observable<HttpBaseBean<String>> getPartyRoomBasicInfo(@Query("roomId") Long roomId, @Query("uid") Long uid);

    /**
     * Keyed by uid only, with no roomId, unlike getPartyRoomBasicInfo.
     */
    @GET("/global/yame/party/join")
    Observable<HttpBaseBean<String>> joinPartyRoom(@Query("uid") Long uid);

    /**
     * Posts the seat parameters as a body and answers with String data, whereas leaveSeat takes
     * just a uid.
     */
    @POST("/global/yame/party/hold-seat")
    Observable<HttpBaseBean<String>> holdSeat(@Body PartHoldSeatParams params);

    @GET("/global/yame/party/leave-seat")
    Observable<HttpBaseBean<Boolean>> leaveSeat(@Query("uid") Long uid);

    @GET("/global/yame/party/manage-mic")
    Observable<HttpBaseBean<Boolean>> manageMic(@Query("roomId") Long roomId, @Query("uid") Long uid,
                                                @Query("type") int type);

    /**
     * roomType here is a boxed Integer, unlike the int roomType of the live requests, so a null
     * value is omitted.
     */
    @GET("/global/yame/party/leave")
    Observable<HttpBaseBean<Boolean>> notifyRoomLeave(@Query("roomId") Long roomId, @Query("roomType") Integer roomType);

    @POST("/global/yame/party/gift")
    Observable<HttpBaseBean<WylLiveGiftSend>> sendPartyGift(@Body PartGiftParams params);

    /**
     * Takes no parameters. updatePartyRoomInfo posts a PartyRoomInfo back and returns an
     * UpdatePartyRoomInfoResult.
     */
    @GET("/global/yame/party/room-info")
    Observable<HttpBaseBean<String>> getRoomInfo();

    @POST("/global/yame/party/room-info/update")
    Observable<HttpBaseBean<UpdatePartyRoomInfoResult>> updatePartyRoomInfo(@Body PartyRoomInfo info);

    @POST("/global/yame/party/cover/review")
    Observable<HttpBaseBean<ReviewCoverResult>> reviewCoverImage(@Body ReviewCoverParams params);
}
