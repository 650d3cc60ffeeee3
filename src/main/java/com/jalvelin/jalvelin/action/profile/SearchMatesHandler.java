/*
 * Handles each page of the people search for SearchMatesAction, using minDistance as the paging
 * cursor. A value of 0.0 marks a fresh search, so the list is cleared, and each reply's
 * max_distance becomes the next value. Each user gets a readable last check-in time and a
 * distance, then is appended; an empty page turns off load-more.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchMatesHandler implements ResultCallback {

    final SearchMatesAction action;

    SearchMatesHandler(SearchMatesAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
        action.showToast(error.error);
        action.finishRefresh();
    }

    @Override
    public void onSuccess(JSONObject object) {
        action.progressDialog.dismiss();
        action.finishRefresh();
        try {
            // SearchFilterListener sets this to 0.0 for a new search; any other value means the
            // page is appended to the existing results.
            if (action.minDistance == 0.0) {
                action.peopleList.removeAll(action.peopleList);
            }
            // The reply's max_distance is kept in minDistance for the next load; for example, a
            // page reporting 3.2 leaves minDistance at 3.2.
            action.minDistance = object.getDouble("max_distance");
            JSONArray jsonArray = object.getJSONArray("users");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                PeopleInfo tu = BeanTools.json2PeopleInfoByCode(action.activity, json);
                String date = UtcTimeUtils.formatUtcToLocal(tu.last_checkin);

                // A null or blank converted time gets a fixed unknown text. Otherwise the time is
                // parsed with dateFormat and formatted by prettyTime.
                if (!"".equals(date) && date != null) {

                    Date mDate = action.dateFormat.parse(date);
                    tu.last_time = action.prettyTime.format(mDate);

                } else {
                    tu.last_time = "未知";
                }

                if (tu.location != null) {
                    // The distance is computed on the device from the user's coordinates and
                    // suffixed with " km"; a missing location gets the same unknown text.
                    tu.distance = Tools.getDistanceKm(tu.location.lng, tu.location.lat) + " km";
                } else {
                    tu.distance = "未知";
                }

                action.peopleList.add(tu);
            }
            if (jsonArray.length() == 0) {
                action.listView.setPullLoadEnable(false);
            }
            action.adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
