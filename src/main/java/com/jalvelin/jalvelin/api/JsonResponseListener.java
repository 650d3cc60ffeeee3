/*
 * Passes the parsed JSON body of a successful GET straight to the ResultCallback. Unlike
 * StringResponseListener, it does not check the body for an "error" field.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Response;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<JSONObject> {

    final ApiClient apiClient;
    final ResultCallback listener;

    JsonResponseListener(ApiClient apiClient, ResultCallback listener) {
        this.apiClient = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (listener != null) {
            listener.onSuccess(jsonObject);
        }
    }
}
