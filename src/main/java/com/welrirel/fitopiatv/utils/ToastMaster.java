package com.welrirel.fitopiatv.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrirel.fitopiatv.R;

public class ToastMaster {
	private static Toast toast;

	/**
	 * Shows the text in the app's toast layout; a toast still showing is replaced.
	 */
	public static void initToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		View view = View.inflate(context, R.layout.toast, null);
		((TextView) view.findViewById(R.id.tv_toast)).setText(text);
		toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
