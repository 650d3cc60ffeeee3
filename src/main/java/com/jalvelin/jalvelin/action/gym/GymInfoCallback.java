/*
 * Fills the gym detail screen from the server's gym record. Gson maps the JSON onto a
 * GymInfoModel, which is stored as GymViewAction.gymInfo and then copied field by field into the
 * screen's text views, menu title and star display. An error only closes the progress dialog and
 * leaves the screen as it was.
 */
package com.jalvelin.jalvelin.action.gym;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.GymInfoModel;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONObject;

class GymInfoCallback implements ResultCallback {
	final GymViewAction viewAction;
	
	GymInfoCallback(GymViewAction viewAction) {
		this.viewAction = viewAction;
	}
	
    @Override
    public void onSuccess(JSONObject rapidea) {
    	viewAction.progressDialog.dismiss();
    	
        Gson gson = new Gson();
        
        // Replaces any earlier gymInfo; the follow and unfollow callbacks later change
        // is_following on this same object.
        viewAction.gymInfo = gson.fromJson(rapidea.toString(), GymInfoModel.class);
        viewAction.setPageTitle(viewAction.gymInfo.name);
        
        // Runs after gymInfo is set, so GymViewAction can act on the loaded data before the fields
        // below are filled.
        viewAction.onGymInfoLoaded();
        
        viewAction.nameText.setText(viewAction.gymInfo.name);
        
        // Distance and address are set only when the record has a location, so for a gym without
        // one those views keep whatever they showed before.
        Locationbean location = viewAction.gymInfo.location;
        if(location!=null){
        	viewAction.distanceText.setText(Tools.getDistanceKm(location.lng,location.lat)+" km");
        }
        viewAction.openTimeText.setText(viewAction.gymInfo.open_time);
        viewAction.sportsText.setText(Tools.getSportsNames(viewAction, viewAction.gymInfo.sports));
        viewAction.telephoneText.setText(viewAction.gymInfo.telephone);
        
        if(viewAction.gymInfo.location!=null){
        	viewAction.addressText.setText(Tools.toHalfWidth(viewAction.gymInfo.location.name));
        }
        
        // Prefixing "" turns each int count into a String, because passing the int alone would
        // call setText(int), which looks up a string resource by that id.
        viewAction.commentsCountText.setText(""+viewAction.gymInfo.comments_count);
        viewAction.coachesCountText.setText(""+viewAction.gymInfo.coaches_count);
        viewAction.activitiesCountText.setText(""+viewAction.gymInfo.activities_count);
        
        // The menu title follows the server's follow state, so the next tap toggles it. Before the
        // menu exists, GymViewAction.onCreateOptionsMenu sets the title from gymInfo instead.
        if (viewAction.followMenuItem != null) {
            if (viewAction.gymInfo.is_following) {
                viewAction.followMenuItem.setTitle("取消收藏");
            } else {
                viewAction.followMenuItem.setTitle("收藏");
            }
        }
        
        viewAction.showStars(viewAction.gymInfo.stars);
    }

	@Override
	public void onError(SPError e) {
		viewAction.progressDialog.dismiss();
	}

}
