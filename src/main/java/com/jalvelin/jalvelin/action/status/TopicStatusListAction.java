package com.jalvelin.jalvelin.action.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.StatusAdapter;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Statuses that mention one #topic#, opened from a topic link in a status text (extras "topic" =
 * the text between the #s, "title" = "#topic#"). Pull to refresh, load more by page time.
 */
public class TopicStatusListAction extends NoticeSettingActivity {
	Context context;
	XListView listView;
	StatusAdapter adapter;
	List<StatusBean> statuses;
	boolean isRefreshing = true;
	String topic;
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.ui_topic_status_list);
		topic = getIntent().getStringExtra("topic");
		String title = getIntent().getStringExtra("title");
		showActionBarTitle(title == null ? "#" + topic + "#" : title, "");

		statuses = new ArrayList<StatusBean>();
		listView = (XListView) findViewById(R.id.topic_status_listview);
		listView.setDividerHeight(0);
		// No action callback: the rows show no vote/delete bar here.
		adapter = new StatusAdapter(this, null);
		adapter.setStatuses(statuses);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new TopicStatusRefreshListener(this));
		listView.setOnItemClickListener(new TopicStatusItemClickListener(this));
		listView.setRefreshTime(timeFormat.format(new Date()));

		progressDialog.show();
		loadStatuses();
	}

	/**
	 * A refresh asks for the newest page; load-more pages on from the time of the last status.
	 */
	void loadStatuses() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topic", topic);
		if (isRefreshing || statuses.size() == 0) {
			params.put("pageflag", 0);
			params.put("pagetime", 0);
		} else {
			params.put("pageflag", 1);
			params.put("pagetime", statuses.get(statuses.size() - 1).timestamp);
		}
		params.put("limit", 20);
		StatusAPI.getInstance().getTopic(params, new TopicStatusListCallback(this, isRefreshing));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 101 || data == null || data.getBundleExtra("data") == null) {
			return;
		}
		Bundle bundle = data.getBundleExtra("data");
		if ("delete".equals(data.getStringExtra("action"))) {
			int statusId = bundle.getInt("news_id", 0);
			for (int i = 0; i < statuses.size(); i++) {
				if (statuses.get(i).id == statusId) {
					statuses.remove(i);
					break;
				}
			}
		} else {
			// Only the counts and votes change on the detail screen.
			StatusBean status = (StatusBean) bundle.getSerializable("data");
			if (status == null) {
				return;
			}
			for (StatusBean bean : statuses) {
				if (bean.id == status.id) {
					bean.comments_count = status.comments_count;
					bean.comments = status.comments;
					bean.votes_count = status.votes_count;
					bean.votes = status.votes;
					bean.is_voted = status.is_voted;
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
