/*
 * Shows a full-screen list of newbie tasks (video, matching, messages, gifts) with their progress
 * and a prize line. The constructor sets the layout and starts a network request through
 * subscribe, which adds the subscription to a CompositeDisposable. dismiss disposes that set, so
 * pending responses are dropped. On success applyResult fills each task row from its JSON
 * extFields and hides rows whose task is missing. Tapping a row closes the dialog and routes to a
 * screen or home tab. The listener can mark the dialog finished and hears about tab navigation.
 */
package app.dialog;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.NewbieTaskItem;
import com.soltalix.chat.yame.bean.common.NewbieTaskResult;
import com.soltalix.chat.yame.bean.common.NewbieTaskVideoInfo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;
import com.soltalix.chat.yame.video.ActivityWatchVideos;

import api.VideoApi;

import io.reactivex.Observable;



import org.json.JSONObject;

public class NewbieTaskDialog extends Dialog {
    public interface NewbieTaskListener {
        /**
         * Returning true makes isClosed treat the dialog as closed, so responses are ignored and
         * dismissSafely does nothing.
         */
        boolean isFinished();

        /**
         * Called after the message or home tab has been selected through the event bus.
         */
        void onNavigate();
    }

    public final NewbieTaskListener listener;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set on every dismiss; isClosed reads it so late responses are ignored.
     */
    public boolean dismissed = false;

    public static void show(Context context, NewbieTaskListener listener) {
        // Nothing opens when CommonUtil.isEnableClick returns false.
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        new NewbieTaskDialog(context, listener).show();
    }

    public NewbieTaskDialog(Context context, NewbieTaskListener listener) {
        super(context, R.style.YloDialogFullscreen);
        setContentView(R.layout.lyt_dialog_newbie_task);
        this.listener = listener;
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        // The request starts inside the constructor, before show(), so the response can arrive
        // whether or not the dialog is on screen yet.
        loadTasks();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
        // A disposed CompositeDisposable also disposes anything added to it later, so requests
        // started after dismiss are cancelled too.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public final void onCloseClick(View view) {
        dismissSafely();
    }

    public final void dismissSafely() {
        if (isClosed()) {
            return;
        }
        dismissed = true;
        dismiss();
    }

    public final boolean isClosed() {
        // The dialog counts as closed when it was dismissed, when the listener reports it
        // finished, or when it is not on screen.
        return dismissed || listener.isFinished() || !isShowing();
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread. On error it
     * retries twice, so up to three attempts are made before onFailure. The subscription is
     * tracked so dismiss can cancel it.
     */
    public final <T> void subscribe(Observable<T> observable, HttpObserver<T> observer) {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        disposables.add(disposable);
    }


    public final void loadTasks() {
        subscribe(RetrofitUtil.getRetrofit().create(VideoApi.class).getNewbieTasks(), new HttpObserver<HttpBaseBean<NewbieTaskResult>>() {
            @Override
            public void onSuccess(HttpBaseBean<NewbieTaskResult> httpBaseBean) {
                // Responses after closing are dropped, so views of a dismissed dialog are never
                // updated.
                if (isClosed()) {
                    return;
                }
                if (httpBaseBean.isSuccess()) {
                    showResult(NewbieTaskDialog.this, httpBaseBean.getData());
                } else {
                    // A response whose isSuccess is false is handled like a failure: an error tip
                    // is shown, and this dialog is dismissed through the tip's callback.
                    TipsDialog.showMessageRes(getContext(),R.string.error_data, this::closeDialog);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isClosed()) {
                    return;
                }
                TipsDialog.showMessageRes(getContext(),R.string.error_data, this::closeDialog);
            }

            @Override
            public void onComplete() {

            }

            private void closeDialog() {
                NewbieTaskDialog.this.dismiss();
            }
        });
    }

    public static void showResult(NewbieTaskDialog dialog, NewbieTaskResult data) {
        dialog.applyResult(data);
    }

    /**
     * Fills the prize line from the bonus, then binds each of the four task rows; data must not be
     * null.
     */
    public final void applyResult(NewbieTaskResult data) {
        ((TextView) findViewById(R.id.tv_prize_tips)).setText(getContext().getString(R.string.str_newbie_task_complete_prize, String.valueOf(data.getBonus())));
        bindVideoTask(data.getVideoTask(), data.getVideoInfo());
        bindMatchTask(data.getMatchTask());
        bindMessageTask(data.getMessageTask());
        bindGiftTask(data.getGiftTask());
    }

    public final void bindGiftTask(NewbieTaskItem data) {
        View control = findViewById(R.id.task_control_2_3);
        if (data == null) {
            control.setVisibility(View.GONE);
        } else {
            TextView status = findViewById(R.id.task_status_2_3);
            TextView content = findViewById(R.id.task_content_2_3);
            int threshold = 2;
            int progress = 0;
            try {

                // extFields is parsed as JSON. If it is null or not valid JSON, the constructor
                // throws and the catch keeps the defaults: threshold 2, progress 0, state 0. When
                // parsing works, optInt returns 0 for a missing key, so a missing thresholdVal
                // replaces the default with 0.
                JSONObject jsonObject = new JSONObject(data.getExtFields());
                threshold = jsonObject.optInt("thresholdVal");
                progress = jsonObject.optInt("progress");
                // Task type 4 sends a tap to the home tab; an actionType of 1 marks the task as
                // finished.
                setTaskStateIdle(jsonObject.optInt("actionType"),status, control, 4);
                setProgressText(threshold, progress, R.string.str_newbie_task_content_2_3, content);
            } catch (Exception e) {
                setTaskStateIdle(0,status, control, 4);
                setProgressText(threshold, progress, R.string.str_newbie_task_content_2_3, content);
            }
        }
    }

    public final void bindMessageTask(NewbieTaskItem data) {
        View control = findViewById(R.id.task_control_2_2);
        if (data == null) {
            control.setVisibility(View.GONE);
        } else {
            TextView status = findViewById(R.id.task_status_2_2);
            TextView content = findViewById(R.id.task_content_2_2);
            // The defaults of 10 and 0 apply only when extFields cannot be parsed; task type 3
            // sends a tap to the message tab.
            int threshold = 10;
            int progress = 0;
            try {
                JSONObject jsonObject = new JSONObject(data.getExtFields());
                threshold = jsonObject.optInt("thresholdVal");
                progress = jsonObject.optInt("progress");
                setTaskStateIdle(jsonObject.optInt("actionType"),status, control, 3);
                setProgressText(threshold, progress, R.string.str_newbie_task_content_2_2, content);
            } catch (Exception e) {
                setTaskStateIdle(0,status, control, 3);
                setProgressText(threshold, progress, R.string.str_newbie_task_content_2_2, content);
            }
        }
    }

    public final void bindMatchTask(NewbieTaskItem data) {
        View control = findViewById(R.id.task_control_2_1);
        if (data == null) {
            control.setVisibility(View.GONE);
        } else {
            TextView status = findViewById(R.id.task_status_2_1);
            TextView content = findViewById(R.id.task_content_2_1);
            int threshold0 = 15;
            int threshold1 = 2;
            int progress0 = 0;
            int progress1 = 0;
            int durationThreshold = 50;
            // Shows two counters, doneCount0 of matchThreshold0 and doneCount1 of matchThreshold1,
            // plus a duration threshold. The defaults 15, 2 and 50 apply only when parsing fails;
            // task type 2 opens matching.
            try {
                JSONObject jsonObject = new JSONObject(data.getExtFields());
                threshold0 = jsonObject.optInt("matchThreshold0");
                threshold1 = jsonObject.optInt("matchThreshold1");
                progress0 = jsonObject.optInt("doneCount0");
                progress1 = jsonObject.optInt("doneCount1");
                durationThreshold = jsonObject.optInt("durationThreshold");
                setTaskStateIdle(jsonObject.optInt("actionType"),status, control, 2);
                setMatchProgressText(threshold0, threshold1, durationThreshold, progress0, progress1, content);
            } catch (Exception e) {
                setTaskStateIdle(0,status, control, 2);
                setMatchProgressText(threshold0, threshold1, durationThreshold, progress0, progress1, content);
            }
        }
    }

    public final void setMatchProgressText(int threshold0, int threshold1, int durationThreshold, int progress0, int progress1, TextView content) {
        // With progress0 3, threshold0 15, progress1 1 and threshold1 2, the string receives
        // "(3/15)" and "(1/2)", plus the duration as a plain number.
        String tasks = "(" + progress0 + "/" + threshold0 + ")";
        String videoCallTask = "(" + progress1 + "/" + threshold1 + ")";
        content.setText(getContext().getString(R.string.str_newbie_task_content_2_1, tasks, videoCallTask, String.valueOf(durationThreshold)));
    }

    /**
     * Formats "(progress/threshold)", for example "(4/10)", into whichever string resource is
     * passed in.
     */
    public final void setProgressText(int threshold, int progress, int str_newbie_task_content_2_1, TextView content) {
        String tasks = "(" + String.valueOf(progress) + "/" + String.valueOf(threshold) + ")";
        content.setText(getContext().getString(str_newbie_task_content_2_1, tasks));
    }

    /**
     * Binds a row with empty video details, which only the video row ever uses.
     */
    public final void setTaskStateIdle(int type,TextView status, View layout, int taskType) {
        setTaskState(type,status, layout, taskType, "", 0, 0, 0);
    }

    /**
     * Unlike the other rows, the video row is never hidden. A null item or bad extFields falls to
     * the catch, which still reads the video details from info.
     */
    public final void bindVideoTask(NewbieTaskItem data, NewbieTaskVideoInfo info) {
        final TextView status = findViewById(R.id.task_status_1);
        final View layout = findViewById(R.id.task_control_1);
        try {
            JSONObject jsonObject = new JSONObject(data.getExtFields());
            setTaskState(jsonObject.optInt("actionType"),status, layout, 1, info.getVideoUrl(), info.getDuration(), info.getWidth(), info.getHeight());
        } catch (Exception e) {
            setTaskState(0, status, layout, 1, info.getVideoUrl(), info.getDuration(), info.getWidth(), info.getHeight());
        }
    }

    public final void setTaskState(int type, TextView status, View layout, int taskType, String videUrl, int duration, int width, int height) {
        // Only actionType 1 counts as finished; every other value, including the fallback 0, gets
        // the to-complete style.
        if (type == 1) {
            status.setText(R.string.str_newbie_status_finished);
            status.setBackgroundResource(R.drawable.bg_shape_corner_white_16);
            status.setTextColor(getContext().getResources().getColor(R.color.color_newbie_task_status_finished));
        } else {
            status.setText(R.string.str_newbie_status_to_complete);
            status.setBackgroundResource(R.drawable.bg_shape_newbie_task_status_normal);
            status.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        }
        // The whole row is the tap target. Every tap dismisses this dialog first, whether or not
        // the task is finished.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewbieTaskDialog.this.dismiss();
                switch (taskType) {
                    case actionVideo:
                        ActivityWatchVideos.start(videUrl, duration, width, height);
                        break;
                    case actionMatch:
                        boolean canDoCall = AgoraRtmManager.getInstance().isCallReady();
                        // Matching needs the RTM login ready and the RTC engine available.
                        // Otherwise an info tip is shown and nothing opens, with this dialog
                        // already closed.
                        if (!canDoCall || !RtcEngineManager.getInstance().ensureEngine()) {
                            TipsDialog.showInfoRes(getContext(), R.string.str_call_rtm_login_failure_tips);
                            return;
                        }
                        ActMatchCreate.launch();
                        break;
                    case actionMessage:
                        // The tab is switched by posting its id under the
                        // "home_page_selected_page" event bus key, then the listener is told that
                        // navigation happened.
                        LiveEventBus.get("home_page_selected_page").post(R.id.action_tab_message);
                        getListener(NewbieTaskDialog.this).onNavigate();
                        break;
                    case actionHome:
                        LiveEventBus.get("home_page_selected_page").post(R.id.action_tab_home);
                        getListener(NewbieTaskDialog.this).onNavigate();
                        break;
                }
            }
        });
    }

    public static boolean isWorkModeOn() {
        return UserSession.getInstance().getBasicData().getWorkMode() == 1;
    }


    /**
     * Static accessor used from the row click listener.
     */
    public static NewbieTaskListener getListener(NewbieTaskDialog dialog) {
        return dialog.listener;
    }


    public static boolean isTaskClosed(NewbieTaskDialog dialog) {
        return dialog.isClosed();
    }


    /**
     * These values match the taskType numbers the row binders pass: 1 video, 2 match, 3 message, 4
     * home.
     */
    public final int actionVideo = 1;
    public final int actionMatch = 2;
    public final int actionMessage = 3;
    public final int actionHome = 4;
}
