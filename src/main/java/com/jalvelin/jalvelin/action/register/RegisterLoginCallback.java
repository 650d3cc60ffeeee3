/*
 * Handles the response from the mobile login. The parsed login info goes into the app. On a first
 * login, it opens CompleteUserInfoAction. Otherwise, it saves the mobile number as the username,
 * opens the home screen, and finishes the registration screen. Errors show the server message.
 */
package com.jalvelin.jalvelin.action.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class RegisterLoginCallback implements ResultCallback {

    final RegisterMobileAction action;

    RegisterLoginCallback(RegisterMobileAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        action.progressDialog.dismiss();


        action.app.loginInfo = BeanTools.json2LoginInfo(jo);
        // If parsing returns null, only the dialog dismissal happens, and the user stays on this
        // screen.
        if (null != action.app.loginInfo) {
            if (action.app.loginInfo.is_first_login) {
                // The session and im_secret are stored for the follow-up screen.
                SharedPreferences prefs = action.getSharedPreferences("sports_user_info", Context.MODE_PRIVATE);
                Editor editor = prefs.edit();
                // The session object is stored as Gson JSON text, so whatever reads it must decode
                // it with a matching type.
                editor.putString("session", new Gson().toJson(action.app.loginInfo.session));                        
                editor.putString("im_secret", action.app.loginInfo.im_secret);
                editor.commit();
                
                Intent intent = new Intent(action.activity, CompleteUserInfoAction.class);
                intent.putExtra("type", "mobile");
                intent.putExtra("mobile", action.mobileInput.getText() + "");
                // The registration screen is not finished on this path, so it stays beneath the
                // completion screen.
                action.startActivity(intent);
            } else {
                // This writes to the action's own user info preferences, not the
                // "sports_user_info" file used above.
                Editor editor = action.prefs.edit();
                editor.putString("username", action.mobileInput.getText() + "");
                editor.commit();
                Intent intent = new Intent(action.activity, HomeAction.class);
                action.startActivity(intent);
                action.finish();
            }
        }
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
        action.showToast(error.error);
    }

}
