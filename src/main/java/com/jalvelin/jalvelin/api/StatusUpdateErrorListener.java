/*
 * Volley error listener for the status update request. Every VolleyError becomes onError(null), so
 * callers get no detail about the failure, and a null callback is skipped.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StatusUpdateErrorListener implements Response.ErrorListener {
    final StatusUpdateThread thread;

    StatusUpdateErrorListener(StatusUpdateThread thread) {
        this.thread = thread;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.thread.callback != null) {
            this.thread.callback.onError(null);
        }
    }
}
