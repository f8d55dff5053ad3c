/*
 * Wraps device operations as JSON commands. Each public method fills a JSONObject with an opt code
 * and fields, wraps the text in a CommandParam and sends it through the IntranetClient singleton.
 * The ResultCallback reply is then turned into listener calls. A reply counts only when the code
 * is "000" and the data is non-empty. Anything else, including the "300" given when no socket is
 * connected, is reported to a listener as onError(100015). Replies that need checking are parsed
 * with Gson, and deleteFiles and moveFile share handleResult for that.
 */
package com.elsavia.tjmsdk.intranet;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjmsdk.IAudioLIstGetListener;
import com.elsavia.tjmsdk.ICommonResultListener;
import com.elsavia.tjmsdk.ble.entity.CommandParam;
import com.elsavia.tjmsdk.intranet.model.ConnectionStatus;
import com.elsavia.tjmsdk.intranet.port.ResultCallback;
import com.elsavia.tjmsdk.m1s.entity.CommandBaseData;
import com.elsavia.tjmsdk.m1s.entity.M1sFileEntity;
import com.elsavia.tjmsdk.m1s.entity.M1sFilesResult;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntranetCommands {

    private static final String TAG = "a";

    public static void sendControl(final ConnectionStatus connectionStatus) {
        sendControlWithResult(connectionStatus, null);
    }


    /**
     * A null listener is allowed, as sendControl passes one, and then the reply is only logged;
     * the command is sent either way.
     */
    public static void sendControlWithResult(final ConnectionStatus connectionStatus, final ICommonResultListener listener) {
        if (connectionStatus == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Each ConnectionStatus getter fills the key written beside it; for example, getLength
        // goes to ctrl and getLastId goes to speex.
        try {
            jsonObject.put("opt", connectionStatus.getState());
            jsonObject.put("optnum", connectionStatus.getCode());
            jsonObject.put("ctrl", connectionStatus.getLength());
            jsonObject.put("block", connectionStatus.getMode());
            jsonObject.put("speex", connectionStatus.getLastId());
            jsonObject.put("wsctrl", connectionStatus.getLevel());

            CommandParam param = new CommandParam.Builder()
                    .command(jsonObject.toString())
                    .build();
            IntranetClient.getInstance().sendCommand(param, new ResultCallback() {
                @Override
                public void onReceive(String errCode, String msgData) {
                    Logger2.debug(TAG, "code= " + errCode + " ,text = " + msgData);
                    // Success here needs only a "000" code and non-empty data; the data itself is
                    // not parsed.
                    if ("000".equals(errCode) && !TextUtils.isEmpty(msgData)) {
                        if (listener != null) {
                            listener.onSuc();
                        }
                    } else if (listener != null) {
                        listener.onError(100015);
                    }
                }
            });

        } catch (JSONException e) {
            // On a JSONException nothing is sent and the listener is never called.
            e.printStackTrace();
        }
    }


    public static void getFileList(final IAudioLIstGetListener listener) {
        // Without a listener there is nobody to deliver the list to, so nothing is sent.
        if (listener == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opt", 62003);
            jsonObject.put("block", 1);
            jsonObject.put("optnum", 1);

            CommandParam param = new CommandParam.Builder()
                    .command(jsonObject.toString())
                    .build();
            IntranetClient.getInstance().sendCommand(param, new ResultCallback() {
                @Override
                public void onReceive(String errCode, String msgData) {
                    Logger2.debug(TAG, "code= " + errCode + " ,text = " + msgData);
                    if ("000".equals(errCode) && !TextUtils.isEmpty(msgData)) {
                        M1sFilesResult responseData = new Gson().fromJson(msgData, M1sFilesResult.class);
                        if (responseData == null) {
                            listener.onError(100016);
                            return;
                        }
                        // An errcode of 32045 from the device and an empty list both give
                        // onError(100017); a missing list gives 100015 instead.
                        if (responseData.getErrcode() == 32045) {
                            listener.onError(100017);
                            return;
                        }
                        // For example, data holding a list of two entries and any errcode other
                        // than 32045 reaches onSuc with both entries.
                        List<M1sFileEntity> list = responseData.getList();
                        if (list != null) {
                            if (list.isEmpty()) {
                                listener.onError(100017);
                                return;
                            }
                            listener.onSuc(list);
                        } else {
                            listener.onError(100015);
                        }
                    } else {
                        listener.onError(100015);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFiles(final List<String> fileidStrings, final ICommonResultListener listener) {
        // As with getFileList, a null listener means the command is not sent.
        if (listener == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opt", 62005);
            jsonObject.put("block", 0);
            jsonObject.put("optnum", 0);
            // The ids are sent as a JSON array under "list"; block and optnum are 0 here, unlike
            // in the file list request.
            jsonObject.put("list", new JSONArray(fileidStrings));

            CommandParam param = new CommandParam.Builder()
                    .command(jsonObject.toString())
                    .build();
            IntranetClient.getInstance().sendCommand(param, new ResultCallback() {
                @Override
                public void onReceive(String errCode, String msgData) {
                    Logger2.debug(TAG, "code= " + errCode + " ,text = " + msgData);
                    handleResult(errCode, msgData, listener);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file name and target location under opt 62018; the reply is judged by
     * handleResult, as for a delete.
     */
    public static void moveFile(String fileId, int locationId, final ICommonResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opt", 62018);
            jsonObject.put("optnum", 0);
            jsonObject.put("block", 1);
            jsonObject.put("filename", fileId);
            jsonObject.put("location", locationId);
            CommandParam param = new CommandParam.Builder()
                    .command(jsonObject.toString())
                    .build();
            IntranetClient.getInstance().sendCommand(param, new ResultCallback() {
                @Override
                public void onReceive(String errCode, String msgData) {
                    Logger2.debug(TAG, "code= " + errCode + " ,text = " + msgData);
                    handleResult(errCode, msgData, listener);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * After the "000" check, the data is read as CommandBaseData. If isSuc is true, onSuc is
     * called; otherwise the device's own errcode is passed on. A null parse gives 100016, and a
     * bad code or empty data gives 100015.
     */
    private static void handleResult(String errCode, String msgData, ICommonResultListener listener) {
        if ("000".equals(errCode) && !TextUtils.isEmpty(msgData)) {
            CommandBaseData responseData = new Gson().fromJson(msgData, CommandBaseData.class);
            if (responseData != null) {
                if (responseData.isSuc()) {
                    listener.onSuc();
                } else {
                    listener.onError(responseData.getErrcode());
                }
            } else {
                listener.onError(100016);
            }
        } else {
            listener.onError(100015);
        }
    }

}
