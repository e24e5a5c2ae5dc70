package com.xiaomi.mistatistic.sdk;

import android.content.Context;

/**
 * Stand-in of the statistics SDK's entry point (the real SDK is not served by any registry). It
 * sends nothing anywhere and never fails.
 */
public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void enableLog() {
    }

    public static void enableExceptionCatcher(boolean enable) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }
}
