/*
 * Shows the user's friends and phone contacts on two ViewPager tabs. initView builds both lists,
 * then starts loadFriends, whose reply goes to FriendsResponseListener, and loadContacts, which
 * reads contacts on a ContactsLoadThread. Phone contacts can be matched against the server through
 * inviteMobiles, and removeDuplicateNicks inserts nick headers into that list. A receiver
 * registered in onCreate reloads friends whenever a friend is added or deleted, and it is
 * unregistered in onDestroy.
 */
package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.AddContact;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.PeopleAdapter;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.receiver.FriendActionListener;
import com.jalvelin.jalvelin.receiver.FriendActionReceiver;
import com.jalvelin.jalvelin.utils.PinyinUtils;
import com.jalvelin.jalvelin.widget.XListView;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class MyFriendAction extends NoticeSettingActivity implements FriendActionListener {

	private ViewPager pager;
	private TabPageIndicator tabIndicator;
	/**
	 * Tab titles in page order, matching the two views added in initView.
	 */
	static final String[] titles = { "所有", "手机联系人" };
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	XListView contactListView;
	private XListView phoneListView;
	PeopleAdapter contactAdapter;
	FriendListAdapter phoneAdapter;
	ArrayList<PeopleInfo> contacts;
	/**
	 * Backing data for the phone-contacts tab; removeDuplicateNicks changes it in place.
	 */
	ArrayList<CommonUserInfo> phoneContacts;
	Cursor cursor;
	boolean chatMode;
	private FriendActionReceiver receiver = null;

	/**
	 * FriendListHandler is bound to this activity.
	 */
	Handler handler = new FriendListHandler(this);

	/**
	 * Linear scan of SportsApplication.userList by id; an empty list gives false.
	 */
	boolean isFriend(int uid) {
		for (CommonUserInfo user : SportsApplication.userList) {
			if (user.id == uid)
				return true;

		}
		return false;
	}

	// First letter for the index; non-Latin nicks are indexed by their pinyin
	static String getIndexLetter(String nick) {
		String letter = nick.substring(0, 1);
		String upper = letter.toUpperCase();
		// The nick "#" returns "#". Other non-letter nicks take the first letter of
		// their pinyin, and fall back to "#" when that is not in A-Z.
		if (!upper.matches("[A-Z]") && !"#".equals(nick)) {
			letter = PinyinUtils.toPinyin(nick);
			upper = letter.substring(0, 1).toUpperCase();
		} else if (!upper.matches("[A-Z]"))
			return "#";
		return upper.matches("[A-Z]") ? upper : "#";
	}

	/**
	 * Only the friends list can be pulled to refresh; the phone list has refresh and load-more
	 * turned off.
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		List<View> views = new ArrayList<View>();
		this.chatMode = getIntent().getBooleanExtra("chat", false);
		View contactView = this.getLayoutInflater().inflate(
				R.layout.ui_listview, null);
		views.add(contactView);
		this.contactListView = (XListView) contactView
				.findViewById(R.id.ui_xlistview);
		this.contactListView.setPullRefreshEnable(true);
		this.contactListView.setPullLoadEnable(false);

		this.contacts = new ArrayList<PeopleInfo>();
		this.contactAdapter = new PeopleAdapter(this.contacts, this.activity);
		this.contactListView.setAdapter(contactAdapter);
		contactListView.setXListViewListener(new FriendRefreshListener(this));
		this.contactListView
				.setOnItemClickListener(new PeopleItemClickListener(this)
				);

		View phoneView = this.getLayoutInflater().inflate(R.layout.ui_listview,
				null);
		views.add(phoneView);
		this.phoneListView = (XListView) phoneView
				.findViewById(R.id.ui_xlistview);
		this.phoneListView.setPullLoadEnable(false);
		this.phoneListView.setPullRefreshEnable(false);
		this.phoneContacts = new ArrayList<CommonUserInfo>();
		this.phoneAdapter = new FriendListAdapter(this, this.activity);
		this.phoneListView.setAdapter(this.phoneAdapter);
		this.phoneListView
				.setOnItemClickListener(new CommonUserItemClickListener(this));
		TabPagerAdapter adapter = new TabPagerAdapter(this, views);

		pager = (ViewPager) this.findViewById(R.id.my_friend_pager);
		pager.setAdapter(adapter);

		tabIndicator = (TabPageIndicator) this
				.findViewById(R.id.my_friend_tab_indicator);
		tabIndicator.setViewPager(this.pager);

		this.progressDialog.show();
		loadFriends();
		loadContacts();
	}

	final void loadFriends() {
		FriendsAPI.getInstance().getFriends(new FriendsResponseListener(this));
	}

	// Inserts a header entry (id -1) before the first contact of each nick
	final void removeDuplicateNicks() {
		// Example: [x1, x2, y1] becomes [hx, x1, x2, hy, y1]. After each insert, the next index is
		// the contact itself, whose nick is already in the set, so it is skipped and the loop
		// moves on.
		Set<String> nicks = new HashSet<String>();
		for (int i = 0; i < this.phoneContacts.size(); i++) {
			CommonUserInfo contact = this.phoneContacts.get(i);
			if (nicks.contains(contact.nick)) {
				continue;
			}
			nicks.add(contact.nick);
			CommonUserInfo dup = new CommonUserInfo();
			dup.id = -1;
			dup.nick = contact.nick;
			this.phoneContacts.add(i, dup);
		}
		this.phoneAdapter.notifyDataSetChanged();
	}

	final void inviteMobiles() {
		// The early return on an empty list keeps the trailing-comma trim below from running on an
		// empty string.
		if (this.phoneContacts.size() == 0)
			return;
		String mobiles = "";
		for (CommonUserInfo user : this.phoneContacts) {
			mobiles += user.mobile + ",";
		}
		// Removes the last comma, so mobiles "a" and "b" give "a,b".
		mobiles = mobiles.substring(0, mobiles.length() - 1);
		Bundle bundle = new Bundle();
		bundle.putString("mobiles", mobiles);
		FriendsAPI.getInstance().matchMobiles(mobiles,new ContactsMatchListener(this));
	}

	/**
	 * Starts the phone-contact loading thread.
	 */
	public void loadContacts() {
		ContactsLoadThread thread = new ContactsLoadThread(this);
		thread.start();
	}

	@Override
	public void onUserInfoReceived(String action, CommonUserInfo user) {
		try {
			// Both add and delete broadcasts simply fetch the whole friend list again.
			if ("friend_action_delete".equals(action)) {
				this.loadFriends();
			} else if ("friend_action_add".equals(action)) {
				this.loadFriends();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_friend_layout);
		this.setActionBarCustomView("我的好友", -1);
		this.initView();

		// Registered after initView; it listens for the same two actions that onUserInfoReceived
		// checks.
		IntentFilter filter = new IntentFilter();
		filter.addAction("friend_action_add");
		filter.addAction("friend_action_delete");
		this.receiver = new FriendActionReceiver(this);
		this.registerReceiver(this.receiver, filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_menu_search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, and only if it was registered.
		if (this.receiver != null)
			this.unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search:
			Intent intent = new Intent(this, AddContact.class);
			this.startActivity(intent);

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "我的好友视图");

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "我的好友视图");

	}
}
