/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served here): the time picker.
 * setType(boolean[6]) chooses which of the year, month, day, hour, minute and second wheels show;
 * the dialog opens on the current time, and 确定 calls OnTimeSelectListener with the picked date
 * (fields without a wheel keep the current time's values).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    // 各滚轮对应的 Calendar 字段
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener timeSelectListener;
    private final boolean[] type;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar shown;

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.timeSelectListener = builder.timeSelectListener;
        this.type = builder.type;
    }

    @Override
    protected View createWheels() {
        shown = Calendar.getInstance();
        LinearLayout row = newWheelRow();
        for (int i = 0; i < 6; i++) {
            wheels[i] = null;
            if (!type[i]) {
                continue;
            }
            NumberPicker wheel = newWheel();
            int value = shown.get(FIELDS[i]);
            if (i == 0) {
                wheel.setMinValue(START_YEAR);
                wheel.setMaxValue(END_YEAR);
            } else if (i == 1) {
                wheel.setMinValue(1);
                wheel.setMaxValue(12);
                value += 1;
            } else if (i == 2) {
                wheel.setMinValue(1);
                wheel.setMaxValue(shown.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                wheel.setMinValue(0);
                wheel.setMaxValue(i == 3 ? 23 : 59);
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int v) {
                        return String.format(Locale.getDefault(), "%02d", v);
                    }
                });
            }
            wheel.setValue(value);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(textColorCenter);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
            row.addView(label);
        }
        // 年、月变动时，日的上限跟着变（如 2 月只有 28 或 29 天）
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(dayRange);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(dayRange);
        return row;
    }

    private void updateDayRange() {
        if (wheels[2] == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, wheels[0] != null ? wheels[0].getValue() : shown.get(Calendar.YEAR));
        c.set(Calendar.MONTH, wheels[1] != null ? wheels[1].getValue() - 1 : shown.get(Calendar.MONTH));
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(wheels[2].getValue(), max);
        wheels[2].setMaxValue(max);
        wheels[2].setValue(day);
    }

    @Override
    protected void onSubmit() {
        Calendar picked = (Calendar) shown.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i == 2) {
                continue;
            }
            if (wheels[i] != null) {
                picked.set(FIELDS[i], i == 1 ? wheels[i].getValue() - 1 : wheels[i].getValue());
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : shown.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        picked.set(Calendar.MILLISECOND, 0);
        if (timeSelectListener != null) {
            // The view argument is always null here, whereas the library passes the view that was
            // clicked.
            timeSelectListener.onTimeSelect(picked.getTime(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** 年、月、日、时、分、秒 六个滚轮是否显示 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
