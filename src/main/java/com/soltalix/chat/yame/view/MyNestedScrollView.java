package com.soltalix.chat.yame.view;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView subclass whose onScrollChanged only forwards to the parent.
 */
public class MyNestedScrollView extends NestedScrollView {

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollListener(MyNestedScrollView.ScrollListener listener) {
    }

    protected MyNestedScrollView() {
        super(null, null);
    }

    public interface ScrollListener {
    }

}
