/*
 * Listener for QQ shares from SportsDataAction. Only onError reacts, by toasting the SDK's error
 * message; completion and cancel do nothing.
 */
package com.jalvelin.jalvelin.action;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class SportsDataQqListener implements IUiListener {
    final SportsDataAction sportsDataAction;

    SportsDataQqListener(final SportsDataAction sportsDataAction) {
        this.sportsDataAction = sportsDataAction;
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError error) {
        sportsDataAction.showToast(error.errorMessage);
    }

    @Override
    public void onCancel() {

    }

}
