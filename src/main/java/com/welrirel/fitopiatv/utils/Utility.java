/*
 * Stateless static helpers; only isNetworkAvailable looks beyond its arguments, and it goes
 * through the application object from MyApplication.
 */
package com.welrirel.fitopiatv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrirel.fitopiatv.common.MyApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.getApp()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as unavailable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 32 lower-case hex digits
	 */
	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns a byte such as -1 into 255, so each byte prints as exactly two
				// digits ("ff").
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
		// which gives 11px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 播放时长 "HH:mm:ss"
	 */
	public static String getHHmmssTime(int millis) {
		int seconds = millis / 1000;
		// Hours do not wrap at 24: 3723500 ms is 3723 s, which gives "01:02:03".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * 月日, e.g. "12月16日"
	 */
	public static String getMDTime(long millis) {
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * The image URL that asks the image server for that width.
	 */
	public static String getPicUrlW(String url, int width) {
		if (url == null) {
			return null;
		}
		// A null URL stays null; otherwise "a.png" with width 300 gives "a.png?w=300".
		return url + "?w=" + width;
	}
}
