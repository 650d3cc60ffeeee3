// Stand-in for the WeChat SDK (sign-in and share; not served by any registry): an image to share.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imagePath;
	public String imageUrl;
	private byte[] imageData;

	public WXImageObject() {
	}

	public WXImageObject(byte[] imageData) {
		this.imageData = imageData;
	}
}
