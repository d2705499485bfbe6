/*
 * Declares Retrofit methods, each returning an RxJava Observable of an HttpBaseBean envelope that
 * is sent on subscription. Most carry no parameters. submitAuthInfo, editReq and uploadVideoInfo
 * post beans as bodies, and getCertificationResult takes a String sessionId.
 */
package api;

import com.soltalix.chat.yame.bean.auth.CredentialsBean;
import com.soltalix.chat.yame.bean.auth.EditReqBean;
import com.soltalix.chat.yame.bean.auth.EditReqResultBean;
import com.soltalix.chat.yame.bean.auth.QueryReqResultBean;
import com.soltalix.chat.yame.bean.auth.ReqPicResultBean;
import com.soltalix.chat.yame.bean.auth.SubmitReqBean;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallChannelBean;
import com.soltalix.chat.yame.bean.common.NewbieTaskResult;
import com.soltalix.chat.yame.bean.params.ParamsVideoInfo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the anchor registration and certification, the newbie tasks and the intro videos.
 */
public interface VideoApi {

    @GET("/global/yame/auth/query")
    Observable<HttpBaseBean<QueryReqResultBean>> queryAuthInfo();

    /**
     * Answers with an Integer, as getCertificationResult does, rather than a result bean.
     */
    @POST("/global/yame/auth/submit")
    Observable<HttpBaseBean<Integer>> submitAuthInfo(@Body SubmitReqBean bean);

    @GET("/global/yame/auth/credentials")
    Observable<HttpBaseBean<CredentialsBean>> getCredentials();

    @GET("/global/yame/auth/certification-result")
    Observable<HttpBaseBean<Integer>> getCertificationResult(@Query("sessionId") String sessionId);

    @GET("/global/yame/auth/pic-result")
    Observable<HttpBaseBean<ReqPicResultBean>> getPicResult();

    @POST("/global/yame/auth/edit")
    Observable<HttpBaseBean<EditReqResultBean>> editReq(@Body EditReqBean bean);

    @GET("/global/yame/anchor/newbie-tasks")
    Observable<HttpBaseBean<NewbieTaskResult>> getNewbieTasks();

    @GET("/global/yame/anchor/newbie-tasks/watched")
    Observable<HttpBaseBean<String>> reportWatched();

    @GET("/global/yame/anchor/media/channel")
    Observable<HttpBaseBean<CallChannelBean>> getCallChannel();

    /**
     * Posts to /anchor/media/upload, a different path from CallApi.uploadVideoInfo, which takes
     * the same ParamsVideoInfo type.
     */
    @POST("/global/yame/anchor/media/upload")
    Observable<HttpBaseBean<Boolean>> uploadVideoInfo(@Body ParamsVideoInfo params);
}
