/*
 * Shows live broadcast records for one selected day: a totals row on top and records below it,
 * paged ten at a time. refresh clears the records, resets the cursor and raises requestGeneration;
 * loadMore asks for the page after the id of the last record held. The first page (cursor 0) also
 * rebuilds the totals, and a failed first page replaces them with zeros for the selected day.
 * Tapping the totals row opens a date picker; the chosen day's local midnight becomes selectedDate
 * and the list refreshes. refreshList rebuilds the rows from totalInfo and roomDetails and diffs
 * them into the adapter.
 */
package app.live;

import http.HttpObserver;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.live.ChatRoomDetail;
import com.soltalix.chat.yame.bean.live.ChatRoomDetailVo;
import com.soltalix.chat.yame.bean.live.LiveRecordTotalInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import api.LiveApi;

import me.drakeet.multitype.Items;

import base.BaseListFragment;

import androidx.core.content.ContextCompat;

import app.adapter.home.LiveHistoryEmptyAdapter;

import app.dialog.TipsDialog;

import history.LiveTotalAdapter;
import history.LiveHistoryAdapter;


import app.ui.list.LoadingDefaultAdapter;

import app.ui.list.PlaceholderAdapter;

import app.ui.list.FooterTipsAdapter;

/**
 * 开播记录
 */
public class LiveRecordFragment extends BaseListFragment {

    private LinearLayoutManager createLayoutManager(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }
    /**
     * 页码游标
     */
    public long pageCursor = 0L;
    /**
     * 选择的日期
     */
    public long selectedDate = todayStartMillis();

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
     * A new object replaces this one on every first-page response or reset, so a row object
     * already shown is not changed in place.
     */
    public LiveRecordTotalInfo totalInfo = new LiveRecordTotalInfo();

    public final List<ChatRoomDetail> roomDetails = new ArrayList<>();

    /**
     * Raised on each refresh; responses of requests started before it are ignored.
     */
    private int requestGeneration = 0;

    public final LiveApi liveApi = RetrofitUtil.getRetrofit().create(LiveApi.class);

    public static LiveRecordFragment newInstance() {
        return new LiveRecordFragment();
    }

    @Override
    public void initData() {
        resetPaging();
        refresh();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        listAdapter.register(PlaceholderView.class, new PlaceholderAdapter());
        listAdapter.register(ChatRoomDetail.class, new LiveHistoryAdapter());
        listAdapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        listAdapter.register(LoadingViewBean.class, new LoadingDefaultAdapter());

        // The empty row's retry goes through onRefresh, and the totals row's click calls
        // showDatePicker.
        listAdapter.register(EmptyViewBean.class, new LiveHistoryEmptyAdapter(this::onRefresh));
        listAdapter.register(LiveRecordTotalInfo.class, new LiveTotalAdapter(this::showDatePicker));
        recyclerView.setLayoutManager(createLayoutManager());
    }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    /**
     * Reloads each time the page becomes visible to the user, such as on switching back to this
     * tab, unless a refresh is already showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !refreshLayout.isRefreshing()) {
            onRefresh();
        }
    }

    /**
     * For example, if the last record held has id 5231, the next request uses cursor 5231; with no
     * records the cursor is 0, which loadRecords treats as a first page, so it also rebuilds the
     * totals. loadMore does not raise requestGeneration, so a refresh started after it still
     * discards its response.
     */
    @Override
    public void loadMore() {
        pageCursor = CommonUtil.isEmpty(roomDetails)
                ? 0L
                : roomDetails.get(roomDetails.size() - 1).getId();
        loadRecords(pageCursor);
    }

    /**
     * The selected day's local midnight is sent as UTC text; at UTC+3, for example, local midnight
     * of a day becomes 21:00:00 of the day before.
     */
    private String formatUtc(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(timestamp);
    }

    @Override
    public void refresh() {
        pageCursor = 0L;
        // Raising the generation before clearing makes any response still in flight, from an
        // earlier page or date, be dropped, so it cannot append to the cleared list.
        requestGeneration++;
        roomDetails.clear();
        loadRecords(pageCursor);
    }

    /**
     * 加载直播记录
     */
    public final void loadRecords(long cursor) {
        // Captured once per request, so each callback can tell whether a refresh happened after
        // the request was sent.
        final int generation = requestGeneration;
        HttpObserver<HttpBaseBean<ChatRoomDetailVo>> observer = new HttpObserver<HttpBaseBean<ChatRoomDetailVo>>() {
            @Override
            public void onFailure(Throwable e) {
                if (generation != requestGeneration) {
                    return;
                }
                // Only a first-page failure resets the totals; a failed later page leaves the rows
                // as they were.
                resetTodayInfo(cursor == 0L);
                stopLoading();
            }

            @Override
            public void onSuccess(HttpBaseBean<ChatRoomDetailVo> response) {
                if (generation != requestGeneration) {
                    return;
                }
                if (response.isSuccess()) {
                    ChatRoomDetailVo chatRoomDetailVo = response.getData();
                    if (cursor == 0) {
                        //第一页需要加载统计数据
                        totalInfo = new LiveRecordTotalInfo();
                        totalInfo.setTotalLive(chatRoomDetailVo.getTotalLive());
                        totalInfo.setTotalDuration(chatRoomDetailVo.getTotalDuration());
                        totalInfo.setCallDiamonds(chatRoomDetailVo.getCallDiamonds());
                        totalInfo.setGiftDiamonds(chatRoomDetailVo.getGiftDiamonds());
                        // Both times are formatted by formatDate in the device's time zone.
                        totalInfo.setEndTime(formatDate(chatRoomDetailVo.getEndTime()));
                        totalInfo.setStartTime(formatDate(chatRoomDetailVo.getStartTime()));
                    }
                    List<ChatRoomDetail> chatRoomDetails = chatRoomDetailVo.getRoomDetails();
                    if (CommonUtil.isEmpty(chatRoomDetails)) {
                        hasMore = false;
                    } else {
                        // The page size is 10. A full page of 10 sets hasMore and shows the
                        // loading row, while a page of 7 shows the footer. If the last page holds
                        // exactly 10, the next request returns none, and the footer appears then.
                        hasMore = chatRoomDetails.size() < 10 ? false : true;
                        roomDetails.addAll(chatRoomDetails);
                    }
                    refreshList();
                } else {
                    // A non-success first page shows zeroed totals; an invalid token opens the
                    // token dialog instead of showing the message tip.
                    resetTodayInfo(cursor == 0);
                    if (response.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(getActivity());
                    } else {
                        CommonUtil.showTips(response.getMsg());
                    }
                }
            }

            @Override
            public void onComplete() {
                if (generation != requestGeneration) {
                    return;
                }
                stopLoading();
            }
        };
        // Sends the selected day as UTC text, the cursor and the page size 10 that hasMore is
        // checked against.
        request(liveApi.getLiveRecords(formatUtc(selectedDate), cursor, 10), observer);
    }

    private void refreshList() {
        Items newList = new Items();
        // The rows always come in this order: placeholder, totals, then either the empty view or
        // the records followed by a loading or footer row. Every type added here must be
        // registered in initView.
        newList.add(placeholderView);
        newList.add(totalInfo);
        if (CommonUtil.isEmpty(roomDetails)) {
            newList.add(emptyView);
        } else {
            newList.addAll(roomDetails);
            if (!CommonUtil.isEmpty(roomDetails)) {
                newList.add(hasMore ? loadingView : footerView);
            }
        }
        // The old rows are passed to applyDiff before items is overwritten with the new list.
        ListDiffer.applyDiff(items, newList, listAdapter);
        items.clear();
        items.addAll(newList);
    }

    /**
     * Does nothing for later pages. For the first page it shows zero totals spanning selectedDate
     * to 86400000 ms (24 hours) later, e.g. from day D 00:00:00 to day D+1 00:00:00, and redraws
     * the list.
     */
    public final void resetTodayInfo(boolean resetToday) {
        if (!resetToday) {
            return;
        }
        totalInfo = new LiveRecordTotalInfo();
        totalInfo.setTotalLive(0);
        totalInfo.setTotalDuration(0L);
        totalInfo.setCallDiamonds(0L);
        totalInfo.setGiftDiamonds(0L);

        totalInfo.setStartTime(formatDate(new Date(selectedDate)));
        totalInfo.setEndTime(formatDate(new Date(selectedDate + 86400000L)));
        refreshList();
    }

    public final void showDatePicker() {
        // The calendar is set to midnight and then handed to onDateSet, which changes only year,
        // month and day, so the chosen date keeps a 00:00:00.000 time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.dialog_date, (datePicker, y, m, d) -> {
            onDateSet(calendar, datePicker, y, m, d);
        }, year, month, day);

        // Buttons are colored in the show listener because an AlertDialog creates its buttons only
        // when it is shown; before that, getButton returns null.
        dialog.setOnShowListener(dialogInt -> colorDialogButtons(dialog, dialogInt));
        // 限制日期范围
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Days can be picked from getMinDate up to the current time, so future days cannot be
        // chosen.
        dialog.getDatePicker().setMinDate(getMinDate());

        dialog.show();
    }

    /**
     * 开始统计时间 2020-01-01
     */
    public final Long getMinDate() {
        // The string is parsed in the default time zone, so the limit is local midnight of that
        // day; if parsing throws, the current time is returned instead.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date;
        try {
            date = format.parse("2020-01-01");
        } catch (ParseException e) {
            date = new Date();
        }
        return date.getTime();
    }

    public final void onDateSet(Calendar calendar, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, as Calendar.MONTH expects, so it is stored without
        // adjustment.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // selectedDate becomes the chosen day's local midnight, which refresh then sends through
        // formatUtc.
        selectedDate = calendar.getTime().getTime();

        refresh();
    }

    /**
     * Local midnight of the current day. It runs in the field initializer, so selectedDate starts
     * at today when the fragment is constructed.
     */
    public final long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化时间显示
     *
     * @param date 时间
     * @return 时间文字显示
     */
    private String formatDate(Date date) {
        // Uses the default time zone, unlike formatUtc, so the totals show local times in
        // day/month/year order.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return format.format(date);
    }

    /**
     * Colors both dialog buttons black; either may be absent, so each is checked for null.
     */
    public static void colorDialogButtons(DatePickerDialog dialog, DialogInterface dialogInterface) {
        int buttonColor = ContextCompat.getColor(dialog.getContext(), R.color.colorBlack);

        TextView positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        if (positive != null)
            positive.setTextColor(buttonColor);
        if (negative != null)
            negative.setTextColor(buttonColor);
    }
}
