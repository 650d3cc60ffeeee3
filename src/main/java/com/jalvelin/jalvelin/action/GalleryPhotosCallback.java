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

/**
 * Loads the gallery's photo list from the server reply: it closes the progress dialog, parses each
 * element of the "photos" array into a NewsPhotos object with Gson, replaces the view's list and
 * refreshes the adapter.
 */
class GalleryPhotosCallback implements ResultCallback
{
    final GalleryView view;

    GalleryPhotosCallback(GalleryView galleryView)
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
        // Dismissed before parsing, so the dialog closes even if the reply cannot be read.
        view.progressDialog.dismiss();
        Gson gson = new Gson();
        JSONArray photosArray;
        try
        {
            photosArray = response.getJSONArray("photos");
            List<NewsPhotos> photosList = new ArrayList<NewsPhotos>();
            // Each element is fetched as a JSON string and parsed separately; an empty array
            // empties the gallery.
            for (int i = 0; i < photosArray.length(); i++)
            {
                NewsPhotos photos = gson.fromJson(
                        photosArray.getString(i), NewsPhotos.class);
                photosList.add(photos);
            }
            // The shared list is only changed after every element has parsed, so a JSONException
            // part-way leaves the old photos shown.
            view.photos.removeAll(view.photos);
            view.photos.addAll(photosList);
            // The adapter must be told after the swap, or it keeps drawing the old items.
            view.photoAdapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
