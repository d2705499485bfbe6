/*
 * Runs the same paged watermark picker for the session's secondary watermarks. It stores its own
 * settings under a separate per-user key ending in "_watermark_local_match". On construction it
 * reads this user's saved settings, finds the saved item's page, inflates the tool box layout and
 * listens for download-success events. showSelector adds a blank entry before the secondary
 * watermarks and calls buildPages, which makes one grid page per four items with its own adapter
 * and draws page dots. Clicks update selectedWatermark and notify filterListener, and
 * saveLocalSettings writes the choice and its placement back.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.gift.ui.WatermarkAdapter;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.watermark.LiveWatermark;
import com.soltalix.chat.yame.bean.watermark.LiveWatermarkLocalSettings;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.service.WatermarkDownloadService;

import java.util.ArrayList;
import java.util.List;

import calleza.ViewListAdapter;

/**
 * 匹配水印选择
 */
public class WatermarkSelectorLayoutMatch extends LinearLayout {
    /**
     * Items per page; used for both the page count and the page restored from the saved choice.
     */
    public final int pageSize = 4;

    public String localDir;
    public ViewPager2 viewPager;
    public LinearLayout dotsContainer;

    public final List<LiveWatermark> watermarks = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * currentPage is set from the saved watermark's index; currentPosition tracks which dot is
     * highlighted.
     */
    public int currentPage = 0, pageCount, currentPosition = 0;
    public WatermarkAdapter[] adapters;

    public LiveWatermarkLocalSettings localSettings;//本地存储的设置
    /**
     * Deselecting sets this to the blank list entry, not null.
     */
    public LiveWatermark selectedWatermark;
    /**
     * Called unchecked on every item click, so it has to be set beforehand.
     */
    public FilterListener filterListener;

    public WatermarkSelectorLayoutMatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initLayout();
    }

    /**
     * Per-user key, kept separate from the other watermark selector's key by its suffix.
     */
    private String getWatermarkHey() {
        return UserSession.getInstance().getUserInfo().getUid() + "_watermark_local_match";
    }

    public LiveWatermarkLocalSettings getLiveWatermarkLocalSettings() {
        return localSettings;
    }

    public LiveWatermark getSelectedLiveWatermark() {
        return selectedWatermark;
    }

    /**
     * Selected remote URL, or "" if there is no selection.
     */
    public String getWatermarkLinePath() {
        return selectedWatermark == null ? "" : selectedWatermark.getResUrl();
    }

    /**
     * Local file path of the selection under localDir, or "" if there is no selection.
     */
    public String getWatermarkLocalPath() {
        return selectedWatermark == null ? "" : WatermarkDownloadService.buildWatermarkFilePath(localDir,selectedWatermark);
    }

    public void initLayout() {
        localDir = WatermarkDownloadService.getWatermarkDir(getContext());
        // Loads the last saved choice for this user, which may be absent.
        localSettings = GsonHelper.getInstance().fromJson(SpUtil.getString2(getContext(), getWatermarkHey()), LiveWatermarkLocalSettings.class);
        String watermarkId = localSettings == null ? "" : localSettings.getWatermarkId();
        List<LiveWatermark> watermarks = UserSession.getInstance().getSecondaryWatermarks();
        if (!TextUtils.isEmpty(watermarkId) && !CommonUtil.isEmpty(watermarks)) {
            for (int i = 0, size = watermarks.size(); i < size; i++) {
                LiveWatermark watermark = watermarks.get(i);
                if (TextUtils.equals(watermark.getWatermarkId(), watermarkId)) {
                    selectedWatermark = watermark;
                    // Adds one for the blank entry that showSelector places first; a match at i=7
                    // becomes position 8, so page 8 / 4 = 2.
                    currentPage = (i + 1) / pageSize;//+1 by null item
                    break;
                }
            }
        }
        //inflate layout
        View view = inflater.inflate(R.layout.base_watermark_tool_box, this, true);
        viewPager = view.findViewById(R.id.toolbox_pagers_face);
        dotsContainer = view.findViewById(R.id.face_dots_container);

        // Makes the container consume taps on its background without acting on them.
        view.findViewById(R.id.constraint).setOnClickListener(WatermarkSelectorLayoutMatch::ignoreClick);
        view.findViewById(R.id.close_select).setOnClickListener(this::hideLayout);

        // Casts the context to LifecycleOwner; any other host context throws here.
        LiveEventBus.get("watermark_down_load_success").observe((LifecycleOwner) getContext(), this::onDownloadSuccess);

    }

    public static void ignoreClick(View view) {

    }

    /**
     * Returns early if the pager or the dot row was not found; runs once watermarks is filled.
     */
    public final void buildPages() {
        if (viewPager == null) {
            return;
        }
        if (dotsContainer == null) {
            return;
        }
        final double pageSizeF = 1.0 * pageSize;
        // Ceiling division, e.g. blank + 3 watermarks = 4 items gives exactly 1 page, while 5
        // items give 2.
        pageCount = (int) Math.ceil(watermarks.size() / pageSizeF);
        adapters = new WatermarkAdapter[pageCount];//one page one adapter
        final List<View> views = new ArrayList<>();
        try {
            for (int i = 0; i < pageCount; i++) {
                // Page index i tells the adapter which part of the shared list this grid shows.
                WatermarkAdapter adapter = new WatermarkAdapter(getContext(), this.localDir, this.watermarks, i);
                GridView gridView = (GridView) inflater.inflate(R.layout.base_bottom_watermark_gridview, viewPager, false);
                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                // Makes each grid fill its pager page.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                gridView.setLayoutParams(layoutParams);
                gridView.setAdapter(adapter);
                adapters[i] = adapter;
                adapter.setClickListener(new WatermarkAdapter.OnWatermarkListener() {
                    @Override
                    public String getSelectedWatermarkId() {
                        return selectedWatermark == null ? "" : selectedWatermark.getWatermarkId();
                    }

                    @Override
                    public void onWatermarkClick(LiveWatermark watermark) {
                        // A second click on the selected item resets to the blank entry at index
                        // 0.
                        if (selectedWatermark != null && TextUtils.equals(selectedWatermark.getWatermarkId(), watermark.getWatermarkId())) {
                            //取消设置
                            selectedWatermark = watermarks.get(0);
                        } else {
                            selectedWatermark = watermark;
                        }
                        // Refreshes only this page; other pages refresh when they are selected.
                        adapter.notifyDataSetChanged();
                        filterListener.onWatermarkChanged();
                    }
                });
                views.add(gridView);
            }
            ViewListAdapter viewListAdapter = new ViewListAdapter(views);
            viewPager.setAdapter(viewListAdapter);
            setupDots();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void hideLayout(View view) {
        setVisibility(GONE);
    }

    /**
     * 水印下载成功
     */
    public final void onDownloadSuccess(Object data) {
        if (adapters != null) {
            for (WatermarkAdapter adapter : adapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posted after the dots are set up, so the saved page is shown once the pager has its adapter.
     */
    public final void restorePage() {
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * No dots for zero pages, a hidden row for one page, otherwise one dot per page with the first
     * lit.
     */
    public void setupDots() {
        if (pageCount == 0) {
            return;
        } else if (pageCount == 1) {
            dotsContainer.setVisibility(View.GONE);
            return;
        }
        //within this: pageCount > 1, so create dots
        for (int i = 0; i < pageCount; i++) {
            dotsContainer.addView(inflater.inflate(R.layout.base_dot_live_watermark, null));
        }
        //select first dot
        View dot = dotsContainer.getChildAt(0);
        View vDot = dot.findViewById(R.id.v_dot);
        vDot.setBackgroundResource(R.drawable.base_dot_select_live_watermark);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Dims the last highlighted dot and lights the current position, tracking it in
                // currentPosition.
                dotsContainer.getChildAt(currentPosition).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.base_dot_normal_live_watermark);
                dotsContainer.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.base_dot_select_live_watermark);
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the selection highlight consistent on every page after a page change.
                for (int i = 0; i < adapters.length; i++) {
                    adapters[i].notifyDataSetChanged();
                }
            }
        });
        // Defers restoring the saved page until the pager has handled its new adapter.
        viewPager.post(this::restorePage);
    }

    /**
     * 背景里面放大，缩小这些都通过这个方法保存
     */
    public void saveLocalSettings(float x, float y, int width, int height) {
        String hey = getWatermarkHey();
        String value = "";
        // The blank entry and null both store "", which clears the saved placement for this key.
        if (selectedWatermark != null && !TextUtils.isEmpty(selectedWatermark.getResUrl())) {
            LiveWatermarkLocalSettings localSettings = new LiveWatermarkLocalSettings();
            localSettings.setWatermarkId(selectedWatermark.getWatermarkId());
            localSettings.setX(x);
            localSettings.setY(y);
            localSettings.setWidth(width);
            localSettings.setHeight(height);
            value = GsonHelper.getInstance().toJson(localSettings);
        }
        SpUtil.putString(getContext(), hey, value);
    }

    /**
     * 显示选择
     */
    public void showSelector() {
        this.setVisibility(VISIBLE);
        // The list is filled once; later calls only show the view.
        if (!CommonUtil.isEmpty(watermarks)) {
            return;
        }
        // Placeholder meaning no watermark, kept at index 0.
        LiveWatermark empty = new LiveWatermark();
        empty.setResUrl("");
        empty.setWatermarkId("");
        empty.setUpdatedTime(0L);
        watermarks.add(0, empty);
        List<LiveWatermark> liveWatermarks = UserSession.getInstance().getSecondaryWatermarks();
        // With no secondary watermarks only the placeholder stays and no pages are built.
        if (CommonUtil.isEmpty(liveWatermarks)) {
            return;
        }
        watermarks.addAll(liveWatermarks);
        //创建批量的
        buildPages();
    }

    public interface FilterListener {
        void onWatermarkChanged();
    }

    public void setSelectedWatermarkFilter(FilterListener filterListener) {
        this.filterListener = filterListener;
    }
}
