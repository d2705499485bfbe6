/*
 * Declares Retrofit endpoints for album management, anchor statistics, user listing pages,
 * rankings, profile details and follow actions. Every call returns an Observable of HttpBaseBean,
 * and the request is only issued when that Observable is subscribed. Paged lists take either a
 * pageId with pageSize or a single pageNo, all passed as query parameters rather than a body.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.params.ParamsUploadAlbum;
import com.soltalix.chat.yame.bean.user.AnchorRankingVo;
import com.soltalix.chat.yame.bean.user.ConnectionRateResultBean;
import com.soltalix.chat.yame.bean.user.UserAlbumBean;
import com.soltalix.chat.yame.bean.user.UserDetailBean;
import com.soltalix.chat.yame.ui.tabui.home.bean.TopFansResultBean;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShowResultBean;
import com.soltalix.chat.yame.ui.tabui.mine.bean.InviteDetailVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface UserShowApi {

    @GET("/global/ucenter/user-info/album/load")
    Observable<HttpBaseBean<UserAlbumBean>> loadUserAlbum(@Query("pageId")Long pageId, @Query("pageSize") Integer pageSize);

    @POST("/global/ucenter/user-info/album/upload")
    Observable<HttpBaseBean<Boolean>> uploadAlbum(@Body ParamsUploadAlbum paramsUploadAlbum);

    @GET("/global/ucenter/user-info/album/delete")
    Observable<HttpBaseBean<Boolean>> deleteAlbumImage(@Query("imgId")Long imgId);

    @GET("/global/ucenter/anchor-info/conn-rate")
    Observable<HttpBaseBean<ConnectionRateResultBean>> loadConnectionRate(@Query("type") Integer dateType);

    @GET("/global/ucenter/anchor-info/invt-friend-detail")
    Observable<HttpBaseBean<InviteDetailVo>> loadInviteDetail(@Query("type") Integer dateType,
                                                              @Query("pageId") Long pageId,
                                                              @Query("pageSize") Integer pageSize);

    @POST("/global/ucenter/anchor-info/album/upload-pics")
    Observable<HttpBaseBean<UserAlbumBean>> uploadAlbumPics(@Body ParamsUploadAlbum paramsUploadAlbum);

    @GET("/global/yame/common/common-page")
    Observable<HttpBaseBean<UserShowResultBean>> loadCommonPage(@Query("pageType") Integer pageType,
                                                                @Query("pageNo") Integer pageNo);

    @GET("/global/yame/anchor/ranking")
    Observable<HttpBaseBean<AnchorRankingVo>> loadAnchorRanking(@Query("ranking") Integer rankingType,
                                                                @Query("dateType") Integer rate);

    @GET("/global/yame/common/user-follow")
    Observable<HttpBaseBean<UserShowResultBean>> loadUserFollow(@Query("pageId")Long pageId,
                                                               @Query("pageSize")Integer pageSize
    );

    @GET("/global/yame/common/recommend-commons")
    Observable<HttpBaseBean<UserShowResultBean>> loadRecommendCommons();

    @GET("/global/yame/common/load-top-fans")
    Observable<HttpBaseBean<TopFansResultBean>> loadTopFans();


    @GET("/global/yame/user-show/detail/main")
    Observable<HttpBaseBean<UserDetailBean>> loadUserDetail(@Query("viewedId")Long uid);

    @GET("/global/ucenter/user-info/check-follow")
    Observable<HttpBaseBean<Integer>> checkFollow(@Query("followUid")Long followUid);


    @GET("/global/yame/user-show/detail/follow")
    Observable<HttpBaseBean<Boolean>> followUser(
            @Query("followUid")Long followUid,
            @Query("role")Integer role,
            @Query("type")Integer followType);


    @GET("/global/yame/user-show/detail/album")
    Observable<HttpBaseBean<UserAlbumBean>> loadViewedAlbum(@Query("viewedId")Long viewedId,
                                                     @Query("pageId")Long pageId,
                                                     @Query("pageSize") Integer pageSize);
}
