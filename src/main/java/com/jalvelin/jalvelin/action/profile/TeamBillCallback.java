/*
 * Fills the profile's circle bill labels from a team response. It reads
 * team.team_member.free_times and money and writes them as ticket count and balance. Errors only
 * show a toast.
 */
package com.jalvelin.jalvelin.action.profile;

import android.widget.TextView;
import android.widget.Toast;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class TeamBillCallback implements ResultCallback {
    final ProfileFragment owner;

    TeamBillCallback(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(SPError error) {
        // Unlike AccountLogCallback, an error here leaves the screen open and the labels
        // unchanged.
        Toast.makeText(owner.getActivity(), error.error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // getJSONObject throws if "team" or "team_member" is missing; the catch then leaves
            // both labels untouched.
            JSONObject team = jsonObject.getJSONObject("team");
            JSONObject team_member = team.getJSONObject("team_member");
            // optInt gives 0 for a missing field, so an absent money value shows as a balance of
            // 0.
            int free_times = team_member.optInt("free_times");
            int money = team_member.optInt("money");

            ((TextView) owner.rootView.findViewById(R.id.my_circle_bill_ticket_textview)).setText("活动券: " + free_times + "张");
            ((TextView) owner.rootView.findViewById(R.id.my_circle_bill_balance_textview)).setText("余额: " + money + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
