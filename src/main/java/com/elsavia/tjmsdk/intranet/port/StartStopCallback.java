/*
 * Callback with no-argument start and stop notifications.
 */
package com.elsavia.tjmsdk.intranet.port;

public interface StartStopCallback {
    void onStart();

    void onStop();
}
