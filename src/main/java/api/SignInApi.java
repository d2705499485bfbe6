package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.checkin.MlyDaSignInVo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoint of the daily check-in: flag 0 queries today's state, 1 signs in.
 */
public interface SignInApi {

    @GET("/global/yame/anchor/sign-in")
    Observable<HttpBaseBean<MlyDaSignInVo>> requestSignIn(@Query("date") String date, @Query("flag") int flag);
}
