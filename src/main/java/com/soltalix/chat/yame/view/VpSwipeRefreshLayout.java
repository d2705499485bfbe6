/*
 * Pull-to-refresh layout that stops intercepting touches once a gesture turns mainly horizontal,
 * leaving horizontal scrolling to child views.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum movement in pixels before a drag counts as a horizontal swipe, taken from the system
     * view configuration.
     */
    public int touchSlop;
    public float downX, downY;
    public boolean horizontalSwipe;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is classed as horizontal, every later move in it is passed to
                // children.
                if (horizontalSwipe) {
                    return false;
                }
                float moveY = ev.getY();
                float moveX = ev.getX();

                //横向的距离
                float xDifference = Math.abs(moveX - downX);
                //纵向的距离
                float yDifference = Math.abs(moveY - downY);

                // Example: with a slop of 8, moving 20 across and 5 down is horizontal; moving 20
                // across and 30 down is not.
                if (xDifference > touchSlop && xDifference > yDifference) {
                    horizontalSwipe = true;
                    return false;
                }
                break;
            // Up falls through to cancel, so both end the horizontal state before the default
            // handling.
            case MotionEvent.ACTION_UP:
                horizontalSwipe = false;
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected VpSwipeRefreshLayout() {
        super(null, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
