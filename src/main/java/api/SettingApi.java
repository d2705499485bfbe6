/*
 * Declares one Retrofit GET with name and value as query strings, using the same path and
 * signature as ApiService.updatePreference.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoint of the anchor's settings screens.
 */
public interface SettingApi {

    @GET("/global/ucenter/user-info/update-preference")
    Observable<HttpBaseBean<Boolean>> updatePreference(@Query("name") String name, @Query("value") String value);
}
