package com.jalvelin.jalvelin.action.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Another user's profile ("uid" extra, "nick" for the first title). Shows the avatar, name, slogan
 * and likes; the like button likes / unlikes, the rows open their events, circles and album, and
 * the options menu adds the user as a friend, or for a friend changes the remark or deletes them.
 */
public class HeInfoAction extends NoticeSettingActivity {

	PeopleInfo peopleInfo;
	int userId;
	String nick;
	boolean liked = false;
	View eventsView;
	View circleView;
	View albumView;
	View likeButton;
	TextView likeCountView;
	View likeIcon;

	private SYNCImageView avatarView;
	private TextView nameText;
	private TextView sloganText;

	private void loadPeopleInfo() {
		UserApi.getInstance().getOtherUserInfo(userId, null, new HeInfoLoadCallback(this));
	}

	void bindPeopleInfo(PeopleInfo info) {
		if (info == null) {
			return;
		}
		updateActionBarTitle(Tools.getUserNick(userId, info.name));
		nameText.setText(info.name);
		sloganText.setText(info.slogan);
		if (info.head_url != null && !"".equals(info.head_url)) {
			avatarView.loadImage(info.head_url);
		} else if ("f".equals(info.gender)) {
			avatarView.setImageResource(R.drawable.ui_default_f_photo);
		}
		liked = info.is_voted;
		likeCountView.setText(String.valueOf(info.votes_count));
		likeIcon.setBackgroundResource(liked ? R.drawable.ui_status_likeyes : R.drawable.ui_status_like);
		// The menu entries depend on relation, so the menu is rebuilt.
		getWindow().invalidatePanelMenu(0);
	}

	void like() {
		UserApi.getInstance().upvote(String.valueOf(userId), new LikeSuccessCallback(this));
	}

	void unlike() {
		UserApi.getInstance().downvote(String.valueOf(userId), new UnlikeSuccessCallback(this));
	}

	/**
	 * Sends peopleInfo.nick, which RemarkDialogListener has just set.
	 */
	void updateRemark() {
		UserApi.getInstance().changeFriendNick(String.valueOf(userId), peopleInfo.nick, new NickFetchCallback(this));
	}

	private void showRemarkDialog() {
		EditText remarkEdit = new EditText(this);
		remarkEdit.setText(Tools.getUserNick(userId, peopleInfo.name));
		new AlertDialog.Builder(this).setTitle("修改备注").setView(remarkEdit)
				.setPositiveButton(R.string.confirm, new RemarkDialogListener(this, remarkEdit))
				.setNegativeButton(R.string.cancel, null).create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_he_info_layout);
		userId = getIntent().getIntExtra("uid", 0);
		nick = getIntent().getStringExtra("nick");
		showActionBarTitle(nick != null ? nick : "", null);

		avatarView = (SYNCImageView) findViewById(R.id.he_info_avatar);
		nameText = (TextView) findViewById(R.id.he_info_name);
		sloganText = (TextView) findViewById(R.id.he_info_slogan);
		likeButton = findViewById(R.id.he_info_like);
		likeIcon = findViewById(R.id.he_info_like_icon);
		likeCountView = (TextView) findViewById(R.id.he_info_like_count);
		eventsView = findViewById(R.id.he_info_events);
		circleView = findViewById(R.id.he_info_circle);
		albumView = findViewById(R.id.he_info_album);

		HeInfoClickListener clickListener = new HeInfoClickListener(this);
		likeButton.setOnClickListener(clickListener);
		eventsView.setOnClickListener(clickListener);
		circleView.setOnClickListener(clickListener);
		albumView.setOnClickListener(clickListener);

		loadPeopleInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_he_info_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Nothing is offered before the profile has loaded, or on the user's own profile. A friend
	 * (relation other than 0) gets remark and delete, anyone else the friend request.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean loaded = peopleInfo != null
				&& (app.peopleInfo == null || app.peopleInfo.id != peopleInfo.id);
		boolean friend = loaded && peopleInfo.relation != 0;
		menu.findItem(R.id.he_info_add_friend).setVisible(loaded && !friend);
		menu.findItem(R.id.he_info_remark).setVisible(friend);
		menu.findItem(R.id.he_info_delete_friend).setVisible(friend);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.he_info_add_friend:
				if (app.loginInfo == null) {
					Tools.showLoginRequiredDialog(activity);
					break;
				}
				FriendsAPI.getInstance().addFriend(String.valueOf(userId), null, new FriendRequestCallback(this));
				break;
			case R.id.he_info_remark:
				showRemarkDialog();
				break;
			case R.id.he_info_delete_friend:
				FriendsAPI.getInstance().deleteFriend(userId, new FriendDeleteCallback(this));
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "他人主页视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "他人主页视图");
	}
}
