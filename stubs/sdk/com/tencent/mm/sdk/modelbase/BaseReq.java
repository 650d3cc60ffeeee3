// Stand-in for the WeChat SDK (sign-in and share; not served by any registry): base of requests.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
