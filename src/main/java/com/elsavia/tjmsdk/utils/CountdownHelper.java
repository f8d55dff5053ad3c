package com.elsavia.tjmsdk.utils;

import android.os.CountDownTimer;

public class CountdownHelper {

    /**
     * Only one timer is held, so calling start3 again cancels the earlier timer before replacing
     * the reference.
     */
    private static CountDownTimer timer;


    /**
     * 使用 CountDownTimer 实现倒计时
     */
    public static void start3(final long totalSecond,
                              final FinishListener listener) {
        // The tick interval equals the total, so only onFinish matters. CountDownTimer reads
        // totalSecond as milliseconds.
        cancel();
        timer = new CountDownTimer(totalSecond, totalSecond) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        };
        timer.start();
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface FinishListener {
        void onFinish2();
    }
}
