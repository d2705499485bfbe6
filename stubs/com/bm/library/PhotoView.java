// Stand-in for the PhotoView library: an ImageView that, once enable() is called, zooms its image with a pinch
// gesture between its fitted size and maxScale times that size; taps still reach the click listener.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomEnabled;
    private float maxScale = 2.5f;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                if (target == scale) return true;
                // The first zoom takes over the matrix the fitted scale type computed, so zooming starts from it.
                Matrix matrix = new Matrix(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                scale = target;
                return true;
            }
        });
    }

    /** Turns pinch zooming on. */
    public void enable() {
        zoomEnabled = true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) return true;
        }
        return super.onTouchEvent(event);
    }
}
