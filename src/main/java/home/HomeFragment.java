/*
 * Runs the home feed: a pull-to-refresh RecyclerView of header rows followed by pages of UserShow
 * records, fetched from UserShowApi by the chooser's current type. reload resets paging and starts
 * at page 1, and the scroll listener requests the next page while hasMore holds. Each response is
 * appended to userShows, and updateList rebuilds the whole row list and diffs it into the adapter.
 * chooseBean's loading flag stops requests from overlapping, and loadSerial lets a reload discard
 * answers to the requests it superseded. Scrolling also drives a back-to-top button and, in match
 * mode, a start-match button.
 */
package home;

import http.HttpObserver;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.HomePageChooseBean;
import com.soltalix.chat.yame.bean.common.NewbieTaskBanner;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannerResource;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShowResultBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import api.UserShowApi;

import app.adapter.home.HomePageChooseAdapter;
import app.adapter.home.LiveHistoryEmptyAdapter;
import app.adapter.user.HomeBannerViewAdapter;
import app.adapter.user.NewbieTaskBannerAdapter;
import app.adapter.user.UserShowAdapter;
import app.dialog.NewbieTaskDialog;
import app.dialog.TipsDialog;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.LoadingDefaultAdapter;
import app.ui.list.PlaceholderAdapter;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import base.LoadMoreListener;


/**
 * @description 主页
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Renders items; each row is matched to a view binder by its class, as registered in initView.
     */
    public MultiTypeAdapter adapter;
    /**
     * Backing list of the adapter; only updateList replaces its contents.
     */
    public final Items items = new Items();
  
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public final UserShowApi api = RetrofitUtil.getRetrofit().create(UserShowApi.class);

    /**
     * 1-based number of the last requested page; onLoadMore pre-increments it.
     */
    public int page = 1;
    /**
     * Generation counter raised by each reload; a response carrying an older value is ignored.
     */
    private int loadSerial = 0;
    /**
     * All shows loaded since the last reset, in page order; each page's results are appended here.
     */
    public final List<UserShow> userShows = new ArrayList<>();
    /**
     * Cleared before a page request so that one burst of scroll callbacks asks only once;
     * updateList sets it again from the response.
     */
    public boolean hasMore = false;

    public View topButton;
    public View startMatchButton;

    /**
     * The header and footer rows are single instances reused in every rebuild, so the diff sees
     * the same objects from one rebuild to the next.
     */
    public final BannerResource banner = new BannerResource();
    public final NewbieTaskBanner newbieBanner = new NewbieTaskBanner();
    public final EmptyViewBean emptyView = new EmptyViewBean();
    public final HomePageChooseBean chooseBean = new HomePageChooseBean();
    public final LoadingViewBean loadingView = new LoadingViewBean();
    public final PlaceholderView placeholder = new PlaceholderView(5);
    public final FooterTipsViewBean footerView = new FooterTipsViewBean();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_home;
    }

    @Override
    public void initData() {
        // The banner is filled once from the session; reloads do not refresh it.
        banner.getBanners().addAll(UserSession.getInstance().getBanners());

        // showRefreshing posts to refreshLayout, which initView must already have set.
        showRefreshing();
        reload();

        LiveEventBus.get("newbie_task_success_status_refresh", String.class).observe(this, this::onTaskStatusRefresh);
    }

    @Override
    public void initView(View rootView) {
        topButton = rootView.findViewById(R.id.btn_top);
        topButton.setOnClickListener(this::onTopButtonClick);

        // The start-match button exists only in match mode; otherwise the field stays null and the
        // show/hide helpers skip it.
        if (UserSession.getInstance().getBasicData().getMatchMode()) {
            startMatchButton = rootView.findViewById(R.id.start_match);
            startMatchButton.setVisibility(View.VISIBLE);
            startMatchButton.setOnClickListener(this::onStartMatchClick);
        }

        adapter = new MultiTypeAdapter(items);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);        

        recyclerView.addOnScrollListener(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Requests page + 1 only when the last response filled a page and no load is
                // running. hasMore is cleared first, so repeated callbacks before the response do
                // not fetch twice. If that request fails, hasMore stays false and later pages wait
                // for a reload.
                if (hasMore && !chooseBean.isLoading()) {
                    hasMore = false;
                    loadUserShows(++page);
                }
            }

            @Override
            public void onScrollStateChanged(int newState) {
                // The match button hides while the user drags and shows again when scrolling
                // settles; the settling state leaves it unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        showStartMatchButton();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        hideStartMatchButton();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    // Positions count header rows too: outside work mode the banner, chooser and
                    // placeholder fill 0–2, so position 10 is the eighth show.
                    if (llm.findLastVisibleItemPosition() >= 10) {
                        showTopButton();
                    } else {
                        hideTopButton();
                    }
                }
            }
        });

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        adapter.register(BannerResource.class, new HomeBannerViewAdapter());
        // Tapping the newbie banner or a user row opens the newbie task dialog.
        adapter.register(NewbieTaskBanner.class, new NewbieTaskBannerAdapter(this::showLoginPrompt));
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        adapter.register(LoadingViewBean.class, new LoadingDefaultAdapter());
        // The empty row and the type chooser both call reload, so an action from either row
        // restarts at page 1.
        adapter.register(EmptyViewBean.class, new LiveHistoryEmptyAdapter(this::reload));
        adapter.register(HomePageChooseBean.class, new HomePageChooseAdapter(this::reload));
        adapter.register(UserShow.class, new UserShowAdapter(this::showLoginPrompt));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Opens the same newbie dialog as the task page: isFinished reports a missing, destroyed or
     * finishing activity, and onNavigate is empty.
     */
    private void showLoginPrompt() {
        NewbieTaskDialog.show(getContext(), new NewbieTaskDialog.NewbieTaskListener() {
            @Override public boolean isFinished() {
                return getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing();
            }
            @Override public void onNavigate() {}
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void onRefresh() {
        reload();
    }

    private void onTopButtonClick(View v) {
        hideTopButton();
        // Scrolls to the top first, then reloads, which also shows the refresh spinner.
        recyclerView.scrollToPosition(0);

        reload();
    }

    private void onStartMatchClick(View view) {
        // Needs both the RTM call channel and the RTC engine; otherwise a failure tip is shown.
        if (AgoraRtmManager.getInstance().isCallReady() && RtcEngineManager.getInstance().ensureEngine()) {
            ActMatchCreate.launch();
            return;
        }

        TipsDialog.showInfoRes(getContext(), R.string.str_call_rtm_login_failure_tips);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Rebuilds the full row list from scratch: header rows, then either the empty view, or the
     * placeholder, every loaded show and a loading row (when hasMore) or an end footer. For
     * example, outside work mode with 12 shows and hasMore true, the rows are banner, chooser,
     * placeholder, 12 shows and the loading row, 16 in all.
     */
    private void updateList(boolean reset, boolean hasMore) {
        Items newList = new Items();
        // in work mode the newbie task banner takes the place of the banner and the type chooser
        if (NewbieTaskDialog.isWorkModeOn()) {
            newList.add(newbieBanner);
        } else {
            newList.add(banner);
            newList.add(chooseBean);
        }

        Object bottom;
        if (CommonUtil.isEmpty(userShows)) {
            bottom = emptyView;
        } else {
            newList.add(placeholder);
            newList.addAll(userShows);

            bottom = hasMore ? loadingView : footerView;
        }
        
        newList.add(bottom);        

        // applyDiff receives the adapter's list while it still holds the old rows; the copy into
        // items comes after.
        ListDiffer.applyDiff(items, newList, adapter);
        items.clear();
        items.addAll(newList);

        this.hasMore = hasMore;

        // Any ongoing scroll is stopped, and only a page-1 result (reset) jumps back to the top.
        recyclerView.stopScroll();
        if (reset) {
            recyclerView.scrollToPosition(0);
        }
    }

    private void finishLoading() {
        chooseBean.setLoading(false);
        // Both spinner changes are posted to the layout's message queue, so a stop posted after a
        // start runs after it.
        refreshLayout.post(this::stopRefreshing);
    }

    private void showRefreshing() {
        refreshLayout.post(this::startRefreshing);
    }

    private void reload() {
        // Raising the serial makes every pending callback of earlier requests return early.
        // Clearing the loading flag lets loadUserShows start at once, even with an older request
        // still in flight.
        loadSerial++;
        chooseBean.setLoading(false);
        resetPaging();
        showRefreshing();
        loadUserShows(page);
    }

    public final void hideTopButton() {
        // Checks current visibility so the fade animation runs only on an actual change.
        if (topButton != null && topButton.getVisibility() != View.GONE) {
            topButton.clearAnimation();
            topButton.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ylo_anim_hot_game_btn_out));
            topButton.setVisibility(View.GONE);
        }
    }

    public final void showTopButton() {
        if (topButton != null && topButton.getVisibility() != View.VISIBLE) {
            topButton.clearAnimation();
            topButton.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ylo_anim_hot_game_btn_in));
            topButton.setVisibility(View.VISIBLE);
        }
    }

    public final void hideStartMatchButton() {
        if (startMatchButton != null && startMatchButton.getVisibility() == View.VISIBLE) {
            startMatchButton.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ylo_anim_hot_game_btn_out));
            // INVISIBLE keeps the button's layout space, unlike the top button, which becomes
            // GONE.
            startMatchButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void showStartMatchButton() {
        if (startMatchButton != null && startMatchButton.getVisibility() != View.VISIBLE) {
            startMatchButton.clearAnimation();
            startMatchButton.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ylo_anim_hot_game_btn_in));
            startMatchButton.setVisibility(View.VISIBLE);
        }
    }

    public final void onTaskStatusRefresh(String ignored) {
        reload();
    }

    public final void loadUserShows(int page) {
        // The chooser's loading flag is the single in-flight guard. Any page request made during
        // a load is dropped; a reload supersedes the load in flight.
        if (chooseBean.isLoading()) {
            return;
        }

        chooseBean.setLoading(true);
        // Captured for each request and compared in every callback; for example, a request sent
        // with serial 3 is ignored once a reload has moved loadSerial to 4.
        final int serial = loadSerial;
        request(api.loadCommonPage(chooseBean.getCurrentType(), page), new HttpObserver<HttpBaseBean<UserShowResultBean>>() {
            @Override
            public void onError(Throwable e) {
                if (serial != loadSerial) return;
                finishLoading();
                hasMore = false;
                CommonUtil.showTips(R.string.str_network_error);
            }

            @Override
            public void onSuccess(HttpBaseBean<UserShowResultBean> bean) {
                if (serial != loadSerial) return;
                if (bean.isSuccess()) {
                    UserShowResultBean resultBean = bean.getData();
                    // An empty page ends paging but still rebuilds the list, which shows the empty
                    // view if nothing was loaded before.
                    if (CommonUtil.isEmpty(resultBean.getUserShows())) {
                        updateList(page == 1, false);
                    } else {
                        userShows.addAll(resultBean.getUserShows());
                        // A page of 10 or more shows means more may follow; 7 results mean the
                        // end.
                        updateList(page == 1, resultBean.getUserShows().size() >= 10);
                    }
                } else {
                    // On a non-success answer, the list is left as it was.
                    CommonUtil.showTips(bean.getMsg());
                    if (bean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        // need to relogin
                        LiveEventBus.get("re_login_event").post("relogin");
                    }
                }
            }

            @Override
            public void onComplete() {
                if (serial != loadSerial) return;
                // Stale completions skip this, since the reload that superseded them now owns the
                // loading flag and the spinner.
                finishLoading();
            }
        });
    }

    private void resetPaging() {
        // Page numbers are 1-based. Clearing userShows before the fetch means the first response
        // replaces the list rather than extending it.
        page = 1;
        userShows.clear();
    }
}
