/*
 * Shows one team's members in a list and opens a member's profile on tap. The view is inflated
 * once per instance; initViews then creates the adapter over peopleList and requests the current
 * page from TeamAPI, with MembersCallback receiving the response.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.adapter.PeopleAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.PeopleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class TeamMemberListFragment extends Fragment implements OnItemClickListener {
    com.google.gson.Gson gson;
    /**
     * page counts from 1 and pageSize defaults to 20; loadMembers turns them into an offset.
     */
    public int page;
    public int pageSize;
    private Activity activity;
    private View contentView;
    PeopleAdapter adapter;
    SimpleDateFormat dateFormat;
    public ListView listView;
    ArrayList<PeopleInfo> peopleList;
    ListLoadListener team;
    int teamId;

    public TeamMemberListFragment() {
        super();
        page = 1;
        pageSize = 20;
        teamId = -1;
    }

    /**
     * The teamId argument is stored in the field, while loadMembers reads the team from the
     * arguments bundle under "tid".
     */
    public static TeamMemberListFragment newInstance(ListLoadListener listener, int teamId) {
        TeamMemberListFragment fragment = new TeamMemberListFragment();
        fragment.team = listener;
        fragment.teamId = teamId;
        return fragment;
    }

    /**
     * Offset is (page - 1) * pageSize, so page 1 with 20 rows asks for offset 0 and page 3 for
     * offset 40; getArguments must hold "tid", since a null bundle throws here.
     */
    public void loadMembers() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("team_id", getArguments().getInt("tid"));
        params.put("offset", ((page - 1) * pageSize));
        params.put("limit", pageSize);
        TeamAPI.getInstance().getMembers(params, new MembersCallback(this));
    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.listview);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = new com.google.gson.Gson();
        peopleList = new ArrayList<PeopleInfo>();
        adapter = new PeopleAdapter(this.peopleList, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadMembers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing contentView keeps the list and its loaded rows when the view is requested again,
        // and stops initViews from requesting members a second time.
        if (contentView == null) {
            activity = getActivity();
            contentView = inflater.inflate(R.layout.ui_item_listview, container, false);
            initViews();
        }
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, HeInfoAction.class);
        // The row id, cast to int, is used as the index into peopleList.
        PeopleInfo info = peopleList.get(((int) id));
        intent.putExtra("uid", info.id);
        // A null or empty nick falls back to the name.
        intent.putExtra("nick", info.nick == null || ("".equals(info.nick)) ? info.name : info.nick);
        activity.startActivity(intent);
    }
}
