/*
 * Vertical slider drawn by hand. A track line runs from the circular thumb at the top to the
 * bottom of the view, a coloured segment covers currentPercent of that track, and a text label
 * sits right of the thumb. currentPercent starts at -1, meaning untouched: in that state the thumb
 * is an outline in the track colour and the text uses the track colour too. Colours and sizes come
 * from styled attributes read once in the constructor, before the paints are built from them.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.styles.StyleableIds;

/**
 * 自定义的滑块
 *
 */

public class DressedSeekBar extends View {


	public int currentPercent;// 当前百分比
	public int maxPercent;// 最大百分比

	public int trackColor = Color.TRANSPARENT; // 轨道颜色, 不设置就是透明
	public int progressColor = Color.RED; // 进度颜色
	public int strokeWidth = 10;

	public int leftOffset; // 左方距离
	public int textGap; // 小球和文字之间的边界
	public int circleSize; // 小球大小

	public String costContent; //文案内容
	public float textSize; // 字体大小

	public Paint trackPaint; // 未完成进度的画笔
	public Paint progressPaint; // 已完成进度的画笔
	public Paint thumbPaint;
	public Paint textPaint;

	public DressedSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public DressedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		textSize = 12;
		costContent = "";
		maxPercent = 100;
		// -1 selects the untouched drawing in onDraw; any value of 0 or more draws the filled
		// thumb.
		currentPercent = -1;

		readAttributes(context, attrs);

		initPaints();
	}

	public final float dipToPx(int dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}


	public final int spToPx(float spValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
	}
	/**
	 *
	 * 尺寸
	 */

	public final void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.DressedSeekBar);

		// Attributes are read by index into StyleableIds.DressedSeekBar. circleSize and leftOffset
		// default to strokeWidth as just read, passed through dipToPx again.
		trackColor = typedArray.getColor(1, trackColor);
		progressColor = typedArray.getColor(3, progressColor);
		strokeWidth = (int)typedArray.getDimension(6, dipToPx(strokeWidth));
		textGap = (int) typedArray.getDimension(4, dipToPx(2));
		circleSize = (int) typedArray.getDimension(0, dipToPx(strokeWidth));
		leftOffset = (int) typedArray.getDimension(2, dipToPx(strokeWidth));
		// The text size is in pixels, with a default of 12 sp.
		textSize = (int)typedArray.getDimensionPixelSize(5, spToPx(textSize));

		typedArray.recycle();
	}

	/**
	 * 设置画笔
	 */
	public final void initPaints() {
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(trackColor);
		trackPaint.setStrokeWidth(strokeWidth);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeWidth(strokeWidth);

		thumbPaint = new Paint();
		thumbPaint.setAntiAlias(true);
		thumbPaint.setColor(progressColor);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

	}
	/**
	 * 绘制
	 */
	@Override
	public void onDraw(Canvas canvas) {
		int viewHeight = getHeight();
		// 线段中间坐标
		float x = leftOffset + circleSize/2;
		int rom1_startY;
		int rom2_endY;
		//滑动时
		if(currentPercent >= 0){
			// 滑块进度
			rom2_endY = circleSize/2;// 滑块的圆心高
			// When filled, the track starts half a stroke above the thumb's bottom edge. When
			// untouched, the thumb centre moves down half a stroke so its outline fits, and the
			// track starts at that shifted bottom edge.
			rom1_startY = circleSize - strokeWidth / 2;

		}else{
			// 小球停留在初始位置
			rom2_endY = circleSize / 2 + strokeWidth / 2;
			rom1_startY = circleSize + strokeWidth / 2;
		}

		canvas.drawLine(x, rom1_startY,x , viewHeight, trackPaint);


		if(currentPercent > 0){
			// The progress end is a share of the track below its start, always taken out of 100
			// rather than maxPercent. With circleSize 30, strokeWidth 10, height 200 and percent
			// 50, the start is 25 and the end is 25 + 175*50/100 = 112.
			int rom2_currentPercentY = rom1_startY + (viewHeight - rom1_startY) * currentPercent / 100;
			canvas.drawLine(x, rom1_startY,x , rom2_currentPercentY, progressPaint); // 当前的滑块的进度
		}
		if(currentPercent >= 0){
			canvas.drawCircle(leftOffset + rom2_endY, rom2_endY, circleSize/2, thumbPaint);
			textPaint.setColor(progressColor);
		}else{
			canvas.drawCircle(leftOffset + circleSize / 2, rom2_endY, circleSize / 2, trackPaint);
			textPaint.setColor(trackColor);
		}

		Rect textRect = new Rect();
		textPaint.getTextBounds(costContent, 0, costContent.length(), textRect);
		float costContentX = leftOffset + circleSize + textGap;
		//复制Paint.FontMetricsInt
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		//对PaintFontMetricsInt进行一些调整
		fontMetrics.bottom = fontMetrics.top;
		// top is negative, so this is the thumb centre, minus half a stroke, plus half the font's
		// top height. With circleSize 30, strokeWidth 10 and top -20: 15 - 5 - 10 + 20 = 20.
		float baseline = circleSize / 2 - strokeWidth / 2 + fontMetrics.top / 2 - fontMetrics.top;
		// 绘制文字;
		canvas.drawText(costContent, costContentX, baseline, textPaint);
	}

	/**
	 * 设置文案
	 * @param costContent 文案内容
     */
	public void setCostContent(String costContent){
		this.costContent = costContent;
	}


	public synchronized void setmCurrentPecent(int currentPecent) {
		// Values above maxPercent are ignored and keep the old percent. Negative values are
		// accepted and return the bar to the untouched look.
		if (currentPecent > maxPercent) {
			return;
		}
		this.currentPercent = currentPecent;
		invalidate();
	}
}
