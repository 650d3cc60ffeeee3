/*
 * Handles a member row's deduct button by opening PayOrDeductMoney for the captured member and the
 * adapter's team, with method set to deduct, started for a result on the adapter's activity.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.circle.PayOrDeductMoney;
import com.jalvelin.jalvelin.bean.PeopleInfo;

class DeductClickListener implements View.OnClickListener {
    final PeopleInfo member;
    final MemberListAdapter adapter;

    DeductClickListener(MemberListAdapter adapter, PeopleInfo peopleInfo) {
        this.adapter = adapter;
        this.member = peopleInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, PayOrDeductMoney.class);
        // teamId is read from the adapter when the tap happens, not captured when the listener is
        // made.
        intent.putExtra("user_id", this.member.id);
        intent.putExtra("team_id", this.adapter.teamId);
        intent.putExtra("user_name", this.member.name);
        intent.putExtra("method", "deduct");
        // PayClickListener launches with the same request code 1419, so only the method extra
        // differs between the two launches.
        this.adapter.activity.startActivityForResult(intent, 1419);
    }
}
