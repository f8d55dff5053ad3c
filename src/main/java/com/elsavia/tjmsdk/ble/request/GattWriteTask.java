/*
 * Sends one request string to a BLE characteristic on its own thread and reports at most one
 * ResponseBean to a ResponseListener. run checks the state, encodes the text as UTF-8 and writes
 * it in 20-byte pieces. After each non-final piece it waits for onInterrupt to mark that write
 * done. After the final piece's write succeeds, onInterrupt reads the characteristic, and onError
 * turns the read status into the result. Failures, timeout and cancel also call setResult, which
 * keeps only the first code, and dispatchResult delivers it once, only after run has ended through
 * markFinished.
 */
package com.elsavia.tjmsdk.ble.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.elsavia.tjmsdk.ble.config.BleState;
import com.elsavia.tjmsdk.ble.entity.RequestParam;
import com.elsavia.tjmsdk.ble.entity.ResponseBean;
import com.elsavia.tjmsdk.ble.gatt.BleGattController;
import com.elsavia.tjmsdk.ble.callback.BleErrorListener;
import com.elsavia.tjmsdk.ble.callback.ResponseListener;
import com.elsavia.tjmsdk.utils.StringUtils2;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 通过操作gatt执行特征值写入操作
 */
public class GattWriteTask extends Thread implements BleErrorListener {

    private static AtomicInteger requestCounter = new AtomicInteger(1);
    private final String tag = "c";
    private BleGattController bleManager = BleGattController.getInstance();
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;
    private RequestParam request;
    /**
     * Reused for every full 20-byte piece; the shorter last piece gets its own array.
     */
    private byte[] chunkBuffer = new byte[20];
    private final int maxLength = 511;
    private final int pollIntervalMs = 30;
    private final int readDelayMs = 200;
    /**
     * True while a non-final piece is in flight, so onInterrupt only wakes the wait loop instead
     * of starting the read.
     */
    private boolean partialWrite = false;
    /**
     * Set by the write callback and cleared by writeChunk; volatile because run polls it while
     * callbacks arrive on another thread.
     */
    private volatile boolean writeCompleted = false;
    /**
     * Set by any failure, timeout or cancel; the piece loop stops at its next check.
     */
    private volatile boolean aborted = false;
    /**
     * finished and responseSet must both be true before dispatchResult calls the listener;
     * dispatched makes that happen only once.
     */
    private boolean finished = false;
    private boolean responseSet = false;
    private boolean dispatched = false;
    private ResponseBean response;
    private ResponseListener listener;

    public GattWriteTask(RequestParam requestParam, ResponseListener responseListener) {
        this.request = requestParam;
        this.listener = responseListener;
    }

    @Override
    public void run() {
        super.run();
        Logger2.debug(tag, "request run");
        Logger2.verbose(
            tag + "****",
            Thread.currentThread().getId() + " :thread：" + Thread.currentThread().getName());
        //gatt写入
        gatt = request.getGatt();
        characteristic = request.getCharact();
        String value = request.getParam();
        // Result codes set by this task: 506 BLE unavailable, 502 no gatt or characteristic, 503
        // empty text, 504 write failure or abort, 505 failed read, 000 successful read, 103
        // timeout.
        if (!BleState.available) {
            setResult("506", "");
        } else {
            if (gatt == null || characteristic == null) {
                //gatt或特征值为空
                setResult("502", "");
            } else {
                if (StringUtils2.isEmpty(value)) {
                    //内容长度为空
                    setResult("503", "");
                } else {
                    // Registers this task with the shared controller before the first write is
                    // issued.
                    bleManager.setErrorListener(this);
                    Logger2.verbose(tag, "内容为：" + value + " \n 内容长度为：" + value.length());
                    try {
                        byte[] values = value.getBytes("utf-8");
                        Logger2.verbose(tag,
                            values + "字节数组长度  " + values.length + " : " + Arrays.toString(values));
                        int len = values.length;
                        // Text longer than 20 bytes is split; for example, 50 bytes go out as
                        // bytes 0-19 and 20-39 inside the loop, then 40-49 as the last piece after
                        // it.
                        if (len > (20)) {
                            int position = 0;
                            int nextIndex;
                            while (true) {
                                System.arraycopy(values, position, chunkBuffer, 0, 20);
                                characteristic.setValue(chunkBuffer);
                                Logger2.verbose(tag, "***** " + new String(chunkBuffer) +
                                    " 分块写入数据：" + "position :"
                                    + chunkBuffer.length + "===" + Arrays.toString(chunkBuffer));
                                //写入
                                pause(pollIntervalMs);
                                partialWrite = true;
                                writeChunk();
                                nextIndex = position + 20;
                                // Polls in 30 ms steps until the write callback succeeds, BLE
                                // becomes unavailable or the task is aborted.
                                while (BleState.available && !aborted && !writeCompleted) {
                                    pause(pollIntervalMs);
                                }
                                if (!BleState.available) {
                                    aborted = true;
                                    setResult("506", "");
                                    break;
                                }
                                if (aborted) {
                                    setResult("504", "");
                                    break;
                                }
                                // Leaves the loop once at most 20 bytes remain after this piece;
                                // with len 40 it breaks after bytes 0-19 and leaves 20-39 for the
                                // last piece, so the final piece is 1 to 20 bytes long.
                                if ((position + 40) >= len) {
                                    break;
                                } else {
                                    position = nextIndex;
                                }
                            }
                            if (!aborted) {
                                // When the loop exits by its length test, nextIndex is the first
                                // unsent byte and both checks hold.
                                if (nextIndex < len) {
                                    position = position + 40;
                                    if (position >= len) {
                                        int remaing = len - nextIndex;
                                        byte[] lastValue = new byte[remaing];
                                        System.arraycopy(values, nextIndex, lastValue, 0,
                                            remaing);
                                        characteristic.setValue(lastValue);
                                        pause(pollIntervalMs);
                                        // This is the final piece, so its write success starts the
                                        // read; run does not wait for this write.
                                        partialWrite = false;
                                        Logger2.verbose(tag, "***** " + new String(lastValue) +
                                            " 分块写入数据最后一笔：" +
                                            "position :" + remaing + "===" + Arrays
                                            .toString(lastValue));
                                        writeChunk();
                                    }
                                }
                            }
                        } else {
                            // Text of 1 to 20 bytes goes out in a single final write.
                            characteristic.setValue(values);
                            Logger2.verbose(tag, "***** " + new String(values) + "一次性写入数据" +
                                values.length + "===" + Arrays
                                .toString(chunkBuffer));
                            partialWrite = false;
                            writeChunk();
                        }
                    } catch (UnsupportedEncodingException e) {
                        Logger2.info(tag, e.getMessage() + "  write出现异常");
                    }
                }
            }
        }
        Logger2.info(tag, "+++++++++++ 写入结束");
        // Delivers a result already set by a failure, or a read result that arrived before run
        // ended.
        markFinished();
    }

    private void markFinished() {
        finished = true;
        dispatchResult();
    }

    /**
     * Called from run, from GATT callbacks and from the manager, hence synchronized; only the
     * first result counts, and later timeouts, cancels or callbacks are ignored.
     */
    private synchronized void setResult(String error, String msg) {
        if (responseSet) {
            return;
        }
        responseSet = true;
        response = new ResponseBean(error, msg);
        dispatchResult();

    }

    private synchronized void dispatchResult() {
        if (dispatched) {
            return;
        }
        // A result set while run is still writing is held here until markFinished delivers it.
        if (!finished || !responseSet) {
            return;
        }
        dispatched = true;
        ResponseListener targetListener = this.listener;
        if (targetListener != null) {
            targetListener.onResponse(response);
        }
    }

    /**
     * 读取特征值的结果回调
     */
    @Override
    public void onError(int status, String error) {
        Logger2.debug(tag, "onRead status:" + status + " data:" + error);
        // A successful status is the read that completes the request, and its value becomes the
        // data; any other status stops the piece loop and reports 505.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            setResult("000", error);
        } else {
            aborted = true;
            setResult("505", error);
        }
    }

    /**
     * 写入特征值的结果回调
     */
    @Override
    public void onInterrupt(int status, String value) {
        if (BluetoothGatt.GATT_SUCCESS == status) {
            writeCompleted = true;
            // Only the final piece leads to a read, made 200 ms later on the callback's own
            // thread.
            if (!partialWrite) {
                pause(readDelayMs);
                requestRead();
            }
        } else {
            aborted = true;
            setResult("504", value);
        }
    }

    private void requestRead() {
        Logger2.verbose(tag, "~~~~~~~~~~~读取特征值");
        gatt.readCharacteristic(characteristic);
    }

    public void writeChunk() {
        // Cleared before writing so the wait loop cannot pass on the previous piece's completion;
        // pieces are written without asking for a response.
        writeCompleted = false;
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        gatt.writeCharacteristic(characteristic);
    }

    private void pause(int millis) {
        try {
            // Interruption is logged and ignored, so the task keeps running.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger2.verbose(tag, "InterruptedException");
        }
    }

    public void execute() {
        start();
    }

    /**
     * Called by the manager when the request timer fires; it stops the piece loop and reports 103
     * unless a result was already set.
     */
    public void onTimeout() {
        Logger2.info(tag, "请求超时");
        aborted = true;
        setResult("103", "");
    }

    public void cancel() {
        Logger2.info(tag, "destroy");
        // Stops the piece loop; the listener gets this cancel code only if no result was already
        // set.
        aborted = true;
        setResult(" 507", "");
    }

    @Override
    public void onStart() {

    }
}
