package com.jalvelin.jalvelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvelin.jalvelin.bean.TeamInfoModel;

/**
 * Receives the circle broadcasts (receiver_action_circle_join / _quit / _update), whose extra
 * "bean" is the circle, and passes them to its listener. Registered at runtime only.
 */
public class TeamInfoReceiver extends BroadcastReceiver {
	private TeamInfoListener listener;

	public TeamInfoReceiver(TeamInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		TeamInfoModel info = (TeamInfoModel) extras.getSerializable("bean");
		listener.onTeamInfoReceived(info, intent.getAction());
	}
}
