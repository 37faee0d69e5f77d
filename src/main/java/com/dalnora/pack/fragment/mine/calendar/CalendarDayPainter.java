/*
 * Paints each day cell of a calendar view through the calendar library's painter callbacks. The
 * three date callbacks draw in the same order: a filled circle behind a day that is in the
 * marked-date list, then the centred day number, then an empty decoration step. All cells share
 * one text paint and one circle paint, so each draw first rewrites the colour, size or alpha it
 * needs before painting. Disabled dates draw nothing.
 */
package com.dalnora.pack.fragment.mine.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.dalnora.pack.utils.ScreenUtils;
import com.necer.painter.CalendarPainter;
import com.necer.utils.CalendarUtil;

import java.util.List;

import org.joda.time.LocalDate;

public class CalendarDayPainter implements CalendarPainter {
    /**
     * Reused for every cell. onDrawToday never sets the typeface, so today's number keeps
     * whichever typeface the previous cell's callback left on this paint.
     */
    protected Paint textPaint;
    protected Paint circlePaint;

    private Context context;//上下文
    /**
     * Converted once from 15 dp to pixels, so it is 45 px on a screen density of 3.
     */
    private float radius;//半径

    public CalendarDayPainter(Context context) {
        this.context = context;
        textPaint = createPaint();
        circlePaint = createPaint();
        radius = ScreenUtils.dipToPx(context, 15);
        // This colour is only a starting value; drawCircleBackground sets the colour again before
        // every circle it draws.
        circlePaint.setColor(Color.parseColor("#C7F1FF"));//C7F1FF
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate date) {

    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> pointList) {
        // Today is passed as a current-month day (true), so it can get a full-opacity circle and
        // uses the current-month text rules.
        drawCircleBackground(canvas, rectF, date, true, pointList);
        drawDayNumber(canvas, rectF, date, pointList.contains(date), true);
        drawDecoration(canvas, rectF, date, pointList.contains(date), true);
    }

    //绘制当前月的布局
    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> pointList) {
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        drawCircleBackground(canvas, rectF, localDate, true, pointList);

        drawDayNumber(canvas, rectF, localDate, pointList.contains(localDate), true);

        drawDecoration(canvas, rectF, localDate, pointList.contains(localDate), true);

    }

    //绘制其他月的布局
    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> pointList) {
        textPaint.setTypeface(Typeface.DEFAULT);
        drawCircleBackground(canvas, rectF, localDate, false, pointList);
        drawDayNumber(canvas, rectF, localDate, pointList.contains(localDate), false);
        drawDecoration(canvas, rectF, localDate, pointList.contains(localDate), false);
    }

    private void drawDecoration(Canvas canvas, RectF rectF, LocalDate localDate, boolean contains, boolean isCurrentMM) {

    }

    /**
     * Centres the text vertically in the cell. Font-metric top is negative and bottom positive
     * relative to the baseline, so subtracting their average from the cell's centre places the
     * middle of the glyph box on centerY. Example: centerY 50, top -20, bottom 6 gives 50 + 10 - 3
     * = 57.
     */
    private int getTextBaseline(RectF rectF) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        return (int) (rectF.centerY() - top / 2 - bottom / 2);
    }


    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Centre alignment is what lets drawDayNumber pass the cell's centerX as the text's x
        // position.
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    private void drawCircleBackground(Canvas canvas, RectF rectF, LocalDate localDate, boolean isCurrentMM, List<LocalDate> pointList) {

        //圆的透明度
        circlePaint.setAlpha(isCurrentMM ? 255 : 26);

        LocalDate preDate = localDate.minusDays(1);
        LocalDate nexDate = localDate.plusDays(1);

        // A circle is drawn only for a marked date painted as current month or today, so days from
        // other months never get one, whatever alpha was set above.
        if (pointList.contains(localDate) && isCurrentMM) {
            //当前月的状态
            circlePaint.setAntiAlias(true);//设置抗锯齿
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置绘制的填充模式
            // Today wins over the ordinary marked colour. The colour is set on every call because
            // the paint is shared between cells.
            if (CalendarUtil.isToday(localDate)) {
                circlePaint.setColor(Color.parseColor("#FFDF74"));
            } else {
                circlePaint.setColor(Color.parseColor("#C7F1FF"));
            }

            //绘制圆形
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, circlePaint);
        }

    }

    private void drawDayNumber(Canvas canvas, RectF rectF, LocalDate localDate, boolean isCurrentDate, boolean isCurrentMM) {
        //设置字体大小
        textPaint.setTextSize(ScreenUtils.dipToPx(context, 14));
        // The today check comes first, so today's colour overrides both the marked and the plain
        // current-month colour.
        if (CalendarUtil.isToday(localDate)) {
            textPaint.setColor(Color.parseColor("#99592D"));
        } else if (isCurrentMM) {//当前月
            // Inside the current month, a marked day (isCurrentDate is pointList.contains for the
            // cell) gets its own colour, distinct from an unmarked day.
            textPaint.setColor(Color.parseColor(isCurrentDate ? "#2091FF" : "#18243B"));
        } else {//其他月
            // This eight-digit colour string carries its own alpha byte, so other-month numbers
            // are drawn faded without changing the paint's alpha separately.
            textPaint.setColor(Color.parseColor("#1A18243B"));
        }
        circlePaint.setAlpha(isCurrentMM ? 255 : 26);

        //绘制字体
        canvas.drawText(localDate.getDayOfMonth() + "", rectF.centerX(), getTextBaseline(rectF), textPaint);

    }
}
