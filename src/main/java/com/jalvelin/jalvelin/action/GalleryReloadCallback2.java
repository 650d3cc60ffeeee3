package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Dismisses the dialog either way; only success reloads the gallery.
 */
class GalleryReloadCallback2 implements ResultCallback
{
    final GalleryView view;

    GalleryReloadCallback2(GalleryView galleryView)
    {
        this.view = galleryView;
    }

    @Override
    public void onError(SPError error)
    {
        view.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        view.progressDialog.dismiss();
        view.fetchPhotos();
    }

}
