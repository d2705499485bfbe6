/*
 * A NestedScrollView subclass that adds no behavior of its own: onScrollChanged only calls the
 * parent, setScrollListener ignores its argument, and ScrollListener declares no methods.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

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

    public MyNestedScrollView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this constructor.
     */
    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollListener {
    }

}
