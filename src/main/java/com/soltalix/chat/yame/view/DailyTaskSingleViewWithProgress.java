/*
 * Fills one daily-task row from a DailyAnchorTask with a title, icon, completion count, reward,
 * status label and percentage bar. The constructor inflates the row layout into the view itself,
 * so both bind methods can look up its children by id. Status text and taps go to the caller's
 * ActionListener. A tap on the row reports the task type. A tap on the lock overlay, shown only
 * while NewbieTaskDialog.isWorkModeOn() is true, reports -1. Each bind ends in animateProgress,
 * which posts the bar update.
 */
package com.soltalix.chat.yame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.DailyAnchorTask;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.math.BigDecimal;

import org.json.JSONObject;

import app.dialog.NewbieTaskDialog;

public class DailyTaskSingleViewWithProgress extends RelativeLayout {

    /**
     * Callback from the owning screen. setStatus lets it style the status label for the task's
     * action type, and onAction receives either the type passed to a bind method or -1 from the
     * lock overlay.
     */
    public interface ActionListener {
        void setStatus(TextView tvStatus, int actionType);

        void onAction(int actionType);
    }

    public DailyTaskSingleViewWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds the live task, whose target is fixed at one. The completion text reads done count over
     * "1", and the bar shows 100% once the count reaches 1. A null task hides the row and never
     * touches the listener.
     */
    public void bindLiveTask(final DailyAnchorTask task, int type, final ActionListener listener) {
        if (task == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        ((TextView) findViewById(R.id.title)).setText(R.string.str_daily_task_title_live);
        ((ImageView) findViewById(R.id.icon)).setImageResource(R.mipmap.icon_daily_task_live);

        ((TextView) findViewById(R.id.tv_complete)).setText(getContext().getString(R.string.str_daily_task_complete, String.valueOf(task.getDoneCount()), "1"));

        ((TextView) findViewById(R.id.reward)).setText(getContext().getString(R.string.str_daily_task_reward, String.valueOf(task.getBonus())));

        listener.setStatus((TextView) findViewById(R.id.status), task.getActionType());

        findViewById(R.id.item_view).setOnClickListener((v) -> listener.onAction(type));

        final View lock = findViewById(R.id.lock_view);
        // While visible, the overlay's tap reports -1 instead of the task type.
        if (NewbieTaskDialog.isWorkModeOn()) {
            lock.setVisibility(VISIBLE);
            lock.setOnClickListener((v) -> listener.onAction(-1));
        } else {
            lock.setVisibility(GONE);
        }

        animateProgress(1, task.getDoneCount(), (TextView) findViewById(R.id.tv_progress), (ProgressBar) findViewById(R.id.progress));
    }

    /**
     * Binds a threshold task. getExtFields() holds JSON in which thresholdVal is the target and
     * progress is the current count; optInt turns a missing key into 0.
     */
    public void bindTask(DailyAnchorTask task, int taskType, final ActionListener listener) {
        if (task == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        final View lock = findViewById(R.id.lock_view);
        if (NewbieTaskDialog.isWorkModeOn()) {
            lock.setVisibility(VISIBLE);
            lock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(-1);
                }
            });
        } else {
            lock.setVisibility(GONE);
        }

        ((TextView) findViewById(R.id.tv_complete))
                .setText(getContext().getString(R.string.str_daily_task_complete, String.valueOf(task.getDoneCount()), "1"));

        ((TextView) findViewById(R.id.reward))
                .setText(getContext().getString(R.string.str_daily_task_reward, String.valueOf(task.getBonus())));

        listener.setStatus((TextView) findViewById(R.id.status), task.getActionType());

        findViewById(R.id.item_view).setOnClickListener((v) -> listener.onAction(taskType));


        // If the JSON fails to parse, the empty catch below swallows the error, and the icon,
        // title and bar keep what they showed before.
        try {
            JSONObject jsonObject = new JSONObject(task.getExtFields());
            int thresholdVal = jsonObject.optInt("thresholdVal");
            int progress = jsonObject.optInt("progress");

            ImageView icon = findViewById(R.id.icon);
            TextView title = findViewById(R.id.title);
            String str;
            // The task type picks the icon and title. Type 9 builds its title through
            // CommonUtil.buildMatchDurationContent instead of a string resource, and any unlisted
            // type gets the call-times style.
            switch (taskType) {
                case 1:
                    icon.setImageResource(R.mipmap.icon_daily_task_gift);
                    str = getContext().getString(R.string.str_daily_task_title_gift_count, String.valueOf(thresholdVal));
                    break;
                case 12:
                    icon.setImageResource(R.mipmap.icon_daily_task_chat_session);
                    str = getContext().getString(R.string.str_daily_task_title_chat_session, String.valueOf(thresholdVal));
                    break;
                case 9:
                    icon.setImageResource(R.mipmap.icon_daily_task_match_duration);
                    str = CommonUtil.buildMatchDurationContent(false, thresholdVal, 0);
                    break;
                case 10:
                    icon.setImageResource(R.mipmap.icon_daily_task_match_time);
                    str = getContext().getString(R.string.str_daily_task_title_match_times, String.valueOf(thresholdVal));
                    break;
                case 13:
                    icon.setImageResource(R.mipmap.icon_daily_task_new_comer);
                    str = getContext().getString(R.string.str_daily_task_title_new_comer, String.valueOf(thresholdVal));
                    break;
                default:
                    icon.setImageResource(R.mipmap.icon_daily_task_call_times);
                    str = getContext().getString(R.string.str_daily_task_title_call_times, String.valueOf(thresholdVal));
                    break;
            }
            title.setText(str);

            // A zero threshold skips the bar, since BigDecimal division by zero would throw.
            if (thresholdVal != 0) {
                animateProgress(thresholdVal, progress, (TextView) findViewById(R.id.tv_progress), (ProgressBar) findViewById(R.id.progress));
            }
        } catch (Exception ignored) {
        }
    }

    public DailyTaskSingleViewWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the children that every findViewById in the
        // bind methods relies on.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_task_single_with_progress, this);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public final void animateProgress(int total, int progress, TextView tvProgress, ProgressBar progressBar) {
        // The bar is for display only: it is disabled, and a touch listener that returns true
        // consumes every touch.
        progressBar.setEnabled(false);
        progressBar.setOnTouchListener((v, event) -> true);
        progressBar.post(() -> {
            // The percent is rounded half-up to one decimal: total 3 and progress 2 give 200/3 =
            // 66.7. stripTrailingZeros followed by toPlainString turns 50.0 into "50" and 100.0
            // into "100".
            BigDecimal percent =
                    new BigDecimal(progress * 100).divide(new BigDecimal(total), 1, BigDecimal.ROUND_HALF_UP);
            tvProgress.setText(percent.stripTrailingZeros().toPlainString() + "%");

            // The bar value is in tenths of a percent, so 66.7 sets 667 and 100 sets 1000.
            progressBar.setProgress((int) (percent.stripTrailingZeros().floatValue() * 10));
        });
    }

}
