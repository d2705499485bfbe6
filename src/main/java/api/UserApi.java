/*
 * Declares the Retrofit endpoints for user profile data, anchor work and income figures,
 * invitation data, diamond flow paging, rating, call charge and login. Each method maps to one
 * HTTP request whose response is decoded into an HttpBaseBean carrying the named payload, and
 * nothing is sent until the returned Observable is subscribed. Reads use GET with query
 * parameters, while the two edit calls and login send a ParamsUserInfo or ParamsLogin object as a
 * POST body.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.params.ParamsLogin;
import com.soltalix.chat.yame.bean.params.ParamsUserInfo;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.bean.user.InviteFriendInfoVo;
import com.soltalix.chat.yame.bean.user.QueryMyRatingVo;
import com.soltalix.chat.yame.bean.user.UserExtraBean;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.bean.user.UserPlatformBean;
import com.soltalix.chat.yame.ui.tabui.mine.bean.AnchorIncomeVo;
import com.soltalix.chat.yame.ui.tabui.mine.bean.AnchorWorkVo;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowResultBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface UserApi {

    @GET("/global/ucenter/user-info/basic")
    Observable<HttpBaseBean<UserInfo>> loadUserBasicInfo();

    @GET("/global/ucenter/user-info/extra")
    Observable<HttpBaseBean<UserExtraBean>> loadUserExtra();

    @GET("/global/yame/user-info/search")
    Observable<HttpBaseBean<UserInfo>> searchUserInfo(@Query("targetUid")Long targetUid);

    @GET("/global/ucenter/user-info/platform")
    Observable<HttpBaseBean<UserPlatformBean>> loadUserPlatform(@Query("targetUid") Long targetUid);


    @POST("/global/ucenter/user-info/edit")
    Observable<HttpBaseBean<Boolean>> editUserInfo(@Body ParamsUserInfo paramsUserInfo);

    @GET("/global/ucenter/anchor-info/work-detail")
    Observable<HttpBaseBean<AnchorWorkVo>> loadAnchorWork();


    @GET("/global/ucenter/anchor-info/income-detail")
    Observable<HttpBaseBean<AnchorIncomeVo>> loadAnchorIncome();

    @GET("/global/ucenter/anchor-info/invt-friend-data")
    Observable<HttpBaseBean<InviteFriendInfoVo>> loadInviteFriendInfo();

    @GET("/global/ucenter/anchor-info/invitation-income")
    Observable<HttpBaseBean<DiamondFlowResultBean>> loadInvitationIncome();
    /**
     * Uses the same ParamsUserInfo body as editUserInfo, but it posts to the anchor-info path and
     * decodes an Integer payload instead of a Boolean.
     */
    @POST("/global/ucenter/anchor-info/edit")
    Observable<HttpBaseBean<Integer>> editAnchorInfo(@Body ParamsUserInfo paramsUserInfo);


    @GET("/global/ucenter/anchor-info/diamond-flow")
    Observable<HttpBaseBean<DiamondFlowResultBean>> loadDiamondFlow(@Query("type") Integer flowTypeId,
                                                                    @Query("pageId") Long pageId,
                                                                    @Query("pageSize") Integer pageSize);



    @GET("/global/yame/anchor/query-my-rating")
    Observable<HttpBaseBean<QueryMyRatingVo>> queryMyRating();

    /** Sets the call charge to the step chargeId; answers the new charge per minute. */
    @GET("/global/yame/anchor/update-charge")
    Observable<HttpBaseBean<Integer>> updateCallCharge(@Query("chargeId") String chargeId);


    /**
     * ParamsLogin is serialized as the request body by whatever converter the Retrofit instance is
     * built with, and the AuthToken comes back inside HttpBaseBean.
     */
    @POST("/global/ucenter/login")
    Observable<HttpBaseBean<AuthToken>> login(@Body ParamsLogin paramsLogin);
}
