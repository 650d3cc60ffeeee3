/*
 * Listener for a QQ share from ShareAction. Only an error has a visible effect, a toast with the
 * SDK's error message; completion and cancel are ignored.
 */
package com.jalvelin.jalvelin.action;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareQqListener implements IUiListener {
    final ShareAction shareAction;

    ShareQqListener(final ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
        shareAction.showToast(error.errorMessage);
    }

    @Override
    public void onCancel() {
    }
}
