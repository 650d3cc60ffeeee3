/*
 * Parses a successful POST reply and routes it. A body with an "error" key becomes an SPError
 * carrying that text and error_code; any other body goes to onSuccess. A reply that is not valid
 * JSON reaches neither callback.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Response;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class StringResponseListener implements Response.Listener<String> {

    final ApiClient apiClient;
    final ResultCallback listener;

    StringResponseListener(ApiClient apiClient, ResultCallback listener) {
        this.apiClient = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (listener != null) {
                if (jsonObject.has("error")) {
                    SPError spError = new SPError();
                    spError.error = jsonObject.optString("error");
                    // Reads error_code here, while the error listeners read "code" from failed
                    // responses.
                    spError.code = jsonObject.optInt("error_code");
                    listener.onError(spError);
                } else {
                    listener.onSuccess(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
