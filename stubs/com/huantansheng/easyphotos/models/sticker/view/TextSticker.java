// Stand-in for EasyPhotos' text sticker: a view laid over a photo that draws its text centred on a point. A tap
// selects it (framed, "using"); dragging moves a selected sticker; a tap on a selected sticker asks for editing and a
// tap on its corner mark deletes it. Listener: onShow = deleted, onHide = edit requested, onSelect = brought to front,
// onDismiss = became the selected sticker.
package com.huantansheng.easyphotos.models.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.live.listener.ItemActionListener;

public class TextSticker extends View {
    /** Set once the text has been changed through setText. */
    public boolean edited;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String text;
    private float centerX, centerY, lastX, lastY;
    private boolean using = true, moved;
    private ItemActionListener listener;

    public TextSticker(Context context, String text, int centerX, int centerY) {
        super(context);
        this.text = text;
        this.centerX = centerX;
        this.centerY = centerY;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(0xFFFFFFFF);
    }

    public void setOnStickerClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        edited = true;
        invalidate();
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
        invalidate();
    }

    /** Takes the sticker off its container and reports it deleted. */
    public void delete() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onShow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = textPaint.measureText(text) / 2 + 16;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        bounds.set(centerX - half, centerY + fm.ascent - 16, centerX + half, centerY + fm.descent + 16);
        canvas.drawText(text, centerX, centerY, textPaint);
        if (using) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawCircle(bounds.left, bounds.top, 16, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (using && Math.hypot(x - bounds.left, y - bounds.top) < 32) {
                    delete();
                    return true;
                }
                if (!bounds.contains(x, y)) return false;
                lastX = x;
                lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (using && (moved || Math.hypot(x - lastX, y - lastY) > 8)) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                    moved = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved || listener == null) return true;
                if (using) {
                    listener.onHide();
                } else {
                    setUsing(true);
                    listener.onSelect();
                    listener.onDismiss();
                }
                return true;
            default:
                return true;
        }
    }
}
