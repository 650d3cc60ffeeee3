package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

/**
 * Thin wrapper that starts message file uploads on a background thread.
 */
public class MessageApi extends ApiClient {
    private MessageApi() {
    }

    /**
     * Returns a new instance on every call; no instance is shared.
     */
    public static MessageApi getInstance() {
        return new MessageApi();
    }

    /**
     * Returns at once. A parsed or null response reaches the callback through the handler.
     */
    public void uploadFile(String token, String filePath, Handler handler, ResultCallback resultCallback) {
        new FileUploadThread(this, filePath, token, resultCallback, handler).start();
    }
}
