package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 加载圈子列表回调
 */
class CircleListCallback implements ResultCallback {
    final CricleListAction action;
    CircleListCallback(CricleListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
      // On error the list is left as it was. The failed page is asked for again on the next
      // load-more.
      if (action.page > 1) {
          action.page--;
      }
      action.onLoadComplete();
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Page 1 replaces the list. Other pages append the parsed circles in server order.
        if (action.page == 1)
            action.teams.removeAll(action.teams);

        ArrayList<TeamInfoModel> circles = BeanTools.json2TeamInfoModelList(data);
        action.teams.addAll(circles);
        action.teamAdapter.notifyDataSetChanged();
        action.onLoadComplete();
    }
}
