/*
 * Application subclass that publishes itself as a static instance, builds one Volley RequestQueue,
 * creates a shared Gson on first use and starts the Mi statistics SDK with logging of each
 * recorded HTTP event. getApp returns null until onCreate has run, which other static helpers that
 * reach the app through it depend on.
 */
package com.welrirel.fitopiatv.common;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

public class MyApplication extends Application {

	private static MyApplication mApp;
	private RequestQueue requestQueue;
	private static Gson gson = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so anything reached during the rest of onCreate can already use getApp.
		mApp = this;
		requestQueue = Volley.newRequestQueue(mApp);

		initMiStats();
	}

	public static MyApplication getApp(){
		return mApp;
	}
	public RequestQueue getRequestQueue(){
		return requestQueue;
	}
	public static Gson getGson() {
		// Creation is not synchronized; concurrent first calls may each build their own Gson
		// before one is kept.
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	private void initMiStats() {
		String appID = "YOUR_MI_APP_ID";
		String appKey = "YOUR_MI_APP_KEY";
		MiStatInterface.initialize(getApplicationContext(), appID, appKey, "default channel");
		MiStatInterface.setUploadPolicy(0, 0L);

		// enable more log
		MiStatInterface.enableLog();

		// enable catch exception in miui
		MiStatInterface.enableExceptionCatcher(true);
		URLStatsRecorder.enableAutoRecord();
		// Logs each recorded URL event with its JSON form and returns the same event unchanged.
		URLStatsRecorder.setEventFilter(new HttpEventFilter() {
			@Override
			public HttpEvent onEvent(HttpEvent event) {
				Log.d("MI_STAT", event.getUrl() + " result =" + event.toJSON());
				return event;
			}
		});
	}
}
