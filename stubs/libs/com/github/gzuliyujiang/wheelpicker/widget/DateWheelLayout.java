// Stand-in for AndroidPicker WheelPicker (DateWheelLayout): year, month and day wheels kept inside a date range and consistent with each other, reporting each date the user picks.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

public class DateWheelLayout extends LinearLayout {
    /** Values of the layout attribute wheel_dateMode. */
    private static final int MODE_YEAR_MONTH_DAY = 0;
    private static final int MODE_YEAR_MONTH = 1;
    private static final int MODE_MONTH_DAY = 2;

    private final WheelColumn yearWheel;
    private final WheelColumn monthWheel;
    private final WheelColumn dayWheel;
    private DateEntity start;
    private DateEntity end;
    private boolean resetWhenLinkage = true;
    private OnDateSelectedListener onDateSelectedListener;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        yearWheel = addWheel(context, attrs, "%d", "年");
        monthWheel = addWheel(context, attrs, "%02d", "月");
        dayWheel = addWheel(context, attrs, "%02d", "日");
        int mode = WheelColumn.intAttr(attrs, "wheel_dateMode", MODE_YEAR_MONTH_DAY);
        yearWheel.setVisibility(mode == MODE_MONTH_DAY ? GONE : VISIBLE);
        dayWheel.setVisibility(mode == MODE_YEAR_MONTH ? GONE : VISIBLE);

        yearWheel.setOnPickListener((column, year) -> {
            fillMonths(year, resetWhenLinkage ? Integer.MIN_VALUE : monthWheel.getValue());
            fillDays(year, monthWheel.getValue(), resetWhenLinkage ? Integer.MIN_VALUE : dayWheel.getValue());
            notifySelected();
        });
        monthWheel.setOnPickListener((column, month) -> {
            fillDays(yearWheel.getValue(), month, resetWhenLinkage ? Integer.MIN_VALUE : dayWheel.getValue());
            notifySelected();
        });
        dayWheel.setOnPickListener((column, day) -> notifySelected());

        DateEntity today = DateEntity.today();
        start = DateEntity.target(today.getYear() - 10, 1, 1);
        end = DateEntity.target(today.getYear() + 10, 12, 31);
        show(today);
    }

    private WheelColumn addWheel(Context context, AttributeSet attrs, String format, String label) {
        WheelColumn wheel = new WheelColumn(context);
        wheel.setFormat(format, label);
        wheel.applyStyle(context, attrs);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Limits the wheels to start..end (both included); the shown date is moved inside it. */
    public void setRange(DateEntity startValue, DateEntity endValue) {
        DateEntity shown = DateEntity.target(yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
        if (startValue != null) start = startValue;
        if (endValue != null) end = endValue;
        if (key(start) > key(end)) {
            DateEntity swap = start;
            start = end;
            end = swap;
        }
        show(shown);
    }

    /** Shows date (today when null), moved inside the range. The listener is not told. */
    public void setDefaultValue(DateEntity date) {
        show(date == null ? DateEntity.today() : date);
    }

    /**
     * When true, picking another year or month moves the wheels after it to their first value;
     * when false they keep their value, moved inside what the new year or month allows.
     */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    public void setSelectedTextColor(int color) {
        yearWheel.setSelectedTextColor(color);
        monthWheel.setSelectedTextColor(color);
        dayWheel.setSelectedTextColor(color);
    }

    // ---- wheels ----

    private static int key(DateEntity d) {
        return (d.getYear() * 100 + d.getMonth()) * 100 + d.getDay();
    }

    private void show(DateEntity date) {
        DateEntity d = date;
        if (key(d) < key(start)) d = start;
        if (key(d) > key(end)) d = end;
        yearWheel.setValues(range(start.getYear(), end.getYear()), d.getYear() - start.getYear());
        fillMonths(d.getYear(), d.getMonth());
        fillDays(d.getYear(), monthWheel.getValue(), d.getDay());
    }

    /** Months of year inside the range; wanted is kept if allowed, else the nearest (MIN_VALUE: the first). */
    private void fillMonths(int year, int wanted) {
        int lo = year == start.getYear() ? start.getMonth() : 1;
        int hi = year == end.getYear() ? end.getMonth() : 12;
        monthWheel.setValues(range(lo, hi), clampIndex(wanted, lo, hi));
    }

    private void fillDays(int year, int month, int wanted) {
        int lo = year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
        int hi = year == end.getYear() && month == end.getMonth() ? end.getDay() : daysInMonth(year, month);
        dayWheel.setValues(range(lo, hi), clampIndex(wanted, lo, hi));
    }

    private static int clampIndex(int wanted, int lo, int hi) {
        return Math.max(lo, Math.min(hi, wanted)) - lo;
    }

    private static int[] range(int lo, int hi) {
        int[] values = new int[Math.max(0, hi - lo + 1)];
        for (int i = 0; i < values.length; i++) values[i] = lo + i;
        return values;
    }

    private static int daysInMonth(int year, int month) {
        switch (month) {
            case 2:
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4: case 6: case 9: case 11:
                return 30;
            default:
                return 31;
        }
    }

    private void notifySelected() {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
        }
    }
}
