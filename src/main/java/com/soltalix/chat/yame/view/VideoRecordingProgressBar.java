/*
 * Square circular progress ring for timed video recording. startProgress runs a linear animator
 * across duration seconds that empties currentPercent from 1000 to 0, with a one-second tick
 * stream reporting remaining seconds. A listener can pause the visual updates and is told when the
 * ring finishes. onDraw turns currentPercent into an arc sweep over a background circle.
 */
package com.soltalix.chat.yame.view;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.styles.StyleableIds;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;



public class VideoRecordingProgressBar extends View {

    /**
     * isPaused is polled on every animation frame; onProgress gets the remaining whole seconds;
     * onFinished fires once when the ring empties.
     */
    public interface ProgressListener {
        boolean isPaused();

        void onFinished();

        void onProgress(int remainingTime);
    }

    public Disposable tickSubscription;

    public int backgroundColor = 0;
    public int progressColor = 0xFFFF0000;
    public int strokeWidth = 10;
    /**
     * Read by startProgress when it starts and by every tick, so changes take effect on the next
     * start.
     */
    public int duration = 25; // 单位秒

    public Paint backgroundPaint; // 背景画笔
    public Paint progressPaint; // 进度条画笔
    public RectF progressRect; // 进度条绘制的矩形
    public ValueAnimator animator;

    public final int maxProgress = 1000;
    /**
     * Scale runs from 0 to maxProgress. It starts full, which draws no arc.
     */
    public int currentPercent = maxProgress;
    public int elasped = 0;
    public ProgressListener listener;

    public VideoRecordingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                            StyleableIds.VideoRecordingProgressBar);
        // 从Styleable中索引颜色和宽度等属性
        backgroundColor = typedArray.getColor(0, backgroundColor);
        progressColor = typedArray.getColor(1, progressColor);
        // Array indices 0, 1 and 2 follow the attribute order in the styleable array. Missing
        // attributes keep the field defaults, with the default width of 10 converted from dp to
        // pixels.
        strokeWidth = (int) typedArray.getDimension(2, dpToPx(strokeWidth));
        typedArray.recycle();
    }

    public final void initPaints() {
        // 初始化背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // 初始化进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔头形状为圆，这样可以使起始和结束的地方为弧形
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilter(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 计算圆的中心点和半径
        float cx = getWidth() / 2;
        // 画圆背景
        canvas.drawCircle(cx, cx, cx - strokeWidth / 2f, backgroundPaint);

        // Maps currentPercent to a value from 0 to -1, so the sweep below runs from 0 to -360.
        // Example: 500 gives 0.5 - 1 = -0.5, a sweep of -180 degrees.
        float progress = currentPercent / ((float) maxProgress) - 1;

        // 初始化矩形区域，用于绘制进度条
        if (progressRect == null) {
            // Using cx for both centre coordinates relies on onMeasure keeping the view square.
            // The rect is built once, on the first draw, from the size at that time.
            progressRect = new RectF(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);
        }

        // 绘制进度条
        canvas.drawArc(progressRect, 0, progress * 360, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 取宽高中的较小值，使视图为正方形
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int minSize = Math.min(width, height);
        // Uses the smaller of the two spec sizes for both sides, so a 300 by 200 spec measures as
        // 200 by 200.
        setMeasuredDimension(minSize, minSize);
    }

    public synchronized void setmCurrentPercent(int percent) {
        // Values outside 0 to 1000 are ignored and keep the last drawn value.
        if (percent < 0 || percent > maxProgress) {
            return;
        }
        this.currentPercent = percent;
        invalidate(); // 告诉视图需要重新绘制
    }

    /**
     * The first tick comes one second after start, so with duration 25 the listener hears 24, then
     * 23, and so on. Ticks keep counting while paused.
     */
    public final void onTick(Long aLong) throws Exception {
        elasped++;
        if (listener != null) {
            listener.onProgress(getDuration() - elasped);
        }
    }

    public synchronized void startProgress() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        if (tickSubscription != null) {
            tickSubscription.dispose();
        }

        // Cancels any earlier run and resets the tick count first, so restarting begins a fresh
        // countdown.
        elasped = 0;
        animator = ValueAnimator.ofInt(0, maxProgress);
        animator.setDuration(getDuration() * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While paused or without a listener, frames are skipped but the animator keeps
                // running, so paused time still counts toward the duration. The last frame still
                // stops the ticks.
                if (listener == null || listener.isPaused()) {
                    if (animation.getAnimatedFraction() >= 1f) {
                        tickSubscription.dispose();
                        animator = null;
                    }
                    return;
                }
                int value = (Integer) animation.getAnimatedValue();
                // Inverts the animated value, so the ring empties as time passes; a value of 0
                // means the last frame.
                value = maxProgress - value;
                setmCurrentPercent(value);
                if (value < 1) {
                    tickSubscription.dispose();
                    animator = null;
                    if(listener != null){
                        listener.onFinished();
                    }
                }
            }
        });
        animator.start();

        tickSubscription = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTick);
    }

    /**
     * Stops both sources without resetting currentPercent or calling onFinished, so the ring keeps
     * its last drawn state.
     */
    public void stopProgress() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        if (tickSubscription != null) {
            tickSubscription.dispose();
        }
    }
}
