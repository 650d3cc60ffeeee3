package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.bean.SPError;

/**
 * Reports a reply that has an error field as an SPError with code 400 and the server's message, on
 * the UI thread. Nothing happens when there is no callback.
 */
class WeiboShareErrorRunnable implements Runnable {
    final WeiboShareThread shareThread;
    final String message;

    WeiboShareErrorRunnable(WeiboShareThread shareThread,String message) {
        this.shareThread = shareThread;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.shareThread.callback != null) {
            SPError error = new SPError();
            error.code = 400;
            error.error = this.message;
            this.shareThread.callback.onError(error);
        }
    }
}
