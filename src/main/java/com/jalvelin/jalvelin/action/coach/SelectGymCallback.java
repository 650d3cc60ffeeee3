/*
 * Turns one page of gym search results into GymModel objects for SelectGymAction. Page 1 replaces
 * the list and later pages append to it. On error the page counter is rolled back, and both paths
 * close the progress dialog.
 */
package com.jalvelin.jalvelin.action.coach;

import android.widget.Toast;

import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SelectGymCallback implements ResultCallback {
    final SelectGymAction action;

    SelectGymCallback(SelectGymAction selectGymAction) {
        this.action = selectGymAction;
    }

    @Override
    public void onError(SPError err) {
        // The failed page is asked for again on the next load-more.
        if (this.action.page > 1) {
            this.action.page--;
        }
        this.action.progressDialog.dismiss();
        this.action.stopRefreshing();
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        int i = 0;
        this.action.progressDialog.dismiss();
        // On page 1 the list is cleared before parsing, so a refresh never mixes in old rows.
        if (this.action.page == 1) {
            this.action.gyms.clear();
            this.action.adapter.notifyDataSetChanged();
        }
        List<GymModel> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("gyms");
            while (i < jSONArray.length()) {
                // Each array element is turned back into its JSON text and parsed with the
                // activity's shared Gson instance.
                arrayList.add(this.action.gson.fromJson(jSONArray.getString(i), GymModel.class));
                i++;
            }
            // An empty page shows a toast and leaves the list as it is.
            if (arrayList.size() == 0) {
                Toast.makeText(this.action.activity, "没有更多数据返回", Toast.LENGTH_SHORT).show();
            } else {
                for (GymModel add : arrayList) {
                    this.action.gyms.add(add);
                }
                this.action.adapter.notifyDataSetChanged();
            }
            // Ends the refresh and load-more indicators only after the page has been parsed.
            this.action.stopRefreshing();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
