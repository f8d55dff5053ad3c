// Stand-in for AndroidPicker WheelPicker (OnDateSelectedListener): told the date a DateWheelLayout shows after the user scrolls or taps it.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
