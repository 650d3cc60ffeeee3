package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class GalleryFinishCallback implements ResultCallback {
    final GalleryView gallery;

    GalleryFinishCallback(GalleryView galleryView) {
        this.gallery = galleryView;
    }

    /**
     * On success, closes the loading dialog and then reloads the gallery's photos.
     */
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
