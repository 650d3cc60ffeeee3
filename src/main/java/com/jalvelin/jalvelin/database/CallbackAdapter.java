/*
 * Adapts a ResultCallback to a ResultListener: a successful JSON response is handed to the
 * listener when one was given, while a failure produces no listener call at all.
 */
package com.jalvelin.jalvelin.database;

import com.jalvelin.jalvelin.bean.SPError;

import org.json.JSONObject;

class CallbackAdapter implements com.jalvelin.jalvelin.callback.ResultCallback {

    final MessageDao target;
    final ResultListener listener;

    CallbackAdapter(MessageDao target, ResultListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (listener != null) {
            listener.onResult(response);
        }
    }

}
