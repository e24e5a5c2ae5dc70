/*
 * Receiver for request outcomes: a parsed response with its key and takeObj, a Volley error, or a
 * network exception.
 */
package com.welrirel.fitopiatv.i;

import com.android.volley.VolleyError;
import com.welrirel.fitopiatv.bean.ResponseBean;

import java.util.Map;

public interface IHttpResult {

	/**
	 * 消息处理
	 */
	public void dispatcherResponse(int key, ResponseBean respBean, Map<String, Object> takeObj);

	/**
	 * 处理网络错误信息
	 */
	public void processError(VolleyError error);

	/**
	 * 处理网络异常
	 */
	public void processNetException();

}
