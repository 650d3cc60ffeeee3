/*
 * Turns a failed Volley POST from enqueue into an SPError for the caller's ResultCallback. With no
 * network response it reports a fixed network-failure message and code 404. Otherwise it parses
 * the body as JSON and copies its "error" and "code" fields. A body that is not valid JSON leaves
 * those fields unset, and the SPError is still delivered.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class ApiErrorListener implements Response.ErrorListener {
    final ApiClient apiClient;
    final ResultCallback listener;

    ApiErrorListener(ApiClient apiClient, ResultCallback listener) {
        this.apiClient = apiClient;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SPError spError = new SPError();
        try {
	        if(volleyError.networkResponse==null){
		        spError.error="网络连接失败，请检查网络";
		        spError.code=404;
	        }else {
		        String data = new String(volleyError.networkResponse.data, "utf-8");
		        JSONObject jsonObject = new JSONObject(data);
		        spError.error = jsonObject.optString("error");
		        spError.code = jsonObject.optInt("code");
	        }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onError(spError);
        }
    }
}
