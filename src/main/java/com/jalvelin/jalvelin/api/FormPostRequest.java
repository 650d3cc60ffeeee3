/*
 * Volley string request that enqueue uses for every non-GET call. Volley sends the result of
 * getParams as a URL-encoded form body and the result of getHeaders as request headers, and the
 * reply goes to StringResponseListener.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FormPostRequest extends StringRequest {

    final ApiClient apiClient;
    final Map params;

    FormPostRequest(ApiClient apiClient, int method, String url, Response.Listener responseListener,
                    Response.ErrorListener errorListener, Map params) {
        super(method, url, responseListener, errorListener);
        this.apiClient = apiClient;
        this.params = params;
    }

    // 表单参数，值统一转为字符串
    @Override
    protected Map<String, String> getParams() {
        // Each key is cast to String. A non-String key throws ClassCastException, which the catch
        // swallows, so that entry is left out. A null value is sent as "null".
        Map<String, String> params1 = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                String value = params.get(key) + "";
                try {
                    params1.put((String) key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiClient.authHeaders();
    }
}
