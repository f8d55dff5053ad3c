/*
 * Callback that reports either a failure, with a string code and message, or completion.
 */
package com.elsavia.tjmsdk.intranet.port;

public interface StateCallback {
    void onFailed(String code, String message);

    void onComplete();
}
