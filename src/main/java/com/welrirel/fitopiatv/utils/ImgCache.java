/*
 * Stores bitmaps in, and reads them from, a file whose path is derived from the URL, so the same
 * URL always maps to the same file. A read returns null when that file does not exist.
 */
package com.welrirel.fitopiatv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welrirel.fitopiatv.common.AppConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk cache of the loaded images: one PNG per URL, named by the URL's MD5.
 */
public class ImgCache {

	public static Bitmap getCacheFromDisk(Context context, String url) {
		File file = cacheFile(context, url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void saveCacheToDisk(Context context, String url, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(cacheFile(context, url));
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static File cacheFile(Context context, String url) {
		// Md5 gives 32 hex digits, so every URL gets a fixed-length file name free of URL
		// characters.
		return new File(StorageUtils.getCacheDir(context, AppConfiguration.SYSTEMCACHE) + Utility.Md5(url));
	}
}
