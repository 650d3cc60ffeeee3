/*
 * Receives a request's outcome: the response JSON on success, an SPError on failure.
 */
package com.jalvelin.jalvelin.callback;

import com.jalvelin.jalvelin.bean.SPError;

import org.json.JSONObject;

public interface ResultCallback {
	public void onSuccess(JSONObject data);
	public void onError(SPError error);
}
