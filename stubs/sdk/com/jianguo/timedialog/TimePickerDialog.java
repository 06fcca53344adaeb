// Stand-in for the jianguo time picker's TimePickerDialog (com.jianguo.timedialog): a dialog
// (DialogFragment) with year / month / day wheels between the min and max dates, starting at the
// current date; 确定 gives the OnDateSetListener the picked date (time of day kept from the current
// date) in epoch ms and closes, 取消 closes. Wheel units are the year/month/day texts (none for
// null); the wheels show their text in the selector colour.
package com.jianguo.timedialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jianguo.timedialog.data.Type;
import com.jianguo.timedialog.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private boolean cyclic = true;
    private String title = "";
    private Type type = Type.YEAR_MONTH_DAY;
    private long minMillseconds;
    private long maxMillseconds;
    private long currentMillseconds;
    private String yearText = "年";
    private String monthText = "月";
    private String dayText = "日";
    private int themeColor = Color.BLACK;
    private int wheelItemTextNormalColor = Color.GRAY;
    private int wheelItemTextSelectorColor = Color.BLACK;
    private int wheelItemTextSize = 14;
    private OnDateSetListener callBack;

    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.dayText = text;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long now = System.currentTimeMillis();
        min.setTimeInMillis(minMillseconds);
        max.setTimeInMillis(maxMillseconds == 0 ? now : maxMillseconds);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(Math.max(min.getTimeInMillis(),
                Math.min(max.getTimeInMillis(), currentMillseconds == 0 ? now : currentMillseconds)));

        LinearLayout wheels = new LinearLayout(getContext());
        year = PickerViews.wheel(getContext(), wheelItemTextSelectorColor, wheelItemTextSize);
        month = PickerViews.wheel(getContext(), wheelItemTextSelectorColor, wheelItemTextSize);
        day = PickerViews.wheel(getContext(), wheelItemTextSelectorColor, wheelItemTextSize);
        wheels.addView(year);
        PickerViews.label(wheels, yearText, wheelItemTextSelectorColor);
        wheels.addView(month);
        PickerViews.label(wheels, monthText, wheelItemTextSelectorColor);
        wheels.addView(day);
        PickerViews.label(wheels, dayText, wheelItemTextSelectorColor);

        year.setMinValue(min.get(Calendar.YEAR));
        year.setMaxValue(max.get(Calendar.YEAR));
        year.setWrapSelectorWheel(cyclic);
        year.setValue(current.get(Calendar.YEAR));
        updateMonths();
        month.setValue(current.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(current.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener rangeChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == year) updateMonths();
                updateDays();
            }
        };
        year.setOnValueChangedListener(rangeChange);
        month.setOnValueChangedListener(rangeChange);

        final Calendar picked = current;
        return PickerViews.frame(getContext(), title, themeColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked.set(year.getValue(), month.getValue() - 1, day.getValue());
                long millseconds = Math.max(min.getTimeInMillis(), Math.min(max.getTimeInMillis(), picked.getTimeInMillis()));
                dismiss();
                if (callBack != null) callBack.onDateSet(TimePickerDialog.this, millseconds);
            }
        }, wheels);
    }

    /** the months the picked year allows */
    private void updateMonths() {
        int y = year.getValue();
        setRange(month, y == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1,
                y == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12);
    }

    /** the days the picked year and month allow */
    private void updateDays() {
        int y = year.getValue();
        int m = month.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        boolean minMonth = y == min.get(Calendar.YEAR) && m == min.get(Calendar.MONTH) + 1;
        boolean maxMonth = y == max.get(Calendar.YEAR) && m == max.get(Calendar.MONTH) + 1;
        setRange(day, minMonth ? min.get(Calendar.DAY_OF_MONTH) : 1,
                maxMonth ? max.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setRange(NumberPicker wheel, int low, int high) {
        int value = wheel.getValue();
        wheel.setMinValue(Math.min(low, wheel.getMaxValue()));
        wheel.setMaxValue(high);
        wheel.setMinValue(low);
        wheel.setValue(Math.max(low, Math.min(high, value)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** the presenters pass the manager through a safe call (a nullable type), as the old support-library dialog took it */
    @Override
    public void show(@Nullable FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
