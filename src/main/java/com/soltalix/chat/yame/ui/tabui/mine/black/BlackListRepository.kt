/*
 * Sends the block-list and unblock requests through ApiService on the io scheduler and delivers
 * their results on the main thread, retrying each once on error. Results go into LiveData that the
 * caller passes in. The fetch observer also posts true to onHideLoading on completion or failure.
 */
package com.soltalix.chat.yame.ui.tabui.mine.black

import io.reactivex.schedulers.Schedulers
import http.HttpObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData

import api.ApiService

import com.soltalix.chat.yame.R
import com.soltalix.chat.yame.bean.base.HttpBaseBean
import com.soltalix.chat.yame.bean.common.BlackListResult
import com.soltalix.chat.yame.common.utils.CommonUtil
import com.soltalix.chat.yame.common.utils.RetrofitUtil


/**
 * 黑名单仓库，用于请求远端数据。
 */
class BlackListRepository {

    /**
     * The service is created on the first request, not when the repository is constructed.
     */
    private val apiServiceLazy = lazy { RetrofitUtil.getRetrofit().create(ApiService::class.java) }

    /**
     * 用于加载黑名单列表。
     */
    fun fetchBlackList(liveData: MutableLiveData<BlackListResult>, onHideLoading: MutableLiveData<Boolean>) {
        apiService.getBlackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    // retry(1L) resubscribes once after an error, so a request is tried at most
                    // twice before onFailure runs.
                    it?.retry(1L)
                }?.subscribe(FetchBlackListObserver(liveData, onHideLoading))
    }

    /**
     * 用于解除用户拉黑。
     */
    fun removeFromBlackList(uid: Long, liveData: MutableLiveData<Long>) {
        apiService.unblockUser(uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    it?.retry(1L)
                }?.subscribe(UnblockObserver(liveData, uid))
    }

    private class FetchBlackListObserver(
            private val liveData: MutableLiveData<BlackListResult>,
            private val onHideLoading: MutableLiveData<Boolean>
    ) : HttpObserver<HttpBaseBean<BlackListResult>>() {
        /**
         * No result is posted on failure, so the screen keeps its current list; only the loading
         * state is cleared.
         */
        override fun onFailure(e: Throwable) {
            dispose()
            onHideLoading.postValue(true)
        }

        override fun onSuccess(t: HttpBaseBean<BlackListResult>) {
            // On a non-success response a tip is shown and no result is posted; onComplete still
            // clears loading.
            if (t.isSuccess) {
                liveData.postValue(t.data)
            } else {
                CommonUtil.showTips(R.string.error_data)
            }
        }

        override fun onComplete() {
            dispose()
            onHideLoading.postValue(true)
        }
    }

    /**
     * This delegate reads apiServiceLazy, so that property must stay declared above it, since
     * properties initialize from top to bottom.
     */
    private val apiService by apiServiceLazy

    private class UnblockObserver(
            private val liveData: MutableLiveData<Long>,
            private val uid: Long
    ) : HttpObserver<HttpBaseBean<Boolean>>() {
        override fun onFailure(e: Throwable) {
            dispose()
        }

        override fun onSuccess(t: HttpBaseBean<Boolean>) {
            // Only a success response whose data is true posts the uid, and that post is what
            // removes the row on screen.
            if (t.isSuccess && t.data) {
                // 解除拉黑成功
                liveData.postValue(uid)
            } else {
                CommonUtil.showTips(R.string.error_data)
            }
        }

        /**
         * Unblocking has no loading signal, so this only disposes.
         */
        override fun onComplete() {
            dispose()
        }
    }
}
