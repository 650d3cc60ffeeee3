/*
 * Receives the QQ login result for AccessAction and converts the token's lifetime into an absolute
 * expiry time. It then sends the token, expiry, openid and stored device id to AuthAPI.qqSsoLogin,
 * whose reply QqBindCallback handles. Cancel and error only show a toast.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.SharedPreferences;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvelin.jalvelin.api.AuthAPI;

class QqLoginListener implements IUiListener {
    final AccessAction activity;

    QqLoginListener(AccessAction accessaction) {
        activity = accessaction;
    }

    public void onCancel() {
        activity.showToast("退出QQ登录");
    }

    public void onComplete(Object obj) {
        JSONObject returnJson;
        try {
            returnJson = (JSONObject)obj;
            // A missing "access_token", "expires_in" or "openid" throws JSONException, which is
            // caught below, so no login request is sent.
            if(returnJson != null)
            {
                String token = returnJson.getString("access_token");
                String expire = returnJson.getString("expires_in");
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    int minutes = cal.get(Calendar.MINUTE);
                    // Seconds become whole minutes added to the current minute, and the lenient
                    // default Calendar carries the overflow into later hours and days. For
                    // example, "7776000" adds 129600 minutes, which is 90 days ahead, formatted as
                    // "yyyy-MM-dd HH:mm:ss".
                    minutes += Integer.parseInt(expire) / 60;
                    cal.set(Calendar.MINUTE, minutes);
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    expire = df.format(cal.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String openId = returnJson.getString("openid");
                SharedPreferences sp = activity.getUserInfoPrefs();
                String deviceId = sp.getString("device_id", "");
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", token);
                params.put("expires_in", expire);
                params.put("openid", openId);
                params.put("device_id", deviceId);
                AuthAPI.getInstance().qqSsoLogin(params, new QqBindCallback(this));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onError(UiError uierror) {
        activity.showToast("登录QQ失败");
    }
}
