/*
 * Handles the gallery photo list reply. Both outcomes close the progress dialog first. On success,
 * the "photos" array is parsed into NewsPhotos, GalleryView.photos is replaced in place and the
 * adapter is notified.
 */
package com.jalvelin.jalvelin.action;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GalleryPhotoLoadCallback implements ResultCallback {
    final GalleryView gallery;

    GalleryPhotoLoadCallback(GalleryView galleryView) {
        this.gallery = galleryView;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.gallery.progressDialog.dismiss();
        Gson gson = new Gson();
        // Entries are collected in a separate list first, so a JSONException on any entry leaves
        // the gallery's current photos untouched.
        List<NewsPhotos> photoList = new ArrayList();
        try {
            JSONArray jSONArray = response.getJSONArray("photos");
            for (int i = 0; i < jSONArray.length(); i++) {
                photoList.add(gson.fromJson(jSONArray.getString(i), NewsPhotos.class));
            }
            // Passing the list to its own removeAll empties it while keeping the same list object.
            this.gallery.photos.removeAll(this.gallery.photos);
            this.gallery.photos.addAll(photoList);
            this.gallery.photoAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError spError) {
        this.gallery.progressDialog.dismiss();
    }
}
