/*
 * Shows a refreshable list of live rooms for the region picked in regionView. reloadData clears
 * the room list, shows the refresh spinner and requests rooms; the region view, the swipe gesture,
 * the empty view's retry and initData all call it. Each request carries a sequence number, so only
 * the newest response changes state. A successful response is turned into rows (placeholder,
 * rooms, footer) that are diffed into the adapter. A floating start-live button hides while the
 * list is dragged and returns when it settles; it stays hidden for region "tr" with do-not-disturb
 * "opened".
 */
package app.live;

import http.HttpObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.live.ChatRoomDetail;
import com.soltalix.chat.yame.bean.live.ChatRoomDetailVo;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.ActLiveCreate;
import com.soltalix.chat.yame.ui.live.view.LiveSelectRegionView;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import base.LoadMoreListener;

import api.LiveApi;

import app.live.dialog2.RoomDetailDialog;

import app.dialog.TipsDialog;


import app.ui.list.FooterTipsAdapter;
import app.ui.list.LoadingDefaultAdapter;
import app.ui.list.PlaceholderAdapter;

import app.adapter.home.EmptyViewAdapter;

import ui.live.list.LiveRoomListAdapter;

public class LiveListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter listAdapter;
    /**
     * Backing list of listAdapter; only updateListState writes it, replacing its contents after
     * diffing.
     */
    public final Items items = new Items();

    public final LiveApi liveApi = RetrofitUtil.getRetrofit().create(LiveApi.class);
    /**
     * Rooms for the current request; reloadData clears it before each request, and only the
     * matching response fills it.
     */
    public final List<ChatRoomDetail> roomDetails = new ArrayList<>();

    /**
     * Incremented for every room request; responses from earlier requests are ignored.
     */
    private int loadSeq;

    public LiveSelectRegionView regionView;
    /**
     * Stays null unless the chat room mode is chatRoomModeBoth or chatRoomModeLive; then the show,
     * hide and do-not-disturb handlers return early.
     */
    public View startLiveButton;

    /**
     * 空视图
     */
    public final EmptyViewBean emptyView = new EmptyViewBean();

    /**
     * 底部加载视图
     */
    public final LoadingViewBean loadingView = new LoadingViewBean();

    /**
     * 占位视图
     */
    public final PlaceholderView placeholderView = new PlaceholderView(5);

    /**
     * footer 文字
     */
    public final FooterTipsViewBean footerView = new FooterTipsViewBean();

    /**
     * INVISIBLE rather than GONE keeps the button's layout space. The guard skips a missing or
     * already hidden button, so the exit animation is not replayed on every drag.
     */
    private void hideStartLiveButton() {
        if (startLiveButton == null || startLiveButton.getVisibility() != View.VISIBLE)
            return;
        Animation scaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.ylo_anim_hot_game_btn_out);
        startLiveButton.setAnimation(scaleIn);
        startLiveButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns early when the button is missing or already visible, so repeated idle events do not
     * restart the entry animation.
     */
    private void showStartLiveButton() {
        if (startLiveButton == null || startLiveButton.getVisibility() == View.VISIBLE)
            return;
        String region = UserSession.getInstance().getCountryInfo().getRegion();
        String mode = UserSession.getInstance().getBasicData().getDontDisturbMode();
        // Region "tr" with do-not-disturb "opened" keeps the button hidden. The same rule is
        // applied in initView.
        if (TextUtils.equals(region, "tr") && TextUtils.equals(mode, "opened"))
            return;
        // Cancels any exit animation still running from hideStartLiveButton before the entry
        // animation is set.
        startLiveButton.clearAnimation();
        Animation scaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.ylo_anim_hot_game_btn_in);
        startLiveButton.setAnimation(scaleIn);
        startLiveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Live creation needs the RTC engine; if ensureEngine reports failure, the user sees a tip and
     * ActLiveCreate is not launched.
     */
    private void onStartLiveClick(View view) {
        if (!RtcEngineManager.getInstance().ensureEngine()) {
            TipsDialog.showInfoRes(getContext(), R.string.str_call_rtm_login_failure_tips);
            return;
        }

        ActLiveCreate.launch();
    }

    public static LiveListFragment newInstance() {
        return new LiveListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_live;
    }

    @Override
    public void initData() {
        reloadData();
    }

    @Override
    public void initView(View view) {
        regionView = view.findViewById(R.id.live_select_region_view);
        // Picking a region reloads the list. loadRooms reads the current region from this view, so
        // it must be bound before any reload.
        regionView.setupRegionList(this::reloadData);

        if (UserSession.getInstance().getBasicData().getChatRoomMode().intValue() == LiveCode.chatRoomModeBoth
                || UserSession.getInstance().getBasicData().getChatRoomMode().intValue() == LiveCode.chatRoomModeLive) {
            boolean disableLive = false;
            String region = UserSession.getInstance().getCountryInfo().getRegion();
            String mode = UserSession.getInstance().getBasicData().getDontDisturbMode();
            if (TextUtils.equals(region, "tr") && TextUtils.equals(mode, "opened"))
                disableLive = true;
            startLiveButton = view.findViewById(R.id.start_live);
            // Hidden with INVISIBLE, matching hideStartLiveButton, so the visibility checks in the
            // show and hide helpers see the same states.
            startLiveButton.setVisibility(disableLive ? View.INVISIBLE : View.VISIBLE);
            startLiveButton.setOnClickListener(this::onStartLiveClick);
        }
        listAdapter = new MultiTypeAdapter(items);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(listAdapter);

        // Only the scroll state is used: dragging hides the button, idle shows it, and settling
        // after a fling leaves it as it is.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onScrollStateChanged(int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        showStartLiveButton();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        hideStartLiveButton();
                        break;
                    default:
                        break;
                }
            }
        });

        refreshLayout = view.findViewById(R.id.refresh_layout);

        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        // Every row class that updateListState can add is registered here; tapping a room opens
        // its detail dialog.
        listAdapter.register(ChatRoomDetail.class, new LiveRoomListAdapter(new LiveRoomListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ChatRoomDetail roomDetail) {
                RoomDetailDialog.showDialog(getContext(), roomDetail);
            }
        }));
        listAdapter.register(PlaceholderView.class, new PlaceholderAdapter());
        // The empty view's retry runs the same reloadData as a swipe.
        listAdapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::reloadData));
        listAdapter.register(LoadingViewBean.class, new LoadingDefaultAdapter());
        listAdapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The observer follows this fragment's lifecycle, so events are delivered only while the
        // fragment is active.
        LiveEventBus.get("change_do_not_disturb_status", Boolean.class).observe(this, this::onDoNotDisturbChanged);
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void release() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Needs refreshLayout and regionView from initView, so it must not run before initView. Only
     * roomDetails is cleared here, so the visible rows stay until the new response rebuilds them.
     */
    private void reloadData() {
        clearRooms();
        startRefreshAsync();
        loadRooms();
    }

    private void clearRooms() {
        roomDetails.clear();
    }

    /**
     * Start and stop both go through refreshLayout.post, so they run on the UI thread in queue
     * order. A stop queued by a response therefore follows the start queued by the same reload.
     */
    private void startRefreshAsync() {
        refreshLayout.post(this::startRefreshing);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void stopRefreshAsync() {
        refreshLayout.post(this::stopRefreshing);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only region "tr" reacts: a true event hides the button and false shows it, without
     * animation. Other regions ignore the event.
     */
    public final void onDoNotDisturbChanged(Boolean doNotDisturb) {
        if (startLiveButton == null)
            return;
        String region = UserSession.getInstance().getCountryInfo().getRegion();
        if (TextUtils.equals(region, "tr")) {
            startLiveButton.setVisibility(doNotDisturb ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 加载直播间
     */
    public final void loadRooms() {
        // For example, a swipe starts request 1, then a region change starts request 2 before 1
        // returns. When 1 answers, seq 1 differs from loadSeq 2 and it is dropped, so its rooms
        // are not appended to the list cleared for request 2.
        final int seq = ++loadSeq;
        HttpObserver<HttpBaseBean<ChatRoomDetailVo>> observer = new HttpObserver<HttpBaseBean<ChatRoomDetailVo>>() {
            @Override
            public void onFailure(Throwable e) {
                if (seq != loadSeq)
                    return;
                stopRefreshAsync();
                showNetworkError();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(HttpBaseBean<ChatRoomDetailVo> response) {
                if (seq != loadSeq)
                    return;
                // A success with no rooms still calls updateListState, which shows the empty view.
                // On a non-success code the rows are left unchanged, and an invalid token also
                // posts re_login_event.
                if (response.isSuccess()) {
                    if (CommonUtil.isEmpty(response.getData().getRoomDetails())) {
                        updateListState(false);
                        return;
                    }
                    roomDetails.addAll(response.getData().getRoomDetails());
                    updateListState(false);
                } else {
                    CommonUtil.showTips(response.getMsg());
                    if (response.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        LiveEventBus.get("re_login_event").post("relogin");
                    }
                }
            }

            @Override
            public void onComplete() {
                if (seq != loadSeq)
                    return;
                stopRefreshAsync();
            }
        };
        // The request is filtered by the region code currently selected in regionView.
        request(liveApi.getLiveRooms(regionView.getCurrentRegion().getRegion()), observer);
    }

    private void showNetworkError() {
        CommonUtil.showTips(R.string.str_network_error);
    }

    /**
     * For example, three rooms give [placeholder, r1, r2, r3, footer], five rows, while no rooms
     * give [emptyView] alone. Both callers pass false, so a filled list ends with footerView.
     */
    private void updateListState(boolean hasMore) {
        Items newItems = new Items();
        if (CommonUtil.isEmpty(roomDetails)) {
            newItems.add(emptyView);
        } else {
            newItems.add(placeholderView);
            newItems.addAll(roomDetails);
            newItems.add(hasMore ? loadingView : footerView);
        }
        // The diff needs the old rows, so it runs before items is overwritten with the new ones.
        ListDiffer.applyDiff(items, newItems, listAdapter);
        items.clear();
        items.addAll(newItems);
        recyclerView.stopScroll();
    }
}
