// Stand-in for EasyPhotos' bitmap sticker: a view drawing a bitmap centred in itself, framed while "using".
package com.huantansheng.easyphotos.models.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Ignores touches, unlike the library's sticker, which users can drag, scale, rotate and delete.
 */
public class BitmapSticker extends View {
    private final Bitmap bitmap;
    private final Paint framePaint = new Paint();
    private boolean using = true;

    public BitmapSticker(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(0xFFFFFFFF);
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - bitmap.getWidth()) / 2f, top = (getHeight() - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, left, top, null);
        if (using) {
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), framePaint);
        }
    }
}
