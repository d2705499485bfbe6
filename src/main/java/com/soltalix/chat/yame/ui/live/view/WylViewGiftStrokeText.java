/*
 * Text view that draws a second TextView, strokeView, under its own text. It copies its text,
 * layout params, measure specs and bounds to strokeView so the two line up. strokeView must be
 * assigned before the view is measured, laid out, drawn or given layout params, because each of
 * these uses it directly.
 */
package com.soltalix.chat.yame.ui.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class WylViewGiftStrokeText extends AppCompatTextView {

    protected WylViewGiftStrokeText() {
        super(null);
    }

    public WylViewGiftStrokeText(Context context) {
        super(context);
    }

    public WylViewGiftStrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView strokeView;

    @Override
    public void onDraw(Canvas canvas) {
        // The other view is drawn first so this view's own text is painted on top of it.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Copies the text only when it differs, and asks for a redraw so the new text shows.
        if (strokeView.getText() == null || !strokeView.getText().equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        // Measured with the same specs, so both views get the same size.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }
}
