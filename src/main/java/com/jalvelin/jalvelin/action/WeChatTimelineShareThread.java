/*
 * Shares ShareAction's content to the WeChat timeline on a background thread, reading share_text,
 * image_url, image_local_path and web_page_url from the extras. A web page URL takes priority and
 * makes a webpage message. Otherwise an image path or URL makes an image message, and with neither
 * the message has no media object. The app icon, scaled to 150 by 150, is always the thumbnail. An
 * outdated WeChat only gets a toast on the UI thread.
 */
package com.jalvelin.jalvelin.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.utils.Tools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WeChatTimelineShareThread extends Thread {
    final ShareAction shareAction;
    final Bundle extras;

    WeChatTimelineShareThread(final ShareAction shareAction, final Bundle extras) {
        this.shareAction = shareAction;
        this.extras = extras;
    }

    @Override
    public void run() {
        // A support level below this minimum sends nothing.
        if (shareAction.wxApi.getWXAppSupportAPI() < 0x21020001) {
            shareAction.runOnUiThread(new ShowToastRunnable(shareAction, "微信版本太旧了,请更新后分享"));
        } else {
            String text = extras.getString("share_text");
            String imageUrl = extras.getString("image_url");
            String imageLocalPath = extras.getString("image_local_path");
            WXMediaMessage.IMediaObject mediaObject = null;
            if (extras.getString("web_page_url") != null) {
                WXWebpageObject object = new WXWebpageObject();
                object.webpageUrl = extras.getString("web_page_url");
                mediaObject = object;
            } else if (imageLocalPath != null || imageUrl != null) {
                WXImageObject object = new WXImageObject();
                // Both the local path and the remote URL are set, and either may be null.
                object.imagePath = imageLocalPath;
                object.imageUrl = imageUrl;
                mediaObject = object;
            }

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = mediaObject;
            msg.title = text;
            // The description is the text followed directly by the page URL, if any, with no separator.
            msg.description = extras.getString("web_page_url") != null ? text + extras.getString("web_page_url") : text;

            // The decoded icon is stored in shareAction.thumbBitmap, so the owner still holds it
            // after the thread ends.
            shareAction.thumbBitmap = BitmapFactory.decodeResource(shareAction.getResources(), R.drawable.icon);
            msg.thumbData = Tools.bitmapToPngBytes(Bitmap.createScaledBitmap(shareAction.thumbBitmap, 150, 150, true));

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The millisecond timestamp is the transaction id that WeChat returns with its
            // response to this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            req.message = msg;
            shareAction.wxApi.sendReq(req);
        }
    }

}
