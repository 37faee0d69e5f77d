/*
 * Draws a square ring track with a progress arc on top that starts at twelve o'clock and sweeps
 * clockwise by progress * 360 / maxProgress degrees, capped at a full circle. setProgressWithColor
 * stores both colors and hands the target to animateProgress, which runs an 800 ms ValueAnimator
 * from the previous whole-number target and redraws on every frame. onSizeChanged sets viewSize
 * and arcRect and onDraw reads both, so drawing relies on a size pass having run first. Colors are
 * kept as strings and parsed on each draw.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalnora.pack.utils.ScreenUtils;

import java.math.BigDecimal;

public class CountdownCirclePercentView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF arcRect;
    private float progress = 0;
    private int maxProgress = 100;
    /**
     * view的宽高
     */
    private int viewSize;
    /**
     * 画笔宽度
     */
    private int strokeWidth;
    private String trackColor;
    private String progressColor;

    public CountdownCirclePercentView(Context context) {
        super(context);
        initPaints();
    }

    public CountdownCirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CountdownCirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public CountdownCirclePercentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        // 底色
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        // 3 dp is converted to pixels once; both paints and the inset of arcRect use this one
        // value.
        strokeWidth = ScreenUtils.dipToPx(getContext(), 3);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#EEF2FB"));
        // 进度
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#EEF2FB"));
    }

    /**
     * Start value of the next animation; it holds the last target cut to an int, so after a target
     * of 42.7 the next run starts from 42.
     */
    private int lastProgress = 0;

    private void animateProgress(final float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(lastProgress, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // Each frame the animated value is truncated to two decimals, so 37.459 is drawn
                // as 37.45.
                BigDecimal bigDecimal = new BigDecimal((float) animation.getAnimatedValue());
                progress = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                invalidate();
                lastProgress = (int) target;
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trackColor != null) {
            trackPaint.setColor(Color.parseColor(trackColor));
        }
        if (progressColor != null) {
            progressPaint.setColor(Color.parseColor(progressColor));
        }

        // viewSize / 2 is integer division before the float conversion, so a 101 px view puts the
        // centre at 50.
        float cx = viewSize / 2;// 圆心x坐标
        float cy = viewSize / 2;// 圆心y坐标
        // The radius is pulled in by about half a stroke so the ring's stroke stays inside the
        // view bounds.
        canvas.drawCircle(cx, cy, (viewSize / 2) - strokeWidth + strokeWidth / 2, trackPaint);// 画圆环底色

        // Example: progress 30 with maxProgress 120 gives a 90 degree sweep; any progress above
        // maxProgress draws a full ring because of the cap.
        float sweep = progress * 360 / maxProgress;
        if (sweep > 360) {
            sweep = 360;
        }
        // Start angle -90 is the top of the circle and a positive sweep runs clockwise; useCenter
        // false draws only the arc, not a wedge.
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);// 画圆弧
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller of width and height is used so the ring stays round in a non-square view.
        viewSize = getWidth();
        if (viewSize > getHeight()) {
            viewSize = getHeight();// 防止宽高有偏差,以宽高最小的为准
        }

        arcRect = new RectF();// 圆弧矩形
        // arcRect is inset by half the stroke on each side so the stroke is not clipped at the
        // edges.
        arcRect.left = strokeWidth / 2;// 左上角x
        arcRect.top = strokeWidth / 2;// 左上角y
        arcRect.right = viewSize - strokeWidth / 2;// 右下角x
        arcRect.bottom = viewSize - strokeWidth / 2;// 右下角y
    }

    /**
     * 设置总进度
     */
    public void setMaxProgress(int maxProgress) {
        // No redraw is requested here; the new maximum takes effect on the next draw or animation
        // frame.
        this.maxProgress = maxProgress;
    }


    /**
     * A NaN value returns before anything changes. Otherwise the track color becomes a fixed value
     * and the given string is stored; it is parsed only in onDraw, where Color.parseColor throws
     * on a malformed string, and a null color leaves the paint's current color.
     */
    public void setProgressWithColor(String color, double pro) {
        float progress = (float) pro;
        if (Float.isNaN(progress)) {
            return;
        } else {
            // 底色
            trackColor = "#33ffffff";
            // 进度
            progressColor = color;
            animateProgress(progress);
        }
    }
}
