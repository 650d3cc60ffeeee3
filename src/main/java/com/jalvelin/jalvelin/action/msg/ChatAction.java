/*
 * Runs the chat screen for one conversation, described by the MsgSourceInfo passed as the
 * "msgsourceinfo" intent extra. On creation, initView marks that source read and wires the views.
 * It also registers a broadcast receiver and loads the newest page of stored messages into the
 * list the adapter shows. Outgoing text, locations and go-with invites go through MsgService send
 * methods; each returned string is saved by buildMessage and then appended by addMessage. Gallery
 * and camera images are downsampled, re-encoded to JPEG in the cache directory and uploaded.
 * onActivityResult routes every picker result by the request code that onClick used to launch it.
 */
package com.jalvelin.jalvelin.action.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.ActicleInfoAction;
import com.jalvelin.jalvelin.action.GoWithMapActivity;
import com.jalvelin.jalvelin.action.ImageViewActivity;
import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.adapter.ChatListAdapter;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.api.MessageApi;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.MsgService;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.RecordButton;
import com.jalvelin.jalvelin.widget.VoicePlayerView;
import com.jalvelin.jalvelin.widget.XListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lint is told to allow the SimpleDateFormat built without an explicit locale. The class handles
 * its own clicks, scroll events, item clicks and pull-to-refresh callbacks.
 */
@SuppressLint("SimpleDateFormat")
public class ChatAction extends NoticeSettingActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListViewListener {

	XListView listView;
	private Button changeButton;
	private EditText inputEdit;
	private Button commitButton;
	RelativeLayout goWithLayout;
	LinearLayout optionsLayout;
	/**
	 * These two tags are what onClick stores in pendingType for voice and picture input.
	 */
	String voiceType = "voice";
	String picType = "pic";
	private RelativeLayout voiceLayout;
	private int inputMode = 0;// 0表示文本输入，1表示语音输入
	/**
	 * Compared with inputMode to decide which way the input toggle switches.
	 */
	private final int TYPE_TEXT = 0;
	private Button typeButton;
	private LinearLayout sendMapLayout;
	private LinearLayout galleryLayout;
	private LinearLayout cameraLayout;
	private LinearLayout goWithButtonLayout;
	private RecordButton recordButton;
	/**
	 * Request code for the camera result; it differs from codes 0, 105, 1024 and 1025, which
	 * onActivityResult also handles.
	 */
	private final int REQUEST_CAMERA = 0x03E9;
	MsgSourceInfo sourceInfo;
	private ChatListAdapter adapter;
	//消息接收器：接收聊天消息、位置分享与重连通知
	private ChatMessageReceiver receiver;
	/**
	 * Backs the adapter and is mutated in place, so each change is followed by
	 * notifyDataSetChanged.
	 */
	List<MsgInfo> messages;
	/**
	 * 0 is the newest page; each pull-down refresh increments it and loads pageSize (10) more
	 * rows.
	 */
	int pageIndex = 0;
	private int pageSize = 10;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	BaseUserInfo userInfo;
	private VoicePlayerView voicePlayer;
	/**
	 * Set just before the camera is launched and read again when its result arrives.
	 */
	private String photoPath;
	String pendingType;
	Long voiceDuration;
	int unreadCount;
	Bitmap bitmap;
	//重连
	RelativeLayout reconnectLayout;
	/**
	 * Static, so it is shared across screen instances; it is cleared when the go-with screen
	 * returns any result code other than 1.
	 */
	public static MsgInfo goWithMsg;
	/**
	 * Time of the last message that passed the auto-reply check; null until the first one.
	 */
	Date lastAutoReply = null;
	/**
	 * 自动回复
	 * @param msg
	 */
	private void autoReplyIfNeeded(MsgInfo msg){
		if(msg.to_id == 1000){
			if(lastAutoReply != null){
				Date date = new Date();
				// Whole seconds by integer division: a gap of 9999 ms gives 9, so no reply is
				// sent.
				long subTime = (date.getTime() - lastAutoReply.getTime()) / 1000;
				if(subTime >= 10){//10秒以后再自动回复
					sendThanksReply();
				}
			}else{
				sendThanksReply();
			}
			lastAutoReply = new Date();
		}
	}
	/**
	 * Shows the progress dialog, then starts the upload. The callback is posted through a
	 * main-looper Handler, so SendFileCallback runs on the UI thread.
	 */
	final void uploadImage(String file, String fileName) {
		progressDialog.show();
		MessageApi.getInstance().uploadFile(fileName, file,
				new Handler(getMainLooper()), new SendFileCallback(this));
	}

	Long lastReplyTime;

	private void initView() {
		// sourceInfo must be read first, because almost every later step and callback dereferences
		// it.
		sourceInfo = (MsgSourceInfo) getIntent().getSerializableExtra(
				"msgsourceinfo");
		//设置上次发送者
		MsgService.lastSender = sourceInfo.source_jid;
		MessageDao dao = new MessageDao(this);
		dao.markMsgSourceRead(this,sourceInfo);
		listView = (XListView) findViewById(R.id.xListView);
		//去除listview分隔器
		listView.setDivider(null);
		inputEdit = (EditText) findViewById(R.id.msg);
		commitButton = (Button) findViewById(R.id.commit);
		optionsLayout = (LinearLayout) findViewById(R.id.options);
		typeButton = (Button) findViewById(R.id.type);
		changeButton = (Button) findViewById(R.id.change);
		sendMapLayout = (LinearLayout) findViewById(R.id.sendMap);
		galleryLayout = (LinearLayout) findViewById(R.id.gallery);
		cameraLayout = (LinearLayout) findViewById(R.id.camera);
		goWithButtonLayout = (LinearLayout) findViewById(R.id.gowith);
		voiceLayout = (RelativeLayout) findViewById(R.id.voice_ly);
		recordButton = (RecordButton) findViewById(R.id.voice);
		goWithLayout = (RelativeLayout) findViewById(R.id.gowith_rl);
		reconnectLayout = (RelativeLayout) findViewById(R.id.reconnect_rl);	
		messages = new ArrayList<MsgInfo>();
		voicePlayer = new VoicePlayerView(this);
		// The last flag is true for source types 1 and 2, the same types that get the group menu
		// and whose send button does nothing.
		adapter = new ChatListAdapter(this, messages, voicePlayer,
				sourceInfo.source_type == 1 || sourceInfo.source_type == 2);
		listView.setAdapter(adapter);
		// 允许下拉刷新
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);// 添加下拉刷新监听器
		listView.setOnScrollListener(this);
		commitButton.setOnClickListener(this);
		optionsLayout.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		sendMapLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		goWithLayout.setOnClickListener(this);

		// Only source type 0 gets the go-with button; every other type hides it.
		if (sourceInfo == null || sourceInfo.source_type == 0)
			goWithButtonLayout.setOnClickListener(this);
		else
			goWithButtonLayout.setVisibility(View.GONE);

		// The receiver listens for three broadcast actions and must stay registered until
		// onDestroy unregisters it.
		receiver = new ChatMessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalvelin.chat");

		filter.addAction("com.jalvelin.location");
		filter.addAction("com.jalvelin.reconnect");
		this.registerReceiver(receiver, filter);

		// The signed-in user, used as the sender in every outgoing message.
		userInfo = app.peopleInfo;
		setActionBarCustomView(sourceInfo.source_name, -1);
		loadMessages();
		// Only one-to-one chats (type 0) fetch the other user's profile.
		if(sourceInfo.source_type == 0)
			loadSourceInfo();

		initRecorder();
		inputEdit.setOnTouchListener(new ChatTouchListener(this));
	}

	private void initRecorder() {
		// Voice recordings are written under the app cache directory.
		String basePath = app.cacheDir + "/";
		recordButton.setSavePath(basePath);
		recordButton.setOnFinishedRecordListener(new VoiceRecordListener(this));
	}

	/**
	 * 滚动底部
	 */
	final void scrollToBottom() {
		// The 300 ms delay lets the list lay out rows added by notifyDataSetChanged before it
		// scrolls to them.
		new Handler().postDelayed(new ScrollToBottomTask(this), 300);
	}

	/**
	 * Goes back to the newest page, which makes loadMessages replace the list instead of
	 * prepending.
	 */
	final void refreshMessages() {
		pageIndex = 0;
		loadMessages();
	}

	/**
	 * Loads page pageIndex of this source's stored messages and marks each unread message with
	 * msg_type 0 as read. The page is reversed; page 0 replaces the list, and later pages are
	 * placed before what is shown. For example, page 1's 10 rows followed by page 0's 10 rows
	 * gives 20. It scrolls to the bottom after every load, including older pages.
	 */
	final void loadMessages() {
		MessageDao dao = new MessageDao(this);
		List<MsgInfo> list = dao.getMessages(this, sourceInfo.uuid, pageIndex,
				pageSize);
		for (MsgInfo info : list) {
			if (info.msg_type == 0 && info.read == false) {
				new MessageDao(this).markMessageRead(this, info);
			}
		}
		Collections.reverse(list);
		if (pageIndex == 0) {
			messages.removeAll(messages);
			messages.addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			List<MsgInfo> tmp = new ArrayList<MsgInfo>();
			tmp.addAll(messages);
			messages.removeAll(messages);
			messages.addAll(list);// 将旧消息置于首部
			messages.addAll(tmp);
			adapter.notifyDataSetChanged();
		}
		scrollToBottom();
		listView.stopRefresh();
		finishRefresh();
	}

	/**
	 * Ends both refresh states and stamps the header with the current time, HH:mm:ss.
	 */
	private void finishRefresh(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(timeFormat.format(new Date()));
	}
	/**
	 * Input that is empty after trimming only shows a toast. Otherwise the message goes out as a
	 * friend request, a service text (type 3) or a plain text. It is then stored, shown, checked
	 * for auto-reply, and the input is cleared.
	 */
	private void sendText() {
		String message = "";
		MsgInfo msgInfo;
		if (inputEdit.getText().toString().trim().length() > 0) {
			if (isFriendRequest()) {
				// The raw text doubles as the friend-request note, and the chat copy carries an
				// extra notice suffix.
				FriendsAPI.getInstance().addFriend(sourceInfo.source_id + "",
						inputEdit.getText().toString(), null);
				message = MsgService
						.sendTextDefault(
								inputEdit.getText().toString() + "(好友请求已发送,请等待对方处理)",
								userInfo.id,
								userInfo.jid,
								userInfo.name,
								userInfo.head_at,

								sourceInfo.source_id, sourceInfo.source_jid,
								sourceInfo.source_name,
								sourceInfo.source_head_at, 0, "", "", 0);

			} else {

				if (sourceInfo.source_type == 3) {
					// Service chats address to_jid instead of source_jid and repeat the user's id,
					// jid and name as extra arguments.
					message = MsgService.sendServiceText(inputEdit.getText()
							.toString(), userInfo.id, userInfo.jid,
							userInfo.name, userInfo.head_at,
							sourceInfo.source_id, sourceInfo.to_jid,
							sourceInfo.source_name, sourceInfo.source_head_at,
							userInfo.id, userInfo.jid, userInfo.name, 0,
							3);
				} else {
					message = MsgService.sendTextDefault(inputEdit.getText()
							.toString(), userInfo.id, userInfo.jid,
							userInfo.name, userInfo.head_at,
							sourceInfo.source_id, sourceInfo.source_jid,
							sourceInfo.source_name, sourceInfo.source_head_at,
							0, "", "", 0);
				}
			}
			msgInfo = buildMessage(message);
			addMessage(msgInfo);
			autoReplyIfNeeded(msgInfo);
			inputEdit.setText("");
		} else {
			showToast("请输入发送文本");
		}
	}

	/**
	 * True when the source is not type 3 and its id is absent from SportsApplication.userList. For
	 * example, with list ids {5, 7}, source 9 of type 0 gives true and source 7 gives false. An
	 * empty list makes every non-type-3 source true.
	 */
	private boolean isFriendRequest() {
		boolean isFriendReq = false;
		if (sourceInfo.source_type != 3) {
			isFriendReq = true;
			for (CommonUserInfo userinfo : SportsApplication.userList) {
				if (userinfo.id == sourceInfo.source_id) {
					isFriendReq = false;
					break;
				}
			}
		}
		return isFriendReq;
	}

	final void loadSourceInfo() {
		// The reply arrives in SendAckCallback.
		UserApi.getInstance().getOtherUserInfo(sourceInfo.source_id, null,
				new SendAckCallback(this));
	}

	/**
	 * Required by OnScrollListener; scrolling triggers nothing here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	void hideOptions() {
		optionsLayout.setVisibility(View.GONE);
		scrollToBottom();
	}

	/**
	 * Builds a reply that appears to come from the source. It is only added to the in-memory list,
	 * not sent or saved, so it is gone after the next refresh.
	 */
	private void sendThanksReply() {
		MsgInfo msgInfo = new MsgInfo();
		msgInfo.from_name = sourceInfo.source_name;

		msgInfo.from_id = sourceInfo.source_id;
		msgInfo.from_head_at = sourceInfo.source_head_at;
		msgInfo.from_head_url = sourceInfo.head_url;
		msgInfo.msg_type = 0;

		msgInfo.text = "谢谢你的反馈，我们会尽快回复你";
		msgInfo.source_uuid = sourceInfo.uuid;
		addMessage(msgInfo);
	}

	/**
	 * Saves a MsgService result string through MessageDao. A "failed" prefix is stripped, and that
	 * message is saved with a false last flag. For example, "failedABC" is saved as "ABC" with
	 * false, while "ABC" is saved with true.
	 */
	public MsgInfo buildMessage(String message) {
		Date now = new Date();
		MessageDao dao = new MessageDao(this);
		MsgInfo msgInfo;
		if (message.startsWith("failed")) {
			message = message.substring("failed".length(), message.length());
			msgInfo = dao.saveReceivedMessage(this, message, now, true, false);
		} else {
			msgInfo = dao.saveReceivedMessage(this, message, now, true, true);
		}
		return msgInfo;
	}

	/**
	 * A pull-down loads the next older page, which is prepended.
	 */
	@Override
	public void onRefresh() {
		pageIndex++;
		loadMessages();
	}

	public void addMessage(MsgInfo msg) {
		// Adopts the saved message's uuid, so later page loads query the source that the message
		// was stored under.
		sourceInfo.uuid = msg.source_uuid;
		messages.add(msg);
		adapter.notifyDataSetChanged();
		scrollToBottom();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * The first back press only closes the options panel; the next one leaves.
	 */
	@Override
	public void finish() {
		if (optionsLayout.isShown()) {
			optionsLayout.setVisibility(View.GONE);
		} else
			super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Runs for every result, so the options panel closes whichever picker returns.
		hideOptions();
		// Code 105 is a location picked in MapAction. A false status or an empty address only
		// shows a toast. lat and lng are parsed with Float.parseFloat, which throws on non-numeric
		// text.
		if (intent != null && requestCode == 105) {
			boolean status = intent.getBooleanExtra("status", false);
			if (status) {
				String lat = intent.getStringExtra("lat");
				String lng = intent.getStringExtra("lng");
				String add = intent.getStringExtra("address");
				String message = "";
				if (add.equals("")) {
					showToast("位置获取失败");
					return;
				} else {
					if (sourceInfo.source_type == 0)
						message = MsgService.sendLoc(add, Float.parseFloat(lat),
								Float.parseFloat(lng), userInfo.id,
								userInfo.jid, userInfo.name, userInfo.head_at,
								sourceInfo.source_id, sourceInfo.source_jid,
								sourceInfo.source_name,
								sourceInfo.source_head_at, 0, "", "", 0);
					else if (sourceInfo.source_type == 3) {
						message = MsgService.sendServiceLoc(add,
								Float.parseFloat(lat), Float.parseFloat(lng),
								userInfo.id, userInfo.jid, userInfo.name,
								userInfo.head_at, sourceInfo.source_id,
								sourceInfo.source_jid, sourceInfo.source_name,
								sourceInfo.source_head_at, userInfo.id,
								userInfo.jid, userInfo.name, userInfo.head_at,
								3);
					} else if (sourceInfo.source_type == 1) {

					} else if (sourceInfo.source_type == 2) {

					}

					// Types 1 and 2 build no message (nothing is sent): nothing to store or show.
					if (!"".equals(message)) addMessage(buildMessage(message));

				}
			} else {
				showToast("位置获取失败");
				return;
			}

		} else if (resultCode == Activity.RESULT_OK && requestCode == 0) {

			// Code 0 is the gallery. The picked URI is resolved to a path and decoded, downsampled
			// to the screen size. It is then re-encoded as JPEG at quality 80 into a cache file
			// named by the current milliseconds.
			Uri uri = intent.getData();
			String path = BitmapUtils.getPathFromUri(activity, uri);
			try {
				bitmap = BitmapUtils.decodeSampledBitmap(path,
						BitmapUtils.getImageBounds(path),
						app.screenWidth, app.screenHeight);
				// 将 bitmap 写入文件
				String file = app.cacheDir + "/"
						+ System.currentTimeMillis() + ".jpg";
				File tmp = new File(file);
				tmp.createNewFile();
				FileOutputStream out = new FileOutputStream(tmp);
				// The finally block closes the stream even if compress or flush throws.
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.flush();
				} finally {
					out.close();
				}
				// Re-encoding writes no EXIF data, so the original's attributes are copied onto
				// the new file.
				BitmapUtils.copyExifAttributes(path, file);
				uploadImage(file, "new.png");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
			try {
				// Camera result: decodes the fixed temp file that onClick told the camera to
				// write, then follows the same steps as the gallery path.
				bitmap = BitmapUtils.decodeSampledBitmap(photoPath,
						BitmapUtils.getImageBounds(photoPath),
						app.screenWidth, app.screenHeight);
				// 将 bitmap 写入文件
				String file = app.cacheDir + "/"
						+ System.currentTimeMillis() + ".jpg";
				File tmp = new File(file);
				tmp.createNewFile();
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.flush();
				} finally {
					out.close();
				}
				BitmapUtils.copyExifAttributes(photoPath, file);
				uploadImage(file, "new.png");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (intent != null && requestCode == 1024) {
			boolean status = intent.getBooleanExtra("status", false);
			if (status) {
				String lat = intent.getStringExtra("lat");
				String lng = intent.getStringExtra("lng");
				String add = intent.getStringExtra("address");
				String message = "";
				if (add.equals("")) {
					showToast("位置获取失败");
					return;
				} else {
					message = MsgService.sendGo("invite", add, lat, lng,
							userInfo.id, userInfo.jid, userInfo.name,
							userInfo.head_at, sourceInfo.source_id,
							sourceInfo.source_jid, sourceInfo.source_name,
							sourceInfo.source_head_at, 0, "", "", 0);
					addMessage(buildMessage(message));
				}
			} else {
				showToast("位置获取失败");
				return;
			}

		} else if (requestCode == 1025) {
			// A result of 1 from the go-with screen keeps the bar visible; any other result hides
			// it and drops goWithMsg.
			if (resultCode == 1) {// 修改同行
				goWithLayout.setVisibility(View.VISIBLE);
			} else {
				goWithLayout.setVisibility(View.GONE);
				goWithMsg = null;
			}

		}
	}

	@Override
	public void onBackPressed() {
		// While the go-with bar is visible, back asks for confirmation instead of closing the
		// screen.
		if(goWithLayout.isShown()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("同行提示：");
			builder.setMessage("同行未关闭，是否退出同行?");
			builder.setPositiveButton("退出",	new LeaveConfirmListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.commit:
			hideOptions();
			// Send does nothing for source types 1 and 2.
			if (sourceInfo.source_type == 2
					|| sourceInfo.source_type == 1) {
			} else {
				sendText();
			}
			break;
		case R.id.gowith_rl: {
			// The destination comes from the static GoWithMapActivity.sharedMsgInfo, not from this
			// screen.
			MsgInfo msgInfo = GoWithMapActivity.sharedMsgInfo;
			Intent intent = new Intent(this, GoWithMapActivity.class);
			intent.putExtra("desLat", msgInfo.loc_lat);
			intent.putExtra("desLng", msgInfo.loc_lng);
			intent.putExtra("desName", msgInfo.loc_name);
			intent.putExtra("desUser", msgInfo);
			startActivityForResult(intent, 1025);
		}
			break;
		case R.id.change:
			// Switching to voice hides the text box and the options panel; switching back only
			// restores the text box.
			if (inputMode == TYPE_TEXT) {// 语音输入
				inputEdit.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.GONE);
				inputMode = 1;
				pendingType = voiceType;

			} else {
				inputEdit.setVisibility(View.VISIBLE);
				voiceLayout.setVisibility(View.GONE);
				inputMode = 0;
			}
			break;
		case R.id.type:
			if (optionsLayout.isShown()) {
				optionsLayout.setVisibility(View.GONE);
			} else {
				optionsLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.gallery: {
			pendingType = picType;
			// Request code 0 routes the picked image to the gallery branch of onActivityResult.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.camera: {
			pendingType = picType;
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera always writes to the same temp path, so each capture overwrites the
			// previous one.
			photoPath = app.imageDir + "/temp" + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoPath)));
			startActivityForResult(intent, REQUEST_CAMERA);
		}
			break;
		case R.id.sendMap: {
			// Opens the map picker with empty coordinates; its result comes back under code 105.
			Intent intent = new Intent();
			intent.setClass(activity, MapAction.class);
			intent.putExtra("isLocation", true);
			intent.putExtra("lat", "");
			intent.putExtra("lng", "");
			intent.putExtra("address", "");
			intent.putExtra("optionName", getString(R.string.send));
			startActivityForResult(intent, 105);
		}
			break;
		case R.id.gowith: {

			// Opens the same picker, but under code 1024, so the result becomes a go-with invite.
			Intent intent = new Intent();
			intent.setClass(activity, MapAction.class);
			intent.putExtra("optionName", "定位");
			intent.putExtra("isLocation", true);
			intent.putExtra("lat", "");
			intent.putExtra("lng", "");
			intent.putExtra("address", "");
			startActivityForResult(intent, 1024);
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_activity_chat);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One-to-one (0) and service (3) chats get the user menu; all other types get the group
		// menu.
		if (sourceInfo.source_type == 0 || sourceInfo.source_type == 3) {
			getMenuInflater().inflate(R.menu.sp_chat_user, menu);
		} else {
			getMenuInflater().inflate(R.menu.sp_chat_group, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the open-conversation marker and unregisters the receiver that initView
		// registered.
		MsgService.lastSender = "";
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches on message type: 1 shows the location, 2 opens the picture as a one-photo
		// list, 4 handles go-with invites, and 5 opens an article.
		MsgInfo msgInfo = messages.get((int) id);
		switch (msgInfo.msg_type) {
		case 1:
			Intent intent = new Intent(this, MapAction.class);
			intent.putExtra("isLocation", false);
			intent.putExtra("lat", String.valueOf(msgInfo.loc_lat));
			intent.putExtra("lng", String.valueOf(msgInfo.loc_lng));
			intent.putExtra("address", msgInfo.loc_name);
			startActivity(intent);
			break;
		case 2:
			Intent intent2 = new Intent(this, ImageViewActivity.class);
			Bundle data = new Bundle();
			ArrayList<NewsPhotos> list = new ArrayList<NewsPhotos>();
			NewsPhotos photo = new NewsPhotos();
			photo.url = msgInfo.pic_url;
			list.add(photo);
			data.putSerializable("data", list);
			intent2.putExtra("data", data);
			startActivity(intent2);
			break;
		case 4: {
			if("invite".equals(msgInfo.event)){
				// An unread invite from someone else asks to accept or reject; any other invite
				// just shows its place on the map.
				if (!msgInfo.read
						&& msgInfo.from_id != SportsApplication.getInstance()
								.peopleInfo.id) {// 未读并且不是自己
					final PeopleInfo peopleInfo = SportsApplication
							.getInstance().peopleInfo;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("同行提示：");
					builder.setMessage("是否接受本次同行邀请?");
					builder.setPositiveButton("接受",
							new AcceptInviteListener(this, msgInfo, peopleInfo));
					builder.setNegativeButton("拒绝",
							new RejectInviteListener(this, msgInfo, peopleInfo));
					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					Intent intent_gowith_map = new Intent(this,
							MapAction.class);
					intent_gowith_map.putExtra("isLocation", false);
					intent_gowith_map.putExtra("lat",
							String.valueOf(msgInfo.loc_lat));
					intent_gowith_map.putExtra("lng",
							String.valueOf(msgInfo.loc_lng));
					intent_gowith_map.putExtra("address", msgInfo.loc_name);
					startActivity(intent_gowith_map);
				}
			}
		}
			break;
		case 5:
			try {
				Intent intent_article = new Intent(this, ActicleInfoAction.class);
				intent_article.putExtra("content_type", "article");
				String url = msgInfo.news_url;
				// The article id is everything after the first '='. For example, "a?id=42" gives
				// 42. A URL without '=' or with a non-numeric id is caught below and shows a
				// toast.
				String id_str = url.substring(url.indexOf("=") + 1, url.length());
				intent_article.putExtra("article_id", Integer.parseInt(id_str));
				intent_article.putExtra("url", url);
				startActivity(intent_article);
			} catch (Exception e) {
				showToast("文章地址又调皮了，解析异常...");
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button goes through onBackPressed, so the go-with confirmation still
			// applies.
			onBackPressed();
			break;
		case R.id.group_info:
			// Group info opens the circle view for type 1 or the event view for type 2; any other
			// type opens nothing.
			if (sourceInfo.source_type == 1) {// 话题
				intent = new Intent(this, CircleViewAction.class);
				intent.putExtra("tid", sourceInfo.source_id);
			} else if (sourceInfo.source_type == 2) {// 活动
				intent = new Intent(this, EventsInfoAction.class);
				intent.putExtra("aid", sourceInfo.source_id);
			}
			if (intent != null) {
				startActivity(intent);
			}

			break;
		case R.id.user_info:
			intent = new Intent(this, HeInfoAction.class);
			intent.putExtra("uid", sourceInfo.source_id);
			startActivity(intent);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Voice playback stops as soon as the screen leaves the foreground.
		voicePlayer.stopPlayback();
		super.onPause();
		// The page label here must match the one chosen in onResume, so that every page-end call
		// pairs with its page-start call.
		if (sourceInfo!=null&&(sourceInfo.source_type != 0)) {
			StatService.onPageEnd(this, getString(R.string.mul_chat_label));
		} else {
			StatService.onPageEnd(this, getString(R.string.chat_label));
		}
		StatService.onPageEnd(this, "聊天视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sourceInfo!=null&&(sourceInfo.source_type != 0)) {
			StatService.onPageStart(this, getString(R.string.mul_chat_label));
		} else {
			StatService.onPageStart(this, getString(R.string.chat_label));
		}
		StatService.onPageStart(this, "聊天视图");
	}

}
