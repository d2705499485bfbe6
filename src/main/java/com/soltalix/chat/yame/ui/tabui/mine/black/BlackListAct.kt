/*
 * Shows the user's block list in a RecyclerView. Results from BlackListViewModel are collected
 * into blackListInfos, and rebuildItems turns them into the multi-type item list, diffing it into
 * the adapter. A swipe refresh or a tap on the empty view clears the collected entries and fetches
 * again. An entry is dropped only after the server confirms the unblock through unblockLiveData.
 */
package com.soltalix.chat.yame.ui.tabui.mine.black

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.soltalix.chat.yame.MyApplication
import com.soltalix.chat.yame.R
import com.soltalix.chat.yame.base.BaseActivity
import com.soltalix.chat.yame.bean.common.BlackListInfo
import com.soltalix.chat.yame.bean.common.EmptyViewBean
import com.soltalix.chat.yame.bean.common.PlaceholderView
import com.soltalix.chat.yame.common.utils.BoxCacheUtil
import com.soltalix.chat.yame.common.utils.CommonUtil
import com.soltalix.chat.yame.common.utils.ListDiffer
import com.soltalix.chat.yame.common.utils.ThemeUtil
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean

import app.adapter.home.EmptyViewAdapter
import app.ui.list.FooterTipsAdapter
import app.ui.list.PlaceholderAdapter

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import history.BlackListInfoAdapter

/**
 * 文 件 名: BlackListAct
 */
class BlackListAct: BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var viewModelBlackList: BlackListViewModel
    private lateinit var peAdapter: MultiTypeAdapter
    /**
     * Entries accumulate across result emissions and are cleared only in onRefresh, so every fetch
     * must follow a clear or rows would repeat. The first fetch in onCreate relies on the list
     * starting empty.
     */
    private val blackListInfos = arrayListOf<BlackListInfo>()
    /**
     * Backing list of peAdapter; rebuildItems replaces its whole contents.
     */
    private val items = Items()
    private val emptyView = EmptyViewBean()
    private val footerTipsView = FooterTipsViewBean()
    private val placeholderView = PlaceholderView(5)

    /**
     * The clear happens before the request so that the next result replaces the list instead of
     * appending to it. The rows on screen stay until that result arrives.
     */
    override fun onRefresh() {
        blackListInfos.clear()
        viewModelBlackList.fetchBlackList()
    }

    /**
     * Posting defers the change to the view's message queue, so a call made during onCreate takes
     * effect after the layout pass.
     */
    private fun showRefreshing(refresh: Boolean){
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refreshLayout.post { refreshLayout.isRefreshing = refresh
        }
    }

    /**
     * With 3 entries the new list is the placeholder, the 3 entries and the footer, 5 items in
     * all. With none it holds only the empty view.
     */
    private fun rebuildItems(){
        val build = Items().apply {
            if (blackListInfos.isEmpty()){
                add(emptyView)
            }else{
                add(placeholderView)
                addAll(blackListInfos)
                add(footerTipsView)
            }
        }
        // The diff needs the old contents of items, so items is overwritten only after it.
        ListDiffer.applyDiff(items, build, peAdapter)
        items.clear()
        items.addAll(build)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_black_list)

        viewModelBlackList = getViewModel2(BlackListViewModel::class.java)
        findViewById<CommonTitleBar>(R.id.title_bar).setListener { _, action, _ ->
            if (action == 2){
                onBackPressed()
            }
        }

        // 初始化刷新的Layout。
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).let {
            it.setColorSchemeColors(ThemeUtil.getThemeColor())
            it.setOnRefreshListener(this)
        }
        findViewById<View>(R.id.title_bar).setBackgroundColor(Color.parseColor("#FFFFFF"))

        // Each of the four item classes that rebuildItems can add has an adapter registered here.
        // Unblocking a row only sends the request; the row disappears later, when unblockLiveData
        // reports its uid.
        peAdapter = MultiTypeAdapter(items).apply {
            register(PlaceholderView::class.java, PlaceholderAdapter())
            register(BlackListInfo::class.java, BlackListInfoAdapter().apply {
                setOnUnblockListener{
                    viewModelBlackList.unblockUser(it)
                }
            })
            register(FooterTipsViewBean::class.java, FooterTipsAdapter())
            // The empty view's retry runs the same path as a swipe refresh.
            register(EmptyViewBean::class.java, EmptyViewAdapter {
                onRefresh()
            })
        }

        findViewById<RecyclerView>(R.id.rv_flow).run {
            layoutManager = LinearLayoutManager(this@BlackListAct).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = peAdapter
        }
        // The spinner is hidden only when hideLoadingLiveData posts true, which the repository
        // does on completion or failure.
        showRefreshing(true)
        viewModelBlackList.resultLiveData.observe(this){
            val blacklists = it.blacklists!!
            // An empty result still reaches rebuildItems, so the empty view is shown.
            if (blacklists.isNotEmpty()) {
                blackListInfos.addAll(blacklists)
            }
            rebuildItems()
        }
        viewModelBlackList.hideLoadingLiveData.observe(this){
            if (it == true) {
                showRefreshing(false)
            }
        }
        // Only the first entry whose blackUid equals the uid is removed. If no entry matches, no
        // tip is shown and nothing changes.
        viewModelBlackList.unblockLiveData.observe(this){ removedUid ->
            // 对应的用户滤出
            for (info in blackListInfos) {
                if (info.blackUid.equals(removedUid)) {
                    CommonUtil.showTips(R.string.str_operate_success_tips)
                    // 移除对应的当前黑名单用户
                    BoxCacheUtil.removeViolationUser(removedUid.toString())
                    blackListInfos.remove(info)
                    rebuildItems()
                    // The break is needed because the list was modified during the for-each;
                    // continuing the iteration would throw ConcurrentModificationException.
                    break
                }
            }
        }
        viewModelBlackList.fetchBlackList()
    }

    companion object {
        /**
         * The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
         * start the activity from it.
         */
        fun start() {
            MyApplication.appContext.startActivity(
                Intent(
                        MyApplication.appContext,
                    BlackListAct::class.java
                ).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        }
    }
}
