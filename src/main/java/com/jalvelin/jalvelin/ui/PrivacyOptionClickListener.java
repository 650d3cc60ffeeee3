/*
 * Makes the three privacy rows behave as a single-choice group: tapping a row checks its own box
 * and unchecks the other two, so after any row tap exactly one box is checked when
 * PrivacyStateFragment.onConfirm reads them.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvelin.jalvelin.R;

class PrivacyOptionClickListener implements OnClickListener {
    final PrivacyStateFragment fragment;

    PrivacyOptionClickListener(PrivacyStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llEverybody: {
                this.fragment.everybodyBox.setChecked(true);
                this.fragment.friendlyBox.setChecked(false);
                this.fragment.hiddenBox.setChecked(false);
                return;
            }
            case R.id.llFriendly: {
                this.fragment.everybodyBox.setChecked(false);
                this.fragment.friendlyBox.setChecked(true);
                this.fragment.hiddenBox.setChecked(false);
                return;
            }
            case R.id.llHidden: {
                this.fragment.everybodyBox.setChecked(false);
                this.fragment.friendlyBox.setChecked(false);
                this.fragment.hiddenBox.setChecked(true);
                return;
            }
            // Any other view id changes nothing; the fragment registers this listener only on the
            // three row layouts.
            default: {
                return;
            }
        }
    }
}
