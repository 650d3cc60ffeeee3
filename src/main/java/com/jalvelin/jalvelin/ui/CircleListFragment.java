/*
 * Shows one of three pull-to-refresh, pageable lists chosen by listType: circles (0), hot topics
 * (1) or notices (2). onCreateView builds the view once, and initViews wires the XListView and
 * starts reload, which dispatches on listType. Each load sends an API request. Its result arrives
 * in a callback class of this package, which fills this fragment's package-visible lists, notifies
 * the adapter and stops the indicators through onLoadFinished. pageNo and pageSize are shared with
 * those callbacks: onRefresh resets pageNo to 1, and onLoadMore increments it before loading.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.action.event.ViewAnimations;
import com.jalvelin.jalvelin.adapter.NoticeAdapter;
import com.jalvelin.jalvelin.adapter.TeamListAdapter;
import com.jalvelin.jalvelin.adapter.TopicListAdapter;
import com.jalvelin.jalvelin.api.SearchApi;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.NoticesModel;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.bean.Topic;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.utils.Tools.LastRefreshTimeType;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CircleListFragment extends Fragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListViewListener{
    /**
     * Cast from getActivity in onCreateView; it supplies the app state, the progress dialog and
     * the context for adapters and intents.
     */
    BaseActivity host;
    private View rootView;
    public XListView listView;
    private TeamAPI forumApi;
    private SearchApi recommendApi;
    /**
     * Backing list of circleAdapter. After a first-page load, row 0 is a header row with id -1,
     * which is why moved teams are inserted at index 1.
     */
    ArrayList<TeamInfoModel> teams;
    TeamListAdapter circleAdapter;
    TopicListAdapter topicAdapter;
	NoticeAdapter noticeAdapter;
    /**
     * Set only through newInstance. The values 0, 1 and 2 select a list; any other value loads
     * nothing.
     */
    private int listType;
    ArrayList<NoticesModel> notices;
	ArrayList<Topic> topics;
    /**
     * 1-based page number. The offset sent is (pageNo - 1) * pageSize, so page 3 with 20 rows per
     * page starts at 40.
     */
    public int pageNo=1;
    public int pageSize=20;
    private SimpleDateFormat dateFormat;
    /**
     * Joined circles from the last successful MyCircleCallback.
     */
    List<TeamInfoModel> myTeams;
    private LinearLayout headerLayout;
    ImageView noticeDot;
    /**
     * First visible row at the previous onScroll call; 0 means the current row is taken as the new
     * baseline.
     */
    int lastScrollY = 0;
    ImageView noDataImage;
    
    public static CircleListFragment newInstance(int listType){
    	CircleListFragment fg = new CircleListFragment();
    	fg.listType = listType;
    	return fg;
    }
    
    // section header row, marked by id -1
    void addHeader(String header){
		TeamInfoModel headTeam = new TeamInfoModel();
		headTeam.id = -1;
		headTeam.name = header;
		teams.add(headTeam);
    }
    
    /**
     * Requests recommended circles (recommend=1) for the current page, adding lat/lng only when a
     * location is known. isrefresh tells the callback whether page 1 should clear the existing
     * rows first. MyCircleCallback passes false so that the joined circles it just added stay.
     */
    void loadRecommendCircles(boolean isrefresh){
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		if(host.app.location != null){
			parameter.put("lat", host.app.location.lat);
			parameter.put("lng", host.app.location.lng);
		}
		parameter.put("offset", (pageNo - 1) * pageSize);
		parameter.put("limit", pageSize);
		parameter.put("recommend", 1);
		recommendApi.searchTeams(parameter, new RecommendCircleCallback(this, isrefresh));
    }
   
    private void initViews() {
        forumApi = TeamAPI.getInstance();
        recommendApi = SearchApi.getInstance();
        dateFormat = new SimpleDateFormat("HH:mm:ss");  
        noDataImage = (ImageView) rootView.findViewById(R.id.nodata);
        listView = (XListView)rootView.findViewById(R.id.listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        teams = new ArrayList<TeamInfoModel>();
        circleAdapter = new TeamListAdapter(host, teams, this);
        listView.setAdapter(circleAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // RecommendCircleCallback dismisses this dialog on success.
        host.progressDialog.show();
        reload();
    }
    
    private void loadTopics(){
		// The first call swaps the list's adapter from circleAdapter to a topic adapter; later
		// calls reuse that adapter.
		if(topics == null){
			topics = new ArrayList<Topic>();
			topicAdapter = new TopicListAdapter(host, topics);
			listView.setAdapter(topicAdapter);
		}
    	HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("offset", (pageNo - 1) * pageSize);
		parameter.put("limit", pageSize);
		forumApi.getHotRecommendTopics(parameter, new TopicListCallback(this));
    }
    
    
    private void loadNotices(){
		// The first call swaps the list's adapter to a notice adapter, in the same way as
		// loadTopics.
		if(notices == null){
			notices = new ArrayList<NoticesModel>();
			noticeAdapter = new NoticeAdapter(host, notices);
			listView.setAdapter(noticeAdapter);
		}
		// Notices are fetched through markNoticesRead. NoticeListCallback stores them locally and
		// reads back page pageNo.
		forumApi.markNoticesRead(new NoticeListCallback(this));
    }
    
    private void loadMyCircles(){
    	// Without a signed-in user's info, only recommended circles load, and page 1 is cleared
    	// first.
    	if(host.app.peopleInfo == null){
    		loadRecommendCircles(true);
    	}else{
			HashMap<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("user_id", host.app.peopleInfo.id);
			forumApi.getJoinedTeams(parameter, new MyCircleCallback(this));  		
    	}
    }
    
    /**
     * Stops both the refresh and load-more indicators and stamps the refresh time as HH:mm:ss.
     */
    final void onLoadFinished(){
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(dateFormat.format(new Date()));
    }
    
    // placeholder row, marked by id -2, shown when no circle has been joined
    final void addEmptyHint(){
		TeamInfoModel headTeam = new TeamInfoModel();
		headTeam.id = -2;
		headTeam.name = "请先加入您感兴趣的圈子";
		teams.add(headTeam);
    }
    

	@Override
	public void onRefresh() {
		pageNo = 1;
		reload();		
	}
	
	public void setNoticeDot(ImageView noticeDot){
		this.noticeDot = noticeDot;
	}
	
	public void setHeaderLayout(LinearLayout headerLayout){
		this.headerLayout = headerLayout;
	}

	/**
	 * Replaces the team that has the same id with startTeam and moves it to index 1. The loop
	 * breaks right after changing the list, which a for-each over that list needs to avoid a
	 * ConcurrentModificationException. If nothing matches, the list is unchanged.
	 */
	public void updateTeam(TeamInfoModel startTeam) {
		for(TeamInfoModel team : teams){
			if(team.id == startTeam.id){
				teams.remove(team);
				teams.add(1, startTeam);
				circleAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// For circles, later pages come only from recommendations; joined circles are loaded once,
		// in reload.
		pageNo ++;
		switch(listType){
        case 0:
        	loadRecommendCircles(false);
        	break;
        case 1:
        	loadTopics();
        	break;
        case 2:
        	loadNotices();
        	break;
		}			
	}

	/**
	 * Unlike updateTeam, this inserts the team at index 1 even when it was not in the list. It
	 * also sets my_role to 1, the value MyCircleCallback gives joined circles. teams needs at
	 * least one row, or add(1, …) throws.
	 */
	public void moveTeamToTop(TeamInfoModel team) {
		for(int i = 0; i < teams.size(); i ++){
			if(teams.get(i).id == team.id){
				teams.remove(i);
				break;
			}
		}
		team.my_role = 1;
		teams.add(1, team);
		circleAdapter.notifyDataSetChanged();
	}
	
	public void reload(){
        switch(listType){
	        case 0:
	        	loadMyCircles();
	        	break;
	        case 1:
	        	loadTopics();
	        	break;
	        case 2:
	        	loadNotices();
	        	break;
        }
		
	}

	public void refreshAfterChange(TeamInfoModel teamInfoModel) {
		pageNo = 1;
		reload();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // rootView is kept across view recreations, so the views are set up and the first load
        // runs only once per fragment instance.
        if (rootView == null) {
        	host = (BaseActivity)getActivity();
            rootView = inflater.inflate(R.layout.ui_item_xlistview,
                    container, false);
           	initViews();
        }
        return rootView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // id is used below as an index into the backing list; -1 is skipped before any lookup.
        if (id == -1)
        	return; 
        switch(listType){
	        case 0:
	        	Intent intentcir = new Intent(host, CircleViewAction.class);
	        	TeamInfoModel team = teams.get((int)id);
	        	// Header (-1) and empty-hint (-2) rows open nothing.
	        	if(team.id == -1 || team.id == -2)
	        		break;
	        	intentcir.putExtra("tid", team.id);
	    		// Records the circle's last_update_time as its last refresh time and redraws the
	    		// list before opening the circle screen.
	    		Tools.saveLastRefreshTime(host,
						team.id, team.last_update_time,
						LastRefreshTimeType.Circle);
	    		circleAdapter.notifyDataSetChanged();
	        	startActivity(intentcir);
	        	break;
	        case 1:
	        	Intent intent = new Intent(host, TopicViewAction.class); 
	        	Topic model = topics.get((int)id);
	        	if(model.id == -1)
	        		break;
	        	intent.putExtra("tid", model.id);
	        	startActivity(intent);
	        	break;
	        case 2:
	        	Intent intentn = new Intent(host, TopicViewAction.class); 
	        	// A notice opens the topic it refers to.
	        	intentn.putExtra("tid", notices.get((int)id).notice_content.topic_id);	
	        	startActivity(intentn);
	        	break;
        }

    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Whenever lastScrollY is 0, the current row is adopted as the baseline, so that call
		// changes nothing.
		if(lastScrollY == 0){
			lastScrollY = firstVisibleItem;
		}
		// Scrolling down (the first visible index grows) hides the header, and scrolling up
		// animates it back in if it is hidden. headerLayout must be set through setHeaderLayout
		// before the list scrolls.
		if(lastScrollY < firstVisibleItem){
			headerLayout.setVisibility(View.GONE);
		}else if(lastScrollY > firstVisibleItem){
			if(!headerLayout.isShown()){
				ViewAnimations.show(headerLayout);
			}
		}
		lastScrollY = firstVisibleItem;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
