// Stand-in for the SensorsData analytics SDK: the web-view hook class, which the app only imports.
package com.sensorsdata.analytics.android.sdk.jsbridge;

public class JSHookAop {
}
