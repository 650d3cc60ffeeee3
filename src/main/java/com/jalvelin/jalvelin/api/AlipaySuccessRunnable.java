/*
 * Carries a JSON result from an AlipayPayTask and, when run, passes it to that task's callback
 * onSuccess.
 */
package com.jalvelin.jalvelin.api;

import org.json.JSONObject;

class AlipaySuccessRunnable implements Runnable {
    final AlipayPayTask owner;
    final JSONObject result;

    AlipaySuccessRunnable(AlipayPayTask payTask, JSONObject json) {
        owner = payTask;
        result = json;
    }

    public void run() {
        owner.callback.onSuccess(result);
    }
}
