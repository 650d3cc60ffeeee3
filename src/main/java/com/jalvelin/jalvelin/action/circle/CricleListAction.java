/*
 * Shows the teams the signed-in user has joined as a paged list, and opens a team's detail screen
 * when a row is tapped. onCreate builds the list and its adapter over a shared teams list, then
 * requests page 1. Each load-more bumps page and requests the next slice through TeamAPI, with a
 * CircleListCallback bound to this activity. Pull-to-refresh is turned off, so paging only moves
 * forward.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.TeamListAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CricleListAction extends NoticeSettingActivity implements AdapterView.OnItemClickListener, ListViewListener{

    private SimpleDateFormat timeFormat;
    private XListView listView;
    TeamListAdapter teamAdapter;
    List<TeamInfoModel> teams;
    int page = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showActionBarTitle("圈子",
                "");

        setContentView(R.layout.ui_item_xlistview);
        initViews();
        loadData();

    }

    private void initViews() {
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        teams = new ArrayList<TeamInfoModel>();
        teamAdapter = new TeamListAdapter(this, teams, null);
        listView.setAdapter(teamAdapter);
    }

    /**
     * The slice comes from page and pageSize: page 1 asks for offset 0 and limit 20, and page 3
     * asks for offset 40. The user id comes from the application's signed-in user info.
     */
    private void loadData() {
        TeamAPI teamApi = TeamAPI.getInstance();
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("offset", (page - 1) * pageSize);
        args.put("limit", pageSize);
        args.put("user_id", app.peopleInfo.id);
        teamApi.getJoinedTeams(args, new CircleListCallback(this));
    }

    /**
     * Either the refresh indicator or the load-more indicator may be running, so both are ended,
     * and the current time is stamped as the list's refresh time.
     */
    final void onLoadComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(timeFormat.format(new Date()));
    }

    @Override
    public void onRefresh() {
        // 此列表未开启下拉刷新
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows report id -1 and are skipped. Any other id is used directly as
        // the index into teams.
        if (id != -1) {
            Intent intent = new Intent(this, CircleViewAction.class);
            intent.putExtra("tid", teams.get((int) id).id);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so each call moves the offset by one page.
        page++;
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, under the same page label, for usage statistics.
        StatService.onPageEnd(this, "搜索圈子列表视图");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "搜索圈子列表视图");
    }

}
