/*
 * Receives one page of circle search results for SearchCircleAction, replacing the list on page 1
 * and appending on later pages. It then shows any banner in the response and always ends the
 * loading state.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.Banner;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchCircleCallback implements ResultCallback {
    final SearchCircleAction action;

    SearchCircleCallback(SearchCircleAction searchCircleAction) {
        this.action = searchCircleAction;
    }

    @Override
    public void onError(SPError err) {
        // The failed page is asked for again on the next load-more.
        if (this.action.page > 1) {
            this.action.page--;
        }
        this.action.onLoadComplete();
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        if (this.action.page == 1) {
            // Removing the list from itself empties it, so page 1 starts from a blank list.
            this.action.teams.removeAll(this.action.teams);
            this.action.teamAdapter.notifyDataSetChanged();
        }
        ArrayList<TeamInfoModel> json2TeamInfoModelList = BeanTools.json2TeamInfoModelList(jSONObject);
        Tools.removeJoinedTeams(json2TeamInfoModelList);
        this.action.teams.addAll(json2TeamInfoModelList);
        // This checks the whole accumulated list, not the new page, so an empty later page adds
        // nothing and shows no toast.
        if (this.action.teams.size() == 0) {
            this.action.showToast("没有更多数据返回");
        } else {
            this.action.teamAdapter.notifyDataSetChanged();
        }
        // The banner is shown only when the key exists and its value is not JSON null.
        if (!(jSONObject.isNull("banner") || !jSONObject.has("banner"))) {
            this.action.showBanner(this.action.gson.fromJson(jSONObject.opt("banner").toString(), Banner.class));
        }
        this.action.onLoadComplete();
    }
}
