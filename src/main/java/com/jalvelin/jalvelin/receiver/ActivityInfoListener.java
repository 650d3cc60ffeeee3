package com.jalvelin.jalvelin.receiver;

import com.jalvelin.jalvelin.bean.ActivityInfoModel;

/**
 * Told by ActivityInfoReceiver when an event was added or updated.
 */
public interface ActivityInfoListener {
	void onActivityInfoReceived(ActivityInfoModel model, String action);
}
