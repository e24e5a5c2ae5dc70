/*
 * Callback through which a fragment takes key events handed to it.
 */
package com.welrirel.fitopiatv.i;

import android.view.KeyEvent;

public interface IFragmentKeyEvent {
	public void dispatchKeyEvent(KeyEvent event);
}
