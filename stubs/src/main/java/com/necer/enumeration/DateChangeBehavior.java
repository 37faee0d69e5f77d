// Stands in for NCalendar's DateChangeBehavior (com.necer.enumeration).
package com.necer.enumeration;

public enum DateChangeBehavior { INITIALIZE, CLICK, PAGE, API, CLICK_PAGE }
