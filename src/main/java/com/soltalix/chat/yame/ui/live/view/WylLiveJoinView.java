/*
 * A RelativeLayout with no behaviour of its own; it only adds a public constructor for XML
 * inflation and a protected one.
 */
package com.soltalix.chat.yame.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WylLiveJoinView extends RelativeLayout {

    protected WylLiveJoinView(Context context) {
        super(context);
    }

    public WylLiveJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
