/*
 * Shows one status post in full: a header with the poster's avatar, text, photo pager, address,
 * likes and counts sits above a pull-to-refresh list of its comments, with a comment box
 * underneath. initViews either takes the whole status from the intent's "data" bundle and binds it
 * at once, or keeps only its id and fetches it through loadStatus. bindStatus fills the header,
 * attaches the comment adapter and starts the first comment load. Likes, comment posting and
 * comment deletion go through StatusAPI, with callback objects that are handed this activity. The
 * shared status field is what finish() returns to the caller under result code 101.
 */
package com.jalvelin.jalvelin.action.status;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.StatusCommentActionListener;
import com.jalvelin.jalvelin.adapter.StatusCommentAdapter;
import com.jalvelin.jalvelin.adapter.NewsPhotoPagerAdapter;
import com.jalvelin.jalvelin.adapter.PhotoClickListener;
import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.action.ShareAction;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.bean.Votesbean;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ocpsoft.prettytime.PrettyTime;

@SuppressLint("SimpleDateFormat")
public class StatusDetailAction extends BaseActivity implements
		ViewPager.OnPageChangeListener, StatusCommentActionListener, PhotoClickListener, ListViewListener {

	/**
	 * Static, so all instances share it; it formats the list's "last refreshed" label as hours,
	 * minutes and seconds.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private RelativeLayout photoLayout;
	private TextView photoNumberText;
	private ViewPager photoPager;
	private NewsPhotoPagerAdapter photoAdapter;
	private LinearLayout headerLayout;
	/**
	 * 评论区
	 */
	XListView commentListView;
	TextView voteCountText;
	private TextView commentCountText;
	private ImageView mapImage, commentImage;
	private LinearLayout sendLayout, likeLayout;
	private TextView addressText;
	private Button sendButton;
	EditText commentEdit;
	ImageView voteImage;
	private SYNCImageView avatarImage;
	private TextView nameText;
	private TextView distanceText;
	private TextView contentText;
	private TextView likeUsersText, timeText;
	/**
	 * Read from the "iscommit" extra. When it is true, the keyboard opens on entry and the comment
	 * box takes focus.
	 */
	private boolean openedForCommit;
	private AlertDialog deleteDialog = null;
	StatusBean status = null;
	/**
	 * Holds the comment last passed to onDeleteComment while its delete request is sent.
	 */
	CommentBean replyComment = null;
	/**
	 * Number of comments requested per load. It starts at 100, grows by 100 on each load-more and
	 * goes back to 100 on refresh.
	 */
	private int commentLimit = 100;
	/**
	 * Sent back by finish() together with resultBundle; the action starts out empty.
	 */
	String resultAction = "";
	Bundle resultBundle = new Bundle();

	StatusCommentAdapter commentAdapter;

	private void initViews() {
		sendLayout = (LinearLayout) findViewById(R.id.status_delitcommit_sendlayout);
		commentEdit = (EditText) findViewById(R.id.status_delitcommit_edit);
		sendButton = (Button) findViewById(R.id.status_delitcommit_sendbtn);
		// The header is inflated on its own, outside the content view; bindStatus later adds it to
		// the comment list as a header row.
		headerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.ui_status_delit_list_head, null);
		avatarImage = (SYNCImageView) headerLayout
				.findViewById(R.id.status_delit_avaimage);
		nameText = (TextView) headerLayout
				.findViewById(R.id.status_delit_usernametext);
		distanceText = (TextView) headerLayout
				.findViewById(R.id.status_delit_distancetext);
		contentText = (TextView) headerLayout
				.findViewById(R.id.status_delit_content);
		timeText = (TextView) headerLayout.findViewById(R.id.status_delit_timetext);
		photoNumberText = (TextView) headerLayout
				.findViewById(R.id.status_delit_numbertext);
		photoPager = (ViewPager) headerLayout
				.findViewById(R.id.status_delit_pager);
		mapImage = (ImageView) headerLayout.findViewById(R.id.status_delitvote_map);
		commentImage = (ImageView) headerLayout.findViewById(R.id.status_delit_image);
		likeLayout = (LinearLayout) headerLayout.findViewById(R.id.status_like_layout);
		likeUsersText = (TextView) headerLayout.findViewById(R.id.status_like_text);
		addressText = (TextView) headerLayout
				.findViewById(R.id.status_delitaddress_text);
		voteCountText = (TextView) headerLayout
				.findViewById(R.id.status_delitvote_text);
		commentCountText = (TextView) headerLayout
				.findViewById(R.id.status_delitcomment_text);
		voteImage = (ImageView) headerLayout.findViewById(R.id.status_delitvote_img);
		commentListView = (XListView) findViewById(R.id.status_delitcommit_listview);
		commentListView.setDivider(null);
		photoLayout = (RelativeLayout) headerLayout.findViewById(R.id.status_delit_viewpager_layout);
		// The photo area spans the full screen width and one third of its height, so a 1080x1920
		// screen gives 1080x640.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SportsApplication.getInstance().screenWidth,
				SportsApplication.getInstance().screenHeight / 3);
		photoLayout.setLayoutParams(params);
		avatarImage.setOnClickListener(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		openedForCommit = intent.getBooleanExtra("iscommit", false);
		// With a serialized status the header is bound at once. Otherwise only the id is known, 0
		// if the extra is missing, and binding waits on loadStatus.
		if (bundle != null) {
			status = (StatusBean) bundle.getSerializable("data");
			bindStatus(status);
		} else {
			status = new StatusBean();
			status.id = intent.getIntExtra("id", 0);
			loadStatus(status.id);
		}
		// Opening in comment mode raises the keyboard and makes the comment box focusable;
		// otherwise the send bar's layout takes focus instead.
		if (openedForCommit) {
			toggleSoftInputMethod();
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
		} else {
			sendLayout.setFocusable(true);
			sendLayout.setFocusableInTouchMode(true);
		}
		photoPager.setOnPageChangeListener(this);

		voteImage.setOnClickListener(this);
		addressText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		commentImage.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
	}

	/**
	 * Chooses the filled or empty like icon from is_voted. It lists voter names separated by two
	 * spaces, or hides the like row when votes is null or empty.
	 */
	final void refreshLikes() {
		if (status.is_voted) {
			voteImage.setImageResource(R.drawable.ui_status_likeyes);
		} else {
			voteImage.setImageResource(R.drawable.ui_status_like);
		}
		if (status.votes == null || status.votes.size() <= 0) {
			likeLayout.setVisibility(View.GONE);
		} else {
			likeLayout.setVisibility(View.VISIBLE);
			StringBuffer usersBuffer = new StringBuffer();
			for (Votesbean vote : status.votes) {
				usersBuffer.append(vote.name);
				usersBuffer.append("  ");
			}
			likeUsersText.setText(usersBuffer.toString());
		}
	}

	final void reloadStatus() {
		progressDialog.show();
		// The id is turned into text because getStatusesBatch takes the ids as a string.
		String statusIdText = status.id + "";
		StatusAPI.getInstance().getStatusesBatch(statusIdText, new ReloadStatusCallback(this));
	}

	/**
	 * Copies the loaded list size into both the count text and comments_count. An empty list
	 * changes neither, so the previous count stays shown.
	 */
	final void updateCommentCount() {
		if (status.comments.size() != 0) {
			commentCountText.setText(status.comments.size() + "");
			status.comments_count = status.comments.size();
		}
	}

	/**
	 * The avatar depends on target_type. Any type ending in "user" loads the profile picture with
	 * gender, "activity" and "gym" show a placeholder icon then a rounded 80x80 thumbnail, "team"
	 * shows only its icon, and any other type leaves the avatar unchanged.
	 */
	void bindStatus(StatusBean status) {
		if(this.status.target_type.endsWith("user")){
			loadAvatar(avatarImage, this.status.target.head_url,
					this.status.target.gender);
		}else if("activity".equals(this.status.target_type)){
			avatarImage.setImageResource(R.drawable.ui_event_icon);
			String headUrl =  Tools.getThumbUrl80x80(activity, this.status.target.head_url);
			avatarImage.loadRoundedImage(headUrl, null,(int)getResources().getDimension(R.dimen.status_avat));
		}else if("team".equals(this.status.target_type)){
			avatarImage.setImageResource(R.drawable.ui_circle_icon);
			avatarImage.loadRoundedImage(null, null,(int)getResources().getDimension(R.dimen.status_avat));
		}else if("gym".equals(this.status.target_type)){
			avatarImage.setImageResource(R.drawable.ui_venue_icon);
			String headUrl = Tools.getThumbUrl80x80((Context) activity, this.status.target.head_url);
			avatarImage.loadRoundedImage(headUrl, null,(int)getResources().getDimension(R.dimen.status_avat));
		}
		nameText.setText(status.target.name);
		timeText.setText(UtcTimeUtils.formatUtcToLocal(status.posted_at));
		contentText.setText(SpannableUtils.buildSpannable(status.text, activity));
		Tools.linkifyText(contentText,activity);
		// Photos get a pager with a counter that starts at "1/n", because getCurrentItem is
		// zero-based.
		if (status.photos == null || status.photos.size() == 0) {
			photoLayout.setVisibility(View.GONE);
		} else {
			photoLayout.setVisibility(View.VISIBLE);
			photoPager.setAdapter(photoAdapter = new NewsPhotoPagerAdapter(this,
					getSupportFragmentManager(), status.photos, this));
			photoNumberText.setText(photoPager.getCurrentItem() + 1 + "/"
					+ photoAdapter.getCount());
		}
		// A null or empty address hides the map icon but keeps its space, since the view is
		// INVISIBLE rather than GONE, and the address text is left unset.
		if (status.address == null || status.address.equals("")) {
			mapImage.setVisibility(View.INVISIBLE);
		} else {
			mapImage.setVisibility(View.VISIBLE);
			addressText.setText(status.address);
		}
		if (this.status.is_voted) {
			voteCountText.setText("" + this.status.votes_count);
		} else {
			voteCountText.setText("" + this.status.votes_count);
		}
		if (this.status.comments != null) {
			commentCountText.setText(this.status.comments_count + "");
		}

		// The info line is the distance from the status location in km, when a location exists,
		// followed by a relative time.
		StringBuffer infoBuffer = new StringBuffer();
		if (this.status.location != null) {
			infoBuffer.append(Tools.getDistanceKm(this.status.location.lng,
					this.status.location.lat) + "km  |");
		}
		// posted_at is turned into local time text by UtcTimeUtils, parsed back with the pattern
		// yyyy-MM-dd HH:mm:ss and passed to PrettyTime. A parse failure is only printed, which
		// leaves just the distance part.
		try {
			infoBuffer
					.append(" "
							+ new PrettyTime()
									.format(new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss")
											.parse(UtcTimeUtils
													.formatUtcToLocal(status.posted_at))));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		distanceText.setText(infoBuffer);

		// update view
		commentListView.addHeaderView(headerLayout);
		commentAdapter = new StatusCommentAdapter(this.status, activity);
		commentListView.setAdapter(commentAdapter);
		commentListView.setXListViewListener(this);
		// Load-more starts out off, while pull-to-refresh stays available through the listener set
		// above.
		commentListView.setPullLoadEnable(false);
		progressDialog.show();
		// The first load asks for 100 comments under the progress dialog; likes and the refresh
		// stamp are set last.
		loadComments(commentLimit);
		refreshLikes();
		commentListView.setRefreshTime(timeFormat.format(new Date()));
	}

	/**
	 * An empty url shows the default photo. Any other value, null included, is stored as the
	 * view's tag and loaded as a rounded image whose listener receives the gender and url.
	 */
	private void loadAvatar(SYNCImageView profileImage2, final String url,
			final String gender) {
		if ("".equals(url)) {
			profileImage2.setImageResource(R.drawable.ui_default_m_photo);
		} else {
			profileImage2.setTag(url);
			profileImage2.loadRoundedImage(url, new AvatarLoadListener(this, gender, profileImage2, url),
					getResources().getDimensionPixelSize(R.dimen.status_avat));
		}
	}

	/**
	 * The status id and text are always sent. The device location and an address made of province,
	 * city and place name are added only when app.location exists, and reply_id goes as "mentions"
	 * when it is not null.
	 */
	private void sendComment(String content, String reply_id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status_id", status.id);
		params.put("text", content);
		if (app.location != null) {
			params.put("lat", this.app.location.lat);
			params.put("lng", this.app.location.lng);
			params.put("alt", this.app.location.alt);
			params.put("address", this.app.location.province
					+ this.app.location.city + this.app.location.name);
		}
		if (reply_id != null) {
			params.put("mentions", reply_id);
		}
		StatusAPI.getInstance().createStatusComment(params, new AddCommentCallback(this));
	}

	private void loadStatus(int id) {
		progressDialog.show();
		String statusIdText = id + "";
		StatusAPI.getInstance().getStatusesBatch(statusIdText, new LoadStatusCallback(this));
	}

	/**
	 * The offset is always 0, so a larger limit fetches the whole list again rather than a next
	 * page. After two load-more calls the limit is 300 and comments 0 to 299 are requested.
	 */
	private void loadComments(int limit) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status_id", status.id);
		params.put("offset", 0);
		params.put("limit", limit);
		StatusAPI.getInstance().getStatusComments(params, new CommentListCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up views in it.
		setContentView(R.layout.ui_action_status_delit);
		showActionBarTitle("动态详情", "");
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_sp_menu_update_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Deleting needs a logged-in user, a status and a match between the poster's id and the
		// user's id; every other case shows the same refusal toast. The dialog is built once,
		// reused, and not shown a second time while open.
		if (item.getItemId() == R.id.activity_deleteupdate) {
			if (app.peopleInfo != null) {
				if (status != null) {
					if(status.posted_by.id == app.peopleInfo.id){
						if (deleteDialog == null) {
							deleteDialog = createDeleteDialog();
						}
						if (!deleteDialog.isShowing()) {
							deleteDialog.show();
						}
					} else {
						showToast("无权限使用该功能!");
					}
				} else {
					showToast("无权限使用该功能!");
				}
			} else {
				showToast("无权限使用该功能!");
			}
		} else if (item.getItemId() == R.id.activity_share) {
			// Sharing needs login; without it the login dialog appears and nothing is shared.
			if (app.peopleInfo == null) {
				Tools.showLoginRequiredDialog(this);
				return super.onOptionsItemSelected(item);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("jalvelin_id", status.id);
			// The share text is the first 15 characters, so a 40-character text is cut to 15 and a
			// shorter one is used whole; the first photo, if any, supplies the image.
			String text = status.text.length() > 15 ? status.text.substring(0,
					15) : status.text;
			bundle.putString("share_text", text);
			bundle.putBoolean("ishowgallery", true);
			bundle.putString("web_page_url", Tools.getStatusUrl(status.id));
			if (status.photos != null && status.photos.size() > 0) {
				bundle.putString("image_url", status.photos.get(0).url);
			}

			Intent intent = new Intent();
			intent.putExtra("data", bundle);
			intent.setClass(activity, ShareAction.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Confirm and cancel are handled by listener objects that hold this activity.
	 */
	protected AlertDialog createDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.alert)
				.setMessage("是否删除该动态？")
				.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
		return builder.create();
	}

	/**
	 * Sends an upvote for this status; the outcome goes to LikeStatusCallback.
	 */
	public void likeStatus() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status_id", status.id);
		StatusAPI.getInstance().upvoteStatus(params, new LikeStatusCallback(this));
	}

	/**
	 * Sends a downvote for this status; the outcome goes to UnlikeStatusCallback.
	 */
	public void unlikeStatus() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status_id", status.id);
		StatusAPI.getInstance().downvoteStatus(params, new UnlikeStatusCallback(this));
	}

	public void submitComment() {
		// Empty input shows a toast and sends nothing.
		if (commentEdit.getText().toString().isEmpty()) {
			showToast("请输入评论内容");
			return;
		}

		StringBuffer sb = new StringBuffer();
		// onReplyComment stores the reply target as contentText's tag. With a target, the text
		// gets a reply prefix and the mention is that commenter's id; without one, it is the
		// status poster's id.
		CommentBean replyTo = (CommentBean) contentText.getTag();
		String replyUserId = "";
		if (replyTo != null) {
			sb.append("回复 " + replyTo.posted_by.name + ":");
			replyUserId = replyTo.posted_by.id + "";
			// The tag is cleared so the next comment is not treated as a reply.
			contentText.setTag(null);
		} else {
			replyUserId = status.posted_by.id + "";
		}
		sb.append(commentEdit.getText() + "");
		sendComment(sb.toString(), replyUserId);
		hideSoftInput();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the view id picks the action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.status_delitcommit_sendbtn:
			if (SportsApplication.getInstance().loginInfo == null) {
				Tools.showLoginRequiredDialog(this);
			} else {
				submitComment();
			}
			break;
		case R.id.status_delit_avaimage: {
			Intent intent = new Intent();
			// The target type picks the destination page and id extra. An unmatched type leaves
			// the intent without a class, and the exception from startActivity is caught and
			// printed.
			if(status.target_type.endsWith("user")){
				intent.putExtra("uid", status.target_id);
				intent.setClass(activity, HeInfoAction.class);
			}else if("activity".equals(status.target_type)){
				intent.putExtra("aid", status.target_id);
				intent.setClass(activity, EventsInfoAction.class);
			}else if("team".equals(status.target_type)){
				intent.putExtra("tid", status.target_id);
				intent.setClass(activity, CircleViewAction.class);
			}else if("gym".equals(status.target_type)){
				intent.putExtra("gid", status.target_id);
				intent.setClass(activity, GymViewAction.class);
			}
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.status_delit_image:
			if (SportsApplication.getInstance().loginInfo == null) {
				Tools.showLoginRequiredDialog(this);
			} else {
				commentEdit.setText("");
				commentEdit.setHint("评论内容");
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				commentEdit.requestFocus();
				toggleSoftInputMethod();
			}
			break;
		case R.id.status_delitvote_img:
			// The icon is made unclickable before the request, which blocks further taps on it.
			voteImage.setClickable(false);
			if (this.status.is_voted) {
				unlikeStatus();
			} else {
				likeStatus();
			}
			break;

		case R.id.status_delitaddress_text:
			// A gym id above 0 opens that gym. Otherwise a known location opens the map with its
			// coordinates as strings; with neither, the tap does nothing.
			if(status.gym_id > 0) {
				Intent gymViewIntent = new Intent(activity, GymViewAction.class);
				gymViewIntent.putExtra("gid", status.gym_id);
				startActivity(gymViewIntent);
			} else {
				if (status.location != null) {
					Intent intent = new Intent();
					intent.setClass(activity, MapAction.class);
					intent.putExtra("isLocation", false);
					intent.putExtra("lat", String.valueOf(status.location.lat));
					intent.putExtra("lng", String.valueOf(status.location.lng));
					intent.putExtra("address", status.location.name);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.status_like_layout:
			Intent intent = new Intent();
			intent.putExtra("id", status.id);
			intent.setClass(this, StatusVoteUserAction.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// Opens the full-screen image viewer at the photo currently shown
	@Override
	public void onPhotoClick(int arg0) {

		// The index argument is not used; the pager's current item sets the start position.
		Intent intent = new Intent();
		ArrayList<NewsPhotos> list = photoAdapter.getPhotos();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", list);
		intent.putExtra("data", bundle);
		intent.putExtra("index", photoPager.getCurrentItem());
		intent.setClass(activity,StatusImageAction.class);
		activity.startActivity(intent);
	}

	@Override
	public void onReplyComment(Object obj) {
		// show EditText
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		toggleSoftInputMethod();

		// The comment is kept as contentText's tag, which submitComment reads to build the reply.
		CommentBean commentBean = (CommentBean) obj;
		String name = commentBean.posted_by.name;
		commentEdit.setHint("回复 " + name + ":");
		commentEdit.setClickable(true);
		commentEdit.setEnabled(true);
		contentText.setTag(obj);
	}

	@Override
	public void onDeleteComment(Object obj) {
		// Remembers the comment, then requests its deletion by comment id and status id, with
		// DeleteCommentCallback handling the result.
		CommentBean commentBean = (CommentBean) obj;
		replyComment = commentBean;
		likeComment(commentBean.id, status.id);
	}

	private void likeComment(int comment_id,int statusId) {
		StatusAPI.getInstance().deleteStatusComment(statusId+"",comment_id + "", new DeleteCommentCallback(this));
	}

	@Override
	public void finish() {
		// Every exit returns code 101, with the current status under "data" in resultBundle and
		// resultAction under "action".
		Intent intent = new Intent();
		intent.putExtra("data", resultBundle);
		intent.putExtra("action", resultAction);

		resultBundle.putSerializable("data", status);
		setResult(101, intent);
		super.finish();
	}

	@Override
	public void onPageSelected(int arg0) {
		// 设置图片页码指示器
		photoNumberText.setText(photoPager.getCurrentItem() + 1 + "/"
				+ photoAdapter.getCount());
	}

	@Override
	public void onLoadMore() {
		// Raises the limit by 100 and fetches again from offset 0.
		commentLimit += 100;
		loadComments(commentLimit);
	}

	@Override
	public void onRefresh() {
		// Stamps the refresh time and resets the limit to 100.
		commentListView.setRefreshTime(timeFormat.format(new Date()));
		commentLimit = 100;
		loadComments(commentLimit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same name so the analytics pair
		// up.
		StatService.onPageStart(this, "动态详情视图");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "动态详情视图");
	}

}
