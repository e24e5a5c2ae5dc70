/*
 * Base activity for the app's screens. onCreate and onDestroy keep the shared ActivityTaskManager
 * list current, and every key event reaches a registered fragment listener before normal dispatch.
 * Network replies arrive through IHttpResult, and only the version-check reply is handled here.
 */
package com.welrirel.fitopiatv.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.constans.ConstantValues;
import com.welrirel.fitopiatv.i.IFragmentKeyEvent;
import com.welrirel.fitopiatv.i.IHttpResult;
import com.welrirel.fitopiatv.utils.CurrentVersion;

import java.util.Map;

/**
 * Base of every screen: the shared Gson, the app's activity list, key events handed to the shown
 * fragment first, and the update check's reply.
 */
public class DXGBaseActivity extends FragmentActivity implements IHttpResult {
	protected Gson gson = MyApplication.getGson();
	protected ActivityTaskManager activityTaskManager = ActivityTaskManager.getInstance();
	private IFragmentKeyEvent keyEventListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entries are keyed by simple class name, so a second instance of a screen replaces the
		// first, and removeActivity drops only the entry that this instance still owns.
		activityTaskManager.putActivity(getClass().getSimpleName(), this);
	}

	@Override
	protected void onDestroy() {
		activityTaskManager.removeActivity(getClass().getSimpleName(), this);
		super.onDestroy();
	}

	public void setKeyEventListener(IFragmentKeyEvent keyEventListener) {
		this.keyEventListener = keyEventListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (keyEventListener != null) {
			// The listener cannot consume the event, because the event still goes through the
			// normal dispatch below.
			keyEventListener.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	public void replaceFragment(int containerId, Fragment fragment) {
		// A reply that arrives after onSaveInstanceState still swaps the fragment instead of
		// throwing, but that change is not kept across a restore.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void dispatcherResponse(int key, ResponseBean respBean, Map<String, Object> takeObj) {
		// A subclass that overrides this must call super, or update-check replies never reach
		// CurrentVersion.
		if (key == ConstantValues.interface_tv_checkNewVersion) {
			CurrentVersion.onCheckResult(this, respBean);
		}
	}

	@Override
	public void processError(VolleyError error) {
	}

	@Override
	public void processNetException() {
	}
}
