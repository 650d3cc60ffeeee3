/*
 * onCreate asks getTeamInfo for the circle, with CircleInfoCallback holding this activity. Until
 * circle is set, onClick ignores every click. setPublicChecked and setApproveChecked let the
 * callbacks reach the private check boxes, and refreshViews redraws the head picture. Saving sends
 * updateTeam with CircleUpdateCallback. Tapping the head opens an image chooser, and the picked
 * file goes to uploadHead with CircleHeadUpdateCallback.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.HashMap;

/**
 * Edits a circle ("tid"): name, description, public or private, whether joining needs approval,
 * and its head picture. Saving returns RESULT_OK and broadcasts receiver_action_circle_update.
 */
public class CircleManager extends NoticeSettingActivity {
	/**
	 * Request code for the image chooser, checked again in onActivityResult.
	 */
	static final int REQUEST_HEAD = 1031;

	Context context;
	/**
	 * Null until the circle's info has loaded; onClick and the save and upload paths depend on it.
	 */
	TeamInfoModel circle;
	/** 圈子头像 */
	SYNCImageView headImage;
	EditText nameEdit, descEdit;
	private CheckBox publicCheck, approveCheck;
	private TeamAPI api;
	/**
	 * -1 when "tid" is missing.
	 */
	private int circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		api = TeamAPI.getInstance();
		circleId = getIntent().getIntExtra("tid", -1);
		setContentView(R.layout.ui_circle_manager);
		showActionBarTitle("编辑圈子", "");

		headImage = (SYNCImageView) findViewById(R.id.circle_manager_head);
		nameEdit = (EditText) findViewById(R.id.circle_manager_name);
		descEdit = (EditText) findViewById(R.id.circle_manager_desc);
		publicCheck = (CheckBox) findViewById(R.id.circle_manager_public);
		approveCheck = (CheckBox) findViewById(R.id.circle_manager_approve);
		headImage.setOnClickListener(this);
		findViewById(R.id.circle_manager_save).setOnClickListener(this);

		progressDialog.show();
		// The dialog is shown before the info request is sent.
		api.getTeamInfo(circleId, new CircleInfoCallback(this));
	}

	void setPublicChecked(boolean checked) {
		publicCheck.setChecked(checked);
	}

	void setApproveChecked(boolean checked) {
		approveCheck.setChecked(checked);
	}

	/**
	 * Redraws the head picture after it was changed.
	 */
	void refreshViews() {
		headImage.displayRoundedImage(circle.head_url, null,
				getResources().getDimensionPixelSize(R.dimen.avatar_big_width));
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		if ("".equals(name)) {
			showToast("请输入圈子名称");
			return;
		}
		// The local copy is updated too: it is what the update broadcast carries.
		circle.name = name;
		circle.description = descEdit.getText().toString();
		circle.is_public = publicCheck.isChecked();
		circle.need_approve = approveCheck.isChecked();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("team_id", circle.id);
		params.put("name", circle.name);
		params.put("description", circle.description);
		// The booleans go out as 1 or 0.
		params.put("is_public", circle.is_public ? 1 : 0);
		params.put("need_approve", circle.need_approve ? 1 : 0);
		progressDialog.show();
		api.updateTeam(params, new CircleUpdateCallback(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Without this check, a click before the info arrives would fail on circle in save or in
		// the upload.
		if (circle == null) {
			return;
		}
		if (v.getId() == R.id.circle_manager_save) {
			save();
		} else if (v.getId() == R.id.circle_manager_head) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_HEAD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request, a cancel or a missing uri ends here without an upload.
		if (requestCode != REQUEST_HEAD || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// When no file path can be found for the picked uri, nothing is uploaded.
		String path = BitmapUtils.getPathFromUri(this, data.getData());
		if (path == null) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pic", path);
		params.put("team_id", circle.id);
		// onActivityResult runs on the main thread, so this Handler is bound to that thread's
		// looper. The "pic" field carries the local file path. No progress dialog is shown for
		// this request.
		api.uploadHead(new Handler(), params, new CircleHeadUpdateCallback(this));
	}
}
