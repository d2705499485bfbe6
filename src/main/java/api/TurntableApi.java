/*
 * Declares two parameterless Retrofit GET calls, one loading lottery info and one buying a lottery
 * draw; neither request is sent until its Observable is subscribed.
 */
package api;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.turntable.UncTurntableResult;
import com.soltalix.chat.yame.bean.turntable.UncTurntableSlay;

import retrofit2.http.GET;

import io.reactivex.Observable;

public interface TurntableApi {

    @GET("/global/yame/common/load-lottery-info")
    Observable<HttpBaseBean<UncTurntableResult>>
    loadLotteryInfo();


    @GET("/global/yame/common/buy-lottery")
    Observable<HttpBaseBean<UncTurntableSlay>>
    buyLottery();
}
