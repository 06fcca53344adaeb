// Stand-in for the jianguo time picker's Type (com.jianguo.timedialog.data): which wheels
// TimePickerDialog shows.
package com.jianguo.timedialog.data;

public enum Type {
    /** year, month and day */
    YEAR_MONTH_DAY
}
