/*
 * Holds the LiveData that the block-list screen observes and forwards its fetch and unblock calls
 * to a lazily created BlackListRepository. Each LiveData is passed into the repository, whose
 * observers post to it.
 */
package com.soltalix.chat.yame.ui.tabui.mine.black

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.soltalix.chat.yame.bean.common.BlackListResult

/**
 * 文 件 名: BlackListViewModel
 */
class BlackListViewModel: ViewModel() {

    /**
     * These lazy holders must be declared above the delegated properties that read them, because
     * initialization runs from top to bottom.
     */
    private val resultLiveDataLazy = lazy { MutableLiveData<BlackListResult>() }
    private val hideLoadingLiveDataLazy = lazy { MutableLiveData<Boolean>() }
    /**
     * 当前和服务端交互所使用到的仓库。
     */
    private val repositoryLazy = lazy { BlackListRepository() }
    /**
     * 解除拉黑成功的用户 uid。
     */
    private val unblockLiveDataLazy = lazy { MutableLiveData<Long>() }

    val resultLiveData by resultLiveDataLazy
    val hideLoadingLiveData by hideLoadingLiveDataLazy
    private val repository by repositoryLazy
    val unblockLiveData by unblockLiveDataLazy

    /**
     * 加载黑名单列表。
     */
    fun fetchBlackList(){
        repository.fetchBlackList(resultLiveData, hideLoadingLiveData)
    }

    /**
     * 解除拉黑。
     */
    fun unblockUser(uid: Long){
        // The uid comes back through unblockLiveData only after the server confirms the unblock.
        repository.removeFromBlackList(uid, unblockLiveData)
    }
}
