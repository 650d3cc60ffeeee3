package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;

/**
 * Saves like ProfileSaveHandler, and shows the error as a toast.
 */
class SportsSaveHandler extends ProfileSaveHandler {

    SportsSaveHandler(UserInformationEditAction action) {
        super(action);
    }

    /**
     * A null error message becomes the text null through string concatenation and is not passed to
     * showToast as null.
     */
    @Override
    public void onError(SPError error) {
        action.showToast("" + error.error);
        action.progressDialog.dismiss();
    }
}
