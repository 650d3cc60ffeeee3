/*
 * Handles the home refresh response for HomeBottomFragment. Auto-scroll restarts whether the call
 * succeeds or fails, and on success the badge counts are pushed into the activity's middle
 * fragment. The server's status time is converted to local time and compared with the last stored
 * status refresh: a newer server time sets the message badge to 1, otherwise 0.
 */
package com.jalvelin.jalvelin.ui;

import android.util.Log;

import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.utils.Tools.LastRefreshTimeType;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

class HomeRefreshCallback implements ResultCallback {

	final HomeBottomFragment fragment;

	HomeRefreshCallback(HomeBottomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(SPError error) {
		fragment.startAutoScroll();
		fragment.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject response) {
		fragment.startAutoScroll();

		int team_updated = response.optInt("team_updated");
		int activity_badge = response.optInt("activity_badge");
		int notice_unread = response.optInt("notice_unread");
		String statuses_updated = response.optString("statuses_updated");

		// getActivity() returns null once the fragment is detached, so the null checks below keep
		// a late response from touching views.
		HomeAction home = (HomeAction) fragment.getActivity();

		if (null != home && null != home.middleFragment) {
			Log.e("team", team_updated + ":" + activity_badge);
			home.middleFragment.updateBadges(team_updated, notice_unread,
					activity_badge);
			
			try {
			    String temp = UtcTimeUtils.formatUtcToLocal(statuses_updated);
				Date last_time = Tools.getLastRefreshTime(fragment.homeAction,
						0, LastRefreshTimeType.status);
				Date new_time = fragment.dateFormat.parse(temp);
				Log.e("sss", last_time.getTime() + ":" + new_time.getTime());
				// Example: a server time one second after the stored time gives a difference of
				// 1000 ms and badge 1, while equal times give 0.
				if ((new_time.getTime() - last_time.getTime()) > 0) {
					home.updateMessageBadge(1);
				} else {
					home.updateMessageBadge(0);
				}
			} catch (ParseException e) {
				home.updateMessageBadge(0);
				e.printStackTrace();
			}
		}
	}

}
