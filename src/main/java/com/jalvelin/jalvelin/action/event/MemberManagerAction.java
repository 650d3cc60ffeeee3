/*
 * Lists the members of an activity or circle in a pull-to-refresh list and lets the user act on
 * one member: call, view the profile, remove, or toggle manager. It also offers inviting and, for
 * admin roles, shows payment totals. onCreate runs initViews, which reads the "type" and "data"
 * extras, wires the XListView and sends the first requestMembers. It then runs loadTargetInfo,
 * which sets the role flags from the extra or fetches the info. The page field links onRefresh,
 * onLoadMore, requestMembers and loadMembers. loadMembers shapes each response through
 * buildMemberList. selectedMember must be set before onPhone, removeMember, setManager or toView
 * run.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.adapter.MemberAdapter;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.MemberBean;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MemberManagerAction extends NoticeSettingActivity implements
		ListViewListener {
	/**
	 * Expected to be "activity" or "circle"; requestMembers, removeMember and setManager do
	 * nothing for any other value.
	 */
	String type = null;
	MemberAdapter adapter;
	XListView listView = null;
	ArrayList<MemberBean> members = null;
	/**
	 * One-based page of 20 members; requestMembers sends offset (page - 1) * 20, so page 3 asks
	 * from offset 40.
	 */
	private int page = 1;
	private int targetId = 0;
	private ActivityInfoModel currentActivity;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	ActivityInfoModel activityInfo;

	TeamInfoModel teamInfo;
	/**
	 * Set from my_role in loadTargetInfo: 100 sets isManager and 200 sets isAdmin.
	 */
	Boolean isManager = false;
	Boolean isAdmin = false;

	// onImageSelect
	LinearLayout bottomLayout;
	MemberBean selectedMember;

	TextView setManagerView;
	private TextView onlinePaySumView, balancePaySumView;

	// Organizer first, then paid members, then members still waiting to pay
	private ArrayList<MemberBean> buildMemberList(
			final ArrayList<MemberBean> unhandleList) {
		// pendingList becomes the result and holds the organizer rows and the paid members.
		// payList holds the unpaid members and is appended at the end. For input [A paid, B
		// unpaid, C paid] the result is [组织者 label, creator, 已支付成员 label, A, C, 待支付成员 label, B].
		final ArrayList<MemberBean> payList = new ArrayList<MemberBean>();
		final ArrayList<MemberBean> pendingList = new ArrayList<MemberBean>();

		// Each flag lets its label row be inserted once, just before the first member of that
		// group; a group with no members gets no label.
		Boolean isPay = true, isPending = true;
		// Rows with role -1 carry only a label in name.
		MemberBean divide = new MemberBean();
		divide.role = -1;
		divide.name = "组织者";
		pendingList.add(divide);
		// Built from currentActivity.created_by with role 200, so currentActivity must already be
		// set. Every call, including for later pages, starts with these two rows.
		MemberBean ceo = new MemberBean();
		ceo.head_url = this.currentActivity.created_by.head_url;
		ceo.name = this.currentActivity.created_by.name;
		ceo.id = this.currentActivity.created_by.id;
		ceo.role = 200;
		ceo.gender = this.currentActivity.created_by.gender;
		ceo.head_at = this.currentActivity.created_by.head_at;
		ceo.id = this.currentActivity.created_by.id;
		pendingList.add(ceo);
		for (final MemberBean member : unhandleList) {
			// Members whose role passes Tools.isOwnerRole are left out here.
			if (!Tools.isOwnerRole(member.role)) {
				// Only pay_state 1 counts as paid; any other value lands in the pending group.
				if (member.activity_member.pay_state == 1) {
					if (isPay) {
						isPay = false;
						MemberBean payDivide = new MemberBean();
						payDivide.role = -1;
						payDivide.name = "已支付成员";
						pendingList.add(payDivide);
					}
					pendingList.add(member);
				} else {
					if (isPending) {
						isPending = false;
						MemberBean divideChild = new MemberBean();
						divideChild.role = -1;
						divideChild.name = "待支付成员";
						payList.add(divideChild);
					}
					payList.add(member);
				}
			}
		}

		pendingList.addAll(payList);
		return pendingList;
	}

	/**
	 * Each entry of "members" is parsed by Gson from its string form. A JSONException can only
	 * come from that parsing, which runs before the list is touched, so on failure the list stays
	 * as it was and stopRefresh is not called.
	 */
	void loadMembers(final JSONObject response) {
		try {
			final ArrayList<MemberBean> memberList_u = new ArrayList<MemberBean>();
			final Gson gson = new Gson();
			final JSONArray memberList = response.getJSONArray("members");
			for (int i = 0; i < memberList.length(); i++) {
				memberList_u.add(gson.fromJson(memberList.getString(i),
						MemberBean.class));

			}
			if (this.page == 1) {
				// Page 1 empties the shared list, which the adapter also holds, before the new
				// rows are appended; later pages append.
				this.members.removeAll(this.members);
				listView.setRefreshTime(timeFormat.format(new Date()));
			}
			final ArrayList<MemberBean> memberList_h = buildMemberList(memberList_u);
			this.members.addAll(memberList_h);
			this.adapter.notifyDataSetChanged();
			this.listView.stopRefresh();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void showPaySums(final JSONObject response) {
		final int my_role = getIntent().getIntExtra("my_role", -1);
		// The sums are shown only when a "my_role" extra is present and passes
		// Tools.isAdminRole. -1 stands for a missing extra.
		if (my_role == -1 || !Tools.isAdminRole(my_role)) {
			return;
		}
		// The container is made visible before the texts are set, so a missing key leaves it shown
		// with its previous texts.
		this.findViewById(R.id.pay_sum_ly).setVisibility(View.VISIBLE);
		try {
			onlinePaySumView.setText(response.getInt("online_pay_sum") + "");
			balancePaySumView.setText(response.getInt("balance_pay_sum") + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		final Intent intent = getIntent();
		this.type = intent.getStringExtra("type");
		// On a missing type the method returns before the list, adapter or first request are set
		// up.
		if (type == null || type.equals("")) {
			showToast("数据异常");
			return;
		}
		this.currentActivity = (ActivityInfoModel) intent.getSerializableExtra("data");
		// targetId is set here first; loadTargetInfo uses it when "data" is absent.
		this.targetId = this.currentActivity.id;
		this.members = new ArrayList<MemberBean>();
		this.adapter = new MemberAdapter(this, members, this.currentActivity.my_role);

		this.onlinePaySumView = (TextView) this.findViewById(R.id.online_pay_sum);
		this.balancePaySumView = (TextView) this.findViewById(R.id.balance_pay_sum);

		this.listView = (XListView) findViewById(R.id.listview);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ly);
		setManagerView = (TextView) findViewById(R.id.setManagerTv);
		setManagerView.setVisibility(View.GONE);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setRefreshTime(this.timeFormat.format(new Date()));
		// Load-more is disabled, so only pull-to-refresh is offered on the list.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);
		this.listView.setAdapter(this.adapter);
		progressDialog.show();
		requestMembers();
	}

	final void requestMembers() {
		// Both branches send the same paging; they differ in API, id key and callback class.
		if (this.type.equals("activity")) {
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("offset", (page - 1) * 20);
			params.put("limit", 20);
			params.put("activity_id", this.targetId);
			EventsAPI.getInstance().getMembers(params, new MemberListCallback(this));
		} else if (this.type.equals("circle")) {
			final TeamAPI teamApi = TeamAPI.getInstance();
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("offset", (page - 1) * 20);
			params.put("limit", 20);
			params.put("team_id", targetId);
			teamApi.getMembers(params, new MemberRefreshCallback(this));
		}
	}

	private void loadTargetInfo() {
		if (this.type.equals("activity")) {
			// The role flags come straight from the extra when it is present; otherwise the info
			// is fetched by targetId.
			if (getIntent().hasExtra("data")) {
				this.activityInfo = (ActivityInfoModel) getIntent().getSerializableExtra("data");
				this.targetId = activityInfo.id;

				if (this.activityInfo.my_role == 100) {
					this.isManager = true;
				}

				if (this.activityInfo.my_role == 200) {
					this.isAdmin = true;
				}
			} else {
				final EventsAPI eventsApi = EventsAPI.getInstance();
				eventsApi.getActivityInfo(this.targetId,
						new MemberActivityInfoCallback(this));
			}
		} else {
			if (getIntent().hasExtra("data")) {
				this.teamInfo = (TeamInfoModel) getIntent().getSerializableExtra("data");
				this.targetId = teamInfo.id;

				if (this.teamInfo.my_role == 100) {
					this.isManager = true;
				}

				if (this.teamInfo.my_role == 200) {
					this.isAdmin = true;
				}
			} else {
				final TeamAPI teamApi = TeamAPI.getInstance();
				teamApi.getTeamInfo(targetId, new MemberTeamInfoCallback(this));
			}
		}
	}

	// listView listener.
	@Override
	public void onRefresh() {
		// Resetting page to 1 makes loadMembers clear the list before refilling it.
		this.page = 1;
		this.requestMembers();
	}

	@Override
	public void onLoadMore() {
		this.page += 1;
		this.requestMembers();
	}

	@Override
	public void onBackPressed() {
		// While the member action panel is shown, the first back press only hides it.
		if (this.bottomLayout.isShown()) {
			this.bottomLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_activity_member_manager_layout);
		showActionBarTitle("成员列表", "");
		initViews();
		loadTargetInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.sp_activity_invite, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the window is destroyed avoids a leaked-window error.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public void onImageSelectCancel(final View view) {
		this.bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Field initializers run at construction, so this listener exists before initViews attaches
	 * it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MemberItemClickListener(this);

	int selectedPosition = 0;

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.activity_invite) {
			// Inviting needs a logged-in user, a "my_role" extra, and a role that passes
			// Tools.canInvite. Super is called on every path.
			if (app.loginInfo == null) {
				Tools.showLoginRequiredDialog(this);
				return super.onOptionsItemSelected(item);
			}
			if (!getIntent().hasExtra("my_role")) {
				showToast("没有传入my_role");
				return super.onOptionsItemSelected(item);
			}
			// The default 0 is never used here because hasExtra was checked just above.
			if (Tools.canInvite(getIntent().getIntExtra("my_role", 0))) {
				final Intent intent = new Intent(activity, InviteActivity.class);
				intent.putExtra("id", targetId);
				// For a type other than the two known ones, InviteActivity gets no "type" extra.
				if ("activity".equals(type)) {
					intent.putExtra("type", "inviteactivity");
				} else if ("circle".equals(type)) {
					intent.putExtra("type", "invitecircle");
				}
				startActivity(intent);
			} else {
				showToast("请先加入再邀请.");
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the statistics page with the same label that onResume starts it with.
		StatService.onPageEnd(this, getString(R.string.member_list_label));
	}

	public void onPhone(final View view) {
		// An empty number shows a toast. Otherwise ACTION_DIAL only opens the dialer with the
		// number filled in and does not place the call.
		if ("".equals(selectedMember.mobile)) {
			showToast("暂无电话！");
		} else {
			final Intent callIntent = new Intent(
					Intent.ACTION_DIAL, Uri.parse("tel://"
							+ selectedMember.mobile));
			startActivity(callIntent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.member_list_label));
	}

	public void removeMember(final View view) {
		// The panel is hidden right after the request is sent, without waiting for its result.
		if (this.type.equals("circle")) {
			TeamAPI.getInstance().deleteMember(targetId,
					selectedMember.id, new RemoveListItemCallback(this));
		} else if (this.type.equals("activity")) {
			EventsAPI.getInstance().deleteMember(targetId,
					selectedMember.id, new DeleteMemberCallback(this));
		}
		onImageSelectCancel(view);
	}

	public void setManager(final View view) {
		if (this.type.equals("circle")) {
			// Role 100 toggles: a member with role 100 has manager cancelled, and any other role
			// is promoted. A member with role 0, for example, gets addAdmin.
			if (selectedMember.role != 100) {
				TeamAPI.getInstance().addAdmin(targetId,
						selectedMember.id, new SetAdminCallback(this));
			} else {
				TeamAPI.getInstance().cancelAdmin(targetId,
						selectedMember.id, new CancelAdminCallback(this));
			}
		} else if (this.type.equals("activity")) {
			if (selectedMember.role != 100) {
				EventsAPI.getInstance().addAdmin(targetId,
						selectedMember.id, new SetAdminSuccessCallback(this));
			} else {
				EventsAPI.getInstance().cancelAdmin(targetId,
						selectedMember.id, new CancelAdminSuccessCallback(this));
			}
		}

		onImageSelectCancel(view);
	}

	public void toView(final View view) {
		// The panel is closed before the profile opens, so it is gone on return.
		onImageSelectCancel(view);
		final Intent intent = new Intent();
		intent.setClass(activity, HeInfoAction.class);
		intent.putExtra("uid", selectedMember.id);
		startActivity(intent);
	}
}
