/*
 * Handles the result of an update check for AboutAction. Both outcomes first dismiss the owner's
 * progress dialog. Then it either shows the up-to-date toast or opens an update dialog with the
 * server's description and URL.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AboutUpdateCallback implements ResultCallback {
    final AboutAction aboutAction;

    AboutUpdateCallback(final AboutAction aboutAction) {
        this.aboutAction = aboutAction;
    }

    @Override
    public void onError(SPError error) {
        aboutAction.progressDialog.dismiss();
        // A failed check is reported to the user the same way as being current.
        aboutAction.showToast("已经是最新版本");
    }

    @Override
    public void onSuccess(JSONObject response) {
        aboutAction.progressDialog.dismiss();
        try {
            // getBoolean throws if the key is missing or not a boolean; the catch only logs it, so
            // nothing is shown.
            boolean isLatest = response.getBoolean("is_latest_version");
            if (isLatest) {
                aboutAction.showToast("已经是最新版本");
            } else {
                String url = response.optString("url");
                String description = response.optString("description");
                aboutAction.showUpdateDialog(description, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
