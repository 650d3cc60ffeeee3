// Stand-in for the WeChat SDK (sign-in and share; not served by any registry): a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
