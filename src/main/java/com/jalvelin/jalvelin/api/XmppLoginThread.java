/*
 * Logs in to the chat server on a background thread. It connects, stores the connection on the
 * application object, logs in with the given credentials, and posts success to the activity's UI
 * thread.
 */
package com.jalvelin.jalvelin.api;

import android.app.Activity;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.AppConfig;
import com.jalvelin.jalvelin.utils.XmppConnector;

/**
 * Connects and logs in to the XMPP server; the logged-in connection stays open in
 * SportsApplication.xmppConnection for MsgService.
 */
class XmppLoginThread extends Thread {
    final AuthAPI xmppClient;
    final Activity activity;
    final String username;
    final String password;
    final ResultCallback callback;

    XmppLoginThread(AuthAPI xmppClient, Activity activity, String username, String password, ResultCallback callback) {
        super();
        this.xmppClient = xmppClient;
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    public void run() {
        try {
            //登录到im服务器
            SportsApplication.getInstance().xmppConnection = XmppConnector.connect(this.activity, AppConfig.imHost, 5222);

            if (SportsApplication.getInstance().xmppConnection == null) {
            }

            // The connection is stored before login, so it stays set on the application even if
            // login throws.
            SportsApplication.getInstance().xmppConnection.login(this.username, this.password);
            activity.runOnUiThread(new XmppLoginSuccessRunnable(this));
        } catch (Exception e) {
            // Any exception from connect or login reaches onError(null) directly on this
            // background thread, not through runOnUiThread.
            this.callback.onError(null);
            e.printStackTrace();
        }
    }
}
