/*
 * Decodes drawables: a full-screen image in a 16-bit format, and digit images looked up in two
 * ten-entry tables indexed by the digit.
 */
package com.welrirel.fitopiatv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welrirel.fitopiatv.R;

public class BitmapUtils {
	/**
	 * Index i holds the image for digit i, so the order must stay 0 to 9 for the lookups below.
	 */
	private static final int[] NUM_NORMAL = { R.drawable.num_normal_0, R.drawable.num_normal_1,
			R.drawable.num_normal_2, R.drawable.num_normal_3, R.drawable.num_normal_4,
			R.drawable.num_normal_5, R.drawable.num_normal_6, R.drawable.num_normal_7,
			R.drawable.num_normal_8, R.drawable.num_normal_9 };
	private static final int[] NUM_PROGRESS = { R.drawable.num_progress_0, R.drawable.num_progress_1,
			R.drawable.num_progress_2, R.drawable.num_progress_3, R.drawable.num_progress_4,
			R.drawable.num_progress_5, R.drawable.num_progress_6, R.drawable.num_progress_7,
			R.drawable.num_progress_8, R.drawable.num_progress_9 };

	/**
	 * 全屏大图: decoded as RGB_565, half the memory of ARGB_8888
	 */
	public static Bitmap getBigResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
	}

	/**
	 * 数字图片 num_normal_<digit>
	 */
	public static Bitmap getNumberBitmap(Context context, char digit) {
		// '7' - '0' is 7, so '7' picks num_normal_7; a char outside '0'..'9' indexes outside the
		// array and throws.
		return BitmapFactory.decodeResource(context.getResources(), NUM_NORMAL[digit - '0']);
	}

	/**
	 * 进度数字图片 num_progress_<digit>
	 */
	public static Bitmap getNumberBitmap2(Context context, char digit) {
		// Same lookup, against the progress table.
		return BitmapFactory.decodeResource(context.getResources(), NUM_PROGRESS[digit - '0']);
	}
}
