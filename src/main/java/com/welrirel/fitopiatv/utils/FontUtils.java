/*
 * Typeface and text-measuring helpers. The default typeface is loaded once from assets into a
 * static field and shared by getTypeFace, the style overload and setFont. The measuring methods
 * return 0 when the paint is null.
 */
package com.welrirel.fitopiatv.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

public class FontUtils {

	public static final String TAG = "FontUtils";
	public static final int STYLE_DEFAULT = 1;
	public static final int STYLE_BOLD = 2;
	public static final String FOUT_DEFAULT = "font/ltxh.ttf";
	public static final String FOUT_BOLD = "font/ltxh.ttf";
	
	/**
	 * Stays null if loading from assets fails, so the next call tries the asset again.
	 */
	public static Typeface typeface = null;

	public static Typeface getTypeFace(Context context) {
		Typeface tf = null;
		if (context == null) {
			Log.wtf("TAG", "context must not be null");
		} else {
			if (typeface == null) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(),FOUT_DEFAULT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			tf = typeface;
		}

		return tf;
	}

	/**
	 * STYLE_BOLD builds a new Typeface on every call without caching it. A failed bold load or an
	 * unknown style returns the cached default, which is null if it was never loaded.
	 */
	public static Typeface getTypeFace(Context context, int style) {
		Typeface tf = null;
		if (context == null) {
			Log.wtf("TAG", "context must not be null");
		} else {
			switch (style) {
			case STYLE_DEFAULT:
				return getTypeFace(context);
			case STYLE_BOLD:
				try {
					return Typeface.createFromAsset(context.getAssets(),FOUT_BOLD);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			tf = typeface;
		}
		return tf;
	}
	
	public static void setFont(TextView textView, String font) {
		if (null == textView)
			return;
		
		// Always applies the shared default typeface from getTypeFace.
		textView.setTypeface(getTypeFace(textView.getContext()));
	}

	public static int calcTextWidth(Paint paint, String demoText) {
		// measureText gives the advance width as a float, and the cast truncates it, so 12.9
		// becomes 12.
		return paint == null ? 0 : (int) paint.measureText(demoText);
	}

	public static int calcTextHeight(Paint paint, String demoText) {
		int height = 0;
		if (paint != null) {
			Rect bounds = new Rect();
			// getTextBounds gives the tight box of the actual glyphs, so the height depends on the
			// characters in demoText. A null demoText with a non-null paint throws.
			paint.getTextBounds(demoText, 0, demoText.length(), bounds);
			height = bounds.height();
		}
		return height;
	}
	
}
