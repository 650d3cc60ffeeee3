/*
 * Opens the circle payment screen when the recharge button is tapped, passing the fragment's
 * current team id as the "id" extra.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;

/**
 * 去充值
 *
 */
class CircleRechargeClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    CircleRechargeClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("id", fragment.teamId);
        intent.setClass(fragment.getActivity(), CirclePayActivity.class);
        fragment.startActivity(intent);
    }
}
