// Stand-in for the WeChat SDK (sign-in and share; not served by any registry): nothing registers, no intent
// is handled, and sendReq returns false without sending anything.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new AbsentWXAPI();
	}

	private static class AbsentWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		/**
		 * Reports the lowest level the app's share threads accept (0x21020001). Below it they call
		 * showToast from a background thread, which throws; at it they build the request and call
		 * sendReq, which sends nothing.
		 */
		@Override
		public int getWXAppSupportAPI() {
			return 0x21020001;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
