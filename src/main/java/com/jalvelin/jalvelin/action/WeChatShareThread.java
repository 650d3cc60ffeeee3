/*
 * Sends a web page share to WeChat on a background thread. The share text and URL come from the
 * args Bundle, scene sets the request's target, and the app icon scaled to 150x150 becomes the PNG
 * thumbnail.
 */
package com.jalvelin.jalvelin.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.utils.Tools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WeChatShareThread extends Thread {
    final InviteFriendsAction action;
    final Bundle args;
    final int scene;

    WeChatShareThread(InviteFriendsAction invitefriendsaction, Bundle bundle, int i) {
        this.action = invitefriendsaction;
        this.args = bundle;
        this.scene = i;
    }

    @Override
    public void run() {
        // If the installed WeChat reports a supported API level below the required constant, a
        // toast is posted through runOnUiThread because this code runs off the main thread.
        if (this.action.wxApi.getWXAppSupportAPI() < 553779201) {
            this.action.runOnUiThread(new ShowToastRunnable(this.action, "微信版本太旧了,请更新后分享"));
        } else {
            String description = this.args.getString("share_text");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = this.args.getString("web_page_url");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "分享自：运动酷";
            msg.description = description;
            try {
                // The decoded icon is kept in the action's thumbnail field. Any failure from
                // decoding through sendReq is only logged, and the user sees no message.
                this.action.thumbnail = BitmapFactory.decodeResource(this.action.getResources(), R.drawable.icon);
                msg.thumbData = Tools.bitmapToPngBytes(Bitmap.createScaledBitmap(this.action.thumbnail, 150, 150, true));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = this.scene;
                req.message = msg;
                this.action.wxApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
