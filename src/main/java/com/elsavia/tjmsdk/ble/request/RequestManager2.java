/*
 * Serializes BLE requests so that each step runs on the main thread through RequestHandler
 * messages and at most one GattWriteTask is in flight. sendRequest queues a request,
 * processCurrent starts the queue when nothing is current, and handleQueue dequeues the next
 * request, looks up its listener by code, arms a timeout and starts the task. The task's result
 * comes back through onResponse as a message. handleResponse then cancels the timer, hands the
 * result to the listener and either moves on or finishes. release, and loss of BLE with requests
 * still queued, clear the queue, pending messages, the running task and the cached listeners.
 */
package com.elsavia.tjmsdk.ble.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjmsdk.ble.config.BleState;
import com.elsavia.tjmsdk.ble.entity.RequestParam;
import com.elsavia.tjmsdk.ble.entity.ResponseBean;
import com.elsavia.tjmsdk.ble.callback.BleResponseListener;
import com.elsavia.tjmsdk.ble.callback.ResponseListener;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:队列管理,管理请求的发送，响应的分发
 */
public class RequestManager2 implements ResponseListener {

    private final String tag = "b";

    private RequestHandler handler;

    /**
     * Message codes dispatched by RequestHandler.
     */
    private final int whatSendRequest = 101;
    private final int whatReserved102 = 102;
    private final int whatReserved103 = 103;
    private final int whatProcessCurrent = 104;
    private final int whatReserved105 = 105;
    private final int whatHandleQueue = 106;
    private final int whatTimeout = 107;
    private final int whatResponse = 108;

    /**
     * Set by release; after that, sendRequest drops new requests.
     */
    private boolean closed = false;

    //请求
    private RequestQueue requestQueue = new RequestQueue();
    //响应
    private BleResponseListener currentCallback;
    //写入特征值
    private GattWriteTask currentWorker;

    //缓存的回调函数，用于主动请求相关
    private Map callbacks = new HashMap();

    public RequestManager2() {
        // The handler uses the main looper, so all queue handling runs on the main thread.
        handler = new RequestHandler(Looper.getMainLooper(), this);
    }

    /**
     * Stores the listener under requestCode, and handleQueue later matches it against a request's
     * getHashCode value; a second put under the same code replaces the first.
     */
    public synchronized void putCallback(int requestCode, BleResponseListener bleResponseListener) {
        if (callbacks != null) {
            callbacks.put(requestCode, bleResponseListener);
        }
    }

    public synchronized void sendRequest(RequestParam param) {
        Logger2.debug(tag, "request sendRequestData");
        // May be called from any thread; the request joins the queue only when the main thread
        // handles the message.
        if (handler != null && !closed) {
            Message message = new Message();
            message.what = whatSendRequest;
            message.obj = param;
            handler.sendMessage(message);

        }
    }

    @Override
    public void onResponse(ResponseBean responseBean) {
        // The task calls this from its own thread or a callback thread; posting to the main thread
        // keeps handleResponse from racing handleQueue.
        if (handler != null) {
            Message message = new Message();
            message.what = whatResponse;
            message.obj = responseBean;
            handler.sendMessage(message);
        }
    }

    private void handleResponse(ResponseBean responseBean) {
        if (currentWorker != null) {
            currentWorker = null;
        }
        // The request has answered, so its pending timeout must not fire against the next request.
        if (handler.hasMessages(whatTimeout)) {
            handler.removeMessages(whatTimeout);
        }
        // With no listener, this only clears the current request and starts the next one.
        if (currentCallback == null) {
            //没有回调时直接处理下一条请求
            requestQueue.setCurrentParam(null);
            //通过handler发送，在handler所在线程处理队列
            handler.sendEmptyMessage(whatHandleQueue);
            return;
        }
        //回调给上层
        Logger2.info(tag,
            "onResponse: errcode: " + responseBean.getErrCode() + "  data: " + responseBean
                .getData());
        //分发响应
        currentCallback.onResponse(responseBean);
        // Clearing the current request lets processCurrent start the queue again for later sends.
        requestQueue.setCurrentParam(null);
        // When the queue is empty the batch is done, and the next sendRequest restarts the queue
        // through processCurrent.
        if (requestQueue == null || requestQueue.size() == 0) {
            currentCallback.onFinish();
        } else {
            if (BleState.available) {
                //通过handler发送，在handler所在线程处理队列
                handler.sendEmptyMessage(whatHandleQueue);
            } else {
                // BLE was lost with requests still queued, so everything queued is dropped instead
                // of sent.
                currentCallback.onFinish();
                //结束清理所有
                cleanup();
                clearCallbacks();
            }
        }
    }

    /**
     * 为了将call的引用释放
     */
    public void release() {
        //防止后续发指令
        closed = true;
        // Drops queued work and cancels the running task.
        cleanup();
        //清除callback缓存
        clearCallbacks();
    }

    /**
     * 清除缓存的call
     */
    public void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    /**
     * 清除所有缓存队列、message，停止线程abort
     */
    private void cleanup() {
        if (handler != null) {
            // Removes every pending message, including timeouts, queued sends and undelivered
            // responses.
            handler.removeCallbacksAndMessages(null);
        }
        if (requestQueue != null) {
            requestQueue.clear();
        }
        if (currentWorker != null) {
            // cancel makes the running task leave its piece loop.
            currentWorker.cancel();
            currentWorker = null;
        }
    }

    /**
     * 开始请求
     *
     * @param requestParam
     */
    private void startRequest(RequestParam requestParam) {
        Logger2.debug(tag, "request startRequest");
        // Each request gets a new thread, with this manager as its listener.
        currentWorker = new GattWriteTask(requestParam, this);
        //开始执行特征值写入
        currentWorker.execute();
    }


    /**
     * 从队列中获取新的数据设置为当前请求并开始执行
     */
    private void handleQueue() {
        Logger2.debug(tag, "request handleQueue");
        if (requestQueue != null) {
            RequestParam param = requestQueue.dequeue();
            if (param != null) {
                //把要执行的参数设置好
                requestQueue.setCurrentParam(param);
                //找到回调之后，把callback缓存到当前队列
                currentCallback = findCallback(param.getHashCode());
                requestQueue.setCallback(currentCallback);
                if (currentCallback != null) {
                    // When isNeedWaitLayer is true, onStart is called; otherwise onFinish is
                    // called at once, before the request is even sent.
                    if (param.isNeedWaitLayer()) {
                        currentCallback.onStart();
                    } else {
                        currentCallback.onFinish();
                    }
                }

                long timeout = param.getTimeout();
                //重置定时器
                if (handler.hasMessages(whatTimeout)) {
                    handler.removeMessages(whatTimeout);
                }
                // The timer is armed before the task starts; for example, a timeout of 3000 fires
                // whatTimeout 3 s later unless handleResponse removes it first.
                handler.sendEmptyMessageDelayed(whatTimeout, timeout);
                startRequest(param);

            }
        }
    }

    private void processCurrent() {
        Logger2.debug(tag, "request getProcessData");
        if (requestQueue == null) {
            return;
        }

        RequestParam param = requestQueue.getCurrentParam();
        // With nothing in flight the next request starts now; otherwise the new one waits until
        // handleResponse posts whatHandleQueue.
        if (param == null) {
            handler.sendEmptyMessage(whatHandleQueue);
        } else {
            //打印数据
            Logger2.info(tag, "processing:" + param.getParam());
        }
    }

    /**
     * 新增buff到队列
     *
     * @param param
     */
    private void enqueueRequest(RequestParam param) {
        Logger2.debug(tag, "request offerBuff");
        if (requestQueue != null) {
            requestQueue.enqueue(param);
        }
        if (handler != null) {
            // Only queues the request; processCurrent decides whether to start it now.
            handler.sendEmptyMessage(whatProcessCurrent);
        }
    }

    /**
     * 处理超时问题，终止当前请求
     */
    private void handleTimeout() {
        if (handler != null && handler.hasMessages(whatTimeout)) {
            handler.removeMessages(whatTimeout);
        }
        // onTimeout sets code 103, and the onResponse that follows advances the queue like any
        // other answer.
        if (currentWorker != null) {
            //超时了，结束当前请求
            currentWorker.onTimeout();
        }
    }

    /**
     * Scans every entry and compares each Integer key with hashCode, returning the first match or
     * null.
     */
    private synchronized BleResponseListener findCallback(int hashCode) {
        if (callbacks == null) {
            return null;
        }
        for (Object o : callbacks.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            int key = (int) entry.getKey();
            if (hashCode == key) {
                BleResponseListener bleResponseListener = (BleResponseListener) entry
                    .getValue();
                Logger2.verbose(tag, " Key = " + key + "  ----  Value = " + bleResponseListener);
                return bleResponseListener;
            }
        }
        return null;
    }


    /**
     * Dispatches messages on the main looper, with each handled code calling the matching manager
     * method; other codes are ignored.
     */
    private class RequestHandler extends Handler {

        private WeakReference<RequestManager2> managerRef;

        public RequestHandler(Looper looper, RequestManager2 manager) {
            super(looper);
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case whatSendRequest://request
                    RequestParam param = (RequestParam) msg.obj;
                    enqueueRequest(param);

                    break;

                case whatResponse://response
                    ResponseBean bean = (ResponseBean) msg.obj;
                    handleResponse(bean);
                    break;

                case whatProcessCurrent://looper  执行当前队列
                    processCurrent();
                    break;

                case whatHandleQueue://looper   处理队列
                    handleQueue();
                    break;

                case whatTimeout://looper timeout
                    handleTimeout();
                    break;

            }
        }
    }

}
