/*
 * Declares Retrofit request methods whose implementation Retrofit generates at runtime. Each
 * returns an RxJava Observable of an HttpBaseBean envelope, except submitRecordImage, which
 * returns a Call the caller executes directly. Query parameters are put into the URL query string.
 * Body parameters are serialized as the request body by whichever converter the Retrofit instance
 * is configured with. Nothing is sent until the Observable is subscribed or the Call is executed,
 * and the interface keeps no state of its own.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallChannelBean;
import com.soltalix.chat.yame.bean.common.BlackListResult;
import com.soltalix.chat.yame.bean.common.CommonDataBean;
import com.soltalix.chat.yame.bean.common.SensitiveWordsResultBean;
import com.soltalix.chat.yame.bean.common.ViolationMessageBean;
import com.soltalix.chat.yame.bean.params.ParamsHeartbeat;
import com.soltalix.chat.yame.bean.reply.QuickReplyContentVo;
import com.soltalix.chat.yame.bean.reply.QuickReplyEditParams;
import com.soltalix.chat.yame.bean.common.DailyAnchorTaskVo;
import com.soltalix.chat.yame.bean.user.AnchorMediaVo;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfileVo;
import com.soltalix.chat.yame.bean.watermark.LiveWatermarkVo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints shared by the app's screens and background jobs: common data, preferences, the heartbeat,
 * quick replies, watermarks, the blacklist, intro videos and the calls answered from an overlay.
 */
public interface ApiService {

    @GET("/global/yame/common/common-data")
    Observable<HttpBaseBean<CommonDataBean>> getCommonData(@Query("lang") String lang);

    /**
     * Uses GET with both name and value in the query string. SettingApi declares the same path and
     * signature, so either interface reaches the same endpoint.
     */
    @GET("/global/ucenter/user-info/update-preference")
    Observable<HttpBaseBean<Boolean>> updatePreference(@Query("name") String name, @Query("value") String value);

    /**
     * Unlike updatePreference, the value travels as the request body rather than in the URL; how a
     * plain String body is encoded depends on the configured converter.
     */
    @POST("/global/ucenter/user-info/save-preference")
    Observable<HttpBaseBean<Boolean>> savePreference(@Query("name") String name, @Body String value);

    @POST("/global/yame/anchor/heartbeat")
    Observable<HttpBaseBean<Boolean>> heartbeat(@Body ParamsHeartbeat params);

    @GET("/global/yame/common/sensitive-words")
    Observable<HttpBaseBean<SensitiveWordsResultBean>> getSensitiveWords();

    @GET("/global/yame/common/live-watermarks")
    Observable<HttpBaseBean<LiveWatermarkVo>> getLiveWatermarks();

    @GET("/global/yame/common/secondary-watermarks")
    Observable<HttpBaseBean<LiveWatermarkVo>> getSecondaryWatermarks();

    @GET("/global/yame/anchor/quick-replies")
    Observable<HttpBaseBean<QuickReplyContentVo>> getQuickReplies();

    @POST("/global/yame/anchor/quick-reply/edit")
    Observable<HttpBaseBean<Boolean>> editQuickReply(@Body QuickReplyEditParams params);

    @POST("/global/yame/anchor/quick-reply/edit-content")
    Observable<HttpBaseBean<Boolean>> editReplyContent(@Body QuickReplyEditParams params);

    @GET("/global/yame/anchor/multi-profiles")
    Observable<HttpBaseBean<AnchorMultiProfileVo>> getAnchorMultiProfiles();

    @GET("/global/yame/anchor/daily-tasks")
    Observable<HttpBaseBean<DailyAnchorTaskVo>> getDailyTasks();

    /**
     * The whole list goes in one request, so an empty list still produces a request.
     */
    @POST("/global/yame/common/report-violation-messages")
    Observable<HttpBaseBean<Boolean>> reportViolationMessages(@Body List<ViolationMessageBean> messages);

    /**
     * targetUid is a boxed Long, which Retrofit leaves out of the query when it is null, while the
     * primitive type is always sent.
     */
    @GET("/global/ucenter/user-info/add-black")
    Observable<HttpBaseBean<Boolean>> addBlackList(@Query("targetUid") Long targetUid, @Query("type") int type);

    @GET("/global/ucenter/user-info/black-list")
    Observable<HttpBaseBean<BlackListResult>> getBlackList();

    /**
     * Takes the same targetUid and type pair as addBlackList.
     */
    @GET("/global/ucenter/user-info/unblock")
    Observable<HttpBaseBean<Boolean>> unblockUser(@Query("targetUid") Long targetUid, @Query("type") int type);

    @GET("/global/yame/anchor/media")
    Observable<HttpBaseBean<AnchorMediaVo>> getMyMedia();

    /**
     * id is a primitive long, so it is always present in the query, unlike the boxed channel ids
     * of the call endpoints below.
     */
    @GET("/global/yame/anchor/media/delete")
    Observable<HttpBaseBean<Boolean>> deleteMedia(@Query("id") long id);

    /**
     * role is a boxed Integer, so a null role is dropped from the query while source is always
     * sent.
     */
    @GET("/global/yame/call/request")
    Observable<HttpBaseBean<Boolean>> requestCall(@Query("channelId") Long channelId, @Query("role") Integer role,
                                                  @Query("source") int source);

    /**
     * Shares its path with CallApi.cancelCall, which sends no source parameter.
     */
    @GET("/global/yame/call/cancel")
    Observable<HttpBaseBean<Boolean>> cancelCall(@Query("channelId") Long channelId, @Query("source") int source);

    /**
     * Shares its path with CallApi.reject but adds source. The data is a CallChannelBean rather
     * than a Boolean.
     */
    @GET("/global/yame/call/reject")
    Observable<HttpBaseBean<CallChannelBean>> rejectCall(@Query("channelId") Long channelId, @Query("source") int source);

    /**
     * Called synchronously from the upload thread; the data is the stored image's URL.
     */
    @GET("/global/yame/call/record-image")
    Call<HttpBaseBean<String>> submitRecordImage(@Query("recordId") long recordId, @Query("url") String url);
}
