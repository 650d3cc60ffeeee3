/*
 * Reuses the circle editing layout with the head view hidden, and routes the save button to
 * onClick and then save. save checks the name, builds the request fields and hands them to
 * TeamAPI.createTeam. CircleCreateCallback gets this activity and finishes the flow.
 */
package com.jalvelin.jalvelin.action.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.TeamAPI;

import java.util.HashMap;

/**
 * "创建圈子" of the add menu: the form CircleManager edits (name, description, public, approval); the
 * head picture is set later from the circle's manager. The new circle is shown once it is created.
 */
public class AddCircle extends NoticeSettingActivity {
	EditText nameEdit, descEdit;
	private CheckBox publicCheck, approveCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_circle_manager);
		showActionBarTitle("创建圈子", "");

		nameEdit = (EditText) findViewById(R.id.circle_manager_name);
		descEdit = (EditText) findViewById(R.id.circle_manager_desc);
		publicCheck = (CheckBox) findViewById(R.id.circle_manager_public);
		approveCheck = (CheckBox) findViewById(R.id.circle_manager_approve);
		findViewById(R.id.circle_manager_head).setVisibility(View.GONE);
		findViewById(R.id.circle_manager_save).setOnClickListener(this);
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		// The name is trimmed first, so "   " is refused.
		if ("".equals(name)) {
			showToast("请输入圈子名称");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		// The description is sent untrimmed and may be empty.
		params.put("description", descEdit.getText().toString());
		// The check boxes go out as 1 or 0, not as booleans.
		params.put("is_public", publicCheck.isChecked() ? 1 : 0);
		params.put("need_approve", approveCheck.isChecked() ? 1 : 0);
		// Shown before the request; CircleCreateCallback dismisses it on both success and error.
		progressDialog.show();
		TeamAPI.getInstance().createTeam(params, new CircleCreateCallback(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.circle_manager_save) {
			save();
		}
	}
}
