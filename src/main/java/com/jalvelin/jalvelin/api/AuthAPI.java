/*
 * Maps each authentication and account-binding operation to a server path. It hands the caller's
 * parameters, an integer flag of 0 or 1, and the callback to the inherited enqueue, which carries
 * out the request. The exception is authorize, which starts an XmppLoginThread instead of
 * enqueueing. bindThirdParty and unbindThirdParty choose their path from an integer type code
 * before enqueueing.
 */
package com.jalvelin.jalvelin.api;

import android.app.Activity;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

public class AuthAPI extends ApiClient {
    private AuthAPI() {}

    /**
     * Builds a new instance on every call; nothing is cached, so callers may keep one or call this
     * each time.
     */
    public static AuthAPI getInstance() {
        return new AuthAPI();
    }

    // 手机注册, 手机登录
    public void mobileLogin(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/auth/mobile");
    }

    // 签到方法
    public void checkIn(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/auth/checkin");
    }

    // 微信登录
    public void weixinLogin(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/auth/weixin");
    }

    // 微博登录
    public void weiboSsoLogin(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/auth/weibosso");
    }

    // qq登录
    public void qqSsoLogin(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/auth/qqsso");
    }

    // 获取accessToken
    public void getAccessToken(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/auth/access_token");
    }

    // 授权
    public void authorize(final String jid, final String password, ResultCallback callback, Activity context) {
        XmppLoginThread loginThread = new XmppLoginThread(this, context, jid, password, callback);
        loginThread.start();
    }

    // 结束会话
    public void endSession(ResultCallback callback) {
        // Passes a fresh empty map, not null, as the parameters.
        enqueue(new HashMap<String, Object>(), 0, callback, "/auth/end_session");
    }

    // 第三方绑定
    public void bindThirdParty(int type, HashMap<String, Object> params, ResultCallback callback) {
        String temp = "";
        if (type == 113) {
            temp = "/auth/bong";
        } else if (type == 114) {
            temp = "/auth/codoon";
        } else if (type == 111) {
            temp = "/auth/fitbit";
        } else if (type == 112) {
            temp = "/auth/jawbone";
        }

        // A type code other than 113, 114, 111 and 112 leaves the path empty; then no request is
        // sent and onError receives null, so callbacks must accept a null error.
        if (temp.equals("")) {
            callback.onError(null);
        } else {
            enqueue(params, 0, callback, temp);
        }
    }

    // 解除第三方绑定
    public void unbindThirdParty(int type, ResultCallback callback) {
        String temp = "/auth/unbind/";
        if (type == 113) {
            temp += "bong";
        } else if (type == 114) {
            temp += "codoon";
        } else if (type == 111) {
            temp += "fitbit";
        } else if (type == 112) {
            temp += "jawbone";
        } else if (type == 116) {
            temp += "qq";
        } else if (type == 117) {
            temp += "weixin";
        } else if (type == 115) {
            temp += "weibo";
        }
        // Unlike bindThirdParty, an unmatched type code is not rejected here: the bare prefix
        // "/auth/unbind/" is still enqueued.
        enqueue(new HashMap<String, Object>(), 1, callback, temp);
    }
}
