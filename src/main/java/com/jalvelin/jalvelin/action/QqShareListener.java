/*
 * QQ share callback that reports only errors, as a toast of the SDK's error message; completion
 * and cancellation pass silently.
 */
package com.jalvelin.jalvelin.action;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final InviteFriendsAction action;

    QqShareListener(InviteFriendsAction inviteFriendsAction) {
        this.action = inviteFriendsAction;
    }

    @Override
    public void onComplete(Object object) {
    }

    @Override
    public void onError(UiError e) {
        this.action.showToast(e.errorMessage);
    }

    @Override
    public void onCancel() {
    }
}
