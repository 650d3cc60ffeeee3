/*
 * Shows a team's topics as a paged list and opens a topic when a row is tapped. loadPage sends the
 * request, and TopicsCallback fills the topics list and then calls the ListLoadListener with this
 * fragment's position, both set through newInstance. The view and the first request are built once
 * per instance.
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
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.adapter.TopicListAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicListFragment extends Fragment implements AdapterView.OnItemClickListener{
    View rootView;
    public ListView listView;
    TopicListAdapter adapter;
    public ArrayList<Topic> topics;
    private Activity activity;
    ListLoadListener listener;
    /**
     * 1-based; page 1 makes the callback replace the list instead of appending.
     */
    public int page = 1;
    public  int pageSize = 20;
    int position = -1;

    public static TopicListFragment newInstance(ListLoadListener listener , int position){
        TopicListFragment fragment = new TopicListFragment();
        fragment.listener = listener;
        fragment.position = position;
        return fragment;
    }

    private void initViews(){
        listView = (ListView)rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        topics = new ArrayList<>();
        adapter = new TopicListAdapter(activity , topics);
        listView.setAdapter(adapter);

        loadPage();
    }

    public void loadPage(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("team_id" , getArguments().getInt("tid"));
        // The recommend filter is sent as 1 or 0 only when the arguments carry that key; otherwise
        // it is left out.
        if(getArguments().containsKey("recommend")){
            map.put("recommend" , getArguments().getBoolean("recommend")?1:0);
        }
        // Page 2 with pageSize 20 asks for offset 20 and limit 20.
        map.put("offset" , (page - 1 ) * pageSize);
        map.put("limit" , pageSize);

        TeamAPI.getInstance().getTopics(map , new TopicsCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained rootView is returned as is, without another request.
        if(rootView == null){
            activity = getActivity();
            rootView = inflater.inflate(R.layout.ui_item_listview , container , false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long activeId) {
        final Topic item = topics.get((int)activeId);

        Intent intent = new Intent(activity , TopicViewAction.class);
        // The topic id goes out as "tid", and from_circle is always true from this list.
        intent.putExtra("tid" , item.id);
        intent.putExtra("from_circle" , true);
        activity.startActivity(intent);

    }
}
