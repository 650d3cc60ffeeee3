/*
 * Lets the user tick contacts from a Gson-made copy of the application-wide user list, then either
 * sends them an invitation or hands the selection back to the caller. When the launching intent
 * carries an id, submit sends the comma-joined user ids to the event or circle API chosen by the
 * type extra. Without an id, it returns the selected users as a result and finishes. Selection
 * state lives in the is_selected flag of each copied user inside children, which onChildClick
 * toggles and submit collects.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends NoticeSettingActivity implements
		ExpandableListView.OnChildClickListener {

	private ExpandableListView listView;
	private InviteExpandableAdapter adapter;

	/**
	 * There is one group only. children holds one row of items per group name, and
	 * loadContactUsers fills only row 0.
	 */
	String[] groupNames = { "我的联系人" };
	Object[][] children = new Object[groupNames.length][];
	private Gson gson = new Gson();
	private String type = "";
	private int targetId = 0;
	/**
	 * Becomes true when the intent has no id; submit then returns the selection instead of
	 * inviting.
	 */
	private boolean returnResult = false;
	ArrayList<CommonUserInfo> selectedUsers = new ArrayList<CommonUserInfo>();

	private void initViews() {
		context = this;
		listView = (ExpandableListView) findViewById(R.id.inviteListView);
		listView.setGroupIndicator(null);
		adapter = new InviteExpandableAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		// Group 0 is expanded at once, so the contacts show without a tap on the header.
		listView.expandGroup(0);

		Intent intent = getIntent();
		if (intent.hasExtra("id")) {
			targetId = intent.getIntExtra("id", 0);
			type = intent.getStringExtra("type");
		} else {
			// 返回成员列表
			returnResult = true;
		}
	}

	Context context;

	/**
	 * Only an exactly empty url gets the default photo. Any other value goes to rounded image
	 * loading, sized by the status_avat dimension.
	 */
	final void loadAvatar(SYNCImageView imageView, String url, String id) {
		if ("".equals(url)) {
			imageView.setImageResource(R.drawable.ui_default_m_photo);
		} else {
			imageView.setTag(url);
			imageView.loadRoundedImage(
					url,
					new InviteImageLoadingListener(this, id,
							imageView, url),
					getResources().getDimensionPixelSize(R.dimen.status_avat));
		}
	}

	private void inviteUsers(String ids) {
		EventsAPI.getInstance().inviteUser(targetId, ids,
				new InviteSendResultCallback(this));
	}

	private void initData() {
		loadContactUsers();
	}

	// 通过Gson复制联系人，避免修改共享列表中的选中状态
	private void loadContactUsers() {
		List<CommonUserInfo> list = new ArrayList<CommonUserInfo>();
		for (CommonUserInfo userInfo : SportsApplication.userList) {
			String tmpStr = gson.toJson(userInfo);
			list.add(gson.fromJson(tmpStr, CommonUserInfo.class));
		}
		// The array is sized to the copied list, so an empty user list gives an empty group.
		children[0] = new Object[list.size()];
		for (int i = 0; i < list.size(); i++) {
			children[0][i] = list.get(i);
		}
	}

	private void submit() {

		selectedUsers.clear();
		// Groups with a null row are skipped, and only users whose flag is set are collected. The
		// list is cleared first, so each submit rebuilds it from the current state.
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				for (int j = 0; j < children[i].length; j++) {
					switch (getItemType(i, j)) {
					case 0:
						CommonUserInfo userInfo = (CommonUserInfo) children[i][j];
						if (userInfo.is_selected) {
							selectedUsers.add(userInfo);
						}

						break;
					case 1:
						break;
					default:
						break;
					}
				}
			}
		}

		if (returnResult) {
			Intent intent = new Intent();
			intent.putExtra("users", selectedUsers);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			sendInvite();
		}
	}

	private void sendInvite() {
		Bundle bundle = new Bundle();
		StringBuffer sf = new StringBuffer();
		// With no user selected, only a toast is shown and no request goes out.
		if (selectedUsers.size() == 0) {
			showToast("请至少选择一个用户");
		} else {
			// 显示进度框
			progressDialog.show();

			// Ids are joined with commas and no trailing separator: ids 5, 8, 13 give "5,8,13".
			for (int n = 0; n < selectedUsers.size(); n++) {
				sf.append(selectedUsers.get(n).id);
				if ((selectedUsers.size() - 1) != n) {
					sf.append(",");
				}
			}

			bundle.putString("user_id", sf.toString());

			// type comes from the launching intent. "inviteactivity" invites to targetId through
			// EventsAPI, "invitecircle" invites through TeamAPI, and any other value only shows a
			// toast.
			if ("inviteactivity".equals(type)) {
				inviteUsers(sf.toString());
			} else if ("invitecircle".equals(type)) {
				TeamAPI.getInstance().inviteUser(targetId, sf.toString(), new InviteSendCallback(this));
			} else {
				showToast("数据错误");
			}
		}
	}

	/**
	 * Maps each child to a type code by its class: 0 for a user, 1 for an activity, 2 for a team,
	 * and 0 for anything else.
	 */
	public int getItemType(int groupPosition, int childPosition) {
		if (children[groupPosition][childPosition] instanceof CommonUserInfo) {
			return 0;
		} else if (children[groupPosition][childPosition] instanceof ActivityInfoModel) {
			return 1;
		} else if (children[groupPosition][childPosition] instanceof TeamInfoModel) {
			return 2;
		}
		return 0;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		switch (getItemType(groupPosition, childPosition)) {
		case 0:
			CommonUserInfo userInfo = (CommonUserInfo) children[groupPosition][childPosition];
			// Toggles the copied user's flag and swaps the tick icon in the clicked row, so the
			// view matches the state submit will read.
			userInfo.is_selected = !userInfo.is_selected;
			ImageView isSelectImageView = (ImageView) v
					.findViewById(R.id.is_selected);
			if (userInfo.is_selected) {
				isSelectImageView
						.setImageResource(R.drawable.app_android_invite_07);
			} else {
				isSelectImageView
						.setImageResource(R.drawable.app_android_invite_10);
			}
			break;
		case 1:
			break;
		default:
			break;
		}
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("邀请成员");
		setContentView(R.layout.sp_activity_invite);
		// initData fills children before initViews sets up the list and adapter.
		initData();
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sp_activity_invite, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes without submitting; the invite menu item runs submit.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.activity_invite) {
			submit();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "邀请成员视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "邀请成员视图");
	}
}
