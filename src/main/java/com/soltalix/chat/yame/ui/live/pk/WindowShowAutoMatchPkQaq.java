/*
 * Small pop-up panel that starts fully transparent and is shown or hidden with a 500 ms alpha and
 * scale animation pivoted on its bottom centre. toggle reads the current alpha as the state: fully
 * transparent means hidden, any other value means shown.
 */
package com.soltalix.chat.yame.ui.live.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.soltalix.chat.yame.R;

public class WindowShowAutoMatchPkQaq extends RelativeLayout {

    public WindowShowAutoMatchPkQaq(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowShowAutoMatchPkQaq(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.window_show_auto_match_qaq, this, true);

        // Alpha 0 is the hidden state that toggle checks for.
        setAlpha(0f);
    }

    /**
     * While hidden, only a true isShow starts the show animation. While shown, any call hides the
     * panel whatever isShow is. A call during a running animation sees an in-between alpha, which
     * counts as shown.
     */
    public void toggle(boolean isShow) {
        // 隐藏状态
        if (getAlpha() == 0f) {
            if (isShow) {
                animateShow(this);
            }
            return;
        }
        // 显示中
        animateHide(this);

    }

    /**
     * Pivot at the bottom centre so the view shrinks toward its bottom edge. The measured size is
     * 0 before the first layout, which puts the pivot at the top-left corner.
     */
    public final void animateHide(View view) {
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight());

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.2f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(animator, scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    public final void animateShow(View view) {
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight());

        // Fades in from 0.3, not 0, so the view appears partly visible at the start.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(animator, scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }
}
