/*
 * Reaches devices on the local network in two stages. startUdpSearch runs a UDP discovery thread
 * and posts each received text to a main-looper Handler. The Handler passes that text as the host
 * to startWebsocket, which opens at most one LanWebSocketThread at a time. Once the socket is up,
 * sendCommand routes each CommandParam through a lazily created CommandProcessor, keyed by the
 * param's hash code. The fields are shared state of the getInstance singleton, which
 * IntranetCommands uses. release stops everything and blocks reconnection until the next
 * startUdpSearch clears forceInterrupted.
 */
package com.elsavia.tjmsdk.intranet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjmsdk.ble.entity.CommandParam;
import com.elsavia.tjmsdk.intranet.core.CommandProcessor;
import com.elsavia.tjmsdk.intranet.core.LanWebSocketThread;
import com.elsavia.tjmsdk.intranet.core.UdpDiscoveryThread;
import com.elsavia.tjmsdk.intranet.port.IDeviceResult;
import com.elsavia.tjmsdk.intranet.port.ResultCallback;
import com.elsavia.tjmsdk.intranet.port.StartStopCallback;
import com.elsavia.tjmsdk.intranet.port.StateCallback;
import com.elsavia.tjmsdk.intranet.port.TextCallback;
import com.elsavia.tjmsdk.utils.StringUtils2;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.lang.ref.WeakReference;

public class IntranetClient {

    private final String TAG = "b";

    private UdpDiscoveryThread udpThread;
    /**
     * True from just before the websocket thread starts until its onStop. Together with
     * isConnected, it keeps startWebsocket from opening a second connection.
     */
    private boolean isStartConn = false;
    private LanWebSocketThread websocketThread;
    private CommandProcessor commandSender;

    private IDeviceResult deviceResult;

    private StateCallback deviceCallback;

    private static class Holder {
        private static final IntranetClient INSTANCE = new IntranetClient();
    }

    public IntranetClient() {
    }

    public static final IntranetClient getInstance() {
        return Holder.INSTANCE;
    }

    private final int MSG_UDP_RECEIVED = 1001;
    private final int MSG_SECONDARY = 1002;
    private ClientHandler handler;
    /**
     * Set by release and cleared by startUdpSearch; while it is true, startWebsocket ignores late
     * announcements.
     */
    private boolean forceInterrupted = false;

    public void startUdpSearch(String param, final StateCallback callback) {
        forceInterrupted = false;
        this.deviceCallback = callback;
        // Bound to the main looper, so startWebsocket always runs on the main thread, whichever
        // thread the UDP callback fires on.
        if (handler == null) handler = new ClientHandler(Looper.getMainLooper(), this);
        // A thread runs once: a search still running is closed and a fresh thread takes over.
        if (udpThread != null) {
            udpThread.close();
        }
        final UdpDiscoveryThread thread = new UdpDiscoveryThread();
        udpThread = thread;
        thread.open();
        thread.setup(param, new TextCallback() {
            @Override
            public void onSuccess(String text) {
                Logger2.info(TAG, "udp broadcast get:" + text);
                // Drops an announcement still waiting in the queue, so a burst of broadcasts leads
                // to one connection attempt with the newest text.
                removeMessages(MSG_UDP_RECEIVED);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UDP_RECEIVED;
                    msg.obj = text;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger2.warn(TAG, "udp interrupt:" + msg);
                // Only forget the thread if it is still the current one, so that a closed thread
                // failing after a restart does not clear its replacement.
                if (udpThread == thread) {
                    udpThread = null;
                }
            }
        });
        thread.start();
    }

    private void startWebsocket(String ip, final StateCallback callback) {
        if (forceInterrupted) {
            Logger2.warn(TAG, "==== force interrupt");
            return;
        }
        if ((null != websocketThread && websocketThread.isConnected()) || isStartConn) {
            return;
        }
        Logger2.warn(TAG, "null == websocketThread :" + (null == websocketThread) + "\n" + (null != websocketThread && websocketThread.isConnected()) + "  isStartConn:" + isStartConn);

        if (websocketThread == null) {
            websocketThread = new LanWebSocketThread();
        }
        websocketThread.init();
        // A listener set before the connection existed is attached here, so setDeviceResult may be
        // called at any time.
        if (deviceResult != null) {
            websocketThread.setMessageListener(deviceResult);
        }
        websocketThread.setHost(ip);
        websocketThread.setLifecycleListener(new StartStopCallback() {
            @Override
            public void onStart() {
                isStartConn = true;
                Logger2.warn(TAG, " onStart  isStartConn:" + isStartConn);
            }

            @Override
            public void onStop() {
                isStartConn = false;
                Logger2.warn(TAG, " onStop  isStartConn:" + isStartConn);
                // Clearing the thread and the command processor lets the next announcement build a
                // fresh connection, and makes sendCommand answer "300" in the meantime.
                websocketThread = null;
                releaseCommandSender();

            }
        });
        // Set before the thread runs (onStart sets it again), so an announcement that comes first
        // does not start the same thread twice.
        isStartConn = true;
        websocketThread.start2(callback);
    }

    public void release() {
        forceInterrupted = true;
        deviceResult = null;
        // Clearing queued messages keeps an announcement that was already posted from starting a
        // socket after release.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (udpThread != null) udpThread.close();
        stopWebsocket();
        releaseCommandSender();
    }

    private void releaseCommandSender() {
        if (commandSender != null) {
            commandSender.stop();
            commandSender = null;
        }
    }

    private void stopWebsocket() {
        if (websocketThread != null) websocketThread.shutdown();
        releaseCommandSender();
    }

    public void sendCommand(CommandParam param, ResultCallback callback) {
        // Commands are refused with code "300" and empty data when there is no param, no connected
        // socket or an empty command string; the callback may be null.
        if (param == null || websocketThread == null || !websocketThread.isConnected()) {
            if (callback != null) callback.onReceive("300", "");
            return;
        }
        if (StringUtils2.isEmpty(param.getCommand())) {
            if (callback != null) callback.onReceive("300", "");
            return;
        }
        // The processor wraps the current socket thread and is dropped whenever that thread stops,
        // so a new one is built for the next connection.
        if (commandSender == null) commandSender = new CommandProcessor(websocketThread);
        // Registered before send, keyed by the param's hash code.
        commandSender.registerCallback(param.getHashCode(), callback);
        commandSender.send(param);
    }


    public void setDeviceResult(IDeviceResult deviceResult2) {
        deviceResult = deviceResult2;
        if (websocketThread != null) websocketThread.setMessageListener(deviceResult);
    }

    private class ClientHandler extends Handler {
        private WeakReference<IntranetClient> outer;

        public ClientHandler(Looper looper, IntranetClient dialog) {
            super(looper);
            outer = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (outer == null) return;
            switch (msg.what) {
                case MSG_UDP_RECEIVED:
                    // the UDP broadcast carries the device address to connect the websocket to
                    String ip = (String) msg.obj;
                    outer.get().startWebsocket(ip, deviceCallback);
                    break;
            }
        }
    }

    private void removeMessages(int type) {
        if (handler != null && handler.hasMessages(type)) handler.removeMessages(type);
    }
}
