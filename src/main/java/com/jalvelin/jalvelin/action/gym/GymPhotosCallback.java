/*
 * Loads the gym's photos into GymViewAction's pager. A reply hides the loading view, shows the
 * photo container, maps each element of "photos" onto NewsPhotos, and installs a new
 * NewsPhotoPagerAdapter when there is at least one photo. An error only closes the progress
 * dialog.
 */
package com.jalvelin.jalvelin.action.gym;

import android.view.View;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.adapter.NewsPhotoPagerAdapter;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GymPhotosCallback implements ResultCallback {
	final GymViewAction viewAction;
	
	GymPhotosCallback(GymViewAction viewAction) {
		this.viewAction = viewAction;
	}
	
    @Override
    public void onSuccess(JSONObject response) {
        viewAction.progressDialog.dismiss();
        viewAction.photoLoadingView.setVisibility(View.GONE);
        // The container is made visible before parsing, so it shows even when the reply holds no
        // photos or fails to parse.
        viewAction.photoContainer.setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        ArrayList<NewsPhotos> data = new ArrayList<NewsPhotos>();
        try {
            JSONArray photos = response.getJSONArray("photos");
            List<NewsPhotos> newsdata = new ArrayList<NewsPhotos>();
            for(int i=0; i<photos.length(); i++) {
                // Each element is read back as a JSON string and mapped by Gson onto a NewsPhotos
                // object.
                NewsPhotos news = gson.fromJson(photos.getString(i), NewsPhotos.class);
                newsdata.add(news);
            }
            data.addAll(newsdata);
            // With no photos the pager keeps whatever adapter it had before.
            if(data.size() > 0) {
                viewAction.photoAdapter = new NewsPhotoPagerAdapter(viewAction, viewAction.getPagerManager(), data, viewAction);
                viewAction.photoPager.setAdapter(viewAction.photoAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onError(SPError e) {
		viewAction.progressDialog.dismiss();
	}

}
