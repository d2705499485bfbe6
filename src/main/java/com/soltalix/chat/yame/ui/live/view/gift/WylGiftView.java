/*
 * Hosts four gift rows and routes each incoming gift to one of them. dispatch() first tries to
 * merge the gift into a row already showing the same sender and gift, checking from bottom to top.
 * Failing that, it queries each row in the same order, and the first idle or fading row takes the
 * gift itself. If every row is busy, the row with the fewest seconds left is replaced. hideAll()
 * resets every row.
 */
package com.soltalix.chat.yame.ui.live.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.room.GiftMessage;

/**
 * Live gift view.
 */
public class WylGiftView extends RelativeLayout {

    public final WylGiftSingleView topView;
    public final WylGiftSingleView secondView;
    public final WylGiftSingleView thirdView;
    public final WylGiftSingleView bottomView;

    public WylGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.unc_l_test_gift, this, true);
        topView = (WylGiftSingleView) findViewById(R.id.layout_01);
        secondView = (WylGiftSingleView) findViewById(R.id.layout_02);
        thirdView = (WylGiftSingleView) findViewById(R.id.layout_03);
        bottomView = (WylGiftSingleView) findViewById(R.id.layout_04);
    }

    public void hideAll() {
        topView.reset();
        secondView.reset();
        thirdView.reset();
        bottomView.reset();
    }

    public synchronized void dispatch(GiftMessage gift) {
        // first priority: merge message into same view
        if (bottomView.tryMerge(gift)) return;
        if (thirdView.tryMerge(gift)) return;
        if (secondView.tryMerge(gift)) return;
        if (topView.tryMerge(gift)) return;

        // merge failed: an idle view shows the gift at once, otherwise the view with the least time left takes it
        int maxRemains = bottomView.getRemainingSlots(gift);
        // Zero means getRemainingSlots already showed the gift in that row, so the remaining rows
        // are not queried.
        if (maxRemains == 0) return;

        // The bottom row stays the replacement candidate until a row with less time left is found.
        WylGiftSingleView target = bottomView;

        int remains = thirdView.getRemainingSlots(gift);
        if (remains == 0) return;
        // Strict comparison keeps the earlier-queried row on ties, so the bottom row wins over
        // upper rows with equal time.
        if (maxRemains > remains) {
            maxRemains = remains;
            target = thirdView;
        }

        remains = secondView.getRemainingSlots(gift);
        if (remains == 0) return;
        if (maxRemains > remains) {
            maxRemains = remains;
            target = secondView;
        }


        remains = topView.getRemainingSlots(gift);
        if (remains == 0) return;
        if (maxRemains > remains) {
            // maxRemains is not updated after the last row because no further comparison follows.
            target = topView;
        }

        target.show(gift);
    }
}
