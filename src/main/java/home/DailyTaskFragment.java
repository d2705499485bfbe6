/*
 * Shows the daily task board. A fetch of DailyAnchorTaskVo from ApiService fills a fixed layout of
 * task views, and each view is bound with an action code and this fragment as its listener. Loads
 * start when the page becomes visible, when it resumes while visible, and when the newbie-task
 * refresh event arrives; the loading flag keeps loadDailyTasks to one request at a time. Task
 * views call back into setStatus to style their status label and into onAction to route a tap to a
 * screen, a home tab or a prompt. renderTasks reads rootView, so initView must have stored it
 * first.
 */
package home;

import http.HttpObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.DailyAnchorTaskVo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.ActLiveCreate;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;
import com.soltalix.chat.yame.ui.tabui.find.ActivityDiscover;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyPhotoAlbum;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingUserInfo;
import com.soltalix.chat.yame.view.DailyTaskSingleViewHotTimeMatch;
import com.soltalix.chat.yame.view.DailyTaskSingleViewWithNothing;
import com.soltalix.chat.yame.view.DailyTaskSingleViewWithProgress;
import com.soltalix.chat.yame.view.DailyTaskSingleViewWithSubtitle;

import api.ApiService;

import app.dialog.NewbieTaskDialog;
import app.dialog.TipsDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import base.BaseFragment;


/**
 * Serves as the ActionListener for every task view bound in renderTasks.
 */
public class DailyTaskFragment extends BaseFragment implements DailyTaskSingleViewWithProgress.ActionListener {

    /**
     * The Retrofit service is created once for each fragment instance, when the fragment is
     * constructed.
     */
    public final ApiService api = RetrofitUtil.getRetrofit().create(ApiService.class);
    public View rootView;
    /**
     * Holds the last value passed to setUserVisibleHint; onResume reloads only when it is true, so
     * a page that is resumed while hidden does not fetch.
     */
    public boolean visibleToUser = false;
    /**
     * Set by loadDailyTasks before the request and cleared in onError or onComplete; while it is
     * true, further load calls are dropped.
     */
    public boolean loading = false;

    public static DailyTaskFragment newInstance() {
        return new DailyTaskFragment();
    }

    /**
     * Opens the newbie task dialog. isFinished tells the dialog whether the host activity is
     * missing, destroyed or finishing, and onNavigate does nothing here.
     */
    private void showLoginPrompt() {
        NewbieTaskDialog.show(getContext(), new NewbieTaskDialog.NewbieTaskListener() {
            @Override public boolean isFinished() {
                return getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing();
            }
            @Override public void onNavigate() {}
        });
    }

    /**
     * Maps a task status of 0, 1 or 2 to its string, background and text colour; any other value
     * leaves the view as it was.
     */
    @Override
    public void setStatus(TextView statusView, int status) {
        switch (status) {
            case 0:
                statusView.setText(R.string.str_daily_task_status_0);
                statusView.setBackgroundResource(R.drawable.bg_shape_daily_status_0);
                statusView.setTextColor(getResources().getColor(R.color.colorDailyTask0));
                break;

            case 1:
                statusView.setText(R.string.str_daily_task_status_1);
                statusView.setBackgroundResource(R.drawable.bg_shape_daily_status_1);
                statusView.setTextColor(getResources().getColor(R.color.colorDailyTask1));
                break;

            case 2:
                statusView.setText(R.string.str_daily_task_status_2);
                statusView.setBackgroundResource(R.drawable.bg_shape_daily_status_2);
                statusView.setTextColor(getResources().getColor(R.color.colorDailyTask2));
                break;
        }
    }

    // action codes are the ones passed to the task views in renderTasks
    @Override
    public void onAction(int action) {
        // Handlers that open a screen or switch a tab return directly. Cases 0 and 9–11 break out
        // of the switch only when the call engines are not ready, which leads to the failure tip
        // below. Codes with no case, such as 7, return silently.
        switch (action) {
            case -1:
                showLoginPrompt();
                return;

            case 0:
                // Going live needs the RTC engine; if ensureEngine returns false, control falls
                // through to the failure tip.
                if (RtcEngineManager.getInstance().ensureEngine()) {
                    ActLiveCreate.launch();
                    return;
                }
                break;

            case 9:
            case 10:
            case 11:
                // Matching needs both the RTM call channel and the RTC engine; the && skips
                // ensureEngine when RTM is not ready.
                if (AgoraRtmManager.getInstance().isCallReady() && RtcEngineManager.getInstance().ensureEngine()) {
                    ActMatchCreate.launch();
                    return;
                }
                break;

            case 4:
            case 5:
                ActivitySettingUserInfo.launchSelf();
                return;

            case 6:
                ActivityMyPhotoAlbum.start();
                return;

            case 1:
            case 12:
                // Codes 1 and 12 ask the home screen, over the event bus, to select the message
                // tab instead of opening a new screen.
                LiveEventBus.get("home_page_selected_page").post(R.id.action_tab_message);
                return;

            case 2:
            case 3:
            case 13:
                LiveEventBus.get("home_page_selected_page").post(R.id.action_tab_home);
                return;

            case 8:
                // Opens the discover page for the current user's own uid, so the session must hold
                // user info.
                ActivityDiscover.launch(UserSession.getInstance().getUserInfo().getUid());
                return;

            default:
                return;
        }

        // Reached only through a break above, when a live or match launch was refused because the
        // engines were not ready.
        TipsDialog.showInfoRes(getContext(), R.string.str_call_rtm_login_failure_tips);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_task_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        // Observing with this fragment as lifecycle owner ties the subscription to the fragment.
        // Each event calls loadDailyTasks, which the loading flag still guards.
        LiveEventBus.get("newbie_task_success_status_refresh", String.class).observe(this, this::onNewbieTaskRefresh);
    }

    @Override
    public void release() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming while hidden does nothing; setUserVisibleHint starts the load once the page is
        // shown.
        if (visibleToUser) {
            loadDailyTasks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Formats epoch milliseconds as day/month/year with a 24-hour time, using US symbols and the
     * device time zone, and builds a new formatter on each call. The Long is unboxed, so it must
     * not be null.
     */
    public final String formatDate(Long date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return format.format(new Date(date));
    }

    public final void onNewbieTaskRefresh(String ignored) {
        loadDailyTasks();
    }

    public final void loadDailyTasks() {
        // A call made while a request is pending is dropped, not queued, so an event that arrives
        // mid-load does not start a second fetch.
        if (loading) {
            return;
        }

        loading = true;
        request(api.getDailyTasks(), new HttpObserver<HttpBaseBean<DailyAnchorTaskVo>>() {
            @Override
            public void onError(Throwable e) {
                loading = false;
            }

            @Override
            public void onSuccess(HttpBaseBean<DailyAnchorTaskVo> bean) {
                // bean.getData() may be null; renderTasks then shows the stub view instead of the
                // tasks.
                renderTasks(bean.getData());
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Stored before loading so that a later onResume knows whether the page is on screen.
        this.visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            loadDailyTasks();
        }
    }

    /**
     * Each task view is looked up by id and bound to its slice of the response. The int passed to
     * most views is the action code later delivered to onAction; for example, both match-duration
     * views pass 9 and all three gift views pass 1.
     */
    public final void renderTasks(DailyAnchorTaskVo data) {
        View stub = rootView.findViewById(R.id.stub_import);
        // A null payload shows the stub view and leaves the task views as they were.
        if (data == null) {
            stub.setVisibility(View.VISIBLE);
            return;
        }

        stub.setVisibility(View.GONE);

        // The end time is derived from the start time plus 86400000 ms (24 × 60 × 60 × 1000).
        // formatDate unboxes getTaskStartTime, so the response must carry it.
        TextView taskStartTime = rootView.findViewById(R.id.tv_start_time);
        TextView taskEndTime = rootView.findViewById(R.id.tv_end_time);
        taskStartTime.setText(formatDate(data.getTaskStartTime()));
        // the task period ends one day after it starts
        taskEndTime.setText(formatDate(data.getTaskStartTime() + 86400000L));

        DailyTaskSingleViewWithProgress liveDurationTask = rootView.findViewById(R.id.task_live);
        liveDurationTask.bindLiveTask(data.getLiveDurationTask(), 0, this);

        DailyTaskSingleViewHotTimeMatch hot0 = rootView.findViewById(R.id.task_hot_time_match_duration_0);
        hot0.bindTask(data.getHotTimeMatchTask0(), this);
        DailyTaskSingleViewHotTimeMatch hot1 = rootView.findViewById(R.id.task_hot_time_match_duration_1);
        hot1.bindTask(data.getHotTimeMatchTask1(), this);

        DailyTaskSingleViewWithProgress matchDuration0 = rootView.findViewById(R.id.task_match_duration_0);
        matchDuration0.bindTask(data.getMatchDurationTask0(), 9, this);

        DailyTaskSingleViewWithProgress matchDuration1 = rootView.findViewById(R.id.task_match_duration_1);
        matchDuration1.bindTask(data.getMatchDurationTask1(), 9, this);

        DailyTaskSingleViewWithProgress matchCount0 = rootView.findViewById(R.id.task_match_count_0);
        matchCount0.bindTask(data.getMatchCountTask0(), 10, this);

        DailyTaskSingleViewWithProgress matchCount1 = rootView.findViewById(R.id.task_match_count_1);
        matchCount1.bindTask(data.getMatchCountTask1(), 10, this);

        DailyTaskSingleViewWithProgress gift0 = rootView.findViewById(R.id.task_gift_0);
        gift0.bindTask(data.getSumGiftReceivedTask0(), 1, this);

        DailyTaskSingleViewWithProgress gift1 = rootView.findViewById(R.id.task_gift_1);
        gift1.bindTask(data.getSumGiftReceivedTask1(), 1, this);

        DailyTaskSingleViewWithProgress gift2 = rootView.findViewById(R.id.task_gift_2);
        gift2.bindTask(data.getSumGiftReceivedTask2(), 1, this);

        DailyTaskSingleViewWithProgress countCall = rootView.findViewById(R.id.task_call_times);
        countCall.bindTask(data.getCountCallTask(), 2, this);

        DailyTaskSingleViewWithProgress countChat = rootView.findViewById(R.id.task_chat_session);
        countChat.bindTask(data.getChatSessionTask(), 12, this);

        DailyTaskSingleViewWithProgress newComer = rootView.findViewById(R.id.task_new_comer);
        newComer.bindTask(data.getNewcomerTask(), 13, this);

        // The call-duration and hot-time views get no explicit code; they receive only this
        // fragment as their listener.
        DailyTaskSingleViewWithSubtitle duration0 = rootView.findViewById(R.id.task_duration_0);
        duration0.bindCallTask(data.getCallDurationTask0(), this);
        DailyTaskSingleViewWithSubtitle duration1 = rootView.findViewById(R.id.task_duration_1);
        duration1.bindCallTask(data.getCallDurationTask1(), this);
        DailyTaskSingleViewWithSubtitle duration2 = rootView.findViewById(R.id.task_duration_2);
        duration2.bindCallTask(data.getCallDurationTask2(), this);

        // Profile tasks also pass their icon and title resources. In onAction, codes 4 and 5 open
        // the user info screen, 6 opens the album and 8 opens the discover page.
        DailyTaskSingleViewWithNothing avatar = rootView.findViewById(R.id.task_avatar);
        avatar.bindTask(data.getAvatarTask(), 4, R.mipmap.icon_daily_task_avatar, R.string.str_daily_task_title_avatar, this);

        DailyTaskSingleViewWithNothing nickname = rootView.findViewById(R.id.task_nickname);
        nickname.bindTask(data.getNickNameTask(), 5, R.mipmap.icon_daily_task_nickname, R.string.str_daily_task_title_nickname, this);

        DailyTaskSingleViewWithNothing album = rootView.findViewById(R.id.task_album);
        album.bindTask(data.getImageTask(), 6, R.mipmap.icon_daily_task_album, R.string.str_daily_task_title_album, this);

        DailyTaskSingleViewWithNothing feed = rootView.findViewById(R.id.task_moment);
        feed.bindTask(data.getFeedTask(), 8, R.mipmap.icon_daily_task_moment, R.string.str_daily_task_title_moment, this);
    }
}
