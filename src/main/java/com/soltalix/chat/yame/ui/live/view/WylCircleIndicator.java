/*
 * Draws a banner page indicator as a row of circles, in which the circle at (current position + 1)
 * % count gets the selected colour and size. onMeasure runs before onDraw and works out the radii,
 * the centre line and the view's size from the indicator config. Example: 3 pages, current 2,
 * normal width 10, selected width 20, space 8: circle 0 is the selected one, the view is 20 + 10·2
 * + 8·2 = 56 by 20, and centerY is 10.
 */
package com.soltalix.chat.yame.ui.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class WylCircleIndicator  extends BaseIndicator {
    /**
     * Half the config width, with integer division, so an odd width of 9 gives a radius of 4.
     */
    public int normalRadius;
    public int selectedRadius;

    /**
     * Set in onMeasure to the larger radius, so circles of both sizes sit on one centre line.
     */
    public int centerY;

    public WylCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalRadius = config.getNormalWidth() / 2;
        selectedRadius = config.getSelectedWidth() / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = config.getIndicatorSize();
        // With no pages nothing is drawn after the base drawing.
        if (count <= 0) return;

        // 实际显示的是 "下一页" 的索引
        int displayPos = (config.getCurrentPosition() + 1) % count;

        float cx = 0f;

        for (int i = 0; i < count; i++) {
            mPaint.setColor(displayPos == i
                    ? config.getSelectedColor()
                    : config.getNormalColor());

            int width = (displayPos == i)
                    ? config.getSelectedWidth()
                    : config.getNormalWidth();

            int radius = (displayPos == i)
                    ? selectedRadius
                    : normalRadius;

            canvas.drawCircle(
                    cx + radius,
                    centerY,
                    radius,
                    mPaint
            );

            // Moves past this circle's full width plus the gap. With the example above the centres
            // fall at 10, 33 and 51, and the last circle ends at 56, the measured width.
            cx += width + config.getIndicatorSpace();
        }
    }

    //onMeasure在onDraw之前
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        // With no pages the size measured by the base class is kept.
        if (count <= 0) return;

        normalRadius = config.getNormalWidth() / 2;
        selectedRadius = config.getSelectedWidth() / 2;

        centerY = Math.max(selectedRadius, normalRadius);

        // Counts one selected width, because one circle is always selected when count > 0, plus
        // count − 1 normal widths and gaps; with count 1 this is just the selected width.
        int totalWidth =
                config.getSelectedWidth()
                        + config.getNormalWidth() * (count - 1)
                        + config.getIndicatorSpace() * (count - 1);

        int totalHeight = Math.max(
                config.getNormalWidth(),
                config.getSelectedWidth()
        );

        setMeasuredDimension(totalWidth, totalHeight);
    }
}
