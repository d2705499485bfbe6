/*
 * Declares two Retrofit methods, both returning RxJava Observables of HttpBaseBean envelopes. One
 * is a GET that looks up a session by a primitive uid, which is always in the query. The other is
 * a POST that sends the income parameters as the body.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.reply.OwnerSessionIncome;
import com.soltalix.chat.yame.bean.reply.OwnerSessionQuery;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionIncomeParams;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the paid private-message sessions.
 */
public interface PayMessageApi {

    @GET("/global/yame/pay-message/session")
    Observable<HttpBaseBean<OwnerSessionQuery>> queryOwnerSession(@Query("uid") long uid);

    @POST("/global/yame/pay-message/income")
    Observable<HttpBaseBean<OwnerSessionIncome>> reportSessionIncome(@Body PayMessageSessionIncomeParams params);
}
