/*
 * Lists and posts comments for either an event or a gym. The "type" extra ("activity_discuss" or
 * "gym_discuss") picks which one, "id" names the target, and "role" is passed to CommentAdapter.
 * When a type is present, onCreate calls initViews, which builds the list and starts loadData;
 * loadData asks EventsAPI or GymAPI for the first 100 comments. Sending and deleting go through
 * the same two APIs, with callback objects that are given this activity. finish returns the list
 * size and the id of the last comment chosen for deletion.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.CommentAdapter;
import com.jalvelin.jalvelin.adapter.CommentDeleteRequestListener;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.GymAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.ActivityCommentBean;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class DiscussAction extends NoticeSettingActivity implements CommentDeleteRequestListener {
	
	private RatingBar ratingBar;
	 
	/**
	 * Set from the "type" extra in onCreate. Later methods call equals on it, which works because
	 * onCreate returns early when it is null.
	 */
	public String discussType = null;
	
	XListView listView = null;
	CommentAdapter adapter = null;
	ArrayList<ActivityCommentBean> comments = null;
	
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	ImageView emptyView = null;
	
	private int targetId = 0;
	private int role = 0;
	private String inputText = null;
	EditText editText = null;
	
	ActivityCommentBean selectedComment = null;

	/**
	 * Pull-to-refresh handler, built with this activity.
	 */
	private ListViewListener refreshListener = new DiscussListenerAdapter(this);
	
	private  void initViews() {
		
		emptyView = (ImageView) findViewById(R.id.activity_discuss_nothing);
		listView = (XListView) findViewById(R.id.activity_discuss_listview);
		comments = new ArrayList<ActivityCommentBean>();
		
		adapter = new CommentAdapter(comments, this, role);
		listView.setAdapter(adapter);
		listView.setRefreshTime(timeFormat.format(new Date()));
		// Load-more is turned off, so only pull-to-refresh reloads, and loadData always asks for
		// offset 0.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(refreshListener);

		editText = (EditText) findViewById(R.id.activity_discuss_edit);
		
		// The rating row and ratingBar exist only for gym_discuss. For other types ratingBar stays
		// null and no stars are sent.
		String discussType = getIntent().getStringExtra("type");
		if("gym_discuss".equals(discussType)){
			findViewById(R.id.grade_ly).setVisibility(View.VISIBLE);
			
			ratingBar = (RatingBar)findViewById(R.id.ratingbar_grade);
			ratingBar.setRating(0);
		}
		
		// The dialog is shown before the first load; onDestroy dismisses it if it is still up.
		progressDialog.show();
		loadData();
	}
	
	final void loadData() {
		// Any type other than "activity_discuss" takes the gym path here.
		if(discussType.equals("activity_discuss")) {
			loadActivityComments();
		} else {
			loadGymComments();
		}
	}
	
	private void deleteActivityComment(Object object) {
		selectedComment = (ActivityCommentBean) object;
		EventsAPI.getInstance().deleteComment(targetId, selectedComment.id, new CommentDeleteCallback(this));
	}
	// region 加载讨论列表
	private void loadActivityComments() {

		HashMap<String, Object> KeyValues = new HashMap<String, Object>();
		KeyValues.put("offset", 0);
		KeyValues.put("limit", 100);
		KeyValues.put("activity_id", targetId);
		EventsAPI.getInstance().getComments(KeyValues, new DiscussLoadCallback(this));
	}
	
	private void deleteGymComment(Object object){
		selectedComment = (ActivityCommentBean) object;
		GymAPI.getInstance().deleteGymComment(selectedComment.id, targetId, new CommentDeleteCallback(this));
	}
	// endregion
		
	private void loadGymComments() {
		
		HashMap<String, Object> KeyValues = new HashMap<String, Object>();
		KeyValues.put("offset", 0);
		KeyValues.put("limit", 100);
		KeyValues.put("gym_id", targetId);
		GymAPI.getInstance().getGymComments(KeyValues, new DiscussRefreshCallback(this));
	}
	// region 发送讨论
	private void sendActivityComment() {

		//封装参数
		HashMap<String, Object> KeyValues = new HashMap<String, Object>();
		KeyValues.put("text",inputText);
		// The poster's location from the application object is sent with the text. The address
		// joins province, city and place name with no separator.
		KeyValues.put("lat", app.location.lat);
		KeyValues.put("alt", app.location.alt);
		KeyValues.put("lng", app.location.lng);
		KeyValues.put("address", app.location.province + app.location.city + app.location.name);
		
		// sendActivityComment runs only for activity_discuss, where initViews never assigns
		// ratingBar, so this branch is skipped and no stars key is sent.
		if(ratingBar != null){
			if(ratingBar.getNumStars() != 0){
				KeyValues.put("stars", ratingBar.getNumStars() * 2);
			}	
		}

		//活动id
		KeyValues.put("activity_id", targetId);
		EventsAPI.getInstance().createComment(KeyValues, new CommentSendCallback(this));
	}

	private void sendGymComment() {
		
		HashMap<String, Object> KeyValues = new HashMap<String, Object>();
		KeyValues.put("text",inputText);
		KeyValues.put("lat", app.location.lat);
		KeyValues.put("alt", app.location.alt);
		KeyValues.put("lng", app.location.lng);
		KeyValues.put("address", app.location.province+app.location.city + app.location.name);

		if(ratingBar != null){
			if(ratingBar.getRating() != 0){
				// The rating is doubled before the cast, so 3.5 stars is sent as 7.
				KeyValues.put("stars", (int)(ratingBar.getRating() * 2));
			}
		}
		
		KeyValues.put("gym_id", targetId);
		GymAPI.getInstance().createGymComment(KeyValues, new CommentSendCallback(this));
	}
	
	final void sendRefreshBroadcast() {
		Intent intent = new Intent();
		// A broadcast with no extras, delivered to any receiver registered for this action string.
		intent.setAction("com.jalvelin.activity.discuss.refresh");
		sendBroadcast(intent);
	}
	
	@Override
	public void onDeleteComment(Object object) {
		// The chosen comment is recorded before the request so that finish can return its id. A
		// type other than the two known ones sends no request.
		selectedComment = (ActivityCommentBean) object;
		if (discussType.equals("activity_discuss")) {
			deleteActivityComment(object);
		} else if(discussType.equals("gym_discuss")){
			deleteGymComment(object);
		}
	}
	
	@Override
	public void finish() {
		// for update comment count
		Intent intent = new Intent();
		// comments is still null when onCreate stopped early for a missing type, so the count
		// falls back to 0.
		if(comments != null) {
			intent.putExtra("count", comments.size());
		} else {
			intent.putExtra("count", 0);
		}
		
		if (selectedComment != null) {
			intent.putExtra("id", selectedComment.id);
		}

		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String title = "讨论区";
		if(!getIntent().hasExtra("title")) {
			title = "讨论区";
		} else {
			title = getIntent().getStringExtra("title");
		}
		setActionBarTitle(title);
		
		setContentView(R.layout.sp_activity_discuss_layout);
		
		targetId = getIntent().getIntExtra("id", 0);
		role = getIntent().getIntExtra("role", 0);
		discussType = getIntent().getStringExtra("type");
		// Without a type the screen closes before initViews, so no list, dialog or request is set
		// up.
		if(discussType == null) {
			finish();
			return;
		}
		
		initViews();
	}
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Page statistics go to StatService under a label that depends on the type.
		if (discussType.equals("activity_discuss")) {
			StatService.onPageEnd(this, this.getString(R.string.activity_discuss_label));
		} else if (discussType.equals("gym_discuss")) {
			StatService.onPageEnd(this, this.getString(R.string.gym_message_label));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (discussType.equals("activity_discuss")) {
			StatService.onPageStart(this, this.getString(R.string.activity_discuss_label));
		} else if (discussType.equals("gym_discuss")) {
			StatService.onPageStart(this, this.getString(R.string.gym_message_label));
		}
	}

	public void onSend(View v) {

		// Posting needs a logged-in user; otherwise a login dialog is shown and nothing is sent.
		if (SportsApplication.getInstance().loginInfo == null) {
			Tools.showLoginRequiredDialog(this);
			return;
		}
		
		// Appending an empty string turns the Editable into a String. Blank or space-only input is
		// rejected before any request is made.
		inputText = editText.getText() + "";
		if (inputText.trim().equals("")) {
			showToast("请输入内容");
			return;
		}

		progressDialog.show();
		if(discussType.equals("activity_discuss")) {
			sendActivityComment();
		} else {
			sendGymComment();
		}
	}
	// endregion
}
