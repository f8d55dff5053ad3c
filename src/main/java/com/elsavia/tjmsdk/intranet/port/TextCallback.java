/*
 * Callback that reports success or failure, each with one text string.
 */
package com.elsavia.tjmsdk.intranet.port;

public interface TextCallback {
    void onSuccess(String text);

    void onFailure(String text);
}
