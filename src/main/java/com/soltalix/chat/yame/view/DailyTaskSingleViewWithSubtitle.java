/*
 * Fills a daily call-duration task row, with a subtitle showing the total already awarded, and
 * reuses the progress row's ActionListener for the status label and taps.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.DailyAnchorTask;

import org.json.JSONObject;

import app.dialog.NewbieTaskDialog;

public class DailyTaskSingleViewWithSubtitle extends RelativeLayout {

    public DailyTaskSingleViewWithSubtitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null task hides the row and returns early. In work mode the lock overlay's tap reports -1.
     * A tap on the row always reports action 3, whatever the task's own type.
     */
    public void bindCallTask(final DailyAnchorTask task, final DailyTaskSingleViewWithProgress.ActionListener listener) {
        if (task == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        final View lock = findViewById(R.id.lock_view);
        if (NewbieTaskDialog.isWorkModeOn()) {
            lock.setVisibility(VISIBLE);
            lock.setOnClickListener(v -> listener.onAction(-1));
        } else {
            lock.setVisibility(GONE);
        }

        // The awarded line is bonus times done count, so bonus 5 with 4 completions shows "20".
        // The completion text is done count over a fixed "99".
        int bonus = task.getBonus();
        int doneCount = task.getDoneCount();
        ((TextView) findViewById(R.id.tv_complete)).setText(getContext().getString(R.string.str_daily_task_complete, String.valueOf(doneCount), "99"));
        ((TextView) findViewById(R.id.reward)).setText(getContext().getString(R.string.str_daily_task_reward, String.valueOf(bonus)));
        ((TextView) findViewById(R.id.awarded)).setText(getContext().getString(R.string.str_daily_task_awarded_call_duration, String.valueOf(bonus *
                doneCount)));

        listener.setStatus((TextView) findViewById(R.id.status), task.getActionType());

        // The title threshold is thresholdVal from the extension JSON. A missing key gives 0; only
        // a failure to parse falls back to 15.
        try {
            JSONObject jsonObject = new JSONObject(task.getExtFields());
            int thresholdVal = jsonObject.optInt("thresholdVal");
            ((TextView) findViewById(R.id.title)).setText(getContext().getString(R.string.str_daily_task_title_call_duration,
                                                                                 String.valueOf(thresholdVal)));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.title)).setText(getContext().getString(R.string.str_daily_task_title_call_duration,
                                                                                 String.valueOf(15)));
        }

        findViewById(R.id.item_view).setOnClickListener(v -> listener.onAction(3));

    }

    public DailyTaskSingleViewWithSubtitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // bindCallTask finds children by id, so it only works after this inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_task_single_with_subtitle, this);
    }

}
