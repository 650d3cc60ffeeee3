/*
 * Bridges a ResultCallback to a ResultListener, passing each successful JSON response straight on
 * and printing a failure's error text to standard output instead of notifying the listener.
 */
package com.jalvelin.jalvelin.database;

import com.jalvelin.jalvelin.bean.SPError;

import org.json.JSONObject;

class CallbackWithLogging implements com.jalvelin.jalvelin.callback.ResultCallback {

    final MessageDao target;
    final ResultListener listener;

    CallbackWithLogging(MessageDao target, ResultListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void onError(SPError error) {
        System.out.println(error.error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // No null check here, so the listener must be non-null by the time a response arrives.
        listener.onResult(response);
    }

}
