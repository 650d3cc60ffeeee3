/*
 * Fills the daily sports share card held by SportsDataAction from a dailies response. It dismisses
 * the progress dialog and clears the views. It then writes the first entry's duration, distance,
 * steps, calories and grade images, or zero values and a no-data label when the array is empty.
 * Both branches then set the date label, user name, round avatar, gender icon and tomorrow
 * visibility from the action's shared state. JSON and date parse failures are only logged, which
 * leaves the card partly filled.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SportsDailyDataCallback implements ResultCallback {
    final SportsDataAction sportsDataAction;

    SportsDailyDataCallback(final SportsDataAction sportsDataAction) {
        this.sportsDataAction = sportsDataAction;
    }

    @Override
    public void onError(SPError error) {
        // On error only the dialog is dismissed, and clearViews is not called, so the previous
        // card contents stay visible.
        sportsDataAction.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        sportsDataAction.progressDialog.dismiss();
        try {
            sportsDataAction.clearViews();
            // Both image arrays are indexed by the entry's level, so level must be 0 to 3; a
            // larger value throws ArrayIndexOutOfBoundsException, which neither catch handles.
            int[] gradeLevelResImages = new int[]{
                    R.drawable.share_sports_data_grade_level1,
                    R.drawable.share_sports_data_grade_level2,
                    R.drawable.share_sports_data_grade_level3,
                    R.drawable.share_sports_data_grade_level4};
            int[] gradeResImages = new int[]{
                    R.drawable.share_sports_data_grade1,
                    R.drawable.share_sports_data_grade2,
                    R.drawable.share_sports_data_grade3,
                    R.drawable.share_sports_data_grade4};
            JSONArray jsonArray = response.getJSONArray("dailies");
            // Only the first entry of dailies is shown; any further entries are ignored.
            if (jsonArray.length() > 0) {
                JSONObject dataObject = jsonArray.getJSONObject(0);
                sportsDataAction.durationText.setText(Tools.formatDuration(dataObject.getInt("duration")));
                // The distance is shown as recorded, fraction included, so 3.7 is shown as 3.7公里.
                String distanceStr = dataObject.getString("distance") + "公里";
                sportsDataAction.distanceText.setText(distanceStr);
                String stepsStr = dataObject.getInt("steps") + "步";
                // The step count is written into speedText; for steps 8000 the label reads 8000步.
                sportsDataAction.speedText.setText(stepsStr);
                String caloriesStr = dataObject.getInt("calories") + "千卡";
                sportsDataAction.kaText.setText(caloriesStr);
                Calendar calendar = Calendar.getInstance();
                // recordTime must parse with dateFormat below; otherwise a ParseException skips
                // the date label, name, avatar, gender and tomorrow updates that follow.
                sportsDataAction.recordTime = dataObject.getString("date");
                int level = dataObject.getInt("level");
                sportsDataAction.levelImage.setImageResource(gradeLevelResImages[level]);
                sportsDataAction.gradeImage.setImageResource(gradeResImages[level]);
                calendar.setTime(sportsDataAction.dateFormat.parse(sportsDataAction.recordTime));
                calendar.add(Calendar.MONTH, 1);
                // Hides the no-data label that the empty branch shows.
                sportsDataAction.shareView.findViewById(R.id.top_nodata_tv).setVisibility(View.GONE);
            } else {
                // With no entry the card shows zeros and the lowest grade images at index 0.
                String durationStr = "0小时0分";
                sportsDataAction.durationText.setText(durationStr);
                sportsDataAction.distanceText.setText("0公里");
                sportsDataAction.speedText.setText("0步");
                sportsDataAction.kaText.setText("0千卡");
                sportsDataAction.shareView.findViewById(R.id.top_nodata_tv).setVisibility(View.VISIBLE);
                sportsDataAction.levelImage.setImageResource(gradeLevelResImages[0]);
                sportsDataAction.gradeImage.setImageResource(gradeResImages[0]);
            }
            // The date label is taken from sportsDataAction.startCal in both branches, not from
            // the entry's date.
            sportsDataAction.timeText.setText(sportsDataAction.dateFormat.format(sportsDataAction.startCal.getTime()));
            sportsDataAction.usernameText.setText(sportsDataAction.peopleInfo.name);
            sportsDataAction.avatarImage
                    .loadRoundedImage(sportsDataAction.peopleInfo.head_url, null, sportsDataAction.getResources()
                            .getDimensionPixelSize(R.dimen.min_height));
            // Only the gender "f" selects the girl icon; any other value, including null, shows
            // the boy icon.
            if ("f".equals(sportsDataAction.peopleInfo.gender)) {
                sportsDataAction.genderImage.setImageResource(R.drawable.ui_girl);
            } else {
                sportsDataAction.genderImage.setImageResource(R.drawable.ui_boy);
            }
            // Called last, after every field on the card has been set in either branch.
            sportsDataAction.updateTomorrowVisibility();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
