// Stand-in for the JNI class com.alibaba.pdns.jni.Jni of the DNS resolver SDK, whose native
// library (libalipdns.so) can't be had here. It keeps the one member the SDK calls and answers it
// in Java from the JVM's own network interfaces.
package com.alibaba.pdns.jni;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class Jni {

    private Jni() {
    }

    /**
     * The device's network stack: 1 IPv4 only, 2 IPv6 only, 3 both, 0 none. Counts the addresses
     * of interfaces that are up and not loopback; link-local IPv6 addresses don't count.
     */
    public static int getNetworkStack() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        v4 = true;
                    } else if (address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        v6 = true;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return v4 && v6 ? 3 : v6 ? 2 : v4 ? 1 : 0;
    }
}
