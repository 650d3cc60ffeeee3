package com.jalvelin.jalvelin.api;

/**
 * Signals a share whose reply has no error field by calling onSuccess with null, so callers get no
 * reply body. It is skipped when there is no callback.
 */
class WeiboShareSuccessRunnable implements Runnable {
    final WeiboShareThread shareThread;

    WeiboShareSuccessRunnable(WeiboShareThread shareThread) {
        this.shareThread = shareThread;
    }

    @Override
    public void run() {
        if (this.shareThread.callback != null) {
            this.shareThread.callback.onSuccess(null);
        }
    }
}
