/*
 * Runs the WeChat login handshake and carries its result back through the static
 * SportsApplication.sessionToken. Started with action "action_auth", onCreate empties the token,
 * sends a SendAuth request and waits. The SDK delivers the answer through handleIntent to onResp,
 * either from onCreate when WeChat starts this screen or from onNewIntent when the instance is
 * reused. finishWithResult reports RESULT_OK only when the token is non-empty. onPause and
 * onResume close a waiting screen once the user comes back without this instance getting an
 * answer.
 */
package com.jalvelin.jalvelin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调入口（微信要求 <包名>.wxapi.WXEntryActivity）。
 * LoginAction 以 action="action_auth" 启动它（请求码 1035）：发出 SendAuth 授权请求，等微信把结果
 * 送回这里（singleTop 时走 onNewIntent），把授权码放进 SportsApplication.sessionToken 后结束。
 * 微信直接启动它时，只处理微信带来的请求或结果。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;
	// 已发出授权请求，正在等微信的结果
	private boolean waitingForAuth = false;
	// 等结果期间已离开过本页面（已切到微信）
	private boolean pausedForAuth = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);

		// The token is emptied first because finishWithResult judges success only by a non-empty
		// token, so a code left from an earlier login would read as a new success.
		if ("action_auth".equals(getIntent().getStringExtra("action"))) {
			SportsApplication.sessionToken = "";
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "login";
			// When the request cannot be handed to WeChat, the screen ends at once, with
			// RESULT_CANCELED since the token was just emptied.
			if (api.sendReq(req)) {
				waitingForAuth = true;
			} else {
				Toast.makeText(this, "无法打开微信", Toast.LENGTH_LONG).show();
				finishWithResult();
			}
		} else if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 等授权期间离开过（切到微信）再回到这里就结束：结果由另一个实例收到，或微信没有回结果
		if (waitingForAuth && (pausedForAuth || !"".equals(SportsApplication.sessionToken))) {
			// The first onResume after onCreate sees pausedForAuth false and an empty token, so
			// the screen stays open while the user is sent to WeChat.
			finishWithResult();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only records a pause while waiting, so pauses before the request or after finishing
		// count for nothing.
		pausedForAuth = waitingForAuth;
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not served.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only an auth response carrying a code sets the token; any other response leaves it
			// empty and is reported as cancelled.
			if (resp instanceof SendAuth.Resp && ((SendAuth.Resp) resp).code != null) {
				SportsApplication.sessionToken = ((SendAuth.Resp) resp).code;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "被拒", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "未知", Toast.LENGTH_LONG).show();
			break;
		}
		finishWithResult();
	}

	private void finishWithResult() {
		// Clearing the flag stops a later onResume from finishing the screen a second time.
		waitingForAuth = false;
		setResult("".equals(SportsApplication.sessionToken) ? RESULT_CANCELED : RESULT_OK);
		finish();
	}
}
