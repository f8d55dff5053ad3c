// Stand-in for AndroidPicker WheelPicker (OnTimeSelectedListener): told the time a TimeWheelLayout shows after the user scrolls or taps it.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute, int second);
}
