// Stand-in for the WeChat SDK (sign-in and share; not served by any registry): the sign-in request and
// its answer. Nothing sends it (sendReq returns false), so no answer ever comes from here.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {

		public String scope;
		public String state;

		public Req() {
		}
	}

	public static class Resp extends BaseResp {

		public String code;
		public String state;

		public Resp() {
		}
	}
}
