/*
 * Gives a text view the app's shared brand typeface from FontUtils, whichever way the view is
 * constructed, whether inflated from XML or created in code.
 */
package com.welrirel.fitopiatv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welrirel.fitopiatv.utils.FontUtils;

public class BrandTextView extends TextView {


    public BrandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface();
    }

    public BrandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface();
    }

    public BrandTextView(Context context) {
        super(context);
        setTypeface();
    }

    /**
     * Each constructor calls this after super, so the font replaces the default or XML typeface
     * set during construction.
     */
    public void setTypeface() {
        super.setTypeface(FontUtils.getTypeFace(getContext()));
    }
}
