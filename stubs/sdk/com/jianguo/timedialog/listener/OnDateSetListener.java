// Stand-in for the jianguo time picker's OnDateSetListener (com.jianguo.timedialog.listener): the
// date confirmed in a TimePickerDialog, in epoch ms.
package com.jianguo.timedialog.listener;

import com.jianguo.timedialog.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
