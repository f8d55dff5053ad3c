/*
 * Parses JSON on notifications with opt 61002 and 61005 and ignores every other opt. Subclasses
 * see results only through the public two-argument onM1sDeviceNotify, because onNotify is final.
 */
package com.elsavia.tjmsdk;

import com.elsavia.tjmsdk.intranet.port.IDeviceResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw device JSON notifications into event ids from ElsaViaOutConstant. Subclasses override
 * onM1sDeviceNotify.
 */
public abstract class AbsDeviceResultListener implements IDeviceResult {

    /**
     * Each call from onNotify goes through here, so the state string passed on is always empty.
     */
    private void onM1sDeviceNotify(int event) {
        onM1sDeviceNotify(event, "");
    }

    /**
     * Raw device bytes are ignored by default. Subclasses override this method to receive them.
     */
    @Override
    public void onMessage(byte[] bytes, int len) {

    }

    public void onM1sDeviceNotify(int event, String state) {

    }

    @Override
    public final void onNotify(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int opt = jsonObject.optInt("opt");
            // A missing opt reads as 0 and matches neither branch, so no callback fires.
            if (opt == 61002) {
                int state = jsonObject.optInt("status");
                onM1sDeviceNotify(getEventId(state));
            } else if (opt == 61005) {
                onM1sDeviceNotify(ElsaViaOutConstant.EVENT_FULL_DISK);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and no listener callback is made.
            e.printStackTrace();
        }
    }

    private int getEventId(int state) {
        // Status 1 maps to start and 2 maps to stop. Any other value, including a missing status
        // read as 0, maps to pause.
        if (state == 1) {
            return ElsaViaOutConstant.EVENT_RECORD_START;
        } else if (state == 2) {
            return ElsaViaOutConstant.EVENT_RECORD_STOP;
        } else {
            return ElsaViaOutConstant.EVENT_RECORD_PAUSE;
        }
    }
}
