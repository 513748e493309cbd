// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a bottom dialog
// with a cancel/submit bar and one wheel (NumberPicker) per shown field; submit reports the date,
// kept inside the builder's range, to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        if (builder.date != null) {
            selected.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clampToRange();
        // Always shown as a Dialog. The real picker, unless isDialog(true) is set, is added as a
        // view over the activity's window instead.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(titleBar());
        LinearLayout wheelRow = new LinearLayout(builder.context);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < builder.type.length && builder.type[i]) {
                wheels[i] = new NumberPicker(builder.context);
                wheels[i].setWrapSelectorWheel(builder.cyclic);
                wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // Content text size takes effect only on Android 10 and later, where
                // NumberPicker.setTextSize exists. The real picker's wheel applies it on every
                // version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    wheels[i].setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
                }
                final int field = FIELDS[i];
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onWheelChanged(field, newVal);
                    }
                });
                wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (i < builder.labels.length && builder.labels[i] != null && !builder.labels[i].isEmpty()) {
                    TextView label = new TextView(builder.context);
                    label.setText(builder.labels[i]);
                    wheelRow.addView(label);
                }
            }
        }
        root.addView(wheelRow);
        updateWheels();
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button(options.cancelText, options.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView submit = button(options.submitText, options.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is enforced only on submit. Within the range's years the wheels still
                // offer months, days and times beyond its ends, which the real picker's wheels
                // restrict.
                clampToRange();
                dialog.dismiss();
                options.listener.onTimeSelect(selected.getTime(), null);
            }
        });
        TextView title = new TextView(options.context);
        title.setTextSize(options.titleSize);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(options.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        int padding = (int) (14 * options.context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void onWheelChanged(int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, field == Calendar.MONTH ? value - 1 : value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
        updateWheels();
    }

    private void updateWheels() {
        int thisYear = selected.get(Calendar.YEAR);
        // With no range, the year wheel spans 50 years either side of the selected year. The real
        // picker defaults to 1900 to 2100.
        int minYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : thisYear - 50;
        int maxYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : thisYear + 50;
        int[][] ranges = {{minYear, maxYear}, {1, 12}, {1, selected.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setMinValue(ranges[i][0]);
                wheels[i].setMaxValue(ranges[i][1]);
                int value = selected.get(FIELDS[i]);
                wheels[i].setValue(FIELDS[i] == Calendar.MONTH ? value + 1 : value);
            }
        }
    }

    private void clampToRange() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    public void show() {
        dialog.show();
    }
}
