/*
 * Volley form POST for the status update. It reads its body fields from the owning
 * StatusUpdateThread and its headers from ApiClient at the time the request is sent.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class StatusUpdateRequest extends StringRequest {
    final StatusUpdateThread thread;

    StatusUpdateRequest(StatusUpdateThread statusUpdateThread, int method, String path, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, path, listener, errorListener);
        thread = statusUpdateThread;
    }

    /**
     * Volley calls this when it builds the request body, so it sees params after the thread has
     * removed the uploaded photo keys and added photo_id.
     */
    @Override
    protected Map<String, String> getParams() {
        Map rParams = new HashMap();

        Iterator iter = this.thread.params.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // Each value is turned into text by concatenation. An Integer 5 is sent as "5", and a
            // null value as the string "null".
            String table = this.thread.params.get(key) + "";

            try {
                rParams.put(key, table);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rParams;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiClient.authHeaders();
    }
}
