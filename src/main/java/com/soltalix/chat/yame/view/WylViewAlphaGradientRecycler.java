/*
 * Extends RecyclerView with an 80-pixel fading edge whose bottom strength is forced to zero, so at
 * most the top fades. During a touch gesture it asks its parent not to intercept, and releases
 * that request on up or cancel.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class WylViewAlphaGradientRecycler extends RecyclerView {
    public WylViewAlphaGradientRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylViewAlphaGradientRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFadingEdgeLength(80);
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 0.0f;
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the start so an enclosing scrolling parent does not take
                // it over.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Lets the parent intercept again once the gesture ends; control falls through to the
            // empty default.
            getParent().requestDisallowInterceptTouchEvent(false);
            default:;
        }
        return super.onInterceptTouchEvent(e);
    }
}
