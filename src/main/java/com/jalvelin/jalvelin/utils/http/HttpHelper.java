/*
 * createHttpClient applies the same timeout to connecting and to reading. The two query builders
 * share one private join that URL-encodes each key and value and either keeps or drops empty
 * values depending on a flag. readBody turns a response entity into a string.
 */
package com.jalvelin.jalvelin.utils.http;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpUtils 用到的 HTTP 工具：建客户端、拼查询串、读响应体。
 */
public class HttpHelper {

	/**
	 * Milliseconds, so 30000; used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 30 * 1000;

	@SuppressWarnings("deprecation")
	public static HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}

	/**
	 * key1=value1&key2=value2，键和值按 UTF-8 做 URL 编码。
	 */
	public static String toQueryString(Bundle params) {
		return join(params, false);
	}

	/**
	 * 同 toQueryString，但跳过空值。
	 */
	public static String toQueryStringNonEmpty(Bundle params) {
		return join(params, true);
	}

	public static String readBody(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return "";
		}
		// UTF-8 applies only when the response's content type names no charset;
		// EntityUtils.toString consumes the entity, so the body can be read once.
		return EntityUtils.toString(entity, "UTF-8");
	}

	@SuppressWarnings("deprecation")
	private static String join(Bundle params, boolean skipEmpty) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			// A null Bundle gives an empty query string.
			return "";
		}
		for (String key : params.keySet()) {
			Object value = params.get(key);
			// A null value becomes an empty string, so toQueryString writes "key=" for it while
			// toQueryStringNonEmpty drops the pair. Example: {a:1, b:null} gives "a=1&b=" or
			// "a=1", with pairs in the Bundle's keySet order.
			String text = value == null ? "" : String.valueOf(value);
			if (skipEmpty && TextUtils.isEmpty(text)) {
				continue;
			}
			// The separator is written only before a pair that follows another, so skipped values
			// leave no stray '&'.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(key)).append('=').append(encode(text));
		}
		return sb.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires UTF-8 support, so this unencoded fallback is not reached in practice.
			return text;
		}
	}
}
