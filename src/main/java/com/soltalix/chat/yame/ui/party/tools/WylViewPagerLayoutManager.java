/*
 * A LinearLayoutManager that makes a RecyclerView act as a one-item-per-page pager. A
 * PagerSnapHelper is attached when the manager is attached to the window. When scrolling goes
 * idle, the adapter position of the snapped view is reported to the PageSelectListener. A
 * child-attach listener is registered on attach and removed on detach; it reports onInitComplete
 * when a lone child appears and onPageRelease when a child leaves, taking the direction from the
 * sign of the delta last stored by scrollHorizontallyBy or scrollVerticallyBy. Vertical scrolling
 * is allowed only while the ScrollGuard agrees.
 */
package com.soltalix.chat.yame.ui.party.tools;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import pager.PageSelectListener;

public class WylViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Asked on every canScrollVertically call, so returning false freezes vertical scrolling at
     * once.
     */
    public interface ScrollGuard {

        boolean canScroll();
    }

    public PagerSnapHelper snapHelper;
    public ScrollGuard scrollGuard;
    /**
     * Holds the delta last requested from either scroll method, not the amount actually consumed;
     * only its sign is read, to pick the flag given to onPageRelease.
     */
    public int lastScrollDelta;
    public PageSelectListener pageListener;

    public void setPageListener(PageSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * The guard must not be null, because canScrollVertically calls it without a check.
     */
    public WylViewPagerLayoutManager(Context context, ScrollGuard guard) {
        super(context);
        scrollGuard = guard;

        initSnapHelper();
    }

    public final void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public boolean canScrollVertically() {
        if (!scrollGuard.canScroll()) {
            return false;
        }
        return super.canScrollVertically();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper and child listener need the RecyclerView, which the manager only
        // receives here.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // Removing the listener on detach keeps it from being registered a second time when the
        // view is attached again.
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Only at idle is the snapped view settled; findSnapView returns null when there are
            // no children, and then nothing is reported.
            View view = snapHelper.findSnapView(this);
            if (view == null) {
                return;
            }

            int position = getPosition(view);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }

    public final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The child count is 1 only when the view just attached is the sole child, as on the
            // first layout, so onInitComplete is not sent for later pages that join an existing
            // one.
            if (pageListener != null && WylViewPagerLayoutManager.this.getChildCount() == 1) {
                pageListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // the sign of the last scroll delta tells the scroll direction
            if (lastScrollDelta >= 0) {
                if (pageListener == null) {
                    return;
                }
                // Zero counts as forward, so a detach before any scroll reports true.
                pageListener.onPageRelease(true, getPosition(view));
            } else {
                if (pageListener == null) {
                    return;
                }
                pageListener.onPageRelease(false, getPosition(view));
            }

        }
    };


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
