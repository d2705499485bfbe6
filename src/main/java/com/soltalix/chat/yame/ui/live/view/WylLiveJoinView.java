package com.soltalix.chat.yame.ui.live.view;

import android.widget.RelativeLayout;

/**
 * Has no (Context, AttributeSet) constructor, so layout XML cannot inflate it.
 */
public class WylLiveJoinView extends RelativeLayout {

    protected WylLiveJoinView() {
        super(null);
    }
}
