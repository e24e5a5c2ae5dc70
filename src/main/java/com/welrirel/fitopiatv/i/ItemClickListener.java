/*
 * Click callback giving the clicked view, its position and an attached object.
 */
package com.welrirel.fitopiatv.i;

import android.view.View;

public interface ItemClickListener {
	public void itemClick(View view, int position, Object t);
}
