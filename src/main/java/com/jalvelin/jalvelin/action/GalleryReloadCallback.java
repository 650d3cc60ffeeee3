/*
 * Follows a gallery change request. Both outcomes close the progress dialog, and only success
 * calls GalleryView.fetchPhotos to reload the list, so a failure leaves the shown photos as they
 * were.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class GalleryReloadCallback implements ResultCallback {
    final GalleryView gallery;

    GalleryReloadCallback(GalleryView galleryView) {
        this.gallery = galleryView;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.gallery.progressDialog.dismiss();
        this.gallery.fetchPhotos();
    }

    @Override
    public void onError(SPError spError) {
        this.gallery.progressDialog.dismiss();
    }
}
