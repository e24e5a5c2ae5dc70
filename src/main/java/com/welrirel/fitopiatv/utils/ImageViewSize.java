/*
 * Works out a target pixel size for an ImageView. It measures the view unconstrained and falls
 * back to the screen size when either dimension is still not positive, and a null view gives 0 by
 * 0.
 */
package com.welrirel.fitopiatv.utils;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ImageViewSize {
	public int width;
	public int height;

	@SuppressLint("NewApi")
	public ImageViewSize(ImageView imageView) {
		if (imageView == null) {
			width = 0;
			height = 0;
			return;
		}

		// Both arguments are MeasureSpec UNSPECIFIED with size 0, so the view reports the size it
		// wants with no parent limit.
		imageView.measure(0, 0);

		// The fields start at 0, so these checks always take the measured values.
		if (width <= 0)
			width = imageView.getMeasuredWidth();
		if (height <= 0)
			height = imageView.getMeasuredHeight();

		if (width > 0 && height > 0)
			return;

		// fall back to the screen size when the view cannot be measured
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();

		// Both dimensions are replaced, even when only one of them measured as zero.
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
	}
}
