/*
 * Volley success listener for the status update. It parses the reply, adds the systemtime value
 * the thread was created with, and passes the object to the callback if there is one.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StatusUpdateListener implements Response.Listener<String> {
    final StatusUpdateThread thread;

    StatusUpdateListener(StatusUpdateThread thread) {
        this.thread = thread;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            result.put("systemtime", this.thread.systemTime);
            if (this.thread.callback != null) {
                this.thread.callback.onSuccess(result);
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only logged here.
            e.printStackTrace();
        }
    }
}
