/*
 * Holds the FIFO of pending requests plus the one currently being sent, used by RequestManager2
 * from its main-thread handler. enqueue and dequeue wrap an unbounded LinkedBlockingQueue, so
 * offering a non-null request succeeds and poll returns null when the queue is empty. currentParam
 * is kept apart from the queue and is reset by clear.
 */
package com.elsavia.tjmsdk.ble.request;

import com.elsavia.tjmsdk.ble.entity.RequestParam;
import com.elsavia.tjmsdk.ble.callback.BleResponseListener;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description:请求队列
 */
public class RequestQueue {

    private Queue<RequestParam> queue = new LinkedBlockingQueue<>();
    private RequestParam currentParam;
    private BleResponseListener callback;

    public boolean enqueue(RequestParam data) {
        if (queue != null) {
            return queue.offer(data);
        } else {
            return false;
        }
    }

    public RequestParam dequeue() {
        if (queue != null) {
            return queue.poll();
        } else {
            return null;
        }
    }

    public int size() {
        if (queue != null) {
            return queue.size();
        }
        return 0;
    }

    /**
     * Drops the queued requests and the current one, so the next processCurrent sees nothing in
     * flight.
     */
    public void clear() {
        if (queue != null && queue.size() > 0) {
            try {
                this.queue.clear();
            } catch (Exception e) {
                Logger2.error("BuffQueue", "", e);
            }
        }
        currentParam = null;
    }

    public RequestParam getCurrentParam() {
        return currentParam;
    }

    /**
     * Set by handleQueue when a request starts and set to null when its response is handled.
     */
    public void setCurrentParam(RequestParam currentParam) {
        this.currentParam = currentParam;
    }


    public void setCallback(BleResponseListener callback) {
        this.callback = callback;
    }
}
