/*
 * Shows a two-sided tally bar: gift counts for the own side and the other side, and a divider line
 * whose start margin marks the split across the screen width. addSelf and addOther add to the
 * running totals, refresh the matching label, then move the line using getProgress. reset zeroes
 * both totals, reloads the centre image and moves the line back. The line's parent in the inflated
 * layout must use ConstraintLayout params, because updateLinePosition casts to them.
 */
package com.soltalix.chat.yame.ui.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

public class PkProgressBar extends RelativeLayout {

    public final View lineView;
    public final TextView selfCountView;
    public final TextView otherCountView;

    /**
     * Taken from the app-wide screen width, not this view's measured width. maxProgress is 90% of
     * it and minProgress the remaining 10%, so with 1000 px the line stays between 100 and 900.
     */
    public final int totalWidth;
    public final int maxProgress;
    public final int minProgress;

    public long selfCount;
    public long otherCount;

    public PkProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_pk_progress_bar, this, true);

        lineView = findViewById(R.id.iv_line);
        selfCountView = findViewById(R.id.tv_gift_count_self);
        otherCountView = findViewById(R.id.tv_gift_count_other);

        totalWidth = MyApplication.screenWidth;
        maxProgress = totalWidth * 9 / 10;
        minProgress = totalWidth - maxProgress;
    }

    public void addSelf(int num) {
        selfCount += num;
        selfCountView.setText(String.valueOf(selfCount));
        updateLinePosition();
    }

    public void addOther(int num) {
        otherCount += num;
        otherCountView.setText(String.valueOf(otherCount));
        updateLinePosition();
    }

    /**
     * Returns the line's start margin in pixels from the own side's share of the total. With
     * totalWidth 1000: 30 vs 10 gives 30/40*1000 = 750; 1 vs 99 gives (1 - 0.99)*1000 = 10, which
     * is raised to the floor of 100. A side with zero against any positive count jumps straight to
     * the bound. Equal counts, including 0 vs 0, give the midpoint 500.
     */
    public int getProgress() {
        int progress;
        if (selfCount > otherCount) {
            if (otherCount == 0) {
                progress = maxProgress;
            } else {
                progress = Math.min((int) (((float) selfCount / (selfCount + otherCount)) * totalWidth), maxProgress);
            }
        } else if (selfCount < otherCount) {
            if (selfCount == 0) {
                progress = minProgress;
            } else {
                progress = Math.max((int) ((1 - (float) otherCount / (selfCount + otherCount)) * totalWidth), minProgress);
            }
        } else {
            progress = totalWidth / 2;
        }

        return progress;
    }

    public final synchronized void updateLinePosition() {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) lineView.getLayoutParams();
        layoutParams.setMarginStart(getProgress());
        lineView.setLayoutParams(layoutParams);
    }

    public void reset(){
        selfCount = otherCount = 0;
        selfCountView.setText(String.valueOf(selfCount));
        otherCountView.setText(String.valueOf(otherCount));

        ImageView iv_center = (ImageView) this.findViewById(R.id.iv_center);
        ImageLoadUtil.loadResourceIfAlive(this.getContext(), iv_center, R.mipmap.ic_pk_progress_bar_center);

        updateLinePosition();
    }
}
