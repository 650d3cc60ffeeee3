/*
 * Opens the signed-in user's own profile when the home avatar is tapped, passing their id as
 * "uid"; if either the login record or the profile on SportsApplication is missing, the sign-in
 * prompt is shown instead.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvelin.jalvelin.action.profile.UserInfoAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;

class AvatarClickListener implements OnClickListener {
    final HomeTopFragment fragment;

    AvatarClickListener(HomeTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (SportsApplication.getInstance().loginInfo == null || SportsApplication.getInstance().peopleInfo == null) {
            Tools.showLoginRequiredDialog(this.fragment.getActivity());
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), UserInfoAction.class);
            intent.putExtra("uid", SportsApplication.getInstance().peopleInfo.id);
            // Started through the fragment rather than its activity, so the result for request
            // code 1000 comes back to HomeTopFragment's onActivityResult.
            this.fragment.startActivityForResult(intent, 1000);
        }
    }
}
