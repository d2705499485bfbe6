/*
 * A FrameLayout that the user can drag around inside its parent. On touch down it records the
 * parent's size and window top. Each move then shifts the view by the change in raw pointer
 * position, clamped so the view stays within the parent. On release, if edge snapping is on, it
 * animates horizontally to the nearer left or right edge. The two flags come from XML attributes,
 * defaulting to true, and moves depend on the parent snapshot taken at ACTION_DOWN.
 */
package com.soltalix.chat.yame.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import app.styles.StyleableIds

/**
 * 可拖拽view
 */
class DragSmallFrameLayout : FrameLayout {
    /**
     * These are the last accepted raw pointer coordinates, updated after each applied move, so
     * every move adds only the incremental delta.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * This snapshot is taken on ACTION_DOWN and stays zero before the first touch.
     */
    private var parentWidth = 0
    private var parentHeight = 0
    private var parentTop = 0
    var stickToEdge = true
    var dragEnabled = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    /**
     * Indices 0 and 1 are positions within the attribute array passed to obtainStyledAttributes.
     * Both default to true when the attribute is absent.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null)
            return
        val ta: android.content.res.TypedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.DragSmallFrameLayout)
        stickToEdge = ta.getBoolean(0, true)
        dragEnabled = ta.getBoolean(1, true)
        ta.recycle()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is consumed (true) while dragging is enabled and passed to the superclass
        // otherwise.
        event ?: return if (!dragEnabled) super.onTouchEvent(event) else dragEnabled

        if (!dragEnabled)
            return super.onTouchEvent(event)

        // Raw coordinates do not shift as the view itself moves, so deltas stay consistent during
        // the drag.
        val curTouchX = event.rawX
        val curTouchY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = curTouchX
                lastTouchY = curTouchY
                if (parent is ViewGroup) {
                    val parentV = parent as ViewGroup
                    val pos = IntArray(2)
                    parentV.getLocationInWindow(pos)
                    parentWidth = parentV.measuredWidth
                    parentHeight = parentV.measuredHeight
                    parentTop = pos[1]
                }
            }
            MotionEvent.ACTION_MOVE -> {
                //不让其脱离手机可视范围
                if (curTouchX in 0f..parentWidth * 1f
                    && curTouchY in parentTop * 1f..(parentTop + parentHeight) * 1f
                ) {
                    val offsetX: Float = curTouchX - lastTouchX
                    val offsetY: Float = curTouchY - lastTouchY
                    // x and y include translation, so adding the delta moves the view from where
                    // it currently sits.
                    var x = x + offsetX
                    var y = y + offsetY
                    //边界检查，防止越界
                    val maxTranslationX: Float = parentWidth * 1f - width
                    val maxTranslationY: Float = parentHeight * 1f - height
                    y = when {
                        y < 0 -> {
                            0f
                        }
                        y > maxTranslationY -> {
                            maxTranslationY
                        }
                        else -> {
                            y
                        }
                    }

                    x = when {
                        x < 0 -> {
                            0f
                        }
                        x > maxTranslationX -> {
                            maxTranslationX
                        }
                        else -> {
                            x
                        }
                    }
                    setY(y)
                    setX(x)
                    //更新上一次记录的触摸位置数据
                    lastTouchX = curTouchX
                    lastTouchY = curTouchY
                }
            }
            MotionEvent.ACTION_UP -> {
                if (stickToEdge) {
                    // For a parent 1080 wide the center is 540, so a release at raw x 600 snaps to
                    // x = 1080 - width. AnticipateInterpolator pulls back briefly before the 500
                    // ms move.
                    val center = parentWidth / 2
                    //放手之后在水平方向上吸到左右侧
                    if (lastTouchX <= center)
                        animate().setInterpolator(AnticipateInterpolator()).setDuration(500)
                            .x(0f)
                            .start()
                    else
                        animate().setInterpolator(AnticipateInterpolator()).setDuration(500)
                            .x(parentWidth * 1f - width)
                            .start()
                }
            }
            else -> {}
        }
        // While dragging is enabled every event is consumed, so the superclass's click handling
        // never runs.
        return if (!dragEnabled)
            super.onTouchEvent(event)
        else
            dragEnabled
    }

}
