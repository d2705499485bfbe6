package com.soltalix.chat.yame.view

import android.animation.Animator
import android.view.View
import android.widget.RelativeLayout

// removes the animated tip view from its layout once the animation is over
class TipsAnimatorListener(
    private val layout: RelativeLayout,
    private val view: View
): Animator.AnimatorListener{

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        layout.removeView(view)
    }

    /**
     * Cancel is followed by end, and removing a view that is already gone does nothing.
     */
    override fun onAnimationCancel(animation: Animator) {
        layout.removeView(view)
    }

    override fun onAnimationStart(animation: Animator) {

    }
}
