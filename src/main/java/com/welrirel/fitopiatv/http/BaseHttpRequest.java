/*
 * Base class for Volley POST calls. A proxy method runs beforeTaskExcute, which builds the shared
 * header map once, then getBusinessResponse, then afterTaskExcute. getBusinessResponse adds the
 * login token, optionally shows a waiting dialog and queues a form request through VolleyNetTool.
 * Its success and error listeners both turn the outcome into a ResponseBean and hand it to the
 * caller's dispatcherResponse.
 */
package com.welrirel.fitopiatv.http;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.common.AppConfiguration;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.i.IBaseManager;
import com.welrirel.fitopiatv.i.IHttpResult;
import com.welrirel.fitopiatv.ui.login.LoginActivity;
import com.welrirel.fitopiatv.utils.MyLog;
import com.welrirel.fitopiatv.utils.UiUtils;
import com.welrirel.fitopiatv.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpRequest implements IBaseManager {

	protected MyLog log = new MyLog(this);
	protected RequestQueue requestQueue = null;
	protected Gson gson = null;
	/**
	 * Null until beforeTaskExcute first runs, and getBusinessResponse asserts it is set. Calling
	 * getBusinessResponse directly, without a proxy method, therefore fails the assertion on the
	 * first call.
	 */
	protected Map<String, String> headersMap = null;

	public BaseHttpRequest() {
		super();
		requestQueue = MyApplication.getApp().getRequestQueue();
		gson = MyApplication.getGson();
	}

	/**
	 * 调用网络接口前拼装header
	 */
	@Override
	public void beforeTaskExcute() {

		// Built once per instance, so device and app values are read at first use and not
		// refreshed; later calls only add the token.
		if (headersMap == null) {
			headersMap = new HashMap<String, String>();
			headersMap.put(KEY_DEV_OSVER, AppConfiguration.getOSVer());
			headersMap.put(KEY_DEV_ID, AppConfiguration.getDevMID());
			headersMap.put(KEY_DEV_NAME, AppConfiguration.getDevName());
			headersMap.put(KEY_APP_VER, AppConfiguration.getAppVer());
		}
	}

	/**
	 * 网络业务处理之后的工作
	 */
	@Override
	public void afterTaskExcute() {
	}

	/**
	 * 代理接口调用
	 * 
	 * @param url
	 * @param actionKey
	 *            动作值
	 * @param paras
	 * @param netResult
	 */
	public void proxyGetBusinessResponse(int actionKey, String url,
			Map<String, String> paras, IHttpResult netResult) {
		// Defaults: no takeObj, and the dialog is shown.
		proxyGetBusinessResponse(actionKey, url, paras, netResult, null);
	}

	public void proxyGetBusinessResponse(int actionKey, String url,
			Map<String, String> paras, IHttpResult netResult,
			Map<String, Object> takeObj) {
		proxyGetBusinessResponse(actionKey, url, paras, netResult, takeObj,
				true);
	}

	public void proxyGetBusinessResponse(int actionKey, String url,
			Map<String, String> paras, IHttpResult netResult,
			Map<String, Object> takeObj, boolean isShowDialog) {
		beforeTaskExcute();
		getBusinessResponse(actionKey, url, paras, netResult, takeObj,
				isShowDialog);
		// Runs as soon as the request is queued, before any response, because Volley answers
		// asynchronously.
		afterTaskExcute();
	}

	public void proxyPostBusinessResponse(int actionKey, String url,
			Map<String, String> paras, IHttpResult netResult,
			Map<String, Object> takeObj, boolean isShowDialog) {
		beforeTaskExcute();
		postBusinessResponse(actionKey, url, paras, netResult, takeObj,
				isShowDialog);
		afterTaskExcute();
	}

	@Override
	public void postBusinessResponse(int actionKey, String url,
			Map<String, String> paras, IHttpResult netResult,
			Map<String, Object> takeObj, boolean isShowDialog) {
	}

	/**
	 * 实现类必须或者其父类实现具体的网络交互规则
	 */
	@Override
	public void getBusinessResponse(final int actionKey, final String actionUrl,
			final Map<String, String> params, final IHttpResult netResult,
			Map<String, Object> takeObj, boolean isShowDialog) {

		Assert.assertNotNull(requestQueue);
		Assert.assertNotNull(gson);
		Assert.assertNotNull(headersMap);

		// 把token加到headersMap里面个params里面
		String curToken = LoginCurrentConf.getInstance().getToken();
		// The caller's params map is changed in place and keeps the token afterwards; a null map
		// is allowed. A null token adds nothing, and a token already in headersMap stays there.
		if (curToken != null) {

			headersMap.put(KEY_TOKEN, curToken);

			if (params != null) {
				params.put(KEY_TOKEN, curToken);
			}
		}
		Response.Listener<String> myResponseListener = genHttpSuccessListener(actionKey, actionUrl,
				params, netResult, takeObj, isShowDialog);
		Response.ErrorListener myErrorListener = genHttpErrorListener(actionKey, netResult);

		// Offline, nothing is queued, no dialog opens and neither listener fires; the caller gets
		// processNetException instead.
		boolean isConnected = Utility.isNetworkAvailable();
		if (isConnected) {
			// The dialog needs an Activity, taken from netResult only when it is an Activity or a
			// support Fragment. For any other caller no dialog appears even if isShowDialog is
			// true.
			Activity mActivity = null;
			if (netResult instanceof Activity) {
				mActivity = (Activity) netResult;
			} else if (netResult instanceof Fragment) {
				mActivity = ((Fragment) netResult).getActivity();
			}
			if (isShowDialog && mActivity != null) {
				showProgess(mActivity);
			}

			VolleyNetTool.MapRequest(requestQueue, actionUrl, params,
					headersMap, myResponseListener, myErrorListener);
		} else {
			netResult.processNetException();
		}
	}

	protected void showProgess(Activity mActivity) {

		// 显示加载动画
		UiUtils.StartWaitingDialog(mActivity, null);
	}

	protected Response.Listener<String> genHttpSuccessListener(
			final int actionKey, final String actionUrl,
			final Map<String, String> params, final IHttpResult netResult,
			final Map<String, Object> takeObj, final boolean isShowDialog) {
		Response.Listener<String> myResponseListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				log.info("Url=" + actionUrl + " params=" + params
						+ " response=" + response);

				JSONObject json = null;
				// Defaults kept when the body is not JSON or lacks the field: status -1 and msg
				// null. A missing status also skips reading msg.
				int status = -1;
				String msg = null;

				try {
					json = new JSONObject(response);
					if (json != null) {
						status = json.getInt("status");
						msg = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				ResponseBean bean = new ResponseBean();
				try {
					bean.setStatus(status);
					bean.setMsg(msg);
					// data is tried as an object first. For example, with
					// {"status":0,"msg":"ok","data":[1,2]}, getJSONObject throws, the catch tries
					// getJSONArray and stores "[1,2]". A missing data field ends up as "".
					if (json != null) {
						JSONObject json_data = json.getJSONObject("data");
						bean.setData(json_data.toString());
					} else {
						bean.setData("");
					}

				} catch (JSONException e1) {
					// data不是对象时按数组解析，都不是则置空
					try {
						// json cannot be null here, since the exception is only thrown inside the
						// non-null branch.
						JSONArray json_data = json.getJSONArray("data");
						bean.setData(json_data.toString());
					} catch (JSONException e) {
						bean.setData("");
					}
				} finally {

					// finally closes the dialog and dispatches the bean on every path, even when
					// data parsing failed. stopProgess is called even if no dialog was opened.
					stopProgess();
					try {
						netResult
								.dispatcherResponse(actionKey, bean, takeObj);
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
				}
			}

		};
		return myResponseListener;
	}

	/**
	 * 检测返回的业务数据其状态码是否有效
	 * 
	 * @param netResult
	 * @param status
	 * @param msg
	 * @return <li>true - 无误</li><li>false - 错误</li>
	 */
	private boolean checkDataStatus(IHttpResult netResult, int status,
			String msg) {
		boolean ret = false;
		if (status >= 0) {
			// 如果token有问题，则提醒用户重新登录，并直接跳转至登录页面
			if (status == Urls.RESULT_ERROR && "请重新登录".equals(msg)) {
				// 清掉本地存的token值
				LoginCurrentConf.getInstance().clearCurLoginData();
				Activity mActivity = null;
				if (netResult instanceof Activity) {
					mActivity = (Activity) netResult;
				} else if (netResult instanceof Fragment) {
					mActivity = ((Fragment) netResult).getActivity();
				}
				if (mActivity != null) {
					UiUtils.showToast(mActivity, msg);
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
					return ret;
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * 生成网络错误时的监听
	 * 
	 * @param actionKey
	 * @param netResult
	 * @return
	 */
	protected Response.ErrorListener genHttpErrorListener(final int actionKey,
			final IHttpResult netResult) {
		Response.ErrorListener myErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				ResponseBean bean = new ResponseBean();
				// Same bean shape as the success path, so receivers handle both in
				// dispatcherResponse. takeObj is not passed back here, and the dialog is stopped
				// after dispatch, the reverse of the success order.
				bean.setStatus(Urls.RESULT_ERROR);
				bean.setMsg("网络异常");
				bean.setData(null);

				netResult.dispatcherResponse(actionKey, bean, null);
				stopProgess();
			}
		};
		return myErrorListener;
	}

	@Override
	public void setCookies(Map<String, String> cookies) {
	}

	@Override
	public Map<String, String> getCookies() {
		// No cookie support: returns null, not an empty map.
		return null;
	}

	@Override
	public boolean validateParams(int actionKey, Map<String, String> params,
			IHttpResult netResult) {
		return true;
	}

	protected void stopProgess() {
		// Takes no Activity, so it closes whatever waiting dialog UiUtils currently holds.
		UiUtils.stopWaitingDialog();
	}

}
