/*
 * Handles a member row's pay button by launching PayOrDeductMoney for the captured member and the
 * adapter's team, with method set to pay, started for a result.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.circle.PayOrDeductMoney;
import com.jalvelin.jalvelin.bean.PeopleInfo;

class PayClickListener implements View.OnClickListener {
    final PeopleInfo member;
    final MemberListAdapter adapter;

    PayClickListener(MemberListAdapter adapter, PeopleInfo peopleInfo) {
        this.adapter = adapter;
        this.member = peopleInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, PayOrDeductMoney.class);
        intent.putExtra("user_id", this.member.id);
        // teamId is read from the adapter at tap time, not when the listener was created.
        intent.putExtra("team_id", this.adapter.teamId);
        intent.putExtra("user_name", this.member.name);
        intent.putExtra("method", "pay");
        // Uses the same request code 1419 as DeductClickListener.
        this.adapter.activity.startActivityForResult(intent, 1419);
    }
}
