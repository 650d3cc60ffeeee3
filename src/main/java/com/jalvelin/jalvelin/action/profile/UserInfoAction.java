package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.widget.ActionSheet;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.jalvelin.jalvelin.widget.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A user's profile page ("uid" extra), normally the signed-in user's own. The header holds the
 * avatar (tap to change it through the ActionSheet) and the rows to friends, statuses, circles,
 * events, posts, favourites, bills,
 * the album, the card and the account screen; pulling the list down reloads the profile.
 */
@SuppressLint("SimpleDateFormat")
public class UserInfoAction extends NoticeSettingActivity implements ListViewListener {

	PeopleInfo userInfo;
	int userId;
	XListView listView;
	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	SYNCImageView avatarView;
	View friendsView;
	View statusView;
	View circleView;
	View favouritesView;
	View eventsView;
	View postsView;
	View billView;
	View albumView;
	View cardView;
	View accountView;
	ActionSheet actionSheet;
	/** Path the camera writes to (request code 20); handed to the ActionSheet. */
	String owner;

	private TextView nameText;
	private TextView sloganText;

	private void initViews() {
		listView = (XListView) findViewById(R.id.user_info_listview);
		View headerView = getLayoutInflater().inflate(R.layout.ui_user_info_header, null);
		avatarView = (SYNCImageView) headerView.findViewById(R.id.user_info_avatar);
		nameText = (TextView) headerView.findViewById(R.id.user_info_name);
		sloganText = (TextView) headerView.findViewById(R.id.user_info_slogan);
		friendsView = headerView.findViewById(R.id.user_info_friends);
		statusView = headerView.findViewById(R.id.user_info_status);
		circleView = headerView.findViewById(R.id.user_info_circle);
		eventsView = headerView.findViewById(R.id.user_info_events);
		postsView = headerView.findViewById(R.id.user_info_posts);
		favouritesView = headerView.findViewById(R.id.user_info_favourites);
		billView = headerView.findViewById(R.id.user_info_bill);
		albumView = headerView.findViewById(R.id.user_info_album);
		cardView = headerView.findViewById(R.id.user_info_card);
		accountView = headerView.findViewById(R.id.user_info_account);

		UserInfoClickListener clickListener = new UserInfoClickListener(this);
		avatarView.setOnClickListener(clickListener);
		friendsView.setOnClickListener(clickListener);
		statusView.setOnClickListener(clickListener);
		circleView.setOnClickListener(clickListener);
		eventsView.setOnClickListener(clickListener);
		postsView.setOnClickListener(clickListener);
		favouritesView.setOnClickListener(clickListener);
		billView.setOnClickListener(clickListener);
		albumView.setOnClickListener(clickListener);
		cardView.setOnClickListener(clickListener);
		accountView.setOnClickListener(clickListener);

		// The list only carries the header, so pulling it down reloads the profile.
		listView.addHeaderView(headerView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
	}

	/**
	 * The own profile comes from /user/info, any other from /user/other_info.
	 */
	private void loadUserInfo() {
		if (app.peopleInfo != null && app.peopleInfo.id == userId) {
			UserApi.getInstance().getUserInfo(new UserInfoResponseHandler(this));
		} else {
			UserApi.getInstance().getOtherUserInfo(userId, null, new UserInfoResponseHandler(this));
		}
	}

	void showUserInfo(PeopleInfo user) {
		progressDialog.dismiss();
		nameText.setText(user.name);
		sloganText.setText(user.slogan);
		if (user.head_url != null && !"".equals(user.head_url)) {
			avatarView.loadImage(user.head_url);
		} else if ("f".equals(user.gender)) {
			avatarView.setImageResource(R.drawable.ui_default_f_photo);
		} else {
			avatarView.setImageResource(R.drawable.ui_default_m_photo);
		}
	}

	/**
	 * Scales the picked or shot picture to screen size, stores it as JPEG under imageDir and
	 * uploads it as the new avatar.
	 */
	private void uploadAvatar(String sourcePath) {
		try {
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(sourcePath, BitmapUtils.getImageBounds(sourcePath), app.screenWidth, app.screenHeight);
			String headPath = app.imageDir + "/" + System.currentTimeMillis() + ".jpg";
			File file = new File(headPath);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			BitmapUtils.copyExifAttributes(sourcePath, headPath);
			UserApi.getInstance().uploadHead(headPath, new Handler(), new AvatarUploadHandler(this));
		} catch (IOException e) {
			e.printStackTrace();
			showToast("上传失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (actionSheet != null) {
			actionSheet.dismiss();
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 21) {
			if (data != null && data.getData() != null) {
				uploadAvatar(BitmapUtils.getPathFromUri(this, data.getData()));
			}
		} else if (requestCode == 20) {
			uploadAvatar(owner);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_user_info_layout);
		userId = getIntent().getIntExtra("uid", 0);
		owner = app.cacheDir + "/temp.jpg";
		showActionBarTitle("个人主页", "");
		initViews();
		progressDialog.show();
		loadUserInfo();
	}

	@Override
	public void onRefresh() {
		loadUserInfo();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "个人主页视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "个人主页视图");
	}
}
