/*
 * Animator listener that hides its gift row when a fade ends or is cancelled; start and repeat
 * events are ignored.
 */
package com.soltalix.chat.yame.ui.live.view.gift;

import android.animation.Animator;
import android.view.View;

public class HideOnAnimatorEnd implements Animator.AnimatorListener {

    public final WylGiftSingleView owner;

    public HideOnAnimatorEnd(WylGiftSingleView view) {
        owner = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also hides the row, so reset() cancelling a fade still leaves it GONE; show()
        // removes this listener first to avoid that.
        owner.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
