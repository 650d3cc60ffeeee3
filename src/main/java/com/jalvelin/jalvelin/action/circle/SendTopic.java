package com.jalvelin.jalvelin.action.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.profile.MyCricleAction;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.utils.BitmapUtils;

import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Writes a new topic in a circle, with pictures. The circle comes as extra "team_id"; opened
 * without one (from the add menu) the user first picks one of their circles. With
 * "needRedirect" the circle is opened once the topic is posted.
 */
public class SendTopic extends NoticeSettingActivity {
	static final int REQUEST_GALLERY = 1024;
	static final int REQUEST_CAMERA = 1025;
	static final int REQUEST_CIRCLE = 1026;

	int teamId = -1;
	String cameraPath;
	ViewGroup picsLayout;
	private EditText titleEdit, contentEdit;
	private TextView circleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_send_topic);
		showActionBarTitle("发表话题", "");
		teamId = getIntent().getIntExtra("team_id", -1);

		titleEdit = (EditText) findViewById(R.id.send_topic_title);
		contentEdit = (EditText) findViewById(R.id.send_topic_content);
		picsLayout = (ViewGroup) findViewById(R.id.send_topic_pics);
		circleText = (TextView) findViewById(R.id.send_topic_circle);
		circleText.setOnClickListener(this);
		findViewById(R.id.send_topic_add_pic).setOnClickListener(this);
		findViewById(R.id.send_topic_send).setOnClickListener(this);

		if (teamId == -1) {
			pickCircle();
		} else {
			circleText.setVisibility(View.GONE);
		}
	}

	private void pickCircle() {
		Intent intent = new Intent(this, MyCricleAction.class);
		intent.putExtra("id", app.peopleInfo.id);
		intent.putExtra("selectitem", true);
		startActivityForResult(intent, REQUEST_CIRCLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_topic_circle:
			pickCircle();
			break;
		case R.id.send_topic_add_pic:
			new AlertDialog.Builder(this).setTitle("选择图片来源")
					.setItems(new String[] { "图库", "相机" }, new PhotoSourceListener(this))
					.create().show();
			break;
		case R.id.send_topic_send:
			send();
			break;
		default:
			break;
		}
	}

	private void send() {
		if (teamId == -1) {
			showToast("请选择圈子");
			return;
		}
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		if ("".equals(title) || "".equals(content)) {
			showToast("请输入标题和内容");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("team_id", Integer.valueOf(teamId));
		params.put("title", title);
		params.put("content", content);
		// Each picture is uploaded first; its view is tagged with the file path.
		for (int i = 0; i < picsLayout.getChildCount(); i++) {
			params.put("attachment" + i, picsLayout.getChildAt(i).getTag());
		}
		progressDialog.show();
		TeamAPI.getInstance().createTopic(params, new SendTopicCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CIRCLE) {
			if (resultCode == RESULT_OK && data != null) {
				TeamInfoModel team = (TeamInfoModel) data.getSerializableExtra("data");
				teamId = team.id;
				circleText.setText(team.name);
			} else if (teamId == -1) {
				// No circle to post in.
				finish();
			}
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			path = BitmapUtils.getPathFromUri(this, data.getData());
		} else if (requestCode == REQUEST_CAMERA) {
			path = cameraPath;
		}
		if (path != null) {
			addPicture(path);
		}
	}

	private void addPicture(String path) {
		int size = getResources().getDimensionPixelSize(R.dimen.avatar_medium_width);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			Bitmap bitmap = BitmapUtils.decodeThumbnail(path);
			image.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showToast("图片不存在");
			return;
		}
		image.setTag(path);
		image.setOnClickListener(new ImageDeleteClickListener(this, path));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(5, 0, 0, 0);
		picsLayout.addView(image, params);
	}
}
