package com.jalvelin.jalvelin.action.profile;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import com.jalvelin.jalvelin.api.AuthAPI;

/**
 * Receives the Weibo authorization result for AccessAction and rejects an invalid session. It then
 * converts the token lifetime into an absolute expiry and sends the token, expiry, uid and stored
 * device id to AuthAPI.weiboSsoLogin, whose reply WeiboBindCallback handles.
 */
class WeiboLoginListener implements WeiboAuthListener {

    WeiboLoginListener(AccessAction accessaction) {
        activity = accessaction;
    }

    public void onCancel() {
        activity.showToast("退出了新浪登录");
    }

    public void onComplete(Bundle bundle) {
        // The session check runs first, so an invalid token never reaches the server.
        if (!Oauth2AccessToken.parseAccessToken(bundle).isSessionValid()) {
            activity.showToast("登录微博失败");
            return;
        }
        String token = bundle.getString("access_token");
        String expire = bundle.getString("expires_in");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            int minutes = cal.get(Calendar.MINUTE);
            // Seconds become whole minutes added to the current minute, and the lenient Calendar
            // rolls the overflow into later hours and days; "3600" yields one hour from now.
            minutes += Integer.parseInt(expire)/60;
            cal.set(Calendar.MINUTE, minutes);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            expire = df.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String uid = bundle.getString("uid");
        SharedPreferences sp = activity.getUserInfoPrefs();
        String deviceId = sp.getString("device_id", "");

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", token);
        params.put("expires_in", expire);
        params.put("uid", uid);
        params.put("device_id", deviceId);

        AuthAPI.getInstance().weiboSsoLogin(params, new WeiboBindCallback(this));
    }

    @Override
    public void onWeiboException(WeiboException e) {
        activity.showToast("登录微博失败");
    }

    final AccessAction activity;
}
