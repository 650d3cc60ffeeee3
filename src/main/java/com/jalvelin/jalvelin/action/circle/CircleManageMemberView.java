/*
 * onCreate needs a non-null "member", because it reads member.id and member.name at once.
 * refreshMembers turns the member's role into a label and decides whether the admin button shows.
 * Removal is confirmed in a dialog whose positive button is ManageRemoveMemberClickListener.
 * Promotion calls addAdmin with SetAdminCallback. Both helpers get the activity and, through it,
 * the api, team, member and memberId fields.
 */
package com.jalvelin.jalvelin.action.circle;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Manages one member ("member", a PeopleInfo) of a circle ("tid"): remove them from the circle or
 * make them an admin. Either change returns RESULT_OK.
 */
public class CircleManageMemberView extends NoticeSettingActivity {
	TeamAPI api;
	TeamInfoModel team;
	PeopleInfo member;
	int memberId;
	private TextView nameText, roleText;
	private View adminButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = TeamAPI.getInstance();
		// Only the id of this model is filled; it carries the circle id to the API calls.
		team = new TeamInfoModel();
		// -1 when "tid" is missing.
		team.id = getIntent().getIntExtra("tid", -1);
		member = (PeopleInfo) getIntent().getSerializableExtra("member");
		memberId = member.id;
		setContentView(R.layout.ui_circle_manage_member);
		showActionBarTitle(member.name, "");

		SYNCImageView avatar = (SYNCImageView) findViewById(R.id.manage_member_avatar);
		avatar.displayRoundedImage(member.head_url, null,
				getResources().getDimensionPixelSize(R.dimen.avatar_big_width));
		nameText = (TextView) findViewById(R.id.manage_member_name);
		roleText = (TextView) findViewById(R.id.manage_member_role);
		adminButton = findViewById(R.id.manage_member_admin);
		adminButton.setOnClickListener(this);
		findViewById(R.id.manage_member_remove).setOnClickListener(this);
		refreshMembers();
	}

	/**
	 * Shows the member's current role; an admin or the creator cannot be made admin again.
	 */
	void refreshMembers() {
		nameText.setText(member.name);
		// A member with no team_member counts as role 0. For example, 200 gives "创建者", 50 or 199
		// gives "管理员", and 49 or 0 gives "成员".
		int role = member.team_member == null ? 0 : member.team_member.role;
		roleText.setText(role == 200 ? "创建者" : role >= 50 ? "管理员" : "成员");
		// Uses the same 50 threshold as the label, so anyone shown as admin or creator has no
		// admin button.
		adminButton.setVisibility(role >= 50 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.manage_member_remove) {
			new AlertDialog.Builder(this).setTitle(R.string.alert)
					.setMessage("确定将" + member.name + "移出圈子吗？")
					.setPositiveButton(R.string.confirm, new ManageRemoveMemberClickListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
		} else if (v.getId() == R.id.manage_member_admin) {
			// The dialog is shown before the request; SetAdminCallback receives this activity.
			progressDialog.show();
			api.addAdmin(team.id, memberId, new SetAdminCallback(this));
		}
	}
}
