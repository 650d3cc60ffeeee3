package com.jalvelin.jalvelin.api;

/**
 * Posted to the UI thread after login succeeds. It calls onSuccess with null because login gives
 * no payload.
 */
class XmppLoginSuccessRunnable implements Runnable {
    final XmppLoginThread loginThread;

    XmppLoginSuccessRunnable(XmppLoginThread loginThread) {
        this.loginThread = loginThread;
    }

    @Override
    public void run() {
        loginThread.callback.onSuccess(null);
    }
}
