// Stand-in for AndroidPicker WheelPicker (TimeWheelLayout): 24-hour hour and minute wheels (and seconds when the layout asks), reporting each time the user picks.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

import java.util.Calendar;

public class TimeWheelLayout extends LinearLayout {
    /** Value of the layout attribute wheel_timeMode that adds a seconds wheel. */
    private static final int MODE_24_HOUR_WITH_SECOND = 1;

    private final WheelColumn hourWheel;
    private final WheelColumn minuteWheel;
    private final WheelColumn secondWheel;
    private boolean resetWhenLinkage = true;
    private OnTimeSelectedListener onTimeSelectedListener;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hourWheel = addWheel(context, attrs, "时", 23);
        minuteWheel = addWheel(context, attrs, "分", 59);
        secondWheel = addWheel(context, attrs, "秒", 59);
        // Only mode 1 shows seconds in this stub, and any other value gives a 24-hour wheel
        // without seconds, unlike AndroidPicker, whose 12-hour modes add a morning/afternoon
        // wheel.
        boolean withSeconds = WheelColumn.intAttr(attrs, "wheel_timeMode", 0) == MODE_24_HOUR_WITH_SECOND;
        secondWheel.setVisibility(withSeconds ? VISIBLE : GONE);

        hourWheel.setOnPickListener((column, hour) -> {
            if (resetWhenLinkage) {
                minuteWheel.setValues(range(59), 0);
                secondWheel.setValues(range(59), 0);
            }
            notifySelected();
        });
        minuteWheel.setOnPickListener((column, minute) -> {
            if (resetWhenLinkage) secondWheel.setValues(range(59), 0);
            notifySelected();
        });
        secondWheel.setOnPickListener((column, second) -> notifySelected());

        Calendar now = Calendar.getInstance();
        show(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    private WheelColumn addWheel(Context context, AttributeSet attrs, String label, int max) {
        WheelColumn wheel = new WheelColumn(context);
        wheel.setFormat("%02d", label);
        wheel.applyStyle(context, attrs);
        wheel.setValues(range(max), 0);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows time (now when null), each part kept inside its wheel. The listener is not told. */
    public void setDefaultValue(TimeEntity time) {
        if (time == null) {
            Calendar now = Calendar.getInstance();
            show(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        } else {
            show(time.getHour(), time.getMinute(), time.getSecond());
        }
    }

    /** When true, picking another hour moves minutes and seconds to 0 (and another minute, seconds). */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.onTimeSelectedListener = listener;
    }

    public void setSelectedTextColor(int color) {
        hourWheel.setSelectedTextColor(color);
        minuteWheel.setSelectedTextColor(color);
        secondWheel.setSelectedTextColor(color);
    }

    /** Colour of the band behind the selected row. */
    public void setCurtainColor(int color) {
        hourWheel.setCurtainColor(color);
        minuteWheel.setCurtainColor(color);
        secondWheel.setCurtainColor(color);
    }

    private void show(int hour, int minute, int second) {
        hourWheel.setValues(range(23), Math.max(0, Math.min(23, hour)));
        minuteWheel.setValues(range(59), Math.max(0, Math.min(59, minute)));
        secondWheel.setValues(range(59), Math.max(0, Math.min(59, second)));
    }

    private static int[] range(int max) {
        int[] values = new int[max + 1];
        for (int i = 0; i <= max; i++) values[i] = i;
        return values;
    }

    private void notifySelected() {
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(hourWheel.getValue(), minuteWheel.getValue(),
                    secondWheel.getValue());
        }
    }
}
