/*
 * Runs a worker thread that owns one websocket to a LAN device and carries out queued requests in
 * order: connect, send or close. Callers call init, then setHost, then start2, which starts the
 * thread and queues the connect request. After that, sendRequest queues CryptoUtils-encoded sends
 * while the socket is open. Decoded text frames are offered as push notifications and also passed
 * to the response listener with code 000. Errors, closes and a 13-second heartbeat timeout are
 * reported with their codes and shut the thread down. The heartbeat timer runs on a handler on the
 * main looper.
 */
package com.elsavia.tjmsdk.intranet.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjapp.websocket.config.WebSocketConfig;
import com.elsavia.tjapp.websocket.handshake.ResponseReader;
import com.elsavia.tjapp.websocket.listener.WebSocketClientAdapter;
import com.elsavia.tjapp.websocket.listener.WebSocketListener;
import com.elsavia.tjapp.websocket.tokens.SimpleTokenList;
import com.elsavia.tjmsdk.ble.entity.ResponseBean;
import com.elsavia.tjmsdk.intranet.port.AllowedCodes;
import com.elsavia.tjmsdk.intranet.port.IDeviceResult;
import com.elsavia.tjmsdk.intranet.port.ResponseCallback;
import com.elsavia.tjmsdk.intranet.port.StartStopCallback;
import com.elsavia.tjmsdk.intranet.port.StateCallback;
import com.elsavia.tjmsdk.utils.CryptoUtils;
import com.elsavia.tjmsdk.utils.StringUtils2;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class LanWebSocketThread extends Thread {

    private final String TAG = "d";

    /**
     * 请求ID生成
     */
    private static AtomicInteger idGenerator = new AtomicInteger(1);

    private ResponseCallback responseListener;

    private PingHandler pingHandler;

    /**
     * Created only in init, so init must run before start2, sendRequest or shutdown add to it.
     */
    private LinkedBlockingDeque<RequestMessage> requests;

    /**
     * 内网websocket地址
     */
    private String uri;

    /**
     * 绑定的通信硬件监听器
     */
    private IDeviceResult messageListener;

    /**
     * 停止线程执行
     */
    private boolean stopped = false;

    /**
     * 通道状态
     */
    private int state = -1;

    private String host;

    /**
     * Called when the thread starts or stops.
     */
    private StartStopCallback lifecycleListener;

    /**
     * 关键动作回调
     */
    private StateCallback deviceCallback;

    private WebSocketClientAdapter client = null;

    public LanWebSocketThread() {
    }

    /**
     * Also recreates the heartbeat handler, which closeClient discards; after a close, heartbeat
     * scheduling does nothing until init runs again.
     */
    public void init() {
        requests = new LinkedBlockingDeque<>();
        pingHandler = new PingHandler(Looper.getMainLooper(), this);
        state = -1;
        host = "";
        uri = "";
    }

    @Override
    public void run() {
        Logger2.debug(TAG, "websocket thread run start.");

        // onStart runs on the worker thread before the first request is taken, and onStop runs
        // only after the loop has exited.
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
        RequestMessage request = null;
        // take blocks until a request arrives, and an interrupt just leads to a fresh check of
        // stopped. shutdown sets stopped and queues a stop request, so a blocked take wakes, the
        // client is closed and the loop exits.
        while (!stopped) {
            try {
                request = requests.take();
            } catch (InterruptedException e) {
                Logger2.info(TAG, "InterruptedException");
                request = null;
            }
            if (request != null) {
                if (request.what == WEBSOCKET_INIT_MESSAGE) {
                    ensureConnected();
                } else if (request.what == WEBSOCKET_SEND_MESSAGE) {
                    sendMessage(request);
                } else if (request.what == WEBSOCKET_STOP_MESSAGE) {
                    closeClient();
                }
            }
        }
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }

    /**
     * 发送请求
     *
     * @param body
     */
    public void sendRequest(String body) {
        // Dropped without error when the socket is not open or the body is null; for a
        // CommandProcessor command, its timeout is then what completes it.
        if (!isConnected()) {
            Logger2.debug(TAG, "sendRequest isConnected false");
            return;
        }
        if (body == null) {
            Logger2.debug(TAG, "sendRequest NULL body");
            return;
        }
        RequestMessage request = new RequestMessage();
        request.what = WEBSOCKET_SEND_MESSAGE;
        request.body = body;
        requests.add(request);
    }

    /**
     * 建立websocket连接
     */
    private void ensureConnected() {
        // With no host set, the thread shuts itself down instead of connecting.
        if (StringUtils2.isEmpty(host)) {
            Logger2.info(TAG, "ip为空");
            shutdown();
            return;
        }
        // The system property tjmsdk.lan.wsPort moves the device's websocket port.
        uri = "ws://" + host + ":" + Integer.getInteger("tjmsdk.lan.wsPort", 9999) + "/123/pingPong";
        //如果当前链接已经处于连接中状态 或者 已经连接成功
        if (state != -1 && state != STATE_CLOSED) {
            // A connect is attempted only when state is -1, as before the first connect, or
            // STATE_CLOSED.
            return;
        }
        connect();
    }

    /***
     * 发送消息
     * @param request
     */
    private void sendMessage(RequestMessage request) {
        // A missing client means no connect was attempted, so the thread shuts down. A client that
        // exists but is not yet opened keeps the thread running, and this message is discarded.
        if (client == null || request == null) {
            Logger2.info(TAG, "  mHearWebSocketClient == null");
            shutdown();
            return;
        }
        if (state != STATE_OPENED) {
            Logger2.info(TAG, "=== 当前socket不处于连接状态:" + request.body + "  ，不发送");
            return;
        }
        String strMsg = request.body;
        Logger2.debug(TAG, "***********websocket send：" + request.body);
        try {
            // The body is turned into UTF-8 bytes, passed through CryptoUtils.encode, and the
            // result is sent as a string.
            String encodeData = CryptoUtils.encode(strMsg.getBytes("utf-8"));
            client.send(encodeData);
        } catch (UnsupportedEncodingException e) {
            //UnsupportedEncodingException 转换异常
            Logger2.info(TAG, e.getMessage() + "");
        }
    }

    /**
     * 断开连接
     */
    private void closeClient() {
        // Writes 3, the STATE_CLOSED value, so a later init request connects again. It also stops
        // heartbeat timing by dropping the handler, then closes the client and ignores any error
        // from close.
        state = 3;
        if (pingHandler != null) {
            pingHandler.removeCallbacksAndMessages(null);
            pingHandler = null;
        }
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                Logger2.debug(TAG, "", e);
            }
            client = null;
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 启动线程并发起连接
     */
    public void start2(StateCallback callback) {
        // The thread starts before the connect request is queued, and take blocks until the
        // request arrives; a second start2 on the same object throws from Thread.start.
        deviceCallback = callback;
        stopped = false;
        start();
        RequestMessage request = new RequestMessage();
        request.what = WEBSOCKET_INIT_MESSAGE;
        requests.add(request);
    }


    /**
     * Discards queued requests so nothing more is sent, then queues the stop request that wakes
     * the loop.
     */
    synchronized public void shutdown() {
        stopped = true;
        requests.clear();
        RequestMessage request = new RequestMessage();
        request.what = WEBSOCKET_STOP_MESSAGE;
        requests.add(request);
    }

    public boolean isConnected() {
        return ((client != null) && (client.isOpen()));
    }

    private void connect() {
        // The state is STATE_OPENING until the handshake sets STATE_OPENED, so a second init
        // request meanwhile does not open another socket.
        state = STATE_OPENING;
        HashMap<String, String> httpHeader = new HashMap<>();
        // The lan_communication subprotocol is offered both in the config's token list and as an
        // explicit Sec-WebSocket-Protocol header.
        httpHeader.put("Sec-WebSocket-Protocol", "lan_communication");
        WebSocketConfig config = new WebSocketConfig(Collections.emptyList(),
                Collections.singletonList(new SimpleTokenList("lan_communication")),
                Integer.MAX_VALUE);
        //可以附加header
        client = new WebSocketClientAdapter(URI.create(uri), config, httpHeader);
        client.setListener(new WebSocketListener() {
            @Override
            public void onHandshake(ResponseReader resp) {
                //通知SUCCESS
                Logger2.info("********** 内网 client success", "---UDP socket启动成功");
                // The handshake is what marks the channel opened and arms the first heartbeat
                // timeout.
                state = STATE_OPENED;
                if (deviceCallback != null) {
                    deviceCallback.onComplete();
                }
                //开始心跳超时计时
                resetPing();
            }

            @Override
            public void onOpen() {
                Logger2.info("onPong", "---");
            }

            @Override
            public void onError(Exception e) {
                Logger2.info("websocket onError", "---");
                // Errors are reported as 502 with the exception's message and cause, and then the
                // thread shuts down.
                onConnectionError(CODE_WEBSOCKET_CONNECTOR_FAILED, e.getMessage() + " | " + e.getCause());
            }

            @Override
            public void onClose(int code, String reason, boolean byServer) {
                //断开，通知FAILED
                Logger2.info("websocket onClosed", "code: " + code + "--- reason: " + reason);
                String errorCode;
                try {
                    errorCode = String.valueOf(code);
                } catch (Exception e) {
                    Logger2.debug(TAG, "", e);
                    errorCode = CODE_WEBSOCKET_CONNECTOR_FAILED;
                }
                // Every close the client reports is treated as an error, with the close code as
                // the error code, and it shuts the thread down.
                onConnectionError(errorCode, reason);
            }

            @Override
            public void onMessage(String message) {
                Logger2.info("onMessage", "---");
                byte[] bodyBytes;
                String resultMessage = "";
                try {
                    // A failed decode leaves the text empty, which dispatchNotify ignores but
                    // which is still delivered as an empty 000 reply.
                    bodyBytes = CryptoUtils.decode(message);
                    resultMessage = new String(bodyBytes);
                } catch (Exception e) {
                    Logger2.info(TAG, e.getMessage() + "");
                }
                // The last character of the decoded text is removed, e.g. a 10-character string
                // becomes its first 9 characters.
                if (resultMessage.length() >= 1) {
                    resultMessage = resultMessage.substring(0, resultMessage.length() - 1);
                }

                // Each text frame goes two ways: to the device listener if it carries an allowed
                // opt, and as the reply to the current command with code 000.
                dispatchNotify(resultMessage);
                deliverResponse("000", resultMessage);
            }

            @Override
            public void onBinary(ByteBuffer binary) {
                // Binary frames skip decoding and go raw to the device listener; empty ones are
                // ignored.
                if (binary.limit() > 0) {
                    byte[] bytes = new byte[binary.limit()];
                    binary.get(bytes);
                    if (messageListener != null) {
                        messageListener.onMessage(bytes, bytes.length);
                    }
                }
            }

            @Override
            public void onReady() {
                // Re-arms the heartbeat timeout, restarting the full 13 seconds.
                schedulePing();
            }
        });
        client.setStartTime(System.currentTimeMillis());
        client.connect();
    }

    /***
     * 分发服务端主动推送通知
     * @param message
     */
    synchronized private void dispatchNotify(String message) {
        // Only JSON objects whose opt is present, readable as an int and accepted by AllowedCodes
        // are forwarded with the full text; text that is not JSON, or an opt that cannot be read
        // as an int, is logged and dropped.
        if (StringUtils2.isEmpty(message)) {
            return;
        }
        JSONObject response;
        try {
            response = new JSONObject(message);
            if (response.isNull("opt")) {
                return;
            }
            int opt = response.getInt("opt");
            if (AllowedCodes.isAllowed(opt) && messageListener != null) {
                messageListener.onNotify(message);
            }
        } catch (JSONException e) {
            Logger2.debug(TAG, "", e);
        }
    }

    /**
     * 异常或错误
     *
     * @param errorCode
     * @param errorMessage
     */
    private void onConnectionError(String errorCode, String errorMessage) {
        // The current command is completed with the error first, then the state callback hears of
        // the failure, then the thread shuts down.
        deliverResponse(errorCode, errorMessage);
        if (deviceCallback != null) {
            deviceCallback.onFailed(errorCode, errorMessage);
        }
        shutdown();
    }

    /***
     * 发送主动通知
     * @param errCode
     * @param data
     */
    public void notifyResult(String errCode, String data) {
        // Lets CommandProcessor report its 504 timeout through the same path as real replies.
        deliverResponse(errCode, data);
    }

    /***
     * 通知命令执行结果
     * @param errCode
     * @param data
     */
    synchronized private void deliverResponse(String errCode, String data) {
        // With no response listener set, the result is dropped.
        ResponseBean responseBean = new ResponseBean(errCode, data);
        if (responseListener != null) {
            responseListener.onResponse(responseBean);
        }
    }

    public void setLifecycleListener(StartStopCallback listener) {
        this.lifecycleListener = listener;
    }

    public void setMessageListener(IDeviceResult listener) {
        this.messageListener = listener;
    }

    public void setResponseListener(ResponseCallback responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * 请求队列消息类型
     */
    private static final int WEBSOCKET_SEND_MESSAGE = 101;
    private static final int WEBSOCKET_INIT_MESSAGE = 100;
    private static final int WEBSOCKET_STOP_MESSAGE = 102;
    /**
     * 通道状态
     */
    private static final int STATE_OPENED = 1;
    private static final int STATE_OPENING = 2;
    private static final int STATE_CLOSED = 3;
    /**
     * 错误码
     */
    private static final String CODE_WEBSOCKET_CONNECTOR_FAILED = "502";
    private static final String CODE_PING_TIME_OUT = "503";
    /**
     * 心跳超时消息
     */
    private static final int PING_DELAY_MESSAGE = 2001;
    /**
     * 13000 ms, matching the 13 seconds in the timeout message.
     */
    private static final long PING_DELAY = 13000;

    private void cancelPending(int message) {
        if (pingHandler != null && pingHandler.hasMessages(message)) {
            pingHandler.removeMessages(message);
        }
    }

    /**
     * 延迟发送心跳超时消息
     */
    private void schedulePing() {
        // Cancelling first keeps at most one timeout pending, so each call restarts the full
        // delay; once closeClient has cleared the handler, nothing is scheduled.
        cancelPending(PING_DELAY_MESSAGE);
        PingHandler handler = pingHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(PING_DELAY_MESSAGE, PING_DELAY);
        }
    }

    /**
     * 重置心跳超时计时
     */
    private void resetPing() {
        schedulePing();
    }


    /**
     * 请求对象
     */
    private class RequestMessage {
        /**
         * what selects the action in run, and body is used only by send requests.
         */
        public int what;
        public int id;
        public String body;

        public RequestMessage() {
            // The generator is static, so ids are shared across all instances; the first request
            // ever made gets 2, since incrementAndGet adds before returning.
            id = idGenerator.incrementAndGet();
        }
    }

    /**
     * Runs on the main looper and holds the thread weakly; once the thread has been collected,
     * messages are ignored.
     */
    protected class PingHandler extends Handler {

        private WeakReference<LanWebSocketThread> handler;

        public PingHandler(Looper looper, LanWebSocketThread h) {
            super(looper);
            handler = new WeakReference<>(h);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LanWebSocketThread handlerThread = null;
            if (handler != null) {
                handlerThread = handler.get();
            }
            if (handlerThread == null) {
                return;
            }
            switch (msg.what) {
                case PING_DELAY_MESSAGE:
                    Logger2.info(TAG, "~~~~  ping timeout more than 13 seconds.");
                    // A heartbeat timeout is reported as 503 and, through onConnectionError, shuts
                    // the thread down.
                    handlerThread.onConnectionError(CODE_PING_TIME_OUT, "ping timeout more than 13 seconds.");
                    break;
            }
        }
    }
}
