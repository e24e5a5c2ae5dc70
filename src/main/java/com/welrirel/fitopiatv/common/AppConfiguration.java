/*
 * Static access to screen metrics and device and app information. Screen values are read from the
 * application's DisplayMetrics on the first getter call that finds the cached value still zero, so
 * MyApplication must have finished onCreate before any getter runs. Dip sizes are pixel sizes
 * divided by density and truncated toward zero. The device-info methods read Build fields and
 * TelephonyManager directly on each call and cache nothing.
 */
package com.welrirel.fitopiatv.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.welrirel.fitopiatv.utils.CurrentVersion;
import com.welrirel.fitopiatv.utils.MyLog;

/**
 * App 的设备与配置相关
 *
 */
public class AppConfiguration {
    private static final String TAG = "AppConfiguration";
    public final static String SYSTEMCACHE = "dxg_cache";
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float density = 0;
    private static int widthDip = 0;
    private static int heightDip = 0;

    /**
     * Fills all five values in one pass, e.g. 1920 px wide at density 2.0 gives 960 dip, and 1280
     * px at density 1.5 gives 853 (853.33 truncated).
     */
    public static void initDeviceConf() {
        DisplayMetrics dm = MyApplication.getApp().getResources()
                .getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        widthDip = (int) (screenWidth / density);
        heightDip = (int) (screenHeight / density);
    }

    public static int getScreenWidth() {
        // Zero marks "not read yet"; a value that is truly zero would make every call read the
        // metrics again.
        if (screenWidth == 0) {
            initDeviceConf();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            initDeviceConf();
        }
        return screenHeight;
    }

    public static float getDensity() {
        if (density == 0) {
            initDeviceConf();
        }
        return density;
    }

    public static int getWidthDip() {
        if (widthDip == 0) {
            initDeviceConf();
        }
        return widthDip;
    }

    public static int getHeightDip() {
        if (heightDip == 0) {
            initDeviceConf();
        }
        return heightDip;
    }

    // ------------------获取设备和配置相关-----------------

    /**
     * Android系统版本号
     */
    public static String getOSVer() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号-->
     */
    public static String getDevName() {
        return Build.MODEL;
    }

    /**
     * 获取当前apk的版本号
     */
    public static String getAppVer() {
        return CurrentVersion.getAppVersion(MyApplication.getApp());
    }

    /**
     * 获取设备唯一标志(IMSI号和IMEI号)-->
     */
    public static String getDevMID() {
        // Both TelephonyManager calls need the READ_PHONE_STATE permission to be granted to the
        // app.
        TelephonyManager TelephonyMgr = (TelephonyManager) MyApplication
                .getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String imeistring = TelephonyMgr.getDeviceId();//手机的IMEI
        String imsistring = TelephonyMgr.getSubscriberId(); //手机的IMSI
        // Missing values are replaced with placeholder text so the joined result always has two
        // parts.
        if (imsistring == null) {
            imsistring = "IMSI-null";
        }
        if (imeistring == null) {
            imeistring = "IMEI-null";
        }
        String temp =
                "Product Model: " + Build.MODEL + ", android sdk: "
                        + Build.VERSION.SDK + ", android version: "
                        + Build.VERSION.RELEASE + ", imsistring: "
                        + imsistring + ", imeistring" + imeistring;
        MyLog.print(TAG, temp);
        // Result is the IMSI, a comma, then the IMEI, e.g. "IMSI-null,<imei>" when no subscriber
        // id is available.
        return imsistring + "," + imeistring;

    }
}
