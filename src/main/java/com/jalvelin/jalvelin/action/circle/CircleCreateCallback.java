/*
 * Finishes AddCircle's createTeam request. It closes the progress dialog either way, shows the
 * server's error text on failure, and on success opens CircleViewAction in place of the form.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.Intent;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CircleCreateCallback implements ResultCallback {
	final AddCircle add;

	CircleCreateCallback(AddCircle add) {
		this.add = add;
	}

	@Override
	public void onError(SPError error) {
		add.progressDialog.dismiss();
		add.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject data) {
		add.progressDialog.dismiss();
		// Shows the new circle and closes the form.
		Intent intent = new Intent(add, CircleViewAction.class);
		// The new circle's id comes from the response's "id"; optInt yields 0 when it is absent.
		intent.putExtra("tid", data.optInt("id"));
		add.startActivity(intent);
		add.finish();
	}
}
