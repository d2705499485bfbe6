/*
 * Declares Retrofit calls to list call violations, appeal one by its vid, fetch customer-service
 * content and restore an anchor by uid. The two POST calls carry their ids as query parameters,
 * not as a body.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.violation.AnchorViolationVo;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface ViolationApi {
    @GET("/global/yame/common/load-call-violations")
    Observable<HttpBaseBean<AnchorViolationVo>> loadCallViolations();

    @POST("/global/yame/common/appeal-call-violation")
    Observable<HttpBaseBean<Boolean>> appealCallViolation(@Query("vid") Long vid);

    @GET("/global/yame/customer-service")
    Observable<HttpBaseBean<String>> loadCustomerService(@Query("appName") String appName,
                                                         @Query("lang") String lang,
                                                         @Query("customData") String customData);


    @POST("/global/ucenter/user-info/restore-anchor")
    Observable<HttpBaseBean<String>> restoreAnchor(@Query("uid")Long uid);
}
