/*
 * Handles the change-password reply: on status "ok" it shows a toast, clears the stored password,
 * adopts any new non-blank im_secret, and then closes the screen.
 */
package com.jalvelin.jalvelin.action;

import android.content.SharedPreferences;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePwdCallback implements ResultCallback
{
    final ChangePwdAction activity;

    ChangePwdCallback(ChangePwdAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error)
    {
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        // A null reply leaves the screen open; every non-null reply closes it, whatever the status
        // or parse outcome.
        if (response != null)
        {
            try
            {
                // Any status other than "ok" skips the toast and preference changes but still
                // finishes.
                if ("ok".equals(response.getString("status")))
                {
                    activity.showToast("密码修改成功");
                    SharedPreferences.Editor editor = activity.getUserInfoPrefs().edit();
                    // The password is not kept on the device, as at login.
                    editor.remove("password");
                    // commit writes synchronously, so the removal is on disk before the screen
                    // closes.
                    editor.commit();

                    // Throws if "im_secret" is absent.
                    String im_secret = response.getString("im_secret");
                    // The secret is only adopted when a login session exists; a blank value keeps
                    // the old secret.
                    if (activity.app.loginInfo != null && im_secret != null
                            && !"".equals(im_secret.trim()))
                    {
                        activity.app.loginInfo.im_secret = im_secret;
                    }
                }
                activity.finish();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            activity.finish();
        }
    }
}
