/*
 * Reads the viewer's team membership from the pay-info reply and fills the balance, coupon and VIP
 * price texts. isTeamMember records whether parsing got through.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PayInfoCallback implements ResultCallback
{
	final PayEventsAction action;
	
	PayInfoCallback(PayEventsAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
		action.progressDialog.dismiss();
		action.showToast(error.error);
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		System.out.println(result);
		action.progressDialog.dismiss();
		try
		{
			// A missing team or team_member object throws, which marks the viewer as not a member
			// and leaves the texts unchanged. Missing free_times or money read as 0.
			JSONObject teamObj = result.getJSONObject("team");
			JSONObject memberObj = teamObj.getJSONObject("team_member");
			action.couponCount = memberObj.optInt("free_times");
			action.balance = memberObj.optInt("money");
			action.yuPriceText.setText("余额:" + action.balance + "元");
			action.countText.setText("活动券:" + action.couponCount + "张");
			// is_vip must be present. If it is absent, the balance and coupon texts are already
			// set but isTeamMember still ends false.
			action.isVip = memberObj.getBoolean("is_vip");
			if (action.isVip)
			{
				action.allPriceText.setText("合计:" + action.activityInfo.vip_price + "元");
			}
			action.isTeamMember = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			action.isTeamMember = false;
		}
	}
}
