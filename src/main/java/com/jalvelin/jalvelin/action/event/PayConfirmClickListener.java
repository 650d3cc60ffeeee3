/*
 * When the dialog is confirmed, sends a join request for the activity's team, parsing the team id
 * string as an integer. An activity without a team does nothing.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.TeamAPI;

class PayConfirmClickListener implements DialogInterface.OnClickListener
{
	final PayEventsAction action;
	
	PayConfirmClickListener(PayEventsAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (action.activityInfo.team == null) return;
		TeamAPI.getInstance().joinTeam(Integer.parseInt(action.activityInfo.team.id), new ApplyTeamCallback(this));
	}
}
