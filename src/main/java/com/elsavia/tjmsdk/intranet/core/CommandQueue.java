/*
 * Holds the commands that are waiting to be sent, plus the one currently awaiting its reply, for
 * CommandProcessor.
 */
package com.elsavia.tjmsdk.intranet.core;

import com.elsavia.tjmsdk.ble.entity.CommandParam;
import com.elsavia.tjmsdk.intranet.port.ResultCallback;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 命令缓冲队列，保存待发送的指令及当前发送的指令
 */
public class CommandQueue {
    private Queue<CommandParam> queue = new LinkedBlockingQueue();
    private ResultCallback callback;

    /**
     * 当前发送的命令
     */
    private CommandParam current;

    /**
     * A LinkedBlockingQueue built without a capacity holds up to Integer.MAX_VALUE items, so offer
     * fails only at that many.
     */
    public boolean enqueue(CommandParam command) {
        if (queue != null) {
            return queue.offer(command);
        }
        return false;
    }

    public CommandParam dequeue() {
        if (queue != null) {
            return queue.poll();
        }
        return null;
    }

    public int size() {
        return queue != null ? queue.size() : 0;
    }

    /**
     * Resets the current slot even when nothing is waiting, so the next command can start after a
     * clear.
     */
    public void clear() {
        if (queue != null && queue.size() > 0) {
            try {
                queue.clear();
            } catch (Exception e) {
                Logger2.error("BuffQueue", "", e);
            }
        }
        current = null;
    }

    public CommandParam getCurrent() {
        return current;
    }

    public void setCurrent(CommandParam command) {
        current = command;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
