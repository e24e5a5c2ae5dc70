/*
 * Callback carrying an activity result's codes and data to a fragment.
 */
package com.welrirel.fitopiatv.i;

import android.content.Intent;

public interface IFragmentResult {
	void onActivityFragmentResult(int requstCode, int resultCode, Intent data);
}
