/*
 * Fragment showing the topics the user replied to, fetched 50 at a time. onCreateView builds an
 * XListView, and initList then creates the replies list and adapter and starts the first load.
 * Pull-to-refresh reloads from offset 0, and load-more requests from the current list size.
 * ReplyListCallback only appends, so each refresh clears the list before requesting.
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

class ReplyListFragment extends BaseFragment implements ListViewListener {
    /**
     * The adapter, list and view are package-visible because ReplyListCallback and
     * ReplyItemClickListener read them directly.
     */
    TopicListAdapter adapter;
    ArrayList<Topic> replies;
    XListView listView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * The index of the first reply requested from the server.
     */
    private int offset = 0;

    @SuppressWarnings("unchecked")
    private void loadReplies(boolean using_offset){
        // A refresh resets offset to 0 and clears the list before requesting. Load-more continues
        // after the replies already shown, so the third page asks for offset 100.
        if(!using_offset){
            offset = 0;
            replies.removeAll(replies);
            // The adapter is notified at once, so the list shows empty while the request is
            // pending.
            adapter.notifyDataSetChanged();
        } else {
            offset = replies.size();
        }
        // The page size of 50 must match the full-page check in ReplyListCallback.
        TeamAPI.getInstance().getRepliedTopics(offset, 50, new ReplyListCallback(this));
    }

    private void initList() {
        // This must run before any load, because loadReplies reads replies and adapter.
        replies = new ArrayList<Topic>();
        adapter = new TopicListAdapter(getActivity(), replies);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new ReplyItemClickListener(this));
        loadReplies(false);
    }

    @Override
    public void onRefresh() {
        loadReplies(false);
    }

    @Override
    public void onLoadMore() {
        loadReplies(true);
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
