/*
 * Loads the user's circles into MyCricleAction's list, page by page. On success, page 1 clears old
 * teams and the new models are added, optionally filtered to admin roles. If page 1 is empty, a
 * one-time hint header is shown and loading more is disabled. Both paths dismiss the progress
 * dialog and call owner.finishRefresh.
 */
package com.jalvelin.jalvelin.action.profile;

import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class MyCircleCallback implements ResultCallback {
    final MyCricleAction owner;

    MyCircleCallback(MyCricleAction owner) {
        this.owner = owner;
    }

    @Override
    public void onError(SPError error) {
        // The failed page is asked for again on the next load-more.
        if (owner.page > 1) {
            owner.page--;
        }
        owner.finishRefresh();
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        owner.showToast(error.error);

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        // Page 1 is a fresh load, so earlier teams are dropped before adding the new ones.
        if (owner.page == 1) {
            owner.teams.removeAll(owner.teams);
        }
        List<TeamInfoModel> models = BeanTools.json2TeamInfoModelList(jsonObject);
        // With the "checkup" extra, only teams whose member role passes Tools.isAdminRole
        // stay. The iterator removes the rest in place before they are shown.
        if (owner.getIntent().getBooleanExtra("checkup", false)) {
            Iterator<TeamInfoModel> iterator = models.listIterator();
            while (iterator.hasNext()) {
                TeamInfoModel teamInfoModel = iterator.next();
                if (!Tools.isAdminRole(teamInfoModel.team_member.role)) {
                    iterator.remove();
                }
            }
        }
        owner.teams.addAll(models);
        // Row action controls are hidden for every team in this list.
        owner.adapter.setShowActions(false);


        // An empty first page gets a red text header with two hints. Its wording depends on the
        // "checkup" extra, and pull-to-load is turned off because there is nothing to page.
        if (owner.page == 1 && owner.teams.size() == 0) {
            owner.headerView = new TextView(owner.activity);
            owner.headerView.setPadding(20, 20, 20, 20);
            owner.headerView.setTextSize(16f);
            owner.headerView.setTextColor(owner.getResources().getColor(R.color.light_red));
            if (owner.getIntent().getBooleanExtra("checkup", false)) {
                owner.headerView.setText("1、你可以加入圈子并申请为管理员来发布活动" + "\r\n" + "\r\n" + "2、你也可以创建一个圈子来发布活动");
            } else {
                owner.headerView.setText("1、你可以加入圈子来发表话题" + "\r\n" + "\r\n" + "2、你也可以创建一个圈子来发表话题");
            }
            // loading acts as a guard so addHeaderView runs only once, even if page 1 comes back
            // empty again.
            if (!owner.loading) {
                owner.listView.addHeaderView(owner.headerView);
                owner.loading = true;
            }
            owner.listView.setPullLoadEnable(false);
        }
        owner.adapter.notifyDataSetChanged();
        owner.finishRefresh();
    }
}
