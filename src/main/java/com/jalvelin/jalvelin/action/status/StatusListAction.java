/*
 * Shows statuses in three swipeable tabs, each with its own pull-to-refresh list and adapter: the
 * home timeline, statuses recommended for the device location, and statuses near that location.
 * Loads go through StatusAPI and return to callback objects that are built with this activity.
 * Edits made here or in the detail screen are applied to every tab by status id, because one
 * status can appear in several tabs. Voting must call vote or unvote first, since addVote and
 * removeVote read the selectedStatus they store. A new status is added to the first tab and posted
 * at once, and onStatusPublished later swaps the local copy for the server's, matching them by
 * systemtime.
 */
package com.jalvelin.jalvelin.action.status;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.NotificationHelper;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.StatusActionCallback;
import com.jalvelin.jalvelin.adapter.StatusAdapter;
import com.jalvelin.jalvelin.adapter.StatusTabPagerAdapter;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.PostedBybean;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.bean.Targetbean;
import com.jalvelin.jalvelin.bean.Votesbean;
import com.jalvelin.jalvelin.bean.status.PublishStatusBean;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.XListView;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class StatusListAction extends NoticeSettingActivity implements
		AdapterView.OnItemClickListener, StatusActionCallback, ListViewListener {

	/**
	 * Each tab has its own list view and adapter, so the same status id can sit in several
	 * adapters as separate objects.
	 */
	XListView thirdListView;
	StatusAdapter thirdAdapter;

	XListView secondListView;
	StatusAdapter secondAdapter;

	XListView firstListView;
	StatusAdapter firstAdapter;

	/**
	 * Set by vote and unvote, which also stop it taking clicks.
	 */
	View currentView;

	/**
	 * The status most recently passed to sendStatus; onStatusPublished does nothing while this is
	 * null.
	 */
	StatusBean sendingStatus;

	/**
	 * Set by vote and unvote; addVote and removeVote read its id, so one of those two must have
	 * run first.
	 */
	private StatusBean selectedStatus;
	/**
	 * While either of these is null, a load-more request for that tab falls back to a first-page
	 * request.
	 */
	List<StatusBean> thirdStatuses;
	List<StatusBean> secondStatuses;

	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private ViewPager pager;
	private TabPageIndicator indicator;
	/**
	 * Created in onCreate and cleared in onDestroy.
	 */
	NotificationHelper actionHelper;

	/**
	 * Removes the status from all three tabs, since each may hold its own copy.
	 */
	private void removeStatusById(int id) {
		removeStatusFromAdapter(id, firstAdapter);
		removeStatusFromAdapter(id, secondAdapter);
		removeStatusFromAdapter(id, thirdAdapter);
	}

	/**
	 * Removes only the first entry with the id. Any exception, such as a null list, is printed and
	 * swallowed, so a failure in one tab does not stop the other tabs.
	 */
	private void removeStatusFromAdapter(int id, StatusAdapter statusAdapter) {
		try {
			int deleteIndex = -1;
			for (int i = 0; i < statusAdapter.getStatuses().size(); i++) {
				StatusBean curSBean = statusAdapter.getStatuses().get(i);
				if (curSBean.id == id) {
					deleteIndex = i;
					break;
				}
			}
			// A tab that does not hold the status is left alone.
			if (deleteIndex < 0) return;
			statusAdapter.getStatuses().remove(deleteIndex);
			statusAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes the current user's vote on selectedStatus in one tab. Example: voters 7, 12 and 3
	 * with current user 12 give index 1, so entry 1 is removed; if the user is absent the index
	 * ends at votes.size() and no entry is removed.
	 */
	private void removeVote(StatusAdapter adapter) {
		List<StatusBean> statuses = adapter.getStatuses();
		if (null == statuses || 0 == statuses.size()) return;
		StatusBean curStatus = statuses.get(indexOfStatus(selectedStatus.id,
				statuses));
		// indexOfStatus gives 0 for a status this tab does not hold.
		if (curStatus.id != selectedStatus.id) return;
		// The count drops even when the user's entry is not found in votes.
		curStatus.votes_count = curStatus.votes_count - 1;
		curStatus.is_voted = false;
		int index = 0;
		if (null != curStatus.votes) {
			for (Votesbean votesbean : curStatus.votes) {
				if (votesbean.id == app.peopleInfo.id) {
					break;
				}
				index++;
			}
			if (index < curStatus.votes.size()) {
				curStatus.votes.remove(index);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies only the comment and vote fields from the status sent back by the detail screen, and
	 * keeps the tab's own object and its other fields. The id check is needed because
	 * indexOfStatus falls back to index 0.
	 */
	private void updateStatusInAdapter(StatusBean status, StatusAdapter adapter) {
		if (null != adapter.getStatuses() && adapter.getStatuses().size() > 0) {
			int index = indexOfStatus(status.id, adapter.getStatuses());
			StatusBean updateBean = adapter.getStatuses().get(index);
			if (updateBean.id != status.id) return;
			updateBean.comments_count = status.comments_count;
			updateBean.comments = status.comments;
			updateBean.votes_count = status.votes_count;
			updateBean.votes = status.votes;
			updateBean.is_voted = status.is_voted;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirrors removeVote: it adds one to the count and appends a vote entry built from the current
	 * user's profile.
	 */
	private void addVote(StatusAdapter adapter) {
		List<StatusBean> statuses = adapter.getStatuses();
		if (null == statuses || 0 == statuses.size()) return;
		StatusBean curStatus = statuses
				.get(indexOfStatus(selectedStatus.id, statuses));
		if (curStatus.id != selectedStatus.id) return;
		curStatus.votes_count = curStatus.votes_count + 1;
		curStatus.is_voted = true;
		Votesbean curVote = new Votesbean();
		curVote.id = app.peopleInfo.id;
		curVote.head_at = app.peopleInfo.head_at;
		curVote.is_coach = app.peopleInfo.is_coach;
		curVote.is_companion = app.peopleInfo.is_companion;
		curVote.jid = app.peopleInfo.jid;
		curVote.name = app.peopleInfo.name;
		curVote.stealth = app.peopleInfo.stealth;
		// A status that has no voters yet may carry a null list.
		if (null == curStatus.votes) {
			curStatus.votes = new ArrayList();
		}
		curStatus.votes.add(curVote);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Posts a status and marks it as sending first, so its row can show that state. A
	 * LinkedHashMap keeps the parameters in the order they are added, and optional fields are sent
	 * only when set. Photos become numbered keys; two photos give photo0 and photo1.
	 */
	private void sendStatus(StatusBean status) {
		sendingStatus = status;
		status.is_sending = true;
		LinkedHashMap params = new LinkedHashMap();
		params.put("systemtime",status.systemtime);
		params.put("target_id", "" + status.target_id);
		params.put("target_type", status.target_type);
		if (status.location != null) {
			params.put("lat", status.location.lat);
			params.put("lng", status.location.lng);
		}
		if (!"".equals(status.address)) {
			params.put("address", status.address);
		}
		if (!status.mentions_string.equals("")) {
			params.put("mentions", status.mentions_string);
		}
		if (!"".equals(status.text) && status.text != null) {
			params.put("text", status.text);
		}
		// All three sport fields are sent together, and only for a positive sport id.
		if (status.sport_id > 0) {
			params.put("sport_id", "" + status.sport_id);
			params.put("sport_duration", "" + status.sport_duration);
			params.put("sport_distance", "" + status.sport_distance);
		}
		if (status.gym_id > 0) {
			params.put("gym_id", "" + status.gym_id);
		}
		params.put("visible", "" + status.visible);
		int photoListSize = status.photos.size();
		for (int i = 0; i < photoListSize; i++) {
			params.put("photo" + i, status.photos.get(i).url);
		}
		StatusAPI.getInstance().postWithTimestamp(params,
				new PublishStatusCallback(this));
	}

	private void updateStatusInAll(StatusBean status) {
		updateStatusInAdapter(status, firstAdapter);
		updateStatusInAdapter(status, secondAdapter);
		updateStatusInAdapter(status, thirdAdapter);
	}

	/**
	 * Inflates three copies of the same list layout, each with a new adapter, and uses this
	 * activity for refresh, load-more and item clicks. Pull-to-load-more starts disabled on all
	 * three lists.
	 */
	private void setupViews() {
		ArrayList<View> listViews = new ArrayList();

		View firstTab = LayoutInflater.from(this).inflate(
				R.layout.ui_sp_status_listview, null);
		firstListView = (XListView) firstTab
				.findViewById(R.id.sp_activity_xlistview);
		firstListView.setXListViewListener(this);
		firstListView.setDividerHeight(0);
		firstAdapter = new StatusAdapter(this, this);
		firstListView.setAdapter(firstAdapter);
		firstListView.setOnItemClickListener(this);
		firstListView.setPullLoadEnable(false);
		listViews.add(firstTab);

		View secondTab = LayoutInflater.from(this).inflate(
				R.layout.ui_sp_status_listview, null);
		secondListView = (XListView) secondTab
				.findViewById(R.id.sp_activity_xlistview);
		secondListView.setXListViewListener(this);
		secondListView.setDividerHeight(0);
		secondAdapter = new StatusAdapter(this, this);
		secondListView.setAdapter(secondAdapter);
		secondListView.setOnItemClickListener(this);
		secondListView.setPullLoadEnable(false);
		listViews.add(secondTab);

		View thirdTab = LayoutInflater.from(this).inflate(
				R.layout.ui_sp_status_listview, null);
		thirdListView = (XListView) thirdTab
				.findViewById(R.id.sp_activity_xlistview);
		thirdListView.setXListViewListener(this);
		thirdListView.setDividerHeight(0);
		thirdAdapter = new StatusAdapter(this, this);
		thirdListView.setAdapter(thirdAdapter);
		thirdListView.setOnItemClickListener(this);
		thirdListView.setPullLoadEnable(false);
		listViews.add(thirdTab);

		StatusTabPagerAdapter tabAdapter = new StatusTabPagerAdapter(listViews, 10012);
		indicator = (TabPageIndicator) findViewById(R.id.status_indicator);

		pager = (ViewPager) findViewById(R.id.status_pager);
		pager.setAdapter(tabAdapter);
		indicator.setViewPager(pager);
		progressDialog.show();

		// All three first pages are requested at once, and their responses may arrive in any
		// order.
		loadFirstPage(false);
		loadSecondPage(false);
		loadThirdPage(false);
	}

	/**
	 * A fresh load sends pageflag 0 and pagetime 0. A load-more sends pageflag 1 and the timestamp
	 * of the last item shown, so the server returns statuses older than that item.
	 */
	private void loadFirstPage(boolean isExpanded) {
		HashMap<String, Object> parmas = new HashMap<>();
		if (!isExpanded) {
			parmas.put("pageflag", 0);
			parmas.put("pagetime", 0);
		} else {
			parmas.put("pageflag", 1);
			int itemCount = firstAdapter.getCount();
			StatusBean status = (StatusBean) firstAdapter
					.getItem(itemCount - 1);
			parmas.put("pagetime", status.timestamp);
		}
		StatusAPI.getInstance().getHomeTimeline(parmas,
				new StatusListPageCallback(this, isExpanded));
	}

	/**
	 * Recommended statuses for app.location, 20 per request.
	 */
	private void loadSecondPage(boolean isExpanded) {
		HashMap<String, Object> parmas = new HashMap<>();
		parmas.put("lat", app.location.lat);
		parmas.put("lng", app.location.lng);
		if (isExpanded && this.secondStatuses != null) {
			parmas.put("pageflag", 1);

			int itemCount = secondAdapter.getCount();
			// An empty tab sends no load-more request at all.
			if (itemCount == 0) return;
			StatusBean status = (StatusBean) secondAdapter
					.getItem(itemCount - 1);
			parmas.put("pagetime", status.timestamp);
		} else {
			parmas.put("pageflag", 0);
			parmas.put("pagetime", 0);
		}
		parmas.put("limit", 20);
		StatusAPI.getInstance().getRecommendedStatuses(parmas,
				new StatusListRefreshCallback(this, isExpanded));
	}

	/**
	 * Nearby statuses for app.location, 20 per request, paged the same way as the second tab.
	 */
	private void loadThirdPage(boolean isExpanded) {
		HashMap<String, Object> parmas = new HashMap<>();
		if (isExpanded && this.thirdStatuses != null) {
			parmas.put("pageflag", 1);

			int itemCount = thirdAdapter.getCount();
			if (itemCount == 0) return;
			StatusBean status = (StatusBean) thirdAdapter
					.getItem(itemCount - 1);
			parmas.put("pagetime", status.timestamp);
		} else {
			parmas.put("pageflag", 0);
			parmas.put("pagetime", 0);
		}
		parmas.put("lat", app.location.lat);
		parmas.put("lng", app.location.lng);
		parmas.put("limit", 20);
		StatusAPI.getInstance().getNearbyStatuses(parmas,
				new StatusListLoadMoreCallback(this, isExpanded));
	}

	/**
	 * Applies the new vote to selectedStatus in every tab. It is package-visible so other classes
	 * in this package can call it.
	 */
	final void addVoteToAll() {
		addVote(thirdAdapter);
		addVote(firstAdapter);
		addVote(secondAdapter);
	}

	final void removeVoteFromAll() {
		removeVote(thirdAdapter);
		removeVote(firstAdapter);
		removeVote(secondAdapter);
	}

	/**
	 * Linear search by id that returns 0 when nothing matches. Example: ids 5, 9 and 2 give 1 for
	 * id 9 and 0 for id 4, so callers must compare the id at the returned index.
	 */
	protected int indexOfStatus(int statusId, List<StatusBean> list) {
		for (int i = 0; i < list.size(); i++) {
			StatusBean status = list.get(i);
			if (status.id == statusId) { return i; }
		}
		return 0;
	}

	/**
	 * Reloads only the tab now on screen, starting again from its first page.
	 */
	@Override
	public void onRefresh() {
		switch (pager.getCurrentItem()) {
			case 0: {
				loadFirstPage(false);
				break;
			}
			case 1: {
				loadSecondPage(false);
				break;
			}
			case 2: {
				loadThirdPage(false);
				break;
			}
		}
	}

	/**
	 * Turns the server's reply into a StatusBean and fills posted_by and target from the current
	 * user's profile. A null reply returns early, before onStatusPublished runs, so is_sending
	 * stays set.
	 */
	public void publishStatus(PublishStatusBean dataBean) {
		if (null == dataBean) return;
		StatusBean status = new StatusBean();
		status.id = dataBean.id;
		 status.text = dataBean.text;
		 status.voice_url=dataBean.voice_url;
		 status.meta=dataBean.meta;
		 status.votes_count=dataBean.votes_count;
		 status.votes=dataBean.votes;
		 status.votes_count=dataBean.votes_count;
		 status.voice_len=dataBean.voice_len;
		 status.sport_calories=dataBean.sport_calories;
		 status.sport_duration=dataBean.sport_duration;
		 status.sport_id=dataBean.sport_id;
		 status.gym_id=dataBean.gym_id;
		 status.posted_at=dataBean.posted_at;
		 status.comments=dataBean.comments;
		 status.comments_count=dataBean.comments_count;
		 status.location=dataBean.location;
		 status.mentions_string=dataBean.mentions_string;
		 status.timestamp=dataBean.timestamp;
		 status.target_id=dataBean.target_id;
		 status.target_type=dataBean.target_type;
		 status.visible=dataBean.visible;
		 status.mentions=dataBean.mentions;
		 status.address=dataBean.address;
		 status.photos=dataBean.photos;
		status.posted_by = new PostedBybean();
		status.posted_by.head_at = app.peopleInfo.head_at;
		status.posted_by.head_url = app.peopleInfo.head_url;
		status.posted_by.id = app.peopleInfo.id;
		status.posted_by.is_coach = app.peopleInfo.is_coach;
		status.posted_by.is_companion = app.peopleInfo.is_companion;
		status.posted_by.jid = app.peopleInfo.jid;
		status.posted_by.name = app.peopleInfo.name;
		status.posted_by.stealth = app.peopleInfo.stealth;
		status.target = new Targetbean();
		status.target.head_at = app.peopleInfo.head_at;
		status.target.head_url = app.peopleInfo.head_url;
		status.target.id = app.peopleInfo.id;
		status.target.is_coach = app.peopleInfo.is_coach;
		status.target.is_companion = app.peopleInfo.is_companion;
		status.target.jid = app.peopleInfo.jid;
		status.target.name = app.peopleInfo.name;
		status.target.stealth = app.peopleInfo.stealth;
		// systemtime is what onStatusPublished uses to find the local copy this status replaces.
		status.systemtime=dataBean.systemtime;
		onStatusPublished(status);
	}

	/**
	 * Clears the sending flag and redraws before checking for success, so a failed post also stops
	 * showing as sending. A null status or an id of -1 counts as a failure.
	 */
	public void onStatusPublished(StatusBean status) {
		if (sendingStatus != null) {
			sendingStatus.is_sending = false;
			firstAdapter.notifyDataSetChanged();
			if (null == status || -1 == status.id) {
				showToast("动态发布失败!");
				return;
			}
			showToast("动态发布成功!");
			String c_systemtime = status.systemtime;
			if(!"".equals(c_systemtime)){
				// replace the locally added entry that has the same systemtime
				List<StatusBean> list = firstAdapter.getStatuses();
				int size = firstAdapter.getStatuses().size();
				int index = 0;
				for(index = 0;index < size; index++){
					StatusBean statusBean = list.get(index);
					if(c_systemtime.equals(statusBean.systemtime)){
						break;
					}
				}
				// With no match the loop leaves index equal to size, and the top entry is replaced
				// instead. Example: size 3 and no match give index 3, which is reset to 0.
				if (index >= size) {
					index = 0;
				}
				
				// An empty systemtime marks the status as sent, which lets onItemClick open its
				// details.
				status.systemtime = "";
				list.remove(index);
				// Removing and then adding at the same index keeps the status in its place in the
				// list.
				list.add(index, status);
				firstAdapter.notifyDataSetChanged();
				
				// Builds share text from the sport name, the duration, the status text and a link
				// of the form public_url/status/id. Example: 5430 seconds gives 1 hour and (5430 -
				// 3600) / 60 = 30 minutes, while 1500 seconds gives 25 minutes.
				try {
					StringBuffer sBuffer = new StringBuffer();
					String sports_id = "" + status.sport_id;
					List<SportsModel> models;
					models = Tools.getSportsByIds(this,new  String[]{sports_id});
					if(models.size()>0){
						SportsModel m = models.get(0);

						StringBuffer timeSB = new StringBuffer();
						if(status.sport_duration/3600>0){
							
							int hr = status.sport_duration/3600;
							timeSB.append(""+hr).append("小时");
							
							int min = (status.sport_duration-hr*3600)/60;							
							timeSB.append(""+min).append("分钟");
						}else{
							timeSB.append(status.sport_duration/60).append("分钟");
						}
						sBuffer.append(" ["+m.name).append(" ");
						sBuffer.append(timeSB.toString()+"] ");
					}
					sBuffer
							.append(status.text+" ");

					String public_url = SportsApplication.getInstance().loginInfo.session.public_url;
					String shareUrl = public_url+"/status/"+status.id;
					
					sBuffer.append(shareUrl+" ");
					sBuffer.append("(分享自：运动酷)");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	/**
	 * Sends an upvote for the status; the reply goes to ReplyEnableCallback.
	 */
	@Override
	public void vote(StatusBean status, View currentView) {
		this.currentView = currentView;
		this.currentView.setClickable(false);
		selectedStatus = status;
		HashMap<String, Object> parmas = new HashMap<>();
		parmas.put("status_id", status.id);
		StatusAPI.getInstance().upvoteStatus(parmas,
				new ReplyEnableCallback(this));
	}

	/**
	 * Loads older items in the tab on screen only.
	 */
	@Override
	public void onLoadMore() {
		switch (pager.getCurrentItem()) {
			case 0: {
				loadFirstPage(true);
				break;
			}
			case 1: {
				loadSecondPage(true);
				break;
			}
			case 2: {
				loadThirdPage(true);
				break;
			}
		}
	}

	/**
	 * Sends a downvote for the status; the reply goes to RefreshEnableCallback.
	 */
	@Override
	public void unvote(StatusBean status, View currentView) {
		this.currentView = currentView;
		this.currentView.setClickable(false);
		selectedStatus = status;
		HashMap<String, Object> parmas = new HashMap<>();
		parmas.put("status_id", status.id);
		StatusAPI.getInstance().downvoteStatus(parmas,
				new RefreshEnableCallback(this));
	}

	/**
	 * Removes the status from the local lists only; no request is sent from here.
	 */
	@Override
	public void deleteStatus(StatusBean status, View view) {
		removeStatusById(status.id);
	}

	/**
	 * Posts the same bean again and redraws the first tab, so the row shows its sending state
	 * again.
	 */
	@Override
	public void resendStatus(final StatusBean status,View v) {
		try {
			sendStatus(status);
			firstAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("dataweikong", "data");
		if (null == data) { return; }
		// 10023 is the request code used to open the create screen in onOptionsItemSelected.
		if (requestCode == 10023) {
			Bundle mBundle = data.getBundleExtra("data");
			if (null == mBundle) { return; }
			StatusBean status = (StatusBean) mBundle.getSerializable("data");
			if (null == status) return;
			// The bean is posted first and the same object is then put at the top of the first
			// tab. The flag that onStatusPublished clears is therefore on the row the user sees.
			sendStatus(status);
			List<StatusBean> list = firstAdapter.getStatuses();
			// The first tab's list can still be null if its first page has not loaded yet.
			if (null == list) {
				list = new ArrayList();
				firstAdapter.setStatuses(list);
			}
			list.add(0, status);
			firstAdapter.notifyDataSetChanged();
		} else if (requestCode == 101) {//处理后从动态详情返回的数据
			String action = data.getStringExtra("action");
			if ("delete".equals(action)) {
				Bundle mBundle = data.getBundleExtra("data");
				int status_id = mBundle.getInt("news_id",0);
				removeStatusById(status_id);
				return;
			}
			Bundle mBundle = data.getBundleExtra("data");
			StatusBean status = (StatusBean) mBundle.getSerializable("data");
			if (null == status) return;
			updateStatusInAll(status);
		}
	}

	@Override
	protected void onCreate(Bundle object) {
		super.onCreate(object);
		// The layout must be set before setupViews looks up the pager and the indicator.
		setContentView(R.layout.ui_activity_status);
		actionHelper = new NotificationHelper(this);
		showActionBarTitle("动态","");
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.status_create_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		this.actionHelper = null;
		super.onDestroy();
	}

	/**
	 * Uses the adapter of the tab on screen. The position is shifted by one, so the row at
	 * position 1 opens item 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StatusBean stb = null;
		switch (pager.getCurrentItem()) {
			case 0: {
				if (null == firstAdapter.getStatuses()
						|| firstAdapter.getStatuses().size() == 0) return;
				stb = (StatusBean) firstAdapter.getItem(position - 1);
				break;
			}
			case 1: {
				if (null == secondAdapter.getStatuses()
						|| secondAdapter.getStatuses().size() == 0) return;
				stb = (StatusBean) secondAdapter.getItem(position - 1);
				break;
			}
			case 2: {
				if (null == thirdAdapter.getStatuses()
						|| thirdAdapter.getStatuses().size() == 0) return;
				stb = (StatusBean) thirdAdapter.getItem(position - 1);
				break;
			}
		}
		// statuses still being sent keep a non-empty systemtime and open no details
		String c_systemtime = stb.systemtime;
		// Only statuses with an empty systemtime, meaning those the server has confirmed, open the
		// detail screen.
		if("".equals(c_systemtime)){
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", stb);
			intent.putExtra("data", mBundle);
			intent.setClass(this, StatusDetailAction.class);
			startActivityForResult(intent, 101);
		}else{
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The compose button asks the user to log in if there is no login. Otherwise it opens the
		// create screen for the user's own target, with request code 10023.
		if (item.getItemId() == R.id.status_top_editimageview) {
			if (app.loginInfo == null) {
				Tools.showLoginRequiredDialog(activity);
				return super.onOptionsItemSelected(item);
			}
			Intent intent = new Intent(this, StatusCreatAction.class);
			intent.putExtra("type", "user");
			intent.putExtra("target_id",app.peopleInfo.id);
			startActivityForResult(intent, 10023);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking with the Baidu stats service starts in onResume and ends here.
		StatService.onPageEnd(this, "动态视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "动态视图");
	}
}
