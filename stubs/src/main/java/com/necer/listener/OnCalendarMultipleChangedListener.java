// Stands in for NCalendar's OnCalendarMultipleChangedListener (com.necer.listener).
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

import java.util.List;

public interface OnCalendarMultipleChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currPagerCheckedList,
            List<LocalDate> totalCheckedList, DateChangeBehavior dateChangeBehavior);
}
