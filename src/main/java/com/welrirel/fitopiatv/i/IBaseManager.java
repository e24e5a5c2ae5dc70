/*
 * Contract for a request manager that validates parameters, sends GET or POST requests tagged with
 * an int key, reports to an IHttpResult, runs hooks around each task and keeps a cookie map.
 */
package com.welrirel.fitopiatv.i;

import java.util.Map;

public interface IBaseManager {
	public boolean validateParams(int key, Map<String, String> paramsMap, IHttpResult iResult);

	public void getBusinessResponse(int key, String url, Map<String, String> params, IHttpResult iResult,
			Map<String, Object> takeObj, boolean showDialog);

	public void postBusinessResponse(int key, String url, Map<String, String> params, IHttpResult iResult,
			Map<String, Object> takeObj, boolean showDialog);

	public void beforeTaskExcute();

	public void afterTaskExcute();

	public Map<String, String> getCookies();

	public void setCookies(Map<String, String> cookies);

	/**
	 * Key names for the token and for the client device id, app version, device name and OS
	 * version.
	 */
	public static final String KEY_TOKEN = "token";
	public static final String KEY_DEV_ID = "x-client-devid";
	public static final String KEY_APP_VER = "x-client-appver";
	public static final String KEY_DEV_NAME = "x-client-device";
	public static final String KEY_DEV_OSVER = "x-client-osver";
	

}
