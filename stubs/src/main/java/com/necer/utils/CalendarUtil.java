// Stands in for NCalendar's CalendarUtil (com.necer.utils).
package com.necer.utils;

import org.joda.time.LocalDate;

public class CalendarUtil {
    public static boolean isToday(LocalDate date) {
        return new LocalDate().equals(date);
    }
}
