/*
 * Shows a gift picker: a ViewPager2 of gift grids, eight gifts per page, with one dot per page
 * when there is more than one page. showForUser makes the view visible and calls loadUserGifts,
 * which fills gifts once. It picks the user's gift group from BoxCacheUtil or from a network
 * request, and falls back to group 1 when the request fails, the response is unsuccessful or the
 * group is null. buildPages then creates one GiftAdapter and GridView per page and calls
 * setupDots. The event bus key "svg_down_load_success" triggers refreshPageAdapters, which redraws
 * every page. The hosting context must be a LifecycleOwner, because initView casts it to one.
 */
package com.soltalix.chat.yame.view;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import calleza.ViewListAdapter;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.user.UserPlatformBean;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import api.UserApi;

import app.dialog.TipsDialog;

import app.gift.ui.GiftAdapter;



import java.util.ArrayList;
import java.util.List;

public class GiftSelectorLayout extends LinearLayout {

    /**
     * Created in the constructor before initView runs, because initView, buildPages and setupDots
     * all inflate through it.
     */
    public final LayoutInflater inflater;

    /**
     * Filled only by loadUserGifts. The same list goes to every page's GiftAdapter together with
     * that page's index.
     */
    public final List<GiftResource> gifts = new ArrayList<>();
    /**
     * Number of pages, computed in buildPages as the gift count divided by eight and rounded up;
     * it is 0 when there are no gifts.
     */
    public int pageCount;
    public ViewPager2 viewPager;
    public LinearLayout dotsContainer;

    /**
     * Index of the dot that is currently highlighted, so the next scroll callback knows which dot
     * to reset.
     */
    public int currentPage = 0;
    /**
     * Holds one adapter per page, indexed by page number. It stays null until buildPages runs,
     * which is why refreshPageAdapters checks for null.
     */
    public GiftAdapter[] pageAdapters;

    /**
     * initView needs the inflater, so the inflater must be assigned before initView is called.
     */
    public GiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Each page's detail-click callback calls this.
     */
    public final void showAnchorUnsupportedToast() {
        TipsDialog.showInfoRes(getContext(), R.string.str_this_function_does_not_support_anchor_use_now);
    }

    public static void onConstraintClick(View v) {
    }

    /**
     * Walks the session's gift resources and keeps those whose group equals targetGroup and whose
     * type is 0. For example, with targetGroup 2, a gift of group 2 and type 1 is dropped. The
     * result is a new list, and it is empty when nothing matches.
     */
    public final List<GiftResource> filterGiftsByGroup(int targetGroup) {
        List<GiftResource> filtered = new ArrayList<>();
        UserSession session = UserSession.getInstance();
        for (GiftResource gift : session.getGiftResources()) {
            if (gift.getGiftGroup() == targetGroup && gift.getType() == 0) {
                filtered.add(gift);
            }
        }
        return filtered;
    }

    public void initView() {
        // Inflates base_chat_tool_box into this view, with this view as its root.
        View rootView = inflater.inflate(R.layout.base_chat_tool_box, this, true);
        viewPager = rootView.findViewById(R.id.toolbox_pagers_face);
        dotsContainer = rootView.findViewById(R.id.face_dots_container);
        // Giving the constraint view a listener makes it clickable, so taps on it are handled
        // there even though the handler does nothing.
        rootView.findViewById(R.id.constraint).setOnClickListener(GiftSelectorLayout::onConstraintClick);
        // The observer is bound to the host's lifecycle, so events stop when that owner is
        // destroyed. The event payload is ignored.
        LiveEventBus.get("svg_down_load_success").observe((LifecycleOwner) getContext(), this::refreshPageAdapters);
    }

    /**
     * Returns early when initView did not find the pager or the dots container.
     */
    public final void buildPages() {
        if (viewPager == null || dotsContainer == null) {
            return;
        }
        // eight gifts per page
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / 8);
        // For example, 17 gifts give ceil(17 / 8.0) = 3 pages. 0 gifts give an empty adapter array
        // and no pages.
        pageAdapters = new GiftAdapter[pageCount];
        List<View> pages = new ArrayList<>();
        // Any exception during page setup is printed and swallowed, so setup simply stops at the
        // point where it failed.
        try {
            for (int i = 0; i < pageCount; i++) {
                GiftAdapter adapter = new GiftAdapter(getContext(), gifts, i);
                // Inflating with the pager as parent, without attaching, gives the grid layout
                // params generated by that parent, so getLayoutParams below is not null.
                GridView gridView = (GridView) inflater.inflate(R.layout.base_bottom_gift_gridview, viewPager, false);
                ViewGroup.LayoutParams lp = gridView.getLayoutParams();
                // -1 is MATCH_PARENT, so each grid fills its page in both directions.
                lp.height = -1;
                lp.width = -1;
                gridView.setLayoutParams(lp);
                gridView.setAdapter(adapter);
                pageAdapters[i] = adapter;
                adapter.setClickListener(new GiftAdapter.OnGiftActionListener() {
                    @Override
                    public void onDetailClick() {
                        showAnchorUnsupportedToast();
                    }

                    @Override
                    public void onItemClick(int position) {
                        // The selection is marked only within this page's adapter. Selections on
                        // other pages are cleared when the page changes.
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                pages.add(gridView);
            }
            ViewListAdapter pagerAdapter = new ViewListAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
            // On every page change, all pages lose their selection, so a gift picked on one page
            // is not still highlighted after swiping.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    for (int i = 0; i < pageAdapters.length; i++) {
                        pageAdapters[i].setSelectedPosition(-1);
                        pageAdapters[i].notifyDataSetChanged();
                    }
                }
            });
            // Dots are added only after the pager adapter is set, and only when the loop above did
            // not throw.
            setupDots();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event argument is unused; this only redraws every page. It does nothing before
     * buildPages has created the adapter array.
     */
    public final void refreshPageAdapters(Object event) {
        if (pageAdapters != null) {
            for (GiftAdapter adapter : pageAdapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void loadUserGifts(Long userId, CompositeDisposable disposables) {
        // An instance that already has gifts does not load again. If the filter produced no gifts,
        // a later call tries again.
        if (!CommonUtil.isEmpty(gifts)) {
            return;
        }
        UserPlatformBean platformBean = BoxCacheUtil.findUserPlatform(userId);
        if (platformBean != null) {
            // A cached platform with a null gift group falls back to group 1.
            gifts.addAll(filterGiftsByGroup(platformBean.getGiftGroup() == null ? 1 : platformBean.getGiftGroup()));
            buildPages();
            return;
        }
        // The request runs on the io scheduler and delivers its result on the main thread. The
        // subscription goes into the caller's disposables, so clearing them cancels it.
        disposables.add(RetrofitUtil.getRetrofit().create(UserApi.class)
                .loadUserPlatform(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<HttpBaseBean<UserPlatformBean>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<UserPlatformBean> response) {
                        // If the subscription was disposed before the result arrived, the views
                        // are left untouched.
                        if (isDisposed()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // Builds a bean from the requested uid and the response's platform and
                            // group, and caches it. A later lookup for the same user is then
                            // served by BoxCacheUtil without a request.
                            UserPlatformBean userPlatformBean = new UserPlatformBean();
                            userPlatformBean.setUid(userId);
                            userPlatformBean.setPlatform(response.getData().getPlatform());
                            userPlatformBean.setGiftGroup(response.getData().getGiftGroup());
                            BoxCacheUtil.saveUserPlatform(userPlatformBean);
                            gifts.addAll(filterGiftsByGroup(userPlatformBean.getGiftGroup() == null ? 1 : userPlatformBean.getGiftGroup()));
                            buildPages();
                        } else {
                            // An unsuccessful response still shows gifts, using group 1.
                            gifts.addAll(filterGiftsByGroup(1));
                            buildPages();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A network failure also falls back to group 1, so the picker is never
                        // left without pages because of the request.
                        gifts.addAll(filterGiftsByGroup(1));
                        buildPages();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * With 0 pages nothing is shown. With one page the dots are hidden. Otherwise one dot per page
     * is appended and the first is highlighted.
     */
    public void setupDots() {
        if (pageCount == 0) {
            return;
        }
        if (pageCount == 1) {
            dotsContainer.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View dot = inflater.inflate(R.layout.base_dot, null);
            dotsContainer.addView(dot);
        }
        View firstDot = dotsContainer.getChildAt(0);
        firstDot.findViewById(R.id.v_dot).setBackgroundResource(R.drawable.base_dot_select);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                View oldDot = dotsContainer.getChildAt(currentPage);
                oldDot.findViewById(R.id.v_dot).setBackgroundResource(R.drawable.base_dot_normal);
                View newDot = dotsContainer.getChildAt(position);
                newDot.findViewById(R.id.v_dot).setBackgroundResource(R.drawable.base_dot_select);
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * The view is made visible first; the pages appear once loadUserGifts has resolved the gifts,
     * which may be later.
     */
    public void showForUser(Long userId, CompositeDisposable disposables) {
        setVisibility(VISIBLE);
        loadUserGifts(userId, disposables);
    }
}
