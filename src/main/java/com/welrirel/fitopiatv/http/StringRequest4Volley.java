/*
 * Sends the pairs as a URL-encoded UTF-8 form and returns the reply body as text. Volley builds
 * the request from getBody and getBodyContentType, decodes the reply in parseNetworkResponse, then
 * deliverResponse passes the text to the listener.
 */
package com.welrirel.fitopiatv.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * A Volley request whose body is the pairs as a form, and whose reply is text in its own charset.
 */
public class StringRequest4Volley extends Request<String> {
	private static final String CHARSET = "UTF-8";
	private final List<NameValuePair> params;
	private final Response.Listener<String> listener;

	public StringRequest4Volley(int method, String url, List<NameValuePair> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + CHARSET;
	}

	@Override
	public byte[] getBody() {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Name and value are each URL-encoded, and a null value becomes empty: pairs (q,
				// "a b") and (x, null) give "q=a+b&x=".
				form.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
			}
			return form.toString().getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only turns the checked exception
			// into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset that the reply's Content-Type names, or Volley's default
			// when it names none; an unknown name falls back to the platform default below.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
