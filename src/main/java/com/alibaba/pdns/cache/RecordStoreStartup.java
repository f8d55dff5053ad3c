package com.alibaba.pdns.cache;

import com.alibaba.pdns.log.Logger;

class RecordStoreStartup implements Runnable {
    @Override
    public void run() {
        RecordStore.h();

        // After RecordStore.h() the thread only keeps sleeping
        while (true) {
            try {
                Thread.sleep(RecordStore.b);

            } catch (InterruptedException e) {
                // The interrupt is swallowed, so the loop never exits.
                if (Logger.IS_DEBUG) e.printStackTrace();
            }
        }
    }
}
