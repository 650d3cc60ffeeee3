package com.jalvelin.jalvelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvelin.jalvelin.bean.ActivityInfoModel;

/**
 * Registered in code for "receiver_action_events_update" / "receiver_action_events_add". Hands the
 * event carried in the "bean" extra and the broadcast action to its listener.
 */
public class ActivityInfoReceiver extends BroadcastReceiver {
	private ActivityInfoListener listener;

	public ActivityInfoReceiver(ActivityInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityInfoModel model = (ActivityInfoModel) intent.getSerializableExtra("bean");
		if (listener != null) {
			listener.onActivityInfoReceived(model, intent.getAction());
		}
	}
}
