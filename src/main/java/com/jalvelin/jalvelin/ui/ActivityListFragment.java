/*
 * Shows one team's activities as a paged list and opens the detail screen for a tapped row. The
 * fragment owns the list and adapter; loadPage sends a request whose ActivitiesCallback fills the
 * list and then calls the ListLoadListener given to newInstance with this fragment's position. The
 * view and the first request are made once per instance, and updateActivity and addActivity change
 * the same list and refresh the adapter.
 */
package com.jalvelin.jalvelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.adapter.EventListAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.ActivityBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityListFragment extends Fragment implements AdapterView.OnItemClickListener{
    View rootView;
    public ListView listView;
    EventListAdapter adapter;
    public ArrayList<ActivityBean> activities;
    private Activity activity;
    ListLoadListener listener;
    /**
     * 1-based page index; loadPage turns it into a row offset, and page 1 tells the callback to
     * clear the list before adding.
     */
    public int page = 1;
    public  int pageSize = 20;
    /**
     * Index handed back to the listener; stays -1 unless set through newInstance.
     */
    int position = -1;

    public static ActivityListFragment newInstance(ListLoadListener listener , int position){
        ActivityListFragment fragment = new ActivityListFragment();
        fragment.listener = listener;
        fragment.position = position;
        return fragment;
    }

    private void initViews(){
        listView = (ListView)rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        activities = new ArrayList<>();
        adapter = new EventListAdapter(activity , activities);
        listView.setAdapter(adapter);

        loadPage();
    }

    /**
     * The request needs a "tid" int in the arguments. Offset counts rows: page 3 with pageSize 20
     * sends offset 40 and limit 20.
     */
    public void loadPage(){
        HashMap<String, Object> map = new HashMap<>();

        map.put("team_id"  , getArguments().getInt("tid"));
        map.put("offset" , (page - 1 ) * pageSize);
        map.put("limit" , pageSize);

        TeamAPI.getInstance().getActivities(map , new ActivitiesCallback(this));
    }

    /**
     * 更新活动item 将活动置顶
     * @param item
     */
    public void updateActivity(ActivityBean item){
        // Matches by id; if no row has the item's id, nothing changes. Otherwise the old entry is
        // dropped and the given item goes to the top.
        for(int i = 0 ;i < activities.size() ;i ++){
            if(activities.get(i).id == item.id ){

                //移除 更新
                activities.remove(i);
                activities.add(0, item);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 加入一个新的活动
     */
    public void addActivity(ActivityBean activity){
        activities.add(0 , activity);
        adapter.notifyDataSetChanged();
        // The list can no longer be empty, so the blank view the callback may have shown is
        // hidden.
        rootView.findViewById(R.id.blank).setVisibility(View.GONE);
        listener.onListLoaded(listView , position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping rootView means later calls return the same view without requesting the first
        // page again.
        if(rootView == null){
            activity = getActivity();
            rootView = inflater.inflate(R.layout.ui_item_listview , container , false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long activeId) {
        final ActivityBean item = activities.get((int)activeId);

        Intent intent = new Intent(activity , EventsInfoAction.class);
        intent.putExtra("aid" , item.id);
        activity.startActivity(intent);

    }
}
