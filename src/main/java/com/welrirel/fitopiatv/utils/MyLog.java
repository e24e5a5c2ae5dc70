package com.welrirel.fitopiatv.utils;

import android.util.Log;

import com.welrirel.fitopiatv.BuildConfig;

/**
 * Debug log under the owner's simple class name; a Class names itself. Silent unless
 * BuildConfig.DEBUG.
 */
public class MyLog {
	private final String tag;

	public MyLog(Object owner) {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		tag = type.getSimpleName();
	}

	public void info(String msg) {
		print(tag, msg);
	}

	public static void print(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, "" + msg);
		}
	}
}
