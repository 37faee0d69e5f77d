// Stands in for NCalendar's BaseCalendar (com.necer.calendar): one page, the current month as a grid of weeks
// starting on Sunday, each day cell drawn by the CalendarPainter. It neither pages nor takes taps.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.utils.CalendarUtil;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class BaseCalendar extends View {
    private final LocalDate pageDate = new LocalDate();
    private final List<LocalDate> checkedDates = new ArrayList<>();
    private final RectF cell = new RectF();
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_CHECKED;
    private CalendarPainter calendarPainter;
    private OnCalendarMultipleChangedListener multipleChangedListener;

    public BaseCalendar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        post(() -> notifyChanged(DateChangeBehavior.INITIALIZE));
    }

    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
    }

    public void setCalendarPainter(CalendarPainter calendarPainter) {
        this.calendarPainter = calendarPainter;
        invalidate();
    }

    /**
     * The flag is ignored in this stub, which shows only the current month and never pages, unlike
     * NCalendar, where it turns swiping between pages on or off.
     */
    public void setScrollEnable(boolean scrollEnable) {
    }

    public void setMonthDayClickEnable(boolean enable) {
    }

    public void setCheckedDates(List<String> dateList) {
        if (checkModel != CheckModel.MULTIPLE) {
            throw new IllegalStateException("setCheckedDates needs CheckModel.MULTIPLE");
        }
        checkedDates.clear();
        for (String date : dateList) {
            checkedDates.add(new LocalDate(date));
        }
        invalidate();
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
        multipleChangedListener = listener;
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (multipleChangedListener == null) {
            return;
        }
        List<LocalDate> pageChecked = new ArrayList<>();
        for (LocalDate date : checkedDates) {
            if (date.getYear() == pageDate.getYear() && date.getMonthOfYear() == pageDate.getMonthOfYear()) {
                pageChecked.add(date);
            }
        }
        multipleChangedListener.onCalendarChange(this, pageDate.getYear(), pageDate.getMonthOfYear(), pageChecked,
                new ArrayList<>(checkedDates), behavior);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarPainter == null) {
            return;
        }
        LocalDate first = pageDate.withDayOfMonth(1);
        int lead = first.getDayOfWeek() % 7;
        int rows = (lead + first.dayOfMonth().getMaximumValue() + 6) / 7;
        float w = getWidth() / 7f;
        float h = getHeight() / (float) rows;
        LocalDate start = first.minusDays(lead);
        for (int i = 0; i < rows * 7; i++) {
            LocalDate date = start.plusDays(i);
            cell.set(i % 7 * w, i / 7 * h, (i % 7 + 1) * w, (i / 7 + 1) * h);
            if (date.getMonthOfYear() != first.getMonthOfYear()) {
                calendarPainter.onDrawLastOrNextMonth(canvas, cell, date, checkedDates);
            } else if (CalendarUtil.isToday(date)) {
                calendarPainter.onDrawToday(canvas, cell, date, checkedDates);
            } else {
                calendarPainter.onDrawCurrentMonthOrWeek(canvas, cell, date, checkedDates);
            }
        }
    }
}
