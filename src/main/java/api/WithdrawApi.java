/*
 * Declares Retrofit GET calls for the withdrawal flow: initial data, channels for a selected
 * country, past records, account deletion and submitting an amount in diamonds. Each returns an
 * Observable of HttpBaseBean that sends its request only on subscription.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.withdraw.WithdrawDataInitBean;
import com.soltalix.chat.yame.bean.withdraw.WithdrawRecordsResult;
import com.soltalix.chat.yame.bean.withdraw.WithdrawResultBean;
import com.soltalix.chat.yame.bean.withdraw.WithdrawalCountryAndChannelResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface WithdrawApi {

    @GET("/global/ucenter/anchor-info/withdrawal-data")
    Observable<HttpBaseBean<WithdrawDataInitBean>> loadWithdrawalData();

    @GET("/global/ucenter/anchor-info/withdrawal-channels")
    Observable<HttpBaseBean<WithdrawalCountryAndChannelResult>> loadWithdrawalChannels(
            @Query("selectedCountry") String selectedCountry
    );

    @GET("/global/ucenter/anchor-info/withdrawal-records")
    Observable<HttpBaseBean<WithdrawRecordsResult>> loadWithdrawalRecords();

    @GET("/global/ucenter/anchor-info/del-withdrawal-account")
    Observable<HttpBaseBean<Boolean>> deleteWithdrawalAccount();


    @GET("/global/ucenter/anchor-info/submit-withdrawal")
    Observable<HttpBaseBean<WithdrawResultBean>> submitWithdrawal(@Query("diamonds") Long diamonds);
}
