/*
 * Declares Retrofit methods for moments. The list, like and delete requests return RxJava
 * Observables sent on subscription, while publishFeed returns a Call that the caller executes
 * itself.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.params.ParamsFeed;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedResultBean;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the moments (feeds): a user's list, like, delete and publish.
 */
public interface FeedApi {

    /**
     * Pages by the nextId cursor with pageSize items per page. All three parameters are
     * primitives, so each is always sent.
     */
    @GET("/global/yame/feed/list")
    Observable<HttpBaseBean<DiscoverFeedResultBean>> getFeeds(@Query("targetUid") long targetUid,
                                                              @Query("nextId") long nextId,
                                                              @Query("pageSize") int pageSize);

    @GET("/global/yame/feed/like")
    Observable<HttpBaseBean<Boolean>> like(@Query("feedId") long feedId);

    @GET("/global/yame/feed/delete")
    Observable<HttpBaseBean<Boolean>> delete(@Query("feedId") long feedId);

    /**
     * Executed synchronously by the publish task.
     */
    @POST("/global/yame/feed/publish")
    Call<HttpBaseBean<Boolean>> publishFeed(@Body ParamsFeed params);
}
