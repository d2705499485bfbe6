/*
 * An image view that the user drags within its parent while keeping it inside an inset band. The
 * margins are a ninth of the parent's width and a fifteenth of its height. On touch down it
 * snapshots the parent's size and window top and derives the margins. Each move then adds the raw
 * pointer delta and clamps the result to the band. There is no release handling, so the view stays
 * where the last move left it.
 */
package com.soltalix.chat.yame.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

class WatermarkPreView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var parentWidth = 0
    private var parentHeight = 0
    private var parentTop = 0
    private var verticalMargin = 0f
    private var horizontalMargin = 0f

    /**
     * This flag gates the drag logic. While it is true, every touch event is consumed.
     */
    private var draggable = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return if (!draggable) super.onTouchEvent(event) else true

        if (!draggable)
            return super.onTouchEvent(event)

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

                    // Integer division happens before the conversion to float, so a 1080×1920
                    // parent gives margins of 120 and 128.
                    horizontalMargin = (parentWidth / 9).toFloat()
                    verticalMargin = (parentHeight / 15).toFloat()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                //不让其脱离手机可视范围
                if (curTouchX in 0f..parentWidth * 1f
                    && curTouchY in parentTop * 1f..(parentTop + parentHeight) * 1f) {
                    val offsetX = curTouchX - lastTouchX
                    val offsetY = curTouchY - lastTouchY
                    var x = x + offsetX
                    var y = y + offsetY
                    //边界检查，防止越界
                    val maxTranslationX = parentWidth * 1f - width - horizontalMargin
                    val maxTranslationY = parentHeight * 1f - height - verticalMargin
                    x = when {
                        x < horizontalMargin -> {
                            horizontalMargin
                        }
                        x > maxTranslationX -> {
                            maxTranslationX
                        }
                        else -> {
                            x
                        }
                    }
                    y = when {
                        y < verticalMargin -> {
                            verticalMargin
                        }
                        y > maxTranslationY -> {
                            maxTranslationY
                        }
                        else -> {
                            y
                        }
                    }
                    setX(x)
                    setY(y)
                    //更新上一次记录的触摸位置数据
                    lastTouchX = curTouchX
                    lastTouchY = curTouchY
                }
            }
            else -> {
                // do nothing
            }
        }
        // While dragging is enabled the event is consumed without reaching the image view's own
        // handling.
        return if (!draggable)
            super.onTouchEvent(event)
        else {
            draggable
        }
    }

}
