/*
 * Binds a daily task without a progress bar into an inflated row whose icon, title and click
 * action come from the caller. A null task hides the row; otherwise work mode shows a lock overlay
 * that reports action -1, the done count is shown out of 1, the reward and status are filled in,
 * and a click anywhere on the row reports the caller's action.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.DailyAnchorTask;

import app.dialog.NewbieTaskDialog;

public class DailyTaskSingleViewWithNothing extends RelativeLayout {
    public DailyTaskSingleViewWithNothing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyTaskSingleViewWithNothing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_daily_task_single_with_nothing, this);
    }

    public static void onLockClicked(DailyTaskSingleViewWithProgress.ActionListener listener, View view) {
        listener.onAction(-1);
    }

    public static void onItemClicked(DailyTaskSingleViewWithProgress.ActionListener listener, int action, View view) {
        listener.onAction(action);
    }

    /**
     * icon and title are resource ids passed to setImageResource and setText; action is handed
     * unchanged to the listener when the row is clicked.
     */
    public void bindTask(DailyAnchorTask task,
                         int action,
                         int icon,
                         int title,
                         DailyTaskSingleViewWithProgress.ActionListener listener
    ) {
        // Hidden rather than removed, so a later call with a task shows the row again.
        if (task == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        final View lockView = findViewById(R.id.lock_view);
        if (NewbieTaskDialog.isWorkModeOn()) {
            lockView.setVisibility(VISIBLE);
            lockView.setOnClickListener(view -> DailyTaskSingleViewWithNothing.onLockClicked(listener, view));
        } else {
            lockView.setVisibility(GONE);
        }

        ((ImageView) findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.title)).setText(title);

        ((TextView) findViewById(R.id.tv_complete)).setText(getContext().getString(R.string.str_daily_task_complete, String.valueOf(task.getDoneCount()), String.valueOf(1)));
        ((TextView) findViewById(R.id.reward)).setText(getContext().getString(R.string.str_daily_task_reward, String.valueOf(task.getBonus())));
        // The listener decides the status text and style from the task's action type.
        listener.setStatus((TextView) findViewById(R.id.status), task.getActionType());

        // Replaced on every bind, so a click always reports the action from the latest call.
        findViewById(R.id.item_view).setOnClickListener(view -> DailyTaskSingleViewWithNothing.onItemClicked(listener, action, view));
    }
}
