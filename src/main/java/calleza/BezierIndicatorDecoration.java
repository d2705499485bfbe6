/*
 * Draws a page indicator under a horizontally scrolling list: a row of faint dots, plus a darker
 * blob that stretches, slides and settles from the current dot onto its neighbour as the first
 * visible item scrolls off. getItemOffsets reserves a band below each item, and onDraw lays the
 * dots out in it, storing startX, originY and childCount. onDrawOver turns the scroll into
 * progress through updateProgress, which also sets the origin, travel and direction that drawFrame
 * reads. The blob is a closed loop of four cubic Béziers whose anchors drawFrame reshapes phase by
 * phase, and the anchors keep their state between frames.
 */
package calleza;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BezierIndicatorDecoration extends RecyclerView.ItemDecoration {

    //常量
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;//屏幕密度
    /**
     * Handles set radius × kappa away from four anchors make four cubic segments trace a near
     * circle.
     */
    public final double kappa = 0.552284749831;//内切圆近似计算系数

    //点，水平和垂直方向各使用两点（相对位移基点）
    public YPoint topPoint;
    public YPoint bottomPoint;
    /**
     * Side anchors sit at x = ±dotRadius; during a move the leading one stretches outward and the
     * trailing one swings in.
     */
    public XPoint rightPoint;
    public XPoint leftPoint;

    public int childCount;//子控件数量，同时视为点个数
    public float dotRadius = 4f * DENSITY;//点半径（单位：像素）
    public float dotSpacing = 6f * DENSITY;//点间距（单位：像素）
    public final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public Path path;
    /**
     * Resting handle length, about 4.42 px for an 8 px radius; the growth phases scale from it and
     * resetPoints restores it.
     */
    public float handleLength = (float) (dotRadius * kappa);//贝塞尔控制点距离锚点距离
    /**
     * Changes only when drawFrame reaches progress 1 and commits targetIndex.
     */
    public int lastIndex = 0;//前一次滚动头视图index
    public int targetIndex = -1;//目标index
    /**
     * Runs from 0 (resting on lastIndex) to 1 (arrived at targetIndex) in either scroll direction.
     */
    public float progress;//滚动进度
    public float travelX;//滚动距离
    public float originX;//本轮滚动开始x坐标
    public float originY;//动画居中y坐标
    public float startX;
    public boolean movingRight = true;//是否向右移动
    public float lastProgress = 0f;
    /**
     * One dot diameter plus one spacing, e.g. (int)(16 + 12) = 28 px at density 2.
     */
    public int bottomPadding = (int) (dotRadius * 2 + dotSpacing);

    /**
     * fillPaint paints the static dots; strokePaint also uses FILL style and paints the moving
     * blob over them.
     */
    public Paint fillPaint;
    public Paint strokePaint;


    public BezierIndicatorDecoration() {
        this.path = new Path();
        this.fillPaint = new Paint();
        this.fillPaint.setColor(0x33333333);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(1);

        this.strokePaint = new Paint();
        this.strokePaint.setColor(0xff333333);
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStrokeWidth(1);
        this.strokePaint.setAntiAlias(true);
        //顶部点
        this.topPoint = new YPoint(0, dotRadius, handleLength);
        //底部点
        this.bottomPoint = new YPoint(0, -dotRadius, handleLength);
        //右侧点
        this.rightPoint = new XPoint(dotRadius, 0, handleLength);
        //左边点
        this.leftPoint = new XPoint(-dotRadius, 0, handleLength);
    }


    /**
     * Each progress branch translates the canvas to the blob centre and reshapes some anchors,
     * leaving the others as earlier frames set them, so the shape relies on frames passing through
     * the phases in order; save/restore keeps the translation out of later drawing.
     */
    public void drawFrame(Canvas canvas) {
        canvas.save();
        this.path.reset();
        if (progress == 0) {
            resetPoints();
            canvas.translate(originX, originY);
            if (targetIndex > lastIndex) {
                rightPoint.setX(dotRadius);
            } else {
                leftPoint.setX(-dotRadius);
            }
        }
        // Stays on the old dot while the leading anchor reaches (1 + 5·progress)·r, e.g. 1.5 r at
        // 0.1 and 2 r at 0.2.
        if (progress > 0 && progress <= 0.2) {
            movingRight = targetIndex > lastIndex;
            canvas.translate(originX, originY);

            //[0-0.2]=>[右点向右移动1.5倍半径]//
            if (targetIndex > lastIndex) {//向右移动，右点向右拉伸
                rightPoint.setX(dotRadius + 10f * progress * dotRadius / 2);
            } else {//向左移动，左点向左拉伸
                leftPoint.setX(-dotRadius - 10f * progress * dotRadius / 2);
            }
        }
        // The shift travelX·(progress − 0.2)/0.7, used through 0.9, reaches the full travelX at
        // 0.9; meanwhile top and bottom lean toward the target, reaching 0.5 r at progress 0.5.
        if (progress > 0.2 && progress <= 0.5) {
            //[0.2,0.5]=> [点偏移位移，顶部点和底部点拉伸至1.5倍宽度]//
            canvas.translate(originX + travelX * (progress - 0.2f) / 0.7f, originY);
            if (targetIndex > lastIndex) {//向右移动，右点向右拉伸，顶部点和底部点都向右拉伸
                rightPoint.setX(dotRadius * 2);
                topPoint.setX(dotRadius * 0.5f * (progress - 0.2f) / 0.3f);
                bottomPoint.setX(dotRadius * 0.5f * (progress - 0.2f) / 0.3f);
            } else {//向左移动，左点向左拉伸,顶部点和底部点都向左拉伸
                leftPoint.setX(-dotRadius * 2);
                topPoint.setX(-dotRadius * 0.5f * (progress - 0.2f) / 0.3f);
                bottomPoint.setX(-dotRadius * 0.5f * (progress - 0.2f) / 0.3f);
            }

            //贝塞尔控制点的相对拉伸距离(相对于半径拉伸0.25，到达0.5的进度时达到最大)
            rightPoint.setHandleLength(handleLength + 1f * (progress - 0.2f) * handleLength / 4f / 0.3f);
            leftPoint.setHandleLength(handleLength + 1f * (progress - 0.2f) * handleLength / 4f / 0.3f);
        }
        // The leading anchor keeps the 2 r that the previous phase left; top and bottom go on from
        // 0.5 r to r at 0.8, and side handles restart from handleLength.
        if (progress > 0.5 && progress <= 0.8) {
            //[0.5,0.8]=> [点偏移位移，顶部点和底部点回弹至之前半径]//
            canvas.translate(originX + travelX * (progress - 0.2f) / 0.7f, originY);
            if (targetIndex > lastIndex) {//向右移动，右点向右拉伸，顶部点和底部点都向右拉伸
                topPoint.setX(dotRadius * 0.5f + 0.5f * dotRadius * (progress - 0.5f) / 0.3f);
                bottomPoint.setX(dotRadius * 0.5f + 0.5f * dotRadius * (progress - 0.5f) / 0.3f);
            } else {//向左移动，左点向左拉伸,顶部点和底部点都向左拉伸
                topPoint.setX(-dotRadius * 0.5f - 0.5f * dotRadius * (progress - 0.5f) / 0.3f);
                bottomPoint.setX(-dotRadius * 0.5f - 0.5f * dotRadius * (progress - 0.5f) / 0.3f);
            }
            //贝塞尔控制点的相对拉伸距离(相对于半径拉伸0.25，到达0.8的进度时达到最大)
            rightPoint.setHandleLength(handleLength + 1f * (progress - 0.5f) * handleLength / 4f / 0.3f);
            leftPoint.setHandleLength(handleLength + 1f * (progress - 0.5f) * handleLength / 4f / 0.3f);
        }

        // Moving right, leftPoint swings from −r at 0.8 through −0.2 r at 0.85 to +0.6 r at 0.9;
        // moving left, rightPoint mirrors this.
        if (progress > 0.8 && progress <= 0.9) {
            //[0.8,0.9]=> [头部收缩至半径，尾巴拉伸至半径1.6倍]//
            rightPoint.setHandleLength(handleLength);
            leftPoint.setHandleLength(handleLength);

            canvas.translate(originX + travelX * (progress - 0.2f) / 0.7f, originY);

            if (targetIndex <= lastIndex) {//右侧点左移,回缩至半径
                rightPoint.setX(dotRadius - 1.6f * dotRadius * (progress - 0.8f) / 0.1f);
            } else {//左侧点右移，延伸至半径1.6倍
                leftPoint.setX(-dotRadius + 1.6f * dotRadius * (progress - 0.8f) / 0.1f);
            }
        }
        // With top and bottom at ±r and the leading anchor at ±2 r, the shape is centred one
        // radius past travelX, over the target dot, while the trailing anchor retracts from 0.6 r
        // to 0.
        if (progress > 0.9 && progress < 1) {
            //[0.9,1)=> [尾部点回缩]//
            canvas.translate(originX + travelX, originY);
            if (targetIndex > lastIndex) {
                topPoint.setX(dotRadius);
                bottomPoint.setX(dotRadius);
                leftPoint.setX(dotRadius * 0.6f - dotRadius * 0.6f * (progress - 0.9f) / 0.1f);
            } else {
                topPoint.setX(-dotRadius);
                bottomPoint.setX(-dotRadius);
                rightPoint.setX(-dotRadius * 0.6f + 0.6f * dotRadius * (progress - 0.9f) / 0.1f);
            }
        }
        // Committing lastIndex and resetting to a circle makes later frames start from the new
        // dot; the extra ±r shift lands it exactly, e.g. r = 8 and spacing 12 give 20 + 8 = 28 =
        // 2r + spacing.
        if (progress == 1) {
            lastProgress = 0f;
            canvas.translate(originX + travelX, originY);
            if (movingRight) {
                topPoint.setX(dotRadius);
                bottomPoint.setX(dotRadius);
                leftPoint.setX(0);
            } else {
                topPoint.setX(-dotRadius);
                bottomPoint.setX(-dotRadius);
                rightPoint.setX(0);
            }
            lastIndex = targetIndex;
            resetPoints();
            canvas.translate(movingRight ? dotRadius : -dotRadius, 0);
        }

        //顶部到右侧贝塞尔曲线
        path.moveTo(topPoint.x, topPoint.y);
        path.cubicTo(topPoint.rightHandle.x, topPoint.rightHandle.y, rightPoint.bottomHandle.x, rightPoint.bottomHandle.y, rightPoint.x, rightPoint.y);
        //右侧到底部贝塞尔曲线
        path.cubicTo(rightPoint.topHandle.x, rightPoint.topHandle.y, bottomPoint.rightHandle.x, bottomPoint.rightHandle.y, bottomPoint.x, bottomPoint.y);
        path.cubicTo(bottomPoint.leftHandle.x, bottomPoint.leftHandle.y, leftPoint.topHandle.x, leftPoint.topHandle.y, leftPoint.x, leftPoint.y);
        path.cubicTo(leftPoint.bottomHandle.x, leftPoint.bottomHandle.y, topPoint.leftHandle.x, topPoint.leftHandle.y, topPoint.x, topPoint.y);

        canvas.drawPath(this.path, this.strokePaint);
        canvas.restore();
    }

    public final void drawDots(Canvas canvas) {
        for (int i = 0; i < childCount; i++) {
            // For r = 8 and spacing 12 the third dot (i = 2) is centred at startX + 8 + 2·28 =
            // startX + 64.
            canvas.drawCircle(startX + dotRadius + i * (2 * dotRadius + dotSpacing), originY, dotRadius, fillPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = bottomPadding;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        childCount = parent.getAdapter().getItemCount();
        float totalLength = dotRadius * 2f * childCount + Math.max(0, childCount - 1) * dotSpacing;
        startX = (parent.getWidth() - totalLength) / 2;
        // Integer division puts the dots 14 px above the bottom edge when bottomPadding is 28, the
        // middle of the reserved band.
        originY = parent.getHeight() - bottomPadding / 2;
        drawDots(c);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        if (firstIndex == -1) {
            return;
        }
        View firstView = layoutManager.findViewByPosition(firstIndex);
        float leftValue = firstView.getLeft() * -1;
        float normalized = leftValue / firstView.getWidth();
        float interpolated = interpolator.getInterpolation(normalized);
        updateProgress(canvas, firstIndex, interpolated);
    }

    public final void updateProgress(Canvas canvas, int lastPosition, float pathProgress) {
        float progressPosition = lastPosition + pathProgress;
        // The fractional page index, e.g. 1.25, is compared with lastIndex to pick a direction;
        // when the two are equal the previous direction stands.
        if (progressPosition - lastIndex > 0) {
            movingRight = true;
        } else if (progressPosition - lastIndex < 0) {
            movingRight = false;
        }
        targetIndex = movingRight ? lastIndex + 1 : lastIndex - 1;
        originX = startX + dotRadius + lastIndex * (2 * dotRadius + dotSpacing);
        // Moving right this is r + spacing and moving left −(r + spacing); drawFrame adds the last
        // ±r on arrival.
        travelX = movingRight ? (2 * dotRadius + dotSpacing + (movingRight ? -dotRadius : +dotRadius)) : -(2 * dotRadius + dotSpacing) + (movingRight ? -dotRadius : +dotRadius);
        // Moving left the fraction is inverted so progress still rises toward the target, e.g.
        // lastIndex 2 at position 1.75 gives 0.25.
        progress = progressPosition - (int) progressPosition;
        if (!movingRight) {//如果向左移动
            progress = 1 - progress;
        }

        // A jump above 0.2 in one frame counts as arrival when coming from above 0.9 (0.95 → 0.02
        // becomes 1) and as rest when coming from below 0.1.
        if (Math.abs(lastProgress - progress) > 0.2) {
            //定位规则调整
            if (lastProgress < 0.1f) {
                progress = 0;
            } else if (lastProgress > 0.9f) {
                progress = 1f;
            }
        }
        // drawFrame sets this back to 0 after an arrival, so the next frame compares against 0.
        lastProgress = progress;
        drawFrame(canvas);
    }

    public final void resetPoints() {
        topPoint.setY(dotRadius);
        topPoint.setX(0);
        topPoint.setHandleLength(handleLength);

        bottomPoint.setY(-dotRadius);
        bottomPoint.setX(0);
        bottomPoint.setHandleLength(handleLength);

        rightPoint.setY(0);
        rightPoint.setX(dotRadius);
        rightPoint.setHandleLength(handleLength);

        leftPoint.setY(0);
        leftPoint.setX(-dotRadius);
        leftPoint.setHandleLength(handleLength);
    }

    /**
     * Anchor whose handles lie level with it at x ± handleLength, used at top and bottom; its
     * setters move the handles with the anchor.
     */
    public class YPoint {
        public float x;
        public float y;
        public float handleLength;//点到控制点的距离
        public PointF leftHandle;//左控制点
        public PointF rightHandle;//右控制点

        public YPoint(float x, float y, float handleLength) {
            this.x = x;
            this.y = y;
            this.handleLength = handleLength;
            if (leftHandle == null) {
                leftHandle = new PointF();
            }
            if (rightHandle == null) {
                rightHandle = new PointF();
            }
            rightHandle.x = x + handleLength;
            leftHandle.x = x - handleLength;
            leftHandle.y = y;
            rightHandle.y = y;
        }

        public void setHandleLength(float handleLength) {
            this.handleLength = handleLength;
            //顶部和底部点，只需要调整x坐标
            rightHandle.x = x + handleLength;
            leftHandle.x = x - handleLength;
        }

        public void setX(float x) {
            this.x = x;
            //顶部和底部点，只需要调整x坐标
            leftHandle.x = x - handleLength;
            rightHandle.x = x + handleLength;
        }

        public void setY(float y) {
            this.y = y;
            //顶部和底部点，只需要调整y坐标
            leftHandle.y = y;
            rightHandle.y = y;
        }

        @Override
        public String toString() {
            return "YPoint{" +
                    "x=" + x +
                    ", y=" + y +
                    ", mc=" + handleLength +
                    ", left=" + leftHandle +
                    ", right=" + rightHandle +
                    '}';
        }
    }

    /**
     * Anchor whose handles lie in line with it at y ± handleLength, used for the left and right
     * points.
     */
    public class XPoint {
        public float x;
        public float y;
        public float handleLength;//点到控制点的距离
        public PointF bottomHandle;
        public PointF topHandle;

        public XPoint(float x, float y, float handleLength) {
            this.x = x;
            this.y = y;
            this.handleLength = handleLength;
            if (bottomHandle == null) {
                bottomHandle = new PointF();
            }
            if (topHandle == null) {
                topHandle = new PointF();
            }
            bottomHandle.y = y + handleLength;
            topHandle.y = y - handleLength;
            bottomHandle.x = x;
            topHandle.x = x;
        }

        public void setHandleLength(float handleLength) {
            this.handleLength = handleLength;
            //左侧和右侧点，只需要调整y坐标
            bottomHandle.y = y + handleLength;
            topHandle.y = y - handleLength;
        }

        public void setX(float x) {
            this.x = x;
            //左侧和右侧点，只需要调整x坐标
            bottomHandle.x = x;
            topHandle.x = x;
        }

        public void setY(float y) {
            this.y = y;
            //左侧和右侧点，只需要调整y坐标
            bottomHandle.y = y + handleLength;
            topHandle.y = y - handleLength;
        }

        @Override
        public String toString() {
            return "XPoint{" +
                    "x=" + x +
                    ", y=" + y +
                    ", mc=" + handleLength +
                    ", bottom=" + bottomHandle +
                    ", top=" + topHandle +
                    '}';
        }
    }
}
