/*
 * Loads the native library once, when the class first initialises, and wraps one native call for
 * the network stack.
 */
package app.nativeloader;

import com.alibaba.pdns.jni.Jni;
import com.alibaba.pdns.log.Logger;

public final class NativeLoader {

    static {
        // A load failure is swallowed and only printed in debug builds, so the class still
        // initialises and later native calls fail instead.
        try {
            System.loadLibrary("alipdns");
        } catch (Throwable e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public static int getNetworkStack() {
        try {
            return Jni.getNetworkStack();
        } catch (Throwable e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }
        // Returned whenever the native call throws, for example when the library never loaded. A
        // real result of zero looks the same.
        return 0;
    }
}
