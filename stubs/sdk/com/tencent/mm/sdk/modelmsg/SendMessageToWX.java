// Stand-in for the WeChat SDK (sign-in and share; not served by any registry): the share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
