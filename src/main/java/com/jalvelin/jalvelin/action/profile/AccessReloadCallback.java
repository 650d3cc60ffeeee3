/*
 * Reacts to a server call made from AccessAction. A success makes the screen reload its data; a
 * failure is ignored and shows nothing.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AccessReloadCallback implements ResultCallback {
    final AccessAction action;

    AccessReloadCallback(AccessAction accessaction) {
        action = accessaction;
    }

    public void onError(SPError sperror) {
    }

    public void onSuccess(JSONObject jsonobject) {
        action.reloadInfo();
    }
}
