package com.alibaba.pdns.cache;

import com.alibaba.pdns.log.Logger;

class b_2 implements Runnable {
    @Override
    public void run() {
        d_2.h();

        // After d_2.h() the thread only keeps sleeping
        while (true) {
            try {
                Thread.sleep(d_2.b);

            } catch (InterruptedException e) {
                // The interrupt is swallowed, so the loop never exits.
                if (Logger.IS_DEBUG) e.printStackTrace();
            }
        }
    }
}
