/*
 * Binds one hot-time match daily task into an inflated row. bindTask hides the row for a null
 * task, shows a lock overlay in work mode, fills in the done count, reward and status, then reads
 * threshold, progress, enable flag and a start and end time from the task's extFields JSON. The
 * progress bar is made display-only and its value is filled in later through post, as a percentage
 * of the threshold.
 */
package com.soltalix.chat.yame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.DailyAnchorTask;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import app.dialog.NewbieTaskDialog;

public class DailyTaskSingleViewHotTimeMatch extends RelativeLayout {
    public DailyTaskSingleViewHotTimeMatch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyTaskSingleViewHotTimeMatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_daily_task_single_hot_time_match, this);
    }

    public final String formatDateTime(Long value) {
        // Reads value as epoch milliseconds and formats it in the device's default time zone; a
        // missing key read with optLong gives 0, which formats as the epoch.
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM HH:mm:ss", Locale.US);
        return fmt.format(new Date(value));
    }

    public static boolean consumeTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the bar's own touch handling never runs.
        return true;
    }

    /**
     * A zero thresholdVal shows as 0%. This runs from
     * post(), outside bindTask's catch. Example: 1 of 3 gives 33.3 (one decimal, HALF_UP), so the
     * text shows "33.3%" and the bar is set to 333. 50.0 shows as "50%".
     */
    public static void updateProgress(int progressValue, int thresholdVal, TextView tvProgress, ProgressBar progress) {
        BigDecimal divide = thresholdVal == 0 ? BigDecimal.ZERO : new BigDecimal(progressValue * 100).divide(new BigDecimal(thresholdVal), 1, RoundingMode.HALF_UP);
        tvProgress.setText(divide.stripTrailingZeros().toPlainString() + "%");
        // The cast truncates toward zero: 1 of 4 gives 25 and a bar value of 250.
        progress.setProgress((int)(divide.stripTrailingZeros().floatValue() * 10));
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public final void animateProgress(int thresholdVal, int progressValue, TextView tvProgress, ProgressBar progress) {
        progress.setEnabled(false);
        // Together with setEnabled(false) this keeps the bar display-only.
        progress.setOnTouchListener(DailyTaskSingleViewHotTimeMatch::consumeTouch);

        progress.post(() -> DailyTaskSingleViewHotTimeMatch.updateProgress(progressValue, thresholdVal, tvProgress, progress));
    }

    /**
     * The lock overlay reports action -1 to the listener, the same code the no-progress row uses.
     */
    public static void onLockClickedHot(DailyTaskSingleViewWithProgress.ActionListener listener, View view) {
        listener.onAction(-1);
    }

    /**
     * The whole row reports the fixed action 11 rather than one passed in by the caller.
     */
    public static void onItemClickedHot(DailyTaskSingleViewWithProgress.ActionListener listener, View view) {
        listener.onAction(11);
    }

    public void bindTask(DailyAnchorTask task, DailyTaskSingleViewWithProgress.ActionListener listener) {
        if (task == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        final View lockView = findViewById(R.id.lock_view);
        if (NewbieTaskDialog.isWorkModeOn()) {
            lockView.setVisibility(VISIBLE);
            lockView.setOnClickListener(view -> DailyTaskSingleViewHotTimeMatch.onLockClickedHot(listener, view));
        } else {
            lockView.setVisibility(GONE);
        }

        ((TextView) findViewById(R.id.tv_complete)).setText(getContext().getString(R.string.str_daily_task_complete, String.valueOf(task.getDoneCount()), String.valueOf(1)));
        ((TextView) findViewById(R.id.reward)).setText(getContext().getString(R.string.str_daily_task_reward, String.valueOf(task.getBonus())));

        final TextView status = (TextView) findViewById(R.id.status);
        // The listener sets the status text and look from the action type before the JSON branch
        // below may restyle it.
        listener.setStatus(status, task.getActionType());

        try {
            // If extFields does not parse, the catch swallows the error and the duration, title,
            // click handler and progress keep whatever they showed before.
            JSONObject object = new JSONObject(task.getExtFields());
            // optInt gives 0 for a missing key, so a missing taskEnable makes the row clickable
            // and a missing thresholdVal shows 0%.
            int thresholdVal = object.optInt("thresholdVal");
            int progressValue = object.optInt("progress");

            int taskEnable = object.optInt("taskEnable");
            String formattedStartTime = formatDateTime(object.optLong("startTime"));
            String formattedEndTime = formatDateTime(object.optLong("endTime"));

            ((TextView) findViewById(R.id.tv_duration_time)).setText(formattedStartTime + " ~ " + formattedEndTime);

            // Only an enable flag of 0 sets the row's click listener; any other value leaves it as
            // it was and, for action type 2, restyles the status with the first daily-status
            // background and colour.
            if (taskEnable == 0) {
                findViewById(R.id.item_view).setOnClickListener(view -> DailyTaskSingleViewHotTimeMatch.onItemClickedHot(listener, view));
            } else {
                if (task.getActionType() == 2) {
                    status.setBackgroundResource(R.drawable.bg_shape_daily_status_1);
                    status.setTextColor(getResources().getColor(R.color.colorDailyTask1));
                }
            }

            ((TextView) findViewById(R.id.title)).setText(CommonUtil.buildMatchDurationContent(thresholdVal));

            animateProgress(thresholdVal, progressValue, (TextView) findViewById(R.id.tv_progress), (ProgressBar) findViewById(R.id.progress));
        } catch (Exception ignore) {
        }
    }
}
