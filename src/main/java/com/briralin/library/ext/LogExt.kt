/*
 * Debug logging helpers that prefix each message with TAG and write through Logger only when
 * GlobalMode reports log-test mode; xlogObj first converts its argument to JSON with Gson.
 */
package com.briralin.library.ext

import com.brilavo.otbox.ext.getGson
import com.orhanobut.logger.Logger

val TAG = "xhyd--"

fun xlogd(msg: String) {
    if (com.briralin.library.base.GlobalMode.isLogTest()) {
        Logger.d(TAG + msg)
    }
}

fun xlogObj(msg: Any?) {
    if (com.briralin.library.base.GlobalMode.isLogTest()) {
        Logger.d(TAG + getGson().toJson(msg))
    }
}

fun xlogi(msg: String) {
    if (com.briralin.library.base.GlobalMode.isLogTest()) {
        Logger.i(TAG + msg)
    }
}

fun xloge(msg: String) {
    if (com.briralin.library.base.GlobalMode.isLogTest()) {
        Logger.e(TAG + msg)
    }
}
