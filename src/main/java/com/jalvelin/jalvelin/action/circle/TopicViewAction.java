package com.jalvelin.jalvelin.action.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.TopicPostAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.PostInfo;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.bean.Topic;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.jalvelin.jalvelin.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One circle topic ("tid") with its posts: reply (optionally to a post), delete one's own posts,
 * bookmark it, and for the circle's creator pin/recommend or delete it. "from_circle" says it was
 * opened from its circle, so the circle head leads back instead of opening the circle again.
 */
public class TopicViewAction extends BaseActivity implements ListViewListener {
	static final int PAGE_SIZE = 20;

	TeamAPI topicApi;
	int topicId;
	Topic topic;
	TeamInfoModel team;
	int page = 1;
	List<PostInfo> postList;
	TopicPostAdapter postAdapter;
	XListView listView;
	ViewGroup replyContainer;
	EditText replyEdit;
	boolean bookmarked;
	MenuItem favoriteMenuItem, editMenuItem, deleteMenuItem;
	/** 圈子头像 */
	SYNCImageView teamHeadImage;
	private TextView titleText, infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topicApi = TeamAPI.getInstance();
		topicId = getIntent().getIntExtra("tid", -1);
		setContentView(R.layout.ui_topic_view);
		showActionBarTitle("话题", "");

		View header = getLayoutInflater().inflate(R.layout.ui_topic_view_header, null);
		teamHeadImage = (SYNCImageView) header.findViewById(R.id.topic_view_team_head);
		titleText = (TextView) header.findViewById(R.id.topic_view_title);
		infoText = (TextView) header.findViewById(R.id.topic_view_info);
		teamHeadImage.setOnClickListener(this);

		postList = new ArrayList<PostInfo>();
		postAdapter = new TopicPostAdapter(this, postList);
		listView = (XListView) findViewById(R.id.topic_view_list);
		listView.addHeaderView(header);
		listView.setAdapter(postAdapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		replyContainer = (ViewGroup) findViewById(R.id.topic_view_reply_container);
		replyEdit = (EditText) findViewById(R.id.topic_view_reply_edit);
		findViewById(R.id.topic_view_reply_send).setOnClickListener(this);

		progressDialog.show();
		loadTopic();
	}

	private void loadTopic() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topic_id", topicId);
		topicApi.getTopic(params, new TopicLoadCallback(this));
	}

	private void loadBookmarkState() {
		if (app.loginInfo == null) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("content_type", "topic");
		params.put("offset", 0);
		params.put("limit", 100);
		UserApi.getInstance().getBookmarks(params, new BookmarkStatusCallback(this));
	}

	/**
	 * Shows the loaded topic, then loads its circle (head, creator menu) and whether it is
	 * bookmarked.
	 */
	void bindTopic() {
		titleText.setText(topic.title);
		refreshTopicView();
		topicApi.getTeamInfo(topic.team, new TopicTeamInfoCallback(this));
		loadBookmarkState();
	}

	void refreshTopicView() {
		StringBuffer info = new StringBuffer();
		if (topic.top == 1) {
			info.append("[置顶] ");
		}
		if (topic.recommend) {
			info.append("[精华] ");
		}
		info.append("浏览 " + topic.views_count + "  回复 " + topic.posts_count);
		infoText.setText(info.toString());
	}

	void showPosts(List<PostInfo> posts) {
		if (posts != null) {
			postList.addAll(posts);
		}
		postAdapter.notifyDataSetChanged();
		listView.setPullLoadEnable(posts != null && posts.size() >= PAGE_SIZE);
	}

	void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Asks before deleting one of one's own posts; position is its index in postList.
	 */
	public void toDelete(PostInfo post, int position) {
		new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage("确定删除这条回复吗？")
				.setPositiveButton(R.string.confirm, new PostDeleteClickListener(this, post, position))
				.setNegativeButton(R.string.cancel, null).create().show();
	}

	/**
	 * Replies to one post: a chip naming it goes above the input (long press removes it).
	 */
	public void replyPost(PostInfo post) {
		replyContainer.removeAllViews();
		TextView chip = new TextView(this);
		chip.setText("回复" + post.floor + "楼: " + post.poster.name);
		chip.setTag(post);
		chip.setOnLongClickListener(new PostLongClickListener(this));
		replyContainer.addView(chip, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		replyEdit.requestFocus();
		toggleSoftInputMethod();
	}

	private void sendReply() {
		if (app.loginInfo == null) {
			Tools.showLoginRequiredDialog(this);
			return;
		}
		String content = replyEdit.getText().toString().trim();
		if ("".equals(content)) {
			showToast("请输入回复内容");
			return;
		}
		if (topic == null) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("team_id", Integer.valueOf(topic.team));
		params.put("topic_id", topicId);
		params.put("content", content);
		if (replyContainer.getChildCount() > 0) {
			PostInfo replyTo = (PostInfo) replyContainer.getChildAt(0).getTag();
			params.put("reply_to", replyTo.id);
		}
		hideSoftInput();
		progressDialog.show();
		topicApi.replyTopic(params, new TopicReplyCallback(this));
	}

	private void updateWeight(String key, int value, com.jalvelin.jalvelin.callback.ResultCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topic_id", topicId);
		params.put(key, value);
		progressDialog.show();
		topicApi.updateTopicWeight(params, callback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.topic_view_reply_send) {
			sendReply();
		} else if (v == teamHeadImage && team != null) {
			if (getIntent().getBooleanExtra("from_circle", false)) {
				finish();
			} else {
				Intent intent = new Intent(this, CircleViewAction.class);
				intent.putExtra("tid", team.id);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_menu_topic_view, menu);
		favoriteMenuItem = menu.findItem(R.id.topic_menu_favorite);
		editMenuItem = menu.findItem(R.id.topic_menu_edit);
		deleteMenuItem = menu.findItem(R.id.topic_menu_delete);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (topic == null) {
			return super.onOptionsItemSelected(item);
		}
		int id = item.getItemId();
		if (id == R.id.topic_menu_favorite) {
			if (app.loginInfo == null) {
				Tools.showLoginRequiredDialog(this);
			} else if (!bookmarked) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("content_type", "topic");
				params.put("content_id", topicId);
				params.put("url", Tools.getTopicUrl(topicId));
				progressDialog.show();
				UserApi.getInstance().addBookmark(params, new TopicBookmarkCallback(this));
			}
		} else if (id == R.id.topic_menu_edit) {
			// 置顶 / 精华 由圈子创建者设置
			String[] items = new String[] { topic.top == 1 ? "取消置顶" : "置顶",
					topic.recommend ? "取消精华" : "设为精华" };
			new AlertDialog.Builder(this).setItems(items, new TopicWeightListener(this)).create().show();
		} else if (id == R.id.topic_menu_delete) {
			new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage("确定删除该话题吗？")
					.setPositiveButton(R.string.confirm, new TopicDeleteClickListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * which 0 toggles the pin, 1 the recommendation; the flag flips locally once the server agrees.
	 */
	void changeWeight(int which) {
		if (which == 0) {
			updateWeight("top", topic.top == 1 ? 0 : 1, new TopicTopCallback(this));
		} else {
			updateWeight("recommend", topic.recommend ? 0 : 1, new TopicRecommendCallback(this));
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadTopic();
	}

	@Override
	public void onLoadMore() {
		page++;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topic_id", topicId);
		params.put("offset", postList.size());
		params.put("limit", PAGE_SIZE);
		topicApi.getPosts(params, new TopicPostsCallback(this));
	}
}
