/*
 * Spawns floating like icons that rise from the bottom centre of this view along random cubic
 * Bezier paths and are removed when their animation ends. Each tick counts the call, reports a
 * batch start to the LiveFilterListener on every eighth call, and adds one icon; addFloatingIcon
 * also reports each icon to the listener. The size stored in onMeasure drives the path points, so
 * icons should only be added after the view has been measured with a non-zero size. The listener
 * must be set through setWylSupportLiveFilter first.
 */
package com.soltalix.chat.yame.ui.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltalix.chat.yame.R;

import java.util.Random;

import androidx.core.content.ContextCompat;

import app.gift.LiveFilterListener;

public class ChristmasView extends RelativeLayout {
    //计时
    public int tickCount;
    //随机器
    public final Random random = new Random();
    //点赞icon集
    public final int[] likeIconIds = {
            R.mipmap.wyl_ic_zan_01,
            R.mipmap.wyl_ic_zan_02,
            R.mipmap.wyl_ic_zan_03,
            R.mipmap.wyl_ic_zan_04,
            R.mipmap.wyl_ic_zan_05,
            R.mipmap.wyl_ic_zan_06,
            R.mipmap.wyl_ic_zan_07};

    //子控件宽高
    public final int iconWidth;
    public final int iconHeight;
    //父控件宽高
    public int viewWidth;
    public int viewHeight;

    public LiveFilterListener liveFilter;

    public ChristmasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChristmasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The first icon's intrinsic size stands for all seven icons when centring the start point
        // and bounding the end x.
        Drawable d = ContextCompat.getDrawable(context, R.mipmap.wyl_ic_zan_01);
        iconWidth = d.getIntrinsicWidth();
        iconHeight = d.getIntrinsicHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored for buildPathAnimator, which reads these values at the moment an icon is added.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 添加icon
     */
    public void addFloatingIcon() {
        // Called before the icon exists, so a null listener throws here before anything is added.
        liveFilter.onIconAdded();
        //控件Icon
        ImageView iv = new ImageView(getContext());
        iv.setBackgroundResource(likeIconIds[random.nextInt(likeIconIds.length)]);
        //布局参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        iv.setLayoutParams(layoutParams);
        //添加控件
        addView(iv);
        //动画
        AnimatorSet allAnimator = buildFadeScaleAnimator(iv);
        allAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view when the whole sequence ends keeps finished icons from piling
                // up as children.
                removeView(iv);
            }
        });
        allAnimator.start();
    }

    /**
     * 缩放 + 轨迹动画
     */
    public final AnimatorSet buildFadeScaleAnimator(ImageView iv) {
        // A 300 ms grow-in from 30% alpha and scale, played before the 3 s path animation in the
        // sequence below.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iv, "alpha", 0.3f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv, "scaleY", 0.3f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);

        AnimatorSet allAnimator = new AnimatorSet();
        allAnimator.playSequentially(animatorSet, buildPathAnimator(iv));
        return allAnimator;
    }

    /**
     * The path is built when the icon is added, so its random points use the size from the last
     * onMeasure. Random.nextInt needs a positive bound, so a view narrower than 2 px, shorter than
     * 2 px, or no wider than the icon makes it throw IllegalArgumentException.
     */
    public final ValueAnimator buildPathAnimator(final ImageView iv) {
        //起点
        PointF p0 = new PointF((viewWidth - iconWidth) / 2.f, viewHeight - iconHeight);
        //2个受控点
        PointF p1 = new PointF(random.nextInt(viewWidth * 2 / 3), random.nextInt(viewHeight / 2));
        PointF p2 = new PointF(random.nextInt(viewWidth * 2 / 3), random.nextInt(viewHeight / 2) + viewHeight / 2.f);
        //终点
        PointF p3 = new PointF(random.nextInt(viewWidth - iconWidth), 0);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(p1, p2), p0, p3);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                iv.setX(pointF.x);
                iv.setY(pointF.y);

                //透明度变化 动画当前帧的进度占总时间的比例
                float fraction = animation.getAnimatedFraction();
                // Alpha runs from 1.2 at the start down to 0.2 at the end, so the icon is still
                // faintly visible when it is removed.
                iv.setAlpha(1 - fraction + 0.2f);
            }
        });
        return valueAnimator;
    }

    /**
     * Evaluates a cubic Bezier curve. The end points come from the animator, and the two control
     * points are fixed per icon when the evaluator is built.
     */
    public static class BezierEvaluator implements TypeEvaluator<PointF> {
        //左右两个点
        public final PointF startControl;
        public final PointF endControl;

        public BezierEvaluator(PointF startControl, PointF endControl) {
            this.startControl = startControl;
            this.endControl = endControl;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            final float r = 1 - t;

            PointF point = new PointF();
            //xy的计算公式 B(t)= P0(1-t)^3 + 3P1t(1-t)^2 + 3P2(1-t)t^2 + P3t^3 , t∈[0,1]
            point.x = startValue.x * r * r * r + 3 * startControl.x * t * r * r + 3 * endControl.x * t * t * r + endValue.x * t * t * t;
            point.y = startValue.y * r * r * r + 3 * startControl.y * t * r * r + 3 * endControl.y * t * t * r + endValue.y * t * t * t;
            return point;
        }
    }

    /**
     * Every call adds one icon. The batch callback fires on calls 1, 9, 17 and so on, because the
     * count is checked after it is incremented.
     */
    public void tick() {
        tickCount++;

        if (tickCount % 8 == 1) {
            liveFilter.onBatchStart();
        }

        addFloatingIcon();

    }

    public void setWylSupportLiveFilter(LiveFilterListener liveFilter) {
        this.liveFilter = liveFilter;
    }

}
