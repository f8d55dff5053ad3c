/*
 * Serializes commands over the LAN websocket so that only one waits for a reply at a time. send
 * and onResponse only post messages to a handler on the main looper, so every queue and callback
 * step runs on that one thread in posting order. A sent command is enqueued and MSG_CHECK starts
 * it if nothing is current. sendNext then makes it current, looks up its result callback by hash
 * code, arms a timeout and hands it to the connection. The reply, or a 504 the connection reports
 * on timeout, cancels the timer, fires and unregisters the callback, and moves on to the next
 * command.
 */
package com.elsavia.tjmsdk.intranet.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjmsdk.ble.entity.CommandParam;
import com.elsavia.tjmsdk.ble.entity.ResponseBean;
import com.elsavia.tjmsdk.intranet.port.ResponseCallback;
import com.elsavia.tjmsdk.intranet.port.ResultCallback;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommandProcessor implements ResponseCallback {

    private final String TAG = "b";

    /**
     * 消息队列
     */
    private CommandQueue queue;

    /**
     * 线程间通信器
     */
    private ProcessHandler handler;

    /**
     * socket 异步请求回调，请求hashCode---结果回调
     */
    private Map callbacks;

    private final int MSG_SEND = 101;
    private final int MSG_CONNECT = 102;
    private final int MSG_STOP = 103;
    private final int MSG_CHECK = 104;
    private final int MSG_RESET = 105;
    private final int MSG_NEXT = 106;
    private final int MSG_TIMEOUT = 107;
    private final int MSG_RESPONSE = 108;

    private boolean closed = false;

    private LanWebSocketThread connection;

    public CommandProcessor(LanWebSocketThread socketClient) {
        connection = socketClient;
        queue = new CommandQueue();
        callbacks = new HashMap();
        handler = new ProcessHandler(Looper.getMainLooper(), this);
    }

    /**
     * Register before calling send, using the command's getHashCode() as the key, because sendNext
     * looks the callback up only when the command becomes current; a second registration with the
     * same key replaces the first.
     */
    synchronized public void registerCallback(int key, ResultCallback callback) {
        if (callbacks != null) {
            callbacks.put(key, callback);
        }
    }

    /**
     * Posts the command instead of enqueueing it here, so the queue is only touched on the main
     * looper thread.
     */
    synchronized public void send(CommandParam command) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = MSG_SEND;
            msg.obj = command;
            handler.sendMessage(msg);
        }
    }

    /**
     * 当前正在发送的请求的响应
     *
     * @param responseBean
     */
    @Override
    public void onResponse(ResponseBean responseBean) {
        // Reached for real replies, timeouts and connection errors alike; the hop to the handler
        // keeps handleResponse on the main looper thread.
        if (handler != null) {
            Message message = Message.obtain();
            message.what = MSG_RESPONSE;
            message.obj = responseBean;
            handler.sendMessage(message);
        }
    }

    private void handleResponse(String code, String data) {
        // The pending timeout is removed first, or it would fire later and report a 504 against
        // whichever command is current by then.
        if (handler.hasMessages(MSG_TIMEOUT)) {
            handler.removeMessages(MSG_TIMEOUT);
        }

        final CommandParam command = queue.getCurrent();
        if (command == null) {
            return;
        }
        // No callback was found when the current command started, so the reply is dropped and the
        // queue advances.
        if (callback == null) {
            queue.setCurrent(null);
            handler.sendEmptyMessage(MSG_NEXT);
            return;
        }
        Logger2.info(TAG, "onResponse: errcode: " + code + "  data: " + data);
        synchronized (this) {
            if (callbacks != null) {
                callbacks.remove(command.getHashCode());
            }
        }
        // The callback runs after its entry is removed, so a registration made inside the callback
        // cannot be wiped out by this response.
        callback.onReceive(code, data);
        queue.setCurrent(null);
        // The next command is pushed from here only if more are waiting; with an empty queue, the
        // next send starts through MSG_CHECK. If the socket has dropped, the waiting commands and
        // all callbacks are discarded instead of being sent.
        if (queue != null && queue.size() != 0) {
            if (connection != null && !connection.isConnected()) {
                resetQueue();
                clearCallbacks();
            } else {
                handler.sendEmptyMessage(MSG_NEXT);
            }
        }
    }

    /**
     * Discards pending handler messages, including an armed timeout, along with the queued
     * commands, the current slot and every registered callback, so callbacks waiting on replies
     * never fire.
     */
    public void stop() {
        closed = true;
        resetQueue();
        clearCallbacks();
    }

    public void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    private void resetQueue() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * 发送请求
     *
     * @param command
     */
    private void dispatchToConnection(CommandParam command) {
        // Registers this processor as the connection's response listener before each send, so
        // replies, errors and timeouts come back to onResponse.
        if (connection != null) {
            connection.setResponseListener(this);
            connection.sendRequest(command.getCommand());
        }
    }

    private void sendNext() {
        if (queue == null) {
            return;
        }
        CommandParam command = queue.dequeue();
        if (command != null) {
            queue.setCurrent(command);

            //根据id查找callback
            callback = findCallback(command.getHashCode());
            queue.setCallback(callback);
            // The wait comes from the command, e.g. 5000 ms: with no reply by then, handleTimeout
            // makes the connection report 504, which returns through onResponse and completes this
            // command like a normal reply.
            long millis = command.getTimeout();
            if (handler.hasMessages(MSG_TIMEOUT)) {
                handler.removeMessages(MSG_TIMEOUT);
            }
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, millis);
            dispatchToConnection(command);
        }
    }

    /**
     * Starts a command only when none is current, keeping at most one in flight; otherwise the
     * current command's reply triggers MSG_NEXT.
     */
    private void checkProcessing() {
        if (queue == null) {
            return;
        }
        CommandParam command = queue.getCurrent();
        if (command != null) {
            Logger2.info(TAG, "processing:" + command.getCommand());
            return;
        }
        handler.sendEmptyMessage(MSG_NEXT);
    }

    private void enqueueCommand(final CommandParam command) {
        Logger2.info(TAG, "===1");
        if (queue != null) {
            queue.enqueue(command);
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_CHECK);
        }
    }

    /**
     * Does not complete the command itself; the 504 goes through the connection and comes back
     * through onResponse to handleResponse.
     */
    private void handleTimeout() {
        if (handler != null) {
            if (handler.hasMessages(MSG_TIMEOUT)) {
                handler.removeMessages(MSG_TIMEOUT);
            }
        }
        if (connection != null) {
            connection.notifyResult("504", "response timeout");
        }
    }

    /**
     * 当前请求对应的结果回调
     */
    private ResultCallback callback;

    /**
     * 根据id获取callback
     *
     * @param key 命令的hashCode
     */
    synchronized private ResultCallback findCallback(int key) {
        // A linear scan for the entry whose key equals the hash; it returns null when none matches
        // and leaves the entry in place, because handleResponse removes it.
        ResultCallback callback = null;
        if (callbacks == null) {
            return callback;
        }
        for (Map.Entry entry : (Set<Map.Entry>) callbacks.entrySet()) {
            int mKey = (int) entry.getKey();
            if (key == mKey) {
                ResultCallback mValue = (ResultCallback) entry.getValue();
                Logger2.debug(TAG, " Key = " + mKey + "  ----  Value = " + mValue);
                callback = mValue;
                break;
            }
        }
        return callback;
    }

    private class ProcessHandler extends Handler {

        private WeakReference<CommandProcessor> handler;

        public ProcessHandler(Looper looper, CommandProcessor p) {
            super(looper);
            handler = new WeakReference<CommandProcessor>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes with no case here are ignored.
            switch (msg.what) {
                case MSG_SEND:
                    CommandParam param = (CommandParam) msg.obj;
                    enqueueCommand(param);
                    break;
                case MSG_CHECK:
                    checkProcessing();
                    break;
                case MSG_NEXT:
                    sendNext();
                    break;
                case MSG_TIMEOUT:
                    handleTimeout();
                    break;
                case MSG_RESPONSE:
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    handleResponse(responseBean.getErrCode(), responseBean.getData());
                    break;
            }
        }
    }
}
