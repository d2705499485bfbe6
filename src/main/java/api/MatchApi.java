/*
 * Declares Retrofit methods for match chat, each returning an RxJava Observable of an HttpBaseBean
 * envelope sent on subscription. A match is referred to by a boxed Long matchId and the other side
 * by peerUid, and Retrofit omits either from the query when it is null.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.match.CompleteMatchResultBean;
import com.soltalix.chat.yame.bean.match.CreateMatchRoomInfoBean;
import com.soltalix.chat.yame.bean.match.MatchSecondResult;
import com.soltalix.chat.yame.bean.match.MatchSucMessage;
import com.soltalix.chat.yame.bean.match.OwnerMatchConfVo;
import com.soltalix.chat.yame.bean.match.OwnerMatchRecordVo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of match chat: the waiting room, the pairing, the session and its records.
 */
public interface MatchApi {

    @GET("/global/yame/match/create-room")
    Observable<HttpBaseBean<CreateMatchRoomInfoBean>> createMatchRoom(@Query("type") int type);

    @GET("/global/yame/match/status")
    Observable<HttpBaseBean<Boolean>> getMatchStatus(@Query("status") int status);

    /**
     * Keyed by peerUid only and returns a MatchSucMessage, whereas resumeMatch takes both matchId
     * and peerUid.
     */
    @GET("/global/yame/match/poll")
    Observable<HttpBaseBean<MatchSucMessage>> pollMatchResult(@Query("peerUid") Long peerUid);

    @GET("/global/yame/match/resume")
    Observable<HttpBaseBean<Integer>> resumeMatch(@Query("matchId") Long matchId, @Query("peerUid") Long peerUid);

    /**
     * speakCount is a primitive int and always sent, alongside the boxed matchId and uid.
     */
    @GET("/global/yame/match/complete")
    Observable<HttpBaseBean<CompleteMatchResultBean>> completeMatch(@Query("matchId") Long matchId, @Query("uid") Long uid,
                                                                    @Query("speakCount") int speakCount);

    @GET("/global/yame/match/end")
    Observable<HttpBaseBean<Boolean>> endMatch(@Query("close") int close);

    @GET("/global/yame/match/conf")
    Observable<HttpBaseBean<OwnerMatchConfVo>> getMatchConf();

    /**
     * Posts the same OwnerMatchConfVo type that getMatchConf returns, so a fetched config can be
     * edited and sent back as one object.
     */
    @POST("/global/yame/match/conf/update")
    Observable<HttpBaseBean<Boolean>> updateMatchConf(@Body OwnerMatchConfVo conf);

    @GET("/global/yame/match/second-countdown")
    Observable<HttpBaseBean<MatchSecondResult>> getSecondCountdown(@Query("matchId") Long matchId);

    @GET("/global/yame/match/heartbeat")
    Observable<HttpBaseBean<Boolean>> sendHeartbeat(@Query("matchId") Long matchId, @Query("type") int type);

    /**
     * time is a String, left out of the query when null.
     */
    @GET("/global/yame/match/records")
    Observable<HttpBaseBean<OwnerMatchRecordVo>> getMatchRecords(@Query("time") String time);
}
