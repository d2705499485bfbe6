/*
 * Declares Retrofit calls that fetch the user's decoration and set the avatar frame by id; each
 * returns an RxJava Observable wrapping the server's HttpBaseBean envelope.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.decoration.UserDecorationVo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface DecorationApi {
    @GET("/global/yame/common/load-user-decoration")
    Observable<HttpBaseBean<UserDecorationVo>> loadUserDecoration();
    @GET("/global/yame/common/update-user-decoration")
    Observable<HttpBaseBean<Boolean>> updateUserDecoration(@Query("avatarFrameId") String avatarFrameId);
}
