/*
 * Fragment listing the user's own topics, fetched 50 at a time. onCreateView builds an XListView,
 * and initList then creates the topics list and adapter and starts the first load. Pull-to-refresh
 * reloads from offset 0, and load-more requests from the current list size. TopicListCallback only
 * appends, so each refresh clears the list before requesting.
 */
package com.jalvelin.jalvelin.action.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.adapter.TopicListAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.Topic;
import com.jalvelin.jalvelin.ui.BaseFragment;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class TopicListFragment extends BaseFragment implements ListViewListener {
    /**
     * The adapter, list and view are package-visible because TopicListCallback and
     * TopicItemClickListener read them directly.
     */
    TopicListAdapter adapter = null;
    ArrayList<Topic> topics = null;
    XListView listView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * The index of the first topic requested from the server.
     */
    private int offset = 0;

    @SuppressWarnings("unchecked")
    private void loadTopics(boolean using_offset){
        // A refresh resets offset to 0 and clears the list before requesting. Load-more continues
        // after the topics already shown, so the third page asks for offset 100.
        if(!using_offset){
            offset = 0;
            topics.removeAll(topics);
            // The adapter is notified at once, so the list shows empty while the request is
            // pending.
            adapter.notifyDataSetChanged();
        } else {
            offset = topics.size();
        }
        // The page size of 50 must match the full-page check in TopicListCallback.
        TeamAPI.getInstance().getMyTopics(offset, 50, new TopicListCallback(this));
    }

    private void initList() {
        // This must run before any load, because loadTopics reads topics and adapter.
        topics = new ArrayList<Topic>();
        adapter = new TopicListAdapter(getActivity(), topics);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new TopicItemClickListener(this));
        loadTopics(false);
    }


    @Override
    public void onRefresh() {
        loadTopics(false);
    }

    @Override
    public void onLoadMore() {
        loadTopics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list view is created before initList, which attaches the adapter to it.
        listView = new XListView(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);

        initList();
        return listView;
    }
}
