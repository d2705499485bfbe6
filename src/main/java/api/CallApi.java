/*
 * Declares Retrofit methods for a call's lifecycle, each returning an RxJava Observable of an
 * HttpBaseBean envelope that sends nothing until subscribed. Most requests name the call by a
 * boxed Long channelId in the query, which Retrofit omits when null. startCall instead posts a
 * ParamsCall body and receives a CallChannelBean.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallChannelBean;
import com.soltalix.chat.yame.bean.call.CallDetailBean;
import com.soltalix.chat.yame.bean.call.CallRecordListBean;
import com.soltalix.chat.yame.bean.call.CallTokenBean;
import com.soltalix.chat.yame.bean.common.VideoEncodingInfo;
import com.soltalix.chat.yame.bean.params.ParamsCall;
import com.soltalix.chat.yame.bean.params.ParamsVideoInfo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the one-to-one video call: starting, answering, ending, its token and detail, and records.
 */
public interface CallApi {

    @POST("/global/yame/call/start")
    Observable<HttpBaseBean<CallChannelBean>> startCall(@Body ParamsCall paramsCall);

    /**
     * uid is a primitive int here and in getCallToken, so it is always sent; getCallDetail adds a
     * boxed Long targetId that may be omitted.
     */
    @GET("/global/yame/call/accept")
    Observable<HttpBaseBean<Boolean>> accept(@Query("channelId") Long channelId, @Query("uid") int uid);

    @GET("/global/yame/call/confirm-answer")
    Observable<HttpBaseBean<Boolean>> confirmAnswer(@Query("channelId") Long channelId, @Query("role") int role);

    @GET("/global/yame/call/reject")
    Observable<HttpBaseBean<CallChannelBean>> reject(@Query("channelId") Long channelId);

    @GET("/global/yame/call/cancel")
    Observable<HttpBaseBean<Boolean>> cancelCall(@Query("channelId") Long channelId);

    @GET("/global/yame/call/token")
    Observable<HttpBaseBean<CallTokenBean>> getCallToken(@Query("channelId") Long channelId, @Query("uid") int uid);

    @GET("/global/yame/call/detail")
    Observable<HttpBaseBean<CallDetailBean>> getCallDetail(@Query("channelId") Long channelId, @Query("uid") int uid,
                                                           @Query("targetId") Long targetId);

    /**
     * Paging takes pageSize, a lastPageId cursor and a separate limit. All three are primitives,
     * so each is always present in the query.
     */
    @GET("/global/yame/call/records")
    Observable<HttpBaseBean<CallRecordListBean>> getCallRecords(@Query("pageSize") int pageSize,
                                                                @Query("lastPageId") long lastPageId,
                                                                @Query("limit") int limit);

    @POST("/global/yame/call/save-info")
    Observable<HttpBaseBean<Boolean>> saveCallInfo(@Body VideoEncodingInfo info);

    /**
     * Posts the same ParamsVideoInfo type as VideoApi.uploadVideoInfo, but to a different path.
     */
    @POST("/global/yame/call/video-info")
    Observable<HttpBaseBean<Boolean>> uploadVideoInfo(@Body ParamsVideoInfo params);
}
