package com.soltalix.chat.yame.ui.live.view.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soltalix.chat.yame.bean.turntable.UncAwardItems;
import com.soltalix.chat.yame.bean.turntable.UncTurntableEnum;

import java.util.List;

/**
 * The lottery wheel: twelve 30-degree sectors, sector n (the award's UncTurntableEnum index) drawn
 * n steps anticlockwise from the top, so turning the wheel clockwise by n steps brings it under the
 * pointer. Each sector shows its award's amount, or the award's text when the amount is 0.
 */
public class UncTurntableView extends View {

    private final String[] labels = new String[12];
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public UncTurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void updateAwards(List<UncAwardItems> awards) {
        for (UncAwardItems award : awards) {
            UncTurntableEnum item = UncTurntableEnum.getTurntableEnumByID(award.getAwardId());
            labels[item.getIndex()] = award.getAmount() > 0 ? String.valueOf(award.getAmount())
                    : getContext().getString(item.getContent());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < 12; i++) {
            sectorPaint.setColor(i % 2 == 0 ? 0xFFE0457B : 0xFF8E44AD);
            canvas.drawArc(bounds, -105 - i * 30, 30, true, sectorPaint);
            if (labels[i] == null) continue;
            canvas.save();
            canvas.rotate(-i * 30, cx, cy);
            canvas.drawText(labels[i], cx, cy - r * 0.7f, textPaint);
            canvas.restore();
        }
    }
}
