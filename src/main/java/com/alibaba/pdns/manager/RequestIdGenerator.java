/*
 * Builds request ids of the form "android_", a 16-character device id, "_", and a 16-digit hex
 * counter. The device id comes from ANDROID_ID when init has supplied a context, and otherwise
 * from a random UUID. It is cached after the first lookup, so init must run before the first
 * nextRequestId for ANDROID_ID to be used.
 */
package com.alibaba.pdns.manager;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class RequestIdGenerator {

   /**
    * Seeded with the start time in milliseconds shifted left 20 bits. Each id takes the next value
    * atomically, and %016x prints it as 16 zero-padded hex digits.
    */
   private static final AtomicLong counter = new AtomicLong(System.currentTimeMillis() << 20);
   private static String cachedDeviceId = null;
   private static boolean deviceIdLoaded = false;
   private static Context appContext = null;

   public static void init(Context context) {
      if (context != null) {
         appContext = context.getApplicationContext();
         getDeviceId();
      }
   }

   public static String nextRequestId() {
      return "android_" + getDeviceId() + "_" + String.format("%016x", counter.incrementAndGet());
   }

   // Last 16 hex chars of ANDROID_ID, or of a random UUID when unavailable
   private static String getDeviceId() {
      if (deviceIdLoaded) {
          return cachedDeviceId;
       }
      try {
          if (appContext != null) {
              String androidId = Settings.Secure.getString(
                  appContext.getContentResolver(),
                  Settings.Secure.ANDROID_ID
              );
              if (androidId != null && !androidId.isEmpty()) {
                  if (androidId.length() >= 16) {
                      cachedDeviceId = androidId.substring(androidId.length() - 16).toLowerCase(Locale.US);
                  } else {
                      // Shorter ids are left-padded with zeros, so "abc" becomes
                      // "0000000000000abc".
                      cachedDeviceId = String.format("%16s", androidId).replace(' ', '0').toLowerCase(Locale.US);
                  }
                  deviceIdLoaded = true;
                  return cachedDeviceId;
              }
          }
      } catch (Exception e) {}
      // A UUID without dashes has 32 hex digits, of which the last 16 are kept.
      String uuid = UUID.randomUUID().toString().replace("-", "");
      cachedDeviceId = uuid.substring(Math.max(0, uuid.length() - 16)).toLowerCase(Locale.US);
      deviceIdLoaded = true;
      return cachedDeviceId;
   }
}
