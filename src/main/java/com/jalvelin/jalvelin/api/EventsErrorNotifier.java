package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.bean.SPError;

/**
 * Same as EventsErrorRunnable: passes the error to the task's callback.
 */
class EventsErrorNotifier implements Runnable {
    final AlipayPayTask owner;
    final SPError error;

    EventsErrorNotifier(AlipayPayTask payTask, SPError spError) {
        owner = payTask;
        error = spError;
    }

    public void run() {
        owner.callback.onError(error);
    }
}
