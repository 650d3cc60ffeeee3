package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.bean.SPError;

/**
 * Reports a null reply or any exception as an SPError with code 400 and a fixed text in place of a
 * server message. It is skipped when there is no callback.
 */
class WeiboShareFailureRunnable implements Runnable {
    final WeiboShareThread shareThread;

    WeiboShareFailureRunnable(WeiboShareThread shareThread) {
        this.shareThread = shareThread;
    }

    @Override
    public void run() {
        if (this.shareThread.callback != null) {
            SPError error = new SPError();
            error.code = 400;
            error.error = "分享失败";
            this.shareThread.callback.onError(error);
        }
    }
}
