/*
 * Shows one event's detail screen and handles what a user can do there: join, pay, quit, comment,
 * share and report, and, depending on role, edit, cancel and settle. The event id comes from the
 * "aid" extra. loadActivityInfo requests the event, and refreshViews fills the list header, member
 * strip and comment adapter from activityInfo; inside this class refreshViews runs on the
 * "receiver_action_events_update" broadcast. Nearly every handler reads the shared activityInfo
 * field, so it needs a loaded event first. Server calls go through EventsAPI with callback objects
 * that receive this activity, and screens started for a result report back through request codes
 * in onActivityResult.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.BundleMobileAction;
import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.action.ShareAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.adapter.CommentActionListener;
import com.jalvelin.jalvelin.adapter.CommentListAdapter;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.EventsAPI.PayMethod;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.PayInfoBean;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.receiver.ActivityInfoListener;
import com.jalvelin.jalvelin.receiver.ActivityInfoReceiver;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.utils.DateUtils;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.ActionSheet;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.jalvelin.jalvelin.widget.XListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The class is its own listener for list touches, comment row actions, event-update broadcasts and
 * pull-to-refresh.
 */
@SuppressLint("SimpleDateFormat")
public class EventsInfoAction extends NoticeSettingActivity implements View.OnTouchListener, CommentActionListener, ActivityInfoListener, ListViewListener {
	/**
	 * Comes from the "aid" extra, 0 when absent, and is used for the settle, load, delete, upload
	 * and share-link calls and in the finish result.
	 */
	int activityId = 0;
	/**
	 * Null until the event arrives; each update broadcast replaces the whole object, and most
	 * click and menu handlers read it without a null check.
	 */
	ActivityInfoModel activityInfo = null;
	/**
	 * Only read here, by finish, which returns it under "data"; deleteComment works on a local of
	 * the same name, not this field.
	 */
	CommentBean comment = null;
	/**
	 * Holds the last picked or captured image after it is decoded and before it is written back
	 * out as JPEG.
	 */
	protected Bitmap bitmap = null;
	CommentListAdapter adapter;
	// 底部控件
	ActionSheet actionSheet;
	private String tempPhotoPath;
	XListView listView;
	EditText commentEdit;
	int pageNum = 0, pageSize = 0;
	// 支付方式选项(0 支付宝, 1 余额) 与举报原因(从1开始)
	int payChoice = 0;
	int selectedIndex = 1;

	/**
	 * All four stay null until onCreateOptionsMenu runs, which is why fillHeader and
	 * setQuitItemVisible check them first.
	 */
	private MenuItem settleItem, editItem, cancelItem, quitItem;
	private LinearLayout statusLayout, joinLayout, commentSendLayout;
	private RelativeLayout memberRelayout;
	private LinearLayout headerView, descriptLayout;
	private View watchLayout;
	private Button sendButton;
	private TextView statusText;
	private TextView nameText, feeText;
	private TextView timeText, addressText;
	private TextView sportsTypeText, telephoneText;
	private TextView joinDeadlineText;
	private ImageView telephoneIcon, shareIcon;
	private LinearLayout circleLayout, memberLayout;
	private TextView circleText;
	private TextView numberText;
	SYNCImageView avatarImage;
	TextView joinButtonText;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Registered in initViews; whichever of finish or onDestroy runs first unregisters it and sets
	 * it to null, so the other call skips it.
	 */
	private ActivityInfoReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the screen closes before any view or receiver exists, so
		// nothing below may run.
		if (app.peopleInfo == null) {
			Tools.showLoginToast(this);
			finish();
			return;
		}

		setContentView(R.layout.ui_sp_action_info_events_layout);
		showActionBarTitle("活动详情", null);
		// The receiver must exist before initViews, because initViews registers it.
		receiver = new ActivityInfoReceiver(this);
		initViews();
		loadActivityInfo();
	}

	private void initViews() {
		activityId = getIntent().getIntExtra("aid", 0);
		// The same path goes to ActionSheet and is read back by the request 20 branch of
		// onActivityResult.
		tempPhotoPath = app.cacheDir + "/temp.jpg";
		actionSheet = new ActionSheet(this, tempPhotoPath);
		commentSendLayout = (LinearLayout) findViewById(R.id.status_delitcommit_sendlayout);
		commentEdit = (EditText) findViewById(R.id.status_delitcommit_edit);
		sendButton = (Button) findViewById(R.id.status_delitcommit_sendbtn);

		// Inflated with no parent and added as a list header, so the event details scroll together
		// with the comments below them.
		headerView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.ui_events_detali_list_head, null);
		avatarImage = (SYNCImageView) headerView.findViewById(R.id.events_details_avatimageview);
		nameText = (TextView) headerView.findViewById(R.id.events_details_name);
		feeText = (TextView) headerView.findViewById(R.id.events_details_feetextview);
		timeText = (TextView) headerView.findViewById(R.id.time);
		addressText = (TextView) headerView.findViewById(R.id.address);
		telephoneText = (TextView) headerView.findViewById(R.id.price);
		sportsTypeText = (TextView) headerView.findViewById(R.id.activity_item_sport_type);
		memberLayout = (LinearLayout) headerView.findViewById(R.id.activity_joined_member_layout);
		numberText = (TextView) headerView.findViewById(R.id.events_details_number);
		statusText = (TextView) headerView.findViewById(R.id.events_details_status);
		joinDeadlineText = (TextView) headerView.findViewById(R.id.joinEndTime);
		watchLayout = (View) headerView.findViewById(R.id.activity_wathcing_btnlayout);
		telephoneIcon = (ImageView) headerView.findViewById(R.id.events_details_tel);
		shareIcon = (ImageView) headerView.findViewById(R.id.events_details_share);
		joinButtonText = (TextView) headerView.findViewById(R.id.activity_discuss_count);
		statusLayout = (LinearLayout) headerView.findViewById(R.id.events_details_statuslayout);
		memberRelayout = (RelativeLayout) headerView.findViewById(R.id.activity_joined_member_relayout);
		joinLayout = (LinearLayout) headerView.findViewById(R.id.activity_join_centerlayout);
		circleLayout = (LinearLayout) headerView.findViewById(R.id.events_details_criclelayout);
		circleText = (TextView) headerView.findViewById(R.id.events_details_cricle);
		descriptLayout = (LinearLayout) headerView.findViewById(R.id.events_details_descriptlayout);

		listView = (XListView) findViewById(R.id.action_info_events_listview);
		// The header is added here, before refreshViews ever calls setAdapter, the order older
		// ListView versions require.
		listView.addHeaderView(headerView);

		// Each of these clicks goes to onClick, which dispatches on the view id; the avatar gets
		// its own listener in fillHeader.
		watchLayout.setOnClickListener(this);
		telephoneIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		memberRelayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		addressText.setOnClickListener(this);
		descriptLayout.setOnClickListener(this);

		// Vertical drags on the list show or hide the comment bar through onTouch.
		listView.setOnTouchListener(this);
		listView.setPullLoadEnable(false);// 不启用加载更多
		listView.setPullRefreshEnable(true);// 启动刷新listview中的控件view
		listView.setXListViewListener(this);

		// Unregistered in finish() or onDestroy().
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver_action_events_update");
		registerReceiver(receiver, filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each inflate yields fresh items at their menu defaults, so when an event is already
		// loaded fillHeader runs again to re-apply role-based hiding.
		getMenuInflater().inflate(R.menu.ui_sp_activity_events, menu);
		settleItem = menu.findItem(R.id.activity_jiesuan_events);
		cancelItem = menu.findItem(R.id.activity_exitevents);
		editItem = menu.findItem(R.id.activity_eit_events);
		quitItem = menu.findItem(R.id.activity_events_quit);
		if (activityInfo != null) {
			fillHeader();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * 活动编辑
	 */
	private void editActivity() {
		// The event goes as a Serializable inside a nested bundle under "data"; the 1418 result is
		// received but not acted on.
		Intent intent = new Intent(EventsInfoAction.this, ActivityEdit.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", activityInfo);
		intent.putExtra("action", "edit");
		intent.putExtra("data", bundle);
		startActivityForResult(intent, 1418);
	}

	/**
	 * 活动取消
	 */
	public void cancelActivity() {
		// A non-empty canceled_at marks an event as already cancelled; otherwise confirmation is
		// left to CancelEventClickListener.
		if (activityInfo.canceled_at != null && !activityInfo.canceled_at.equals("")) {
			showToast("活动已经取消");
		} else {
			new AlertDialog.Builder(this).setTitle("确定取消活动?").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new CancelEventClickListener(this)).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * 活动结算
	 */
	private void settleActivity() {
		// The menu handler shows the progress dialog just before calling this.
		EventsAPI.getInstance().finish(activityId, new SettleActivityCallback(this));
	}

	final void loadActivityInfo() {
		// Shows progress first, then requests the event by activityId with a callback holding this
		// activity.
		progressDialog.show();
		EventsAPI.getInstance().getActivityInfo(activityId, new EventInfoLoadCallback(this));
	}

	final void updateCommentCount() {
		// The empty-string concatenation turns the number into text, so a count of 7 shows as "7".
		statusText.setText("" + activityInfo.comments_count);
	}

	final void refreshViews() {
		// Guards calls that arrive before any event is loaded; each refresh builds a new adapter
		// over activityInfo.comments.
		if (activityInfo == null) {
			return;
		}
		adapter = new CommentListAdapter(activityInfo.comments, this);
		listView.setAdapter(adapter);

		fillHeader();
		fillMembers();
	}

	private void fillHeader() {
		// Cancel stays visible only for roles 200 and 100, while settle and edit stay visible only
		// for role 200. Nothing here makes a hidden item visible again.
		// The menu items are null until onCreateOptionsMenu has run; onInfoLoaded re-applies them.
		if (activityInfo.my_role != 200) {
			if (100 != activityInfo.my_role && cancelItem != null) {
				cancelItem.setVisible(false);
			}
		}
		if (activityInfo.my_role != 200 && settleItem != null) {
			settleItem.setVisible(false);
			editItem.setVisible(false);
		}

		// An empty telephone shows the no-phone label; any other value is shown as is.
		this.telephoneText.setText("".equals(activityInfo.telephone) ? "暂无电话" : activityInfo.telephone);
		nameText.setText(activityInfo.name);
		// Only an exact 0.0 price is labelled free.
		if (activityInfo.price == 0.0) {
			feeText.setText("免费");
		} else {
			// Formats with two decimal places, so a price of 12.5 shows as "￥12.50元".
			feeText.setText(String.format(Locale.US, "￥%.2f元", activityInfo.price));
		}

		// Three membership cases set the join button text; a record matching none of them, such as
		// state 1 and pay_state 0 with pay_enabled true, leaves the text as it was.
		if (activityInfo.mine != null) {
			if (activityInfo.mine.state == 1 && activityInfo.mine.pay_state == 1) {/* 已加入且已付款 */
				joinButtonText.setText("退出活动");
				setQuitItemVisible(false);
			} else if (activityInfo.mine.state == 1 && activityInfo.mine.pay_state == 0 && activityInfo.pay_enabled == false) {/* 已加入，未付款，无在线支付功能 */
				joinButtonText.setText("退出活动");
				setQuitItemVisible(false);
			} else if (activityInfo.mine.state == 0 && activityInfo.mine.pay_state == 0 && activityInfo.pay_enabled == true) {/* 等待支付 */
				joinButtonText.setText("等待支付");
				setQuitItemVisible(true);
			}
		} else {
			joinButtonText.setText("加入");
			setQuitItemVisible(false);
		}

		// Role 200 hides the join area, and nothing here shows it again.
		if (activityInfo.my_role == 200) {
			joinLayout.setVisibility(View.GONE);
		}
		addressText.setText(activityInfo.location.name);
		// The default icon stays visible while the rounded head image loads at the
		// activity_item_pic_w size.
		avatarImage.setImageResource(R.drawable.ui_event_icon);
		avatarImage.loadRoundedImage(activityInfo.head_url, null, (int) getResources().getDimension(R.dimen.activity_item_pic_w));

		final String end_time = activityInfo.end_time;
		final String start_time = activityInfo.start_time;
		// Both times are converted from UTC to a local string, parsed with the first pattern and
		// shown with the second; a parse failure leaves the previous text in place.
		SimpleDateFormat utcSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		try {
			Date date = utcSDF.parse(UtcTimeUtils.formatUtcToLocal(start_time));
			Date date2 = utcSDF.parse(UtcTimeUtils.formatUtcToLocal(end_time));
			timeText.setText(sdf.format(date) + "~" + sdf.format(date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		joinDeadlineText.setText(UtcTimeUtils.formatUtcToLocal(activityInfo.join_deadline));
		if (activityInfo.sports != null && activityInfo.sports.length > 0) {
			// Names are appended as "name ," and only the last character is cut, so names A and B
			// give "A ,B " on screen; an empty match list leaves the text unchanged.
			List<SportsModel> typeList = Tools.getSportsByIds(this, activityInfo.sports);
			String sportsNames = "";
			if (typeList.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (SportsModel ss : typeList) {
					sb.append(ss.name).append(" ,");
				}
				sportsNames = sb.substring(0, sb.length() - 1);
			}
			if (!sportsNames.equals("")) {
				sportsTypeText.setText(sportsNames);
			}
		}

		// Only role 200 gets a click action on the event avatar.
		if (activityInfo.my_role == 200) {
			avatarImage.setOnClickListener(new ActionButtonClickListener(this));
		}
	}

	private void setQuitItemVisible(boolean visible) {
		if (quitItem != null) {
			quitItem.setVisible(visible);
		}
	}

	/**
	 * 活动信息加载完成后, 重建菜单使菜单项与角色一致
	 */
	final void onInfoLoaded() {
		invalidateOptionsMenu();
	}

	/**
	 * 评论发送成功: 清除回复前缀
	 */
	final void onCommentPosted() {
		// Clearing the tag drops the reply prefix that sendComment would otherwise put before the
		// next comment.
		commentEdit.setTag(null);
		commentEdit.setHint("");
	}

	final void afterCommentAdded() {
		hiddenSoftInputmethod(commentEdit);
	}

	/**
	 * Both payment outcomes reload the whole event so the membership, pay state and button text
	 * come from the server.
	 */
	final void onBalancePaid() {
		loadActivityInfo();
	}

	final void onPaySuccess() {
		loadActivityInfo();
	}

	private void fillMembers() {
		// An empty telephone hides the dial icon; nothing here shows it again.
		if ("".equals(activityInfo.telephone)) {
			telephoneIcon.setVisibility(View.GONE);
		}
		// Clearing first keeps repeated refreshes from adding the same avatars twice.
		memberLayout.removeAllViews();
		memberLayout.setGravity(Gravity.CENTER_VERTICAL);
		int mWidth = getResources().getDimensionPixelSize(R.dimen.news_avatar_vote_side);
		if (activityInfo.members.size() > 0) {
			for (BaseUserInfo member : activityInfo.members) {
				addMemberAvatar(mWidth, member.head_url, member.gender, member.name, member.id);
			}
		}

		circleText.setText(activityInfo.team != null ? activityInfo.team.name : "");
		// Shows joined over maximum, so 3 members of 10 reads "3/10".
		numberText.setText(activityInfo.members_count + "/" + activityInfo.max_members);
		updateCommentCount();
	}

	private void addMemberAvatar(int w, String url, String gender, String name, int uid) {
		// Each avatar is a w by w square with a 10 px left margin, shows the default photo until
		// the 120x120 thumbnail loads, and opens that member's profile on click.
		SYNCImageView view = new SYNCImageView(activity);
		LinearLayout.LayoutParams sip = new LinearLayout.LayoutParams(w, w);
		sip.setMargins(10, 0, 0, 0);
		view.setLayoutParams(sip);
		view.setImageResource(R.drawable.ui_default_m_photo);
		memberLayout.addView(view, sip);

		view.displayRoundedImage(Tools.getThumbUrl120x120(url), new DefaultPhotoLoadingListener(this, gender, view), w);
		view.setOnClickListener(new OpenProfileClickListener(this, uid, name));
	}

	private void shareActivity() {
		// Sharing needs a login; the bundle carries the event id, its name as the text and a page
		// URL built from activityId.
		if (SportsApplication.getInstance().loginInfo == null) {
			Tools.showLoginRequiredDialog(this);
			return;
		}
		Bundle data = new Bundle();
		data.putBoolean("ishowgallery", true);
		data.putInt("jalvelin_id", activityInfo.id);
		String text = activityInfo.name;
		data.putString("share_text", text);
		data.putString("web_page_url", Tools.getActivityUrl(activityId));
		// for photo gallery items
		if (activityInfo.photos != null && activityInfo.photos.size() > 0) {
			String url = activityInfo.photos.get(0).url;
			data.putString("image_url", Tools.getThumbUrl240x240(activity, url));
		}

		Intent itent = new Intent();
		itent.putExtra("data", data);
		itent.setClass(activity, ShareAction.class);
		startActivity(itent);
	}

	private void sendComment() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The reply tag, if any, is prefixed, so tag "回复 X:" and typed "ok" send "回复 X:ok".
		String text = (commentEdit.getTag() == null ? "" : commentEdit.getTag().toString()) + commentEdit.getText().toString();
		params.put("text", text);
		params.put("lat", app.location.lat);
		params.put("alt", app.location.alt);
		params.put("lng", app.location.lng);
		// Province, city and place name are concatenated without any separator.
		params.put("address", app.location.province + app.location.city + app.location.name);
		params.put("activity_id", activityInfo.id);
		EventsAPI.getInstance().createComment(params, new CommentPostCallback(this));
	}

	private void joinActivity() {
		// The checks below run in order: login, quit, bound mobile, pending payment, join
		// deadline, event end, then the price branch.
		if (SportsApplication.getInstance().loginInfo == null) {
			Tools.showLoginRequiredDialog(this);
			return;
		}

		// A paid member, or a joined member of an event without online pay, taps the same button
		// to quit. This check comes before the mobile check, so quitting never requires a bound phone.
		if (activityInfo.mine != null && (activityInfo.mine.pay_state == 1 || (activityInfo.mine.state == 1 && activityInfo.mine.pay_state == 0 && activityInfo.pay_enabled == false))) {/* 该用户已购票并加入活动时，点击此按钮弹出退出窗口 */
			showQuitDialog();
			return;
		}

		if (checkMobileBound() == false) {
			return;
		}

		// A membership record with state 0 and pay_state 0 is a join still awaiting payment, so
		// the user picks a pay method instead of joining again.
		if (activityInfo.mine != null && activityInfo.mine.state == 0 && activityInfo.mine.pay_state == 0) {
			// 请求加入过，但未完成支付
			showPayMethodDialog();
			return;
		}

		String join_deadline = activityInfo.join_deadline;
		// A null or empty deadline skips this check; otherwise the local deadline goes to
		// DateUtils.isNotAfterNow and a true result refuses the join.
		if (join_deadline != null && join_deadline.equals("") == false) {
			if (DateUtils.isNotAfterNow(UtcTimeUtils.formatUtcToLocal(join_deadline))) {
				showToast("已过报名截至日期，不能请求加入活动");
				return;
			}
		}

		// If the end time fails to parse, this check is skipped and the join goes on.
		SimpleDateFormat utcSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date activity_end_date = utcSDF.parse(UtcTimeUtils.formatUtcToLocal(activityInfo.end_time));
			if (Tools.isEarlier(activity_end_date, new Date())) {
				showToast("该活动已结束");
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A positive price with online pay opens PayEventsAction, whose 1549 result reloads the
		// event; a positive price without it joins at once with GPS sharing off.
		if (activityInfo.price != 0.0 && activityInfo.price > 0 && activityInfo.pay_enabled) {
			Intent intent = new Intent(this, PayEventsAction.class);
			intent.putExtra("info", activityInfo);
			startActivityForResult(intent, 1549);
		} else if (activityInfo.price > 0 && !activityInfo.pay_enabled) {
			showToast("这是一个线下支付活动，请自行联系组织者付费。");
			sendJoinRequest(false);
		} else {
			// Any other price shows a confirm dialog whose GPS box starts checked;
			// CheckBoxDialogClickListener receives the box to read its state.
			CheckBox checkbox = new CheckBox(this);
			checkbox.setChecked(true);
			checkbox.setText("共享我的GPS位置信息");
			new AlertDialog.Builder(this).setMessage("是否要参与该活动?").setView(checkbox).setPositiveButton("确定", new CheckBoxDialogClickListener(this, checkbox)).setNegativeButton("取消", null).show();
		}
	}

	// 加入活动
	final void sendJoinRequest(boolean gps_enabled) {
		// Always requests one seat with a fixed message; the result goes to JoinEventCallback.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activity_id", activityInfo.id);
		params.put("gps_enabled", gps_enabled);
		params.put("users_count", 1);
		params.put("msg", "我请求加入这个活动嘛");
		EventsAPI.getInstance().joinActivity(params, new JoinEventCallback(this));
	}

	private boolean checkMobileBound() {
		// A null peopleInfo counts as bound; a null or empty mobile opens BundleMobileAction for
		// 1403, whose OK result stores the number and calls joinActivity again.
		if (app.peopleInfo != null && (app.peopleInfo.mobile == null || "".equals(app.peopleInfo.mobile))) {
			showToast("参与活动前，请先绑定手机号");
			Intent intent = new Intent(this, BundleMobileAction.class);
			startActivityForResult(intent, 1403);
			return false;
		}
		return true;
	}

	private void showQuitDialog() {
		// Without a membership record nothing is shown, even when reached from the menu.
		if (activityInfo.mine != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.alert).setMessage("是否退出该活动？").setPositiveButton(R.string.confirm, new QuitEventClickListener(this)).setNegativeButton(R.string.cancel, null);
			builder.create().show();
		}
	}

	private void showReportDialog() {
		// Six reasons with the first preselected; the choice and the confirm button go to
		// SelectIndexListener and ReportHost.
		new AlertDialog.Builder(this).setTitle("举报原因").setSingleChoiceItems(new String[] { "色情", "欺诈", "骚扰", "侵权", "垃圾广告", "其它" }, 0, new SelectIndexListener(this)).setPositiveButton("确定", new ReportHost(this)).setNegativeButton("取消", null).show();
	}

	@Override
	public void onRefresh() {
		loadActivityInfo();
	}

	@Override
	public void onActivityInfoReceived(ActivityInfoModel properties, String action) {
		// Only the update action is handled; its event object replaces activityInfo before the
		// views are rebuilt.
		if (action.equals("receiver_action_events_update")) {
			activityInfo = properties;
			refreshViews();
		}
	}

	@Override
	public void onDelete(Object object) {
		deleteComment(object);
	}

	private void deleteComment(Object object) {
		CommentBean comment = (CommentBean) object;
		// The comment is deleted under the event's activityId, and the callback is given the
		// comment object.
		EventsAPI.getInstance().deleteComment(activityId, comment.id, new DeleteCommentCallback(this, comment));
	}

	/**
	 * @param filePath
	 *            用于上传头像的图片的临时存储路径
	 */
	public void uploadPhoto(String filePath) {
		progressDialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activity_id", activityId);
		params.put("pic", filePath);
		// The path travels under "pic" with the event id; the handler is bound to the main looper.
		EventsAPI.getInstance().runAsyncPost(new Handler(getMainLooper()), params, new HeadUpdateCallback(this, filePath));
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onReply(Object object) {
		// Shows the comment bar, focuses the field and toggles the keyboard; hint and tag both get
		// the reply prefix, which stays until onCommentPosted clears it.
		if (!commentSendLayout.isShown()) {
			commentSendLayout.setVisibility(View.VISIBLE);
		}
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		toggleSoftInputMethod();
		String hintName = ((CommentBean) object).posted_by.name;
		commentEdit.setHint("回复 " + hintName + ":");
		commentEdit.setClickable(true);
		commentEdit.setEnabled(true);
		commentEdit.setTag("回复 " + hintName + ":");
	}

	public void showPayMethodDialog() {
		final String[] choices = new String[] { "支付宝", "余额" };

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择支付方式");
		// Item 0 is preselected, matching the default payChoice of 0; both buttons' listeners
		// receive this activity.
		builder.setSingleChoiceItems(choices, 0, new PayChoiceListener(this));
		builder.setPositiveButton("确定", new PayMethodListener(this));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
	}

	/**
	 * 按支付方式进行支付
	 * 
	 * @param method
	 *            支付方式
	 */
	void payByMethod(PayMethod method) {
		// The callback keeps the chosen method along with the payment result.
		EventsAPI.getInstance().pay(activityInfo.id, method, new PayResultCallback(this, method));
	}

	void requestPaymentOrder(PayInfoBean payInfoBeab) {
		// Only the order_string of the bean is passed on, with EventAlipayResultCallback receiving
		// the outcome.
		EventsAPI.getInstance().requestPayment(this, payInfoBeab.order_string, new EventAlipayResultCallback(this));
	}

	/**
	 * Puts the last comment and the event id in the result, and unregisters the receiver if
	 * onDestroy has not. The null check also covers the early finish in onCreate, which happens
	 * before the receiver exists.
	 */
	@Override
	public void finish() {
		Intent dt = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("data", comment);
		data.putInt("id", activityId);
		dt.putExtra("data", data);
		// The result code is RESULT_OK on every exit path.
		setResult(Activity.RESULT_OK, dt);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.finish();
	};

	@Override
	protected void onDestroy() {
		// Covers destruction that does not pass through finish.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The action sheet is dismissed for every result, whatever the request code.
		actionSheet.dismiss();
		// Request 21 reads an image through the URI in the returned intent and skips a null
		// intent; request 20 reads the file at tempPhotoPath.
		if (requestCode == 21) {
			if (data != null) {
				String string_uri = BitmapUtils.getPathFromUri(this, data.getData());
				try {
					// The image is decoded down-sampled to the screen size, re-encoded as JPEG at
					// quality 80 into a new millisecond-named file under imageDir, and its EXIF
					// data copied before upload.
					bitmap = BitmapUtils.decodeSampledBitmap(string_uri, BitmapUtils.getImageBounds(string_uri), app.screenWidth, app.screenHeight);
					String accountHeadPath = app.imageDir + "/" + System.currentTimeMillis() + ".jpg"; // 获取照片存储的临时路径
					File file0 = new File(accountHeadPath);
					file0.createNewFile();
					FileOutputStream fos0;
					fos0 = new FileOutputStream(file0);
					// The finally block closes the stream even if compress or flush throws.
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos0);
						fos0.flush();
					} finally {
						fos0.close();
					}
					BitmapUtils.copyExifAttributes(string_uri, accountHeadPath);
					uploadPhoto(accountHeadPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 20) {
			try {
				bitmap = BitmapUtils.decodeSampledBitmap(tempPhotoPath, BitmapUtils.getImageBounds(tempPhotoPath), app.screenWidth, app.screenHeight);
				String accountHeadPath = app.imageDir + "/" + System.currentTimeMillis() + ".jpg"; // 获取照片存储的临时路径
				File file0 = new File(accountHeadPath);
				file0.createNewFile();
				FileOutputStream fos0;
				fos0 = new FileOutputStream(file0);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos0);
					fos0.flush();
				} finally {
					fos0.close();
				}
				BitmapUtils.copyExifAttributes(tempPhotoPath, accountHeadPath);
				uploadPhoto(accountHeadPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 1418 && resultCode == Activity.RESULT_OK) {
			// 编辑返回后不做处理
		} else if (requestCode == 1420 && data != null) {
			// 成员位置返回: 更新自己的位置共享状态
			activityInfo.mine = ((ActivityInfoModel) data.getSerializableExtra("activity")).mine;
		} else if (requestCode == 1549) {
			loadActivityInfo();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1403) {
			String strPhone = data.getStringExtra("mobile");
			// The new mobile is stored before joinActivity runs again, so checkMobileBound passes
			// this time; the keyboard is hidden 100 ms later.
			app.peopleInfo.mobile = strPhone;
			joinActivity();
			new Handler().postDelayed(new HideSoftInputRunnable(this), 100);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees each click before the id switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.address:
			Intent intentMap = new Intent(this, MapAction.class);
			intentMap.putExtra("lat", activityInfo.location.lat);
			intentMap.putExtra("lng", activityInfo.location.lng);
			intentMap.putExtra("address", activityInfo.location.name);
			startActivity(intentMap);
			break;
		case R.id.status_delitcommit_sendbtn:
			// Sending needs a login, and an empty field only shows a toast.
			if (SportsApplication.getInstance().loginInfo == null) {
				Tools.showLoginRequiredDialog(this);
				return;
			}
			if (!commentEdit.getText().toString().isEmpty()) {
				sendComment();
			} else {
				showToast("请输入评论内容!");
			}
			break;
		case R.id.activity_wathcing_btnlayout:
			joinActivity();
			break;
		case R.id.events_details_tel:
			String telephone = activityInfo.telephone;
			// ACTION_DIAL only opens the dialer with the number filled in; nothing is called.
			if (telephone != null && telephone.length() > 0) {
				Uri uriNumber = Uri.parse("tel:" + telephone);
				Intent intenPhone = new Intent(Intent.ACTION_DIAL, uriNumber);
				startActivity(intenPhone);
			}
			break;
		case R.id.events_details_share:
			shareActivity();
			break;
		case R.id.activity_joined_member_relayout: // 参与成员
			// The member screen receives the full event and the caller's role.
			Intent intent = new Intent(this, MemberManagerAction.class);
			intent.putExtra("type", "activity");
			intent.putExtra("my_role", activityInfo.my_role);
			intent.putExtra("data", activityInfo);
			startActivity(intent);
			break;
		case R.id.events_details_descriptlayout:
			if (activityInfo.description != null && activityInfo.description.length() > 0) {
				Intent intentDes = new Intent(this, DiscripitAction.class);
				intentDes.putExtra("descript", activityInfo.description);
				startActivity(intentDes);
			} else
				showToast("暂无简介");
			break;
		case R.id.events_details_criclelayout:
			if (activityInfo.team != null) {
				Intent intentCircle = new Intent(this, CircleViewAction.class);
				// The team id is held as a string and parsed to an int for the "tid" extra.
				intentCircle.putExtra("tid", Integer.parseInt(activityInfo.team.id));
				startActivity(intentCircle);
			} else
				showToast("没有圈子");
			break;
		case R.id.events_details_statuslayout:
			// The discussion screen receives the event id and the caller's role.
			Intent iten = new Intent();
			iten.setClass(activity, DiscussAction.class);
			iten.putExtra("type", "activity_discuss");
			iten.putExtra("id", activityInfo.id);
			iten.putExtra("role", activityInfo.my_role);
			startActivity(iten);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Roles 200 and 100 may cancel and only role 200 may edit; other roles get a toast even if
		// the item is shown.
		if (item.getItemId() == R.id.activity_exitevents) {// 取消活动
			if (activityInfo.my_role == 200 || activityInfo.my_role == 100) {
				cancelActivity();
			} else {
				showToast("你不是管理员！不能取消活动");
			}
		} else if (item.getItemId() == R.id.activity_eit_events) {// 修改活动
			if (activityInfo.my_role == 200) {
				editActivity();
			} else {
				showToast("你不是创建者！不能编辑活动");
			}
		} else if (item.getItemId() == R.id.activity_events_report) {// 举报活动
			showReportDialog();
		} else if (item.getItemId() == R.id.activity_events_share) {// 分享活动
			shareActivity();
		} else if (item.getItemId() == R.id.activity_jiesuan_events) {// 结算活动
			// Progress is shown here, before the settle request is sent.
			progressDialog.show();
			settleActivity();
		} else if (item.getItemId() == R.id.activity_events_quit) {// 退出活动
			showQuitDialog();
		} else if (item.getItemId() == R.id.activity_events_locations) {// 成员位置
			// Member locations need state 1; the 1420 result copies back only the updated
			// membership record.
			if (activityInfo.mine != null && activityInfo.mine.state == 1) {
				Intent intent = new Intent(this, ActivityUsersLocAction.class);
				intent.putExtra("members", activityInfo.members);
				intent.putExtra("activity", activityInfo);
				startActivityForResult(intent, 1420);
			} else {
				showToast("加入活动后才能查看成员位置");
			}
		}
		// The superclass handler runs for every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the statistics page started in onResume under the same name.
		StatService.onPageEnd(this, "活动详情视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "活动详情视图");
		// Clears the static paymentFinished flag whenever this screen comes back into view.
		if (PayEventsAction.paymentFinished) {
			PayEventsAction.paymentFinished = false;
		}
	}

	/**
	 * 0 means no move has been seen yet in the current gesture; ACTION_UP resets it.
	 */
	float lastTouchY = 0;

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The first move only records Y; later moves compare against the previous one.
			if (lastTouchY == 0) {
				lastTouchY = event.getY();
			} else {
				// A finger moving down shows the bar with an animation if hidden, while up or no
				// movement hides it, so 300 then 320 shows it and 320 then 310 hides it.
				if (lastTouchY < event.getY()) {
					if (!commentSendLayout.isShown())
						ViewAnimations.show(commentSendLayout);
				} else
					commentSendLayout.setVisibility(View.GONE);
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			lastTouchY = 0;
			break;
		}
		// Returns whatever the activity's onTouchEvent gives for this event.
		return super.onTouchEvent(event);
	}
}
