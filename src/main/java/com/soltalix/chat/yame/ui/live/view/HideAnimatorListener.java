/*
 * Animator listener that, when a fade ends or is cancelled, hides the given LuckyGiftTipsView and
 * restores its alpha to 1, so the next time it is made visible it starts from full opacity.
 */
package com.soltalix.chat.yame.ui.live.view;

import android.animation.Animator;
import android.view.View;

public class HideAnimatorListener implements Animator.AnimatorListener {
    public final LuckyGiftTipsView tipsView;

    public HideAnimatorListener(LuckyGiftTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tipsView.setVisibility(View.GONE);
        tipsView.setAlpha(1);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel does the same as end, so a fade cancelled by show() or hide() still leaves the
        // view gone with alpha 1.
        tipsView.setVisibility(View.GONE);
        tipsView.setAlpha(1);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
