/*
 * Lets the user compose a status and turns it into a StatusBean. onCreate builds the photo grid
 * with a trailing "add" tile. A tap on that tile opens StatusPhotoSourceListener, and its gallery
 * or camera result comes back through onActivityResult and is inserted before the tile. The send
 * click checks the input and builds the bean with buildStatus. It then either returns the bean at
 * once or posts it through Tools.postStatus, whose StatusCreateCallback calls returnStatus on
 * success. The status field holds the built bean between these calls.
 */
package com.jalvelin.jalvelin.action.status;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.SelectTopicActivity;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.PhotoAddAdapter;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.PostedBybean;
import com.jalvelin.jalvelin.bean.Targetbean;
import com.jalvelin.jalvelin.bean.Votesbean;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes a status (text, a picked #topic#, photos, current place). Extras: "type" and "target_id" say whose
 * timeline it goes to, "path" preselects a photo. The new status is returned as
 * data = Bundle{"data": StatusBean} and the caller sends it (photos are uploaded then, through
 * the upload token); with "ifupdate" the caller does not, so this screen sends it itself.
 */
public class StatusCreatAction extends NoticeSettingActivity implements AdapterView.OnItemClickListener {
	EditText textEdit;
	CheckBox locationCheck;
	GridView photoGrid;
	PhotoAddAdapter photoAdapter;
	/**
	 * Shared with PhotoAddAdapter, so editing this list and calling notifyDataSetChanged updates
	 * the grid. Inserts only go before the "add" entry, which keeps it last.
	 */
	ArrayList<String> photoPaths;
	/**
	 * Set by StatusPhotoSourceListener just before the camera starts, and read back when request
	 * 1025 returns.
	 */
	String cameraPath;
	String targetType;
	int targetId;
	StatusBean status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_status_create);
		showActionBarTitle("发布动态", "");
		targetType = getIntent().getStringExtra("type");
		// Without the extra, targetId is 0.
		targetId = getIntent().getIntExtra("target_id", 0);

		textEdit = (EditText) findViewById(R.id.status_create_text);
		locationCheck = (CheckBox) findViewById(R.id.status_create_location);
		photoGrid = (GridView) findViewById(R.id.status_create_photos);
		findViewById(R.id.status_create_send).setOnClickListener(this);
		findViewById(R.id.status_create_topic).setOnClickListener(this);

		// The last entry is the "add" tile of PhotoAddAdapter.
		photoPaths = new ArrayList<String>();
		if (getIntent().getStringExtra("path") != null) {
			photoPaths.add(getIntent().getStringExtra("path"));
		}
		photoPaths.add("add");
		photoAdapter = new PhotoAddAdapter(this, photoPaths);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(this);

		// The checkbox is shown only for a known location with a non-empty name. buildStatus
		// checks its visibility before it reads app.location.
		if (app.location != null && !"".equals(app.location.name)) {
			locationCheck.setText(app.location.name);
			locationCheck.setChecked(true);
		} else {
			locationCheck.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the "add" tile reacts; taps on photos already added do nothing.
		if ("add".equals(photoPaths.get(position))) {
			new AlertDialog.Builder(this).setTitle("选择图片来源")
					.setItems(new String[] { "图库", "相机" }, new StatusPhotoSourceListener(this))
					.create().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera changes nothing, and the capture path is simply not added.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		// The gallery returns a content Uri that is turned into a file path. Request 1026 is the
		// topic picker, which appends text and leaves path null.
		if (requestCode == 1024 && data != null && data.getData() != null) {
			path = BitmapUtils.getPathFromUri(this, data.getData());
		} else if (requestCode == 1025) {
			path = cameraPath;
		} else if (requestCode == 1026) {
			textEdit.append("#" + data.getStringExtra("topic") + "#");
		}
		if (path != null) {
			// New photos go before the "add" tile.
			photoPaths.add(photoPaths.size() - 1, path);
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.status_create_topic) {
			startActivityForResult(new Intent(this, SelectTopicActivity.class), 1026);
			return;
		}
		if (v.getId() != R.id.status_create_send) {
			return;
		}
		String text = textEdit.getText().toString().trim();
		// The text is trimmed first, so whitespace alone counts as empty. A size of 1 or less
		// means only the "add" tile is present, so a status with no text and no photos is refused.
		if ("".equals(text) && photoPaths.size() <= 1) {
			showToast("请输入内容或添加图片");
			return;
		}
		status = buildStatus(text);
		if (getIntent().getBooleanExtra("ifupdate", false)) {
			// StatusCreateCallback dismisses this dialog on both success and failure.
			progressDialog.show();
			Tools.postStatus(status, new StatusCreateCallback(this));
		} else {
			returnStatus();
		}
	}

	/**
	 * Hands the status back to the caller and closes.
	 */
	void returnStatus() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The caller unwraps the Bundle stored under "data" and then the bean stored under "data"
		// inside it.
		bundle.putSerializable("data", status);
		intent.putExtra("data", bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The status as the lists show it while it is being sent: posted by the current user, photos
	 * still as local files, systemtime as the key that matches the server reply to it.
	 */
	private StatusBean buildStatus(String text) {
		PeopleInfo me = app.peopleInfo;
		StatusBean bean = new StatusBean();
		// systemtime and timestamp come from separate clock reads, so they can differ by a few
		// milliseconds.
		bean.systemtime = String.valueOf(System.currentTimeMillis());
		bean.text = text;
		bean.target_type = targetType;
		bean.target_id = targetId;
		bean.mentions_string = "";
		bean.address = "";
		if (locationCheck.getVisibility() == View.VISIBLE && locationCheck.isChecked()) {
			bean.location = app.location;
			bean.address = app.location.name;
		}
		// posted_at is wall time in UTC. timestamp is whole seconds, so 1500 ms gives "1".
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		bean.posted_at = utcFormat.format(new Date());
		bean.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		bean.photos = new ArrayList<NewsPhotos>();
		// The "add" entry is skipped, so photos holds only real file paths, in the order of the
		// grid.
		for (String path : photoPaths) {
			if (!"add".equals(path)) {
				NewsPhotos photo = new NewsPhotos();
				photo.url = path;
				bean.photos.add(photo);
			}
		}
		bean.votes = new ArrayList<Votesbean>();
		bean.comments = new ArrayList<CommentBean>();

		// Both posted_by and target are filled from the current user's PeopleInfo.
		bean.posted_by = new PostedBybean();
		bean.posted_by.id = me.id;
		bean.posted_by.name = me.name;
		bean.posted_by.head_url = me.head_url;
		bean.posted_by.head_at = me.head_at;
		bean.posted_by.gender = me.gender;
		bean.posted_by.jid = me.jid;
		bean.target = new Targetbean();
		bean.target.id = me.id;
		bean.target.name = me.name;
		bean.target.head_url = me.head_url;
		bean.target.head_at = me.head_at;
		bean.target.gender = me.gender;
		bean.target.jid = me.jid;
		return bean;
	}
}
