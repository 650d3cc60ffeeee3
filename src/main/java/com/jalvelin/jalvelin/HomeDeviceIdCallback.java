/*
 * Takes a server response carrying a device id, logs it, and stores it under "device_id" in the
 * home screen's shared preferences; errors are ignored.
 */
package com.jalvelin.jalvelin;

import android.content.SharedPreferences;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.LogUtils;

import org.json.JSONObject;

class HomeDeviceIdCallback implements ResultCallback {
	final HomeAction action;
	
	HomeDeviceIdCallback(HomeAction action) {
		this.action = action;
	}
	

	@Override
	public void onSuccess(JSONObject jsonObject) {
		LogUtils.log("homeAction", jsonObject.toString());
		// optString does not throw when the key is missing; its default is then stored in place of
		// any earlier id.
		String deviceId = jsonObject.optString("device_id");
        SharedPreferences.Editor editor = action.prefs.edit();    
        editor.putString("device_id", deviceId);       
        // commit() writes synchronously, so the id is saved before this callback returns.
        editor.commit();
	}

	@Override
	public void onError(SPError error) {
		
	}
}
