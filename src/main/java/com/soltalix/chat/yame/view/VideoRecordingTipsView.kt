/*
 * Shows a list of text tips one at a time, each rising from the bottom-start corner while fading
 * in and back out. startTipCycle runs a timer that calls showTip with an increasing index. showTip
 * inflates a fresh tip view, adds it to mainView and animates it. TipsAnimatorListener removes
 * each view when its animation ends or is cancelled.
 */
package com.soltalix.chat.yame.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.soltalix.chat.yame.R
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VideoRecordingTipsView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Each tip rises by this distance in the first half of its animation and by the same distance
     * again in the second half.
     */
    private val translationDistance = QMUIStatusBarHelper.dp2px(context, 50)
    private val startMargin = QMUIStatusBarHelper.dp2px(context, 15)

    private var tipIndex:Int = 0;
    /**
     * Must be set before startTipCycle runs. An empty list stops the cycle on the first tick,
     * because seat 0 equals size 0.
     */
    lateinit var tips:List<String>
    private var subscription: Disposable? = null

    private var mainView: RelativeLayout? = null

    init {
        val viewInAc = LayoutInflater.from(context).inflate(R.layout.lyt_match_tips,this) as RelativeLayout
        mainView = viewInAc.findViewById(R.id.main_view)
    }

    @SuppressLint("InflateParams")
    fun showTip(seat: Int) {

        // every tip has been shown once
        if(seat == tips.size){
            stopTipCycle()
            return
        }

        val animationLayout =
                LayoutInflater.from(context).inflate(R.layout.lyt_match_tips_animation, null)
        mainView?.let { layout->

            animationLayout.findViewById<TextView>(R.id.text)?.text = tips[seat % tips.size]
            layout.addView(animationLayout)

            // The layout params only exist after addView, so they are read after adding the view.
            val params = animationLayout.layoutParams as LayoutParams
            params.height = LayoutParams.WRAP_CONTENT
            params.width = LayoutParams.WRAP_CONTENT
            params.marginStart = startMargin
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.ALIGN_PARENT_START)

            val alphaAnimator = ObjectAnimator.ofFloat(animationLayout, "alpha", 0.1f, 1f, 0.4f)
            val translationAnimator = ObjectAnimator.ofFloat(animationLayout, "translationY", 0f, -translationDistance.toFloat(), -2f * translationDistance)
            val animation = AnimatorSet()
            animation.playTogether(alphaAnimator, translationAnimator)
            // 6000 ms is longer than the 4 s interval, so each tip overlaps the next one for about
            // 2 s.
            animation.duration = 6000
            animation.addListener(TipsAnimatorListener(layout, animationLayout));
            animation.start()
        }
    }

    // shows the next tip every 4 seconds, starting with the first one
    fun startTipCycle() {
        // Disposing first keeps a restart from running two timers that share tipIndex.
        subscription?.dispose()
        tipIndex = 0
        // An initial delay of 0 shows the first tip at once. With three tips, they appear at 0, 4
        // and 8 s, and at 12 s seat 3 stops the cycle.
        subscription = Observable.interval(0, 4, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it -> showTip(tipIndex++) }
    }

    fun stopTipCycle() {
        subscription?.dispose()
    }
}
