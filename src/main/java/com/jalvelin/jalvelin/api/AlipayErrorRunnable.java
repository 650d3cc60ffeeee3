/*
 * Carries an SPError from an AlipayPayTask and, when run, passes it to that task's callback
 * onError.
 */
package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.bean.SPError;

class AlipayErrorRunnable implements Runnable {
    final AlipayPayTask owner;
    final SPError error;

    AlipayErrorRunnable(AlipayPayTask payTask, SPError spError) {
        owner = payTask;
        error = spError;
    }

    public void run() {
        owner.callback.onError(error);
    }
}
