package com.jalvelin.jalvelin.receiver;

import com.jalvelin.jalvelin.bean.TeamInfoModel;

/**
 * Told about a circle that was joined, quit or updated, with the broadcast action that said so.
 */
public interface TeamInfoListener {
	public void onTeamInfoReceived(TeamInfoModel info, String action);
}
