/*
 * Sends Volley POST requests to HTTP_URL plus an interface path. MapRequest builds form pairs,
 * token first and then the caller's params, uses the caller's headers and a long timeout, and
 * stores each response's headers in a static field. JsonRequest turns an Object map into a JSON
 * body through Gson.
 */
package com.welrirel.fitopiatv.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyNetTool {

	private static MyLog log = new MyLog(VolleyNetTool.class);
	/**
	 * Replaced each time a MapRequest response is parsed, so it holds only the latest response's
	 * headers.
	 */
	public static HashMap<String, String> headers;
	/**
	 * Copied from Urls once when this class loads.
	 */
	public static String HTTP_URL = Urls.HTTP_URL;

	public static void MapRequest(RequestQueue requestQueue, String interfaceName,
			Map<String, String> params, Map<String, String> headersMap,
			Response.Listener<String> myResponseListener,
			Response.ErrorListener myErrorListener) {

		MapRequest(HTTP_URL, requestQueue, interfaceName, params, headersMap,
				myResponseListener, myErrorListener);
	}

	public static void JsonRequest(RequestQueue requestQueue, String interfaceName,
			Map<String, Object> params,
			Response.Listener<JSONObject> myResponseListener,
			Response.ErrorListener myErrorListener) {

		JsonRequest(HTTP_URL, requestQueue, interfaceName, params,
				myResponseListener, myErrorListener);
	}

	private static void JsonRequest(String URL, RequestQueue requestQueue,
			String interfaceName, Map<String, Object> params,
			Response.Listener<JSONObject> myResponseListener,
			Response.ErrorListener myErrorListener) {

		JSONObject jsonObject = null;
		// A null or empty map sends a null JSONObject, so the request has no body.
		if (params != null && params.size() > 0) {
			try {
				// The inner catch handles Gson errors and the outer one handles JSONObject parse
				// errors; either leaves jsonObject null.
				try {
					jsonObject = new JSONObject(new Gson().toJson(params));

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A null name becomes empty, so the URL is just the base address.
		if (interfaceName == null) {
			interfaceName = "";
		}
		final String url = URL
				+ (interfaceName == null ? "" : interfaceName);

		log.info("inter ---> " + interfaceName);
		log.info("url ---> " + url);

		int method = Request.Method.POST;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url,
				jsonObject, myResponseListener, myErrorListener);
		// 提交请求
		requestQueue.add(jsonObjectRequest);
	}

	private static void MapRequest(String URL, RequestQueue requestQueue,
			String interfaceName, final Map<String, String> params,
			final Map<String, String> headersMap,
			Response.Listener<String> myResponseListener,
			Response.ErrorListener myErrorListener) {

		final String url = URL
				+ (interfaceName == null ? "" : interfaceName);

		final String token = LoginCurrentConf.getInstance().getToken();

		log.info("url ---> " + url);
		// Logs only whether a token exists, never its value.
		log.info("token ---> " + (TextUtils.isEmpty(token) ? "none" : "***"));
		log.info("params ---> " + params);
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// A list, not a map, is built, so if params already hold a "token" key both pairs are
		// sent.
		if (!TextUtils.isEmpty(token)) {
			values.add(new BasicNameValuePair("token", token));
		}
		if (params != null) {
			Set<Map.Entry<String, String>> entrySet = params.entrySet();
			for (Iterator<Map.Entry<String, String>> it = entrySet.iterator(); it
					.hasNext();) {

				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();

				values.add(new BasicNameValuePair(key, value));
			}

		}
		StringRequest4Volley stringRequest = new StringRequest4Volley(
				Request.Method.POST, url, values, myResponseListener,
				myErrorListener) {

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {

				// Copies the headers before the superclass parses the body; this runs for every
				// MapRequest response.
				VolleyNetTool.headers = new HashMap<String, String>(response.headers);
				return super.parseNetworkResponse(response);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// A null or empty header map falls back to the superclass headers.
				if (headersMap == null || headersMap.size() <= 0) {
					return super.getHeaders();
				} else {
					return headersMap;
				}
			}

			@Override
			public RetryPolicy getRetryPolicy() {
				// 80000 ms timeout, one retry, backoff multiplier 1. A new policy object is built
				// on each call.
				return new DefaultRetryPolicy(80000, 1, 1f);
			}

		};
		requestQueue.add(stringRequest);
	}

	private static Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			volleyError.printStackTrace();
		}
	};

}
