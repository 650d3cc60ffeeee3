/*
 * Builds one invitation bundle with share_text and web_page_url from the logged-in session and
 * hands it to the chosen channel. WeChat chat and timeline go through WeChatShareThread with
 * different scenes, QQ goes through the Tencent SDK, and Weibo goes through StatusAPI with the
 * bound account's token. onCreate creates and registers the WeChat API object before any button
 * can be tapped. The contacts button opens MyContactList.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.utils.Tools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 邀请好友: sends an invitation link of the current user to WeChat, QQ or Weibo, or opens the
 * phone contacts to find friends already on the app.
 */
public class InviteFriendsAction extends NoticeSettingActivity {

	IWXAPI wxApi;
	Bitmap thumbnail;

	/**
	 * share_text and web_page_url of the invitation; the link is the user's public page.
	 */
	private Bundle createShareData() {
		Bundle bundle = new Bundle();
		bundle.putString("share_text", getString(R.string.invite_friends_text));
		// This needs loginInfo with a session and a user. For user id 42, the link is the
		// session's public url followed by /u/42.
		bundle.putString("web_page_url", app.loginInfo.session.public_url + "/u/" + app.loginInfo.user.id);
		return bundle;
	}

	private void shareToQq() {
		Bundle shareData = createShareData();
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// The QQ share uses the invite text as summary, the app name as both title and app name,
		// and the bundle's link as target. QqShareListener receives the outcome.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", shareData.getString("web_page_url"));
		params.putString("title", getString(R.string.app_name));
		params.putString("summary", shareData.getString("share_text"));
		params.putString("appName", getString(R.string.app_name));
		tencent.shareToQQ(this, params, new QqShareListener(this));
	}

	private void shareToSina() {
		// Without a bound Weibo account nothing is sent. A confirm dialog tagged with the Weibo
		// share id is shown instead.
		if (app.peopleInfo == null || app.peopleInfo.b_sina == null) {
			Tools.showConfirmDialog(this, getString(R.string.bundle_alert_sina), R.id.status_share_sina);
			return;
		}
		Bundle shareData = createShareData();
		// The bound account's token is added to the same bundle as the text and link, so StatusAPI
		// gets all three together.
		shareData.putString("access_token", app.peopleInfo.b_sina.access_token);
		progressDialog.show();
		StatusAPI.getInstance().publishStatus(shareData, new InviteShareCallback(this), activity);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.invite_wechat) {
			// 0 is WeChat's session scene (WXSceneSession).
			new WeChatShareThread(this, createShareData(), 0).start();
		} else if (id == R.id.invite_timeline) {
			new WeChatShareThread(this, createShareData(), SendMessageToWX.Req.WXSceneTimeline).start();
		} else if (id == R.id.invite_qq) {
			shareToQq();
		} else if (id == R.id.invite_sina) {
			shareToSina();
		} else if (id == R.id.invite_contacts) {
			startActivity(new Intent(this, MyContactList.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_invite_friends);
		setActionBarTitle("邀请好友");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// The app is registered with the same id it was created with, which the WeChat SDK
		// requires before it can hand messages to WeChat.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		findViewById(R.id.invite_wechat).setOnClickListener(this);
		findViewById(R.id.invite_timeline).setOnClickListener(this);
		findViewById(R.id.invite_qq).setOnClickListener(this);
		findViewById(R.id.invite_sina).setOnClickListener(this);
		findViewById(R.id.invite_contacts).setOnClickListener(this);
	}
}
