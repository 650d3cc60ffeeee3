/*
 * Volley GET request whose response listener receives the parsed JSONObject. getHeaders returns
 * ApiClient.authHeaders().
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * The GET request of ApiClient.enqueue; carries the same Authorization header as openConnection.
 */
class JsonGetRequest extends JsonObjectRequest {

    JsonGetRequest(String url, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, json, listener, errorListener);
    }

    /**
     * Volley asks for headers when it sends the request, so they are built from ApiClient's state
     * at that time.
     */
    @Override
    public Map<String, String> getHeaders() {
        return ApiClient.authHeaders();
    }
}
