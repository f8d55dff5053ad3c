/*
 * Runs RecordStore.startUp() once on the calling thread, then sleeps in RecordStore.wakeIntervalMs
 * steps forever; an interrupt is only logged, so the loop never exits.
 */
package com.alibaba.pdns.cache;

import com.alibaba.pdns.log.Logger;

class RecordStoreStartup implements Runnable {
    @Override
    public void run() {
        RecordStore.startUp();

        // After RecordStore.startUp() the thread only keeps sleeping
        while (true) {
            try {
                Thread.sleep(RecordStore.wakeIntervalMs);

            } catch (InterruptedException e) {
                if (Logger.IS_DEBUG) e.printStackTrace();
            }
        }
    }
}
