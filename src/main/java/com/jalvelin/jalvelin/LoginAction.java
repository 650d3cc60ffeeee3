/*
 * Login screen. On creation it either closes, first starting any activity built from a pushed
 * "content" extra when the application is not connected, or it shows the form, restores a saved
 * session and requests a launcher shortcut once. Users log in by password, QQ, Weibo or WeChat:
 * each path posts device_id plus credentials or provider tokens through AuthAPI, records whether a
 * device id was bound, and hands the reply to a callback class. The shown password, QQ and Weibo
 * callbacks set app.loginInfo and call loadUserInfo. The helper listeners share scrollShifted and
 * mainLayout to move the form above the keyboard, and a swipe guide on first runs hides once its
 * last page settles.
 */
package com.jalvelin.jalvelin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.api.AuthAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.effect.ShatterEffect;
import com.jalvelin.jalvelin.bean.LoginInfo;
import com.jalvelin.jalvelin.bean.Session;
import com.jalvelin.jalvelin.utils.AppManager;
import com.jalvelin.jalvelin.utils.PreferenceUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.GuideView;
import com.jalvelin.jalvelin.widget.KeyboardListenRelativeLayout;
import com.jalvelin.jalvelin.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 登录界面
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
public class LoginAction extends BaseActivity implements OnPageChangeListener,
		IWXAPIEventHandler {

	// QQ
	Tencent tencent;
	// Sent by loginWithQq as access_token, expires_in and openid. They start null, so a login
	// started before they are set sends nulls.
	String qqAccessToken = null, qqExpiresIn = null, qqOpenId = null;

	// 微博
	Oauth2AccessToken weiboTokenInfo;
	// Created by LoginButtonListener on the first Weibo click and reused by every later
	// startWeiboLogin.
	WeiboAuth weiboAuth;
	// Set by startWeiboLogin. onActivityResult passes results to it once it exists, because the
	// SSO flow reports back through this activity.
	private SsoHandler ssoHandler;
	// Sent by loginWithWeibo as access_token, expires_in and uid; they start null.
	String weiboAccessToken = null, weiboExpiresIn = null, weiboUid = null;

	EditText passwordEdit;
	private EditText usernameEdit;

	TextView retrieveText = null;

    // 滑动页面
	private GuideView guideView = null;
	private LinearLayout guideContainer = null;
	RelativeLayout welcomeLayout = null;
	// Holds the login form. initViews sizes it to the screen, and the focus, click and keyboard
	// listeners scroll it.
	RelativeLayout mainLayout = null;
	// The user-info preferences, set in onCreate. Every login method reads device_id from it, so
	// none may run before onCreate.
	SharedPreferences prefs = null;

	// True when the activity is started with extra visitor=true; finishFirstRun then only finishes
	// instead of opening HomeAction.
	private boolean fromVisitor = false;

	// The latest page index reported by onPageScrolled, read when the scroll state changes.
	private int currentPage;
    // A null result from a QQ, Weibo or WeChat login (a reply that does not parse) counts as a
    // failed login: LoginInfoCallback shows the form again. Otherwise the info becomes the
    // application's login and the user profile is loaded.
    void handleLoginInfo(LoginInfo info) {
        if (info == null) {
            LoginInfoCallback callback = new LoginInfoCallback(this);
            callback.onError(null);
        } else {
            app.loginInfo = info;
            loadUserInfo();
        }
    }

	// Stores is_bind_device_bdts: true for any non-empty device id, false for the empty default
	// returned when device_id was never saved.
	private void saveBindFlag(String deviceId) {
		boolean isBind = !"".equals(deviceId);
		Editor editor = prefs.edit();
		editor.putBoolean("is_bind_device_bdts", isBind);
		editor.commit();
	}

	// Exchanges the one-time WeChat code taken in onActivityResult for a login. Latitude and
	// longitude are parsed from app.location's strings, and 0 and 0 are sent when no location is
	// known.
	private void loginWithCode(String code) {
		loginInProgress = true;
		String deviceId = prefs.getString("device_id", "");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("device_id", deviceId);


        if (app.location != null) {
            params.put("lat", Float.parseFloat(app.location.lat));
            params.put("lng", Float.parseFloat(app.location.lng));
        } else {
            params.put("lat", 0f);
            params.put("lng", 0f);
        }

		saveBindFlag(deviceId);
		AuthAPI api = AuthAPI.getInstance();
		WeixinLoginCallback callback = new WeixinLoginCallback(this);
		api.weixinLogin(params, callback);
	}


	// True while mainLayout is scrolled up by 150 pixels. The focus and click listeners set it and
	// KeyboardStateHandler clears it, so the shift is applied once and undone once.
	boolean scrollShifted = false;
	// Set to true when a QQ, Weibo or WeChat login request starts, and back to false when it fails.
	boolean loginInProgress = false;

	// Binds the form and its listeners and adapts the layout to screen size and install channel.
	// It must run after setContentView and after prefs is set, because it restores the last
	// username from prefs.
	private void initViews() {

        // Statistics or push setup errors are only logged, so the screen is still built.
        try {
            initStatistics();
            startPush();
        } catch (Exception e) {
            e.printStackTrace();
        }


		// 调整布局
		if (app.screenHeight <= 800) {
			findViewById(R.id.login_main_img).setVisibility(View.GONE);

			LinearLayout inputLayout = (LinearLayout) findViewById(R.id.login_input_layout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(
							R.dimen.login_input_layout_h));

			int leftRight = getResources().getDimensionPixelSize(
					R.dimen.login_input_layout_margin_left_right);
			params.setMargins(leftRight, getResources().getDimensionPixelSize(
					R.dimen.login_input_layout_margin_top), leftRight, 0);

			inputLayout.setLayoutParams(params);

		}

		// 用户名密码
		passwordEdit = (EditText) findViewById(R.id.et_passWord);
		usernameEdit = (EditText) findViewById(R.id.et_userName);
		String lastUsername = prefs.getString("username", "");
		usernameEdit.setText(lastUsername);
		try {
			usernameEdit.setSelection(lastUsername.length());
		} catch (Exception e) {
		}
		findViewById(R.id.btn_login).setOnClickListener(buttonClickListener);

		mainLayout = (RelativeLayout) findViewById(R.id.login_main_layout);
		guideContainer = (LinearLayout) findViewById(R.id.sp_guide_content_layout);
		guideContainer.setVisibility(View.GONE);
		welcomeLayout = (RelativeLayout) findViewById(R.id.welcome);
		welcomeLayout.setVisibility(View.VISIBLE);

		findViewById(R.id.btnWXLogin).setOnClickListener(buttonClickListener);
		findViewById(R.id.btnQQLogin).setOnClickListener(buttonClickListener);
		findViewById(R.id.btnSinaLogin).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_registration).setOnClickListener(
				buttonClickListener);


		retrieveText = (TextView) findViewById(R.id.retrieve_text);
		retrieveText.setOnTouchListener(touchListener);

		View welcomeFirstPublishLayout = findViewById(R.id.welcome_first_publish);
		welcomeFirstPublishLayout.setVisibility(View.GONE);
		ImageView publishLogo = (ImageView) welcomeFirstPublishLayout
				.findViewById(R.id.first_publish_logo);
		TextView firstPublishTitle = (TextView) welcomeFirstPublishLayout
				.findViewById(R.id.first_publish_title);
		// The channel comes from manifest metadata. Only these three values show a logo, and only
		// 360Market also shows the title.
		String channel = PreferenceUtils.getMetaData(this,
				"BaiduMobAd_CHANNEL");
		// 如果渠道存在，把渠道logo显示到启动页面
		if ("qqMarket".equals(channel)) {
			welcomeFirstPublishLayout.setVisibility(View.VISIBLE);

			firstPublishTitle.setVisibility(View.GONE);
			publishLogo.setImageResource(R.drawable.yingyongbao);

		} else if ("360Market".equals(channel)) {
			welcomeFirstPublishLayout.setVisibility(View.VISIBLE);
			firstPublishTitle.setVisibility(View.VISIBLE);
			publishLogo.setImageResource(R.drawable.sp_welcome_360);

		} else if ("leMarket".equals(channel)) {
			welcomeFirstPublishLayout.setVisibility(View.VISIBLE);
			firstPublishTitle.setVisibility(View.GONE);
			publishLogo.setImageResource(R.drawable.lestorelogo);
		} else {
			welcomeFirstPublishLayout.setVisibility(View.GONE);
		}
		// 随便看看
		findViewById(R.id.visitor_text).setOnClickListener(new LoginClickListener(this));

		// 应用分辨率
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(app.screenWidth,
				app.screenHeight - getStatusBarHeight());
		mainLayout.setLayoutParams(params);
		welcomeLayout.setLayoutParams(params);


		// Keyboard state changes undo the shift that the focus and click listeners below apply.
		KeyboardListenRelativeLayout rootLayout = (KeyboardListenRelativeLayout) findViewById(R.id.login_root_layout);
		rootLayout.setOnKeyboardStateChangedListener(new KeyboardStateHandler(this));

		passwordEdit.setOnFocusChangeListener(new FocusScrollListener(this));

		passwordEdit.setOnClickListener(new PasswordClickListener(this));

		usernameEdit.setOnClickListener(new UsernameClickListener(this));
	}

	private void initStatistics() {
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(2);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1,
				false);
		StatService.setSessionTimeOut(30);
		StatService.setDebugOn(false);
	}

	// Starts push with the api_key read from manifest metadata.
	private void startPush() {
		PushManager.startWork(getApplicationContext(),
				0,
				PreferenceUtils.getMetaData(this, "api_key"));
	}

	// Hides the keyboard, saves the typed username so initViews restores it next time, then posts
	// username, password and device_id to PasswordLoginCallback. Unlike the QQ, Weibo and WeChat
	// paths it leaves loginInProgress unchanged, and LoginButtonListener shows progressDialog
	// before calling it.
	final void loginWithPassword() {
		// 关闭软键盘
		hiddenSoftInputmethod(passwordEdit);
		HashMap<String, Object> map = new HashMap<String, Object>();

		String deviceId = prefs.getString("device_id", "");
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// 记住上次输入的用户名
		Editor editor = prefs.edit();
		editor.putString("username", username);
		editor.commit();
		map.put("username", username);
		map.put("password", password);
		map.put("device_id", deviceId);

		saveBindFlag(deviceId);
		AuthAPI api = AuthAPI.getInstance();
		PasswordLoginCallback callback = new PasswordLoginCallback(this);
		api.getAccessToken(map, callback);
	}

	final void loginWithQq() {
		loginInProgress = true;
		String deviceId = prefs.getString("device_id", "");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("access_token", qqAccessToken);
		map.put("expires_in", qqExpiresIn);
		map.put("openid", qqOpenId);
		map.put("device_id", deviceId);
		saveBindFlag(deviceId);
		AuthAPI api = AuthAPI.getInstance();
		QqLoginCallback callback = new QqLoginCallback(this);
		api.qqSsoLogin(map, callback);

	}

	final void loginWithWeibo() {
		loginInProgress = true;
		String deviceId = prefs.getString("device_id", "");

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("access_token", weiboAccessToken);
		map.put("expires_in", weiboExpiresIn);
		map.put("uid", weiboUid);
		map.put("device_id", deviceId);
		saveBindFlag(deviceId);
		AuthAPI api = AuthAPI.getInstance();
		SinaLoginCallback callback = new SinaLoginCallback(this);
		api.weiboSsoLogin(map, callback);
	}

	// Opens WXEntryActivity with action_auth under request code 1035. onActivityResult matches
	// that code and reads the code left in SportsApplication.sessionToken.
	final void loginWithWeChat() {
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("action", "action_auth");
		startActivityForResult(intent, 1035);
	}

	// One listener serves the password, registration, QQ, Weibo and WeChat buttons and dispatches
	// on view id.
	private View.OnClickListener buttonClickListener = new LoginButtonListener(this);

	// Requires tencent to exist; LoginButtonListener creates it on the first QQ click.
	final void startQqLogin() {
		QqLoginListener qqLoginListener = new QqLoginListener(this);
		tencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
				qqLoginListener);

	}

	// Each call builds a new SsoHandler and keeps it in ssoHandler so onActivityResult can pass
	// the SSO result back. It requires weiboAuth to be set.
	final void startWeiboLogin() {
		WeiboLoginListener weiboLoginListener = new WeiboLoginListener(this);
		// 使用SSO登陆授权
		ssoHandler = new SsoHandler(this, weiboAuth);
		ssoHandler.authorize(weiboLoginListener);
	}

	private View.OnTouchListener touchListener = new RetrievePasswordTouchListener(this);

	// The last step of every successful login shown here and of a restored session;
	// UserInfoCallback receives the profile.
	final void loadUserInfo() {
		UserApi api = UserApi.getInstance();
		UserInfoCallback callback = new UserInfoCallback(this);
		api.getUserInfo(callback);
	}

	// With no stored session, a first run shows the guide pager and a later run shows the form.
	// With a stored session, app.loginInfo is rebuilt from the session JSON and im_secret only if
	// it is still null, and then the profile loads.
	private void checkSavedSession() {
		String storedSession = prefs.getString("session", "");
		if (storedSession == null || "".equals(storedSession)) {
			// 查询是否是第一次登陆

			Boolean isFirst = prefs.getBoolean("isFirst", true);
			if (isFirst) {
				welcomeLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.GONE);
				// The guide fills the screen height minus the status bar and reports page changes
				// to this activity, which hides the guide after the last page.
				guideView = new GuideView(activity);
				LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						app.screenHeight - getStatusBarHeight());
				guideView.setLayoutParams(vp);
				guideView.setPageChangeListener(this);
				guideContainer.addView(guideView);
				guideContainer.setVisibility(View.VISIBLE);
			} else {
				welcomeLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
			}

		} else {
			if (app.loginInfo == null) {
				Gson gson = new Gson();
				app.loginInfo = new LoginInfo();
				app.loginInfo.session = gson.fromJson(storedSession,
						Session.class);
				String storedSecret = prefs.getString("im_secret", "");
				app.loginInfo.im_secret = storedSecret;
			}


			loadUserInfo();
		}
	}

	// Reads is_first_login from app.loginInfo, so it is valid only after a login or a restored
	// session has set loginInfo.
	final boolean isFirstLogin() {
		return app.loginInfo.is_first_login;
	}

	// Marks the guide as seen so checkSavedSession shows the form next time. Visitors only close
	// this screen, while others open HomeAction first; both paths finish this activity.
	final void finishFirstRun() {
		Editor editor = prefs.edit();
		editor.putBoolean("isFirst", false);
		editor.commit();
		if (fromVisitor) {
			finish();
		} else {
			startActivity(new Intent(this, HomeAction.class));
			finish();
		}
	}

	// Uses its own "first" preferences file and key "isfrist", apart from isFirst in prefs. The
	// shortcut is requested only when that key is still unset, and the key is set to false on
	// every call.
	private void createShortcutOnce() {
		SharedPreferences first = getSharedPreferences("first", MODE_PRIVATE);
		Boolean isFirst = first.getBoolean("isfrist", true);
		if (isFirst) {
			createShortcut();
		}
		Editor edit = first.edit();
		edit.putBoolean("isfrist", false);
		edit.commit();
	}

	// Page recorded when a scroll starts; compared with settledPage to tell a swipe between pages
	// from a drag that stays on one page.
	int pageWhenScrolling = 0;
	int settledPage = 0;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		currentPage = arg0;
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	// Non-zero states record the page where the scroll began, and state 0 records where it ended.
	// Example: swiping from page 1 to 2 gives pageWhenScrolling=1 and settledPage=2, so the guide
	// stays. Dragging again on page 2 and releasing gives 2 and 2 with state 0, so hideGuide runs.
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state != 0) {
			pageWhenScrolling = currentPage;
		} else {
			settledPage = currentPage;
		}

		if (pageWhenScrolling == settledPage) {
			if (settledPage == 2 && state == 0) { // 最后一个画面
				hideGuide();
			}
		}
	}

	// Hides the welcome layout and guide container, plays the hide animation and a ShatterEffect
	// of duration 1000 on the guide, then reveals the form.
	public void hideGuide() {
		welcomeLayout.setVisibility(View.GONE);

		guideContainer.setVisibility(View.GONE);

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.sp_guide_layout_hide);
		guideContainer.startAnimation(animation);

		ShatterEffect effect = new ShatterEffect(guideContainer);
		effect.setDuration(1000L).start();

		mainLayout.setVisibility(View.VISIBLE);
	}

	// 创建快捷
	public void createShortcut() {
		// Broadcasts the launcher's install-shortcut intent. The shortcut opens this activity as
		// the main launcher entry.
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.icon); // 获取快捷键的图标
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷图片，运行的程序主入口
		Intent mainIntent = new Intent(getApplicationContext(),
				LoginAction.class);
		mainIntent.setAction(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
		// 发送广播
		sendBroadcast(shortcutintent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 如果是游客登陆
		fromVisitor = getIntent().getBooleanExtra("visitor", false);

		// Without app.connected the screen never appears: an intent built from a pushed "content"
		// extra is started if it is not null, then this activity finishes.
		if (!app.connected) {
			if (getIntent().hasExtra("content")) {
				Intent intent = Tools.buildIntentFromPush(this, getIntent()
						.getStringExtra("content"));
				if (intent != null) {
					startActivity(intent);
				}
			}
			finish();
		} else {
			setContentView(R.layout.sp_login);


			// prefs must be set before initViews and checkSavedSession, because both read it.
			prefs = getUserInfoPrefs();
			// 记录版本号
			try {
				// versioncode is written only when absent, so it keeps the version of the first
				// run that reached here.
				if (!prefs.contains("versioncode")) {
					Editor editor = prefs.edit();
					editor.putInt("versioncode",
							Tools.getAppVersionCode(activity));
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// initViews must come before checkSavedSession, which toggles the layouts that
			// initViews looks up.
			initViews();
			checkSavedSession();
			createShortcutOnce();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (tencent != null
				&& !tencent.onActivityResult(requestCode, resultCode, data)
				&& data != null) {
		}
		if (ssoHandler != null && ssoHandler != null) {
			// SSO 授权回调
			// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// Request 1035 is the WeChat authorization from loginWithWeChat. An empty sessionToken
		// means no code was left, so nothing is sent.
		if (requestCode == 1035) {
			if (!SportsApplication.sessionToken.equals("")) {
				String code = SportsApplication.sessionToken;
				// 授权码只用一次
				SportsApplication.sessionToken = "";
				loginWithCode(code);
			}
		}


	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with onPageStart in onResume so statistics record time spent on this view.
		StatService.onPageEnd(this, "登陆视图");

	}



	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "登陆视图");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog left from a login so it does not outlive the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();

	}

	// Back ends the process: AppManager.exitApp, then the application's onTerminate, then
	// System.exit(0).
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppManager.getInstance().exitApp();
		// 完全退出程序，退出虚拟机
		app.onTerminate();
		System.exit(0);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	/**
	 * 发送到微信请求的响应结果
	 */
	@Override
	public void onResp(BaseResp resp) {

		String result = null;
		// Only toasts the outcome of the request; no login starts here.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "被拒";
			break;
		default:
			result = "未知";
			break;
		}



		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

	}

	// 通过反射读取系统状态栏高度
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int i = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

}
