/*
 * Builds the path of a named cache subdirectory, preferring the app's external cache when storage
 * is mounted and falling back to the internal cache, then creates the directory if it does not
 * exist.
 */
package com.welrirel.fitopiatv.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录工具：优先使用外部缓存目录，否则使用内部缓存目录
 */
public class StorageUtils {

	public static File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath = getCacheDir(context, uniqueName);
		return new File(cachePath);
	}

	/**
	 * The returned path ends with a separator, so callers can append a file name directly;
	 * uniqueName "x" gives "<cacheDir>/x/".
	 */
	public static String getCacheDir(Context context, String uniqueName) {
		String cachePath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null) {
				cachePath = externalCacheDir.getPath() + File.separator
						+ uniqueName + File.separator;
			}
		}
		if (cachePath == null) {
			File cacheDir = context.getCacheDir();
			if (cacheDir != null && cacheDir.exists()) {
				cachePath = cacheDir.getPath() + File.separator + uniqueName
						+ File.separator;
			}
		}
		File file = new File(cachePath);
		if (!file.exists()) {
			file.mkdirs();
		}

		return cachePath;
	}

}
