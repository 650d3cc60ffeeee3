/*
 * Background thread that shares a local image file to the WeChat timeline for SportsDataAction. If
 * the installed WeChat API level is too old, it only toasts on the UI thread. Otherwise it decodes
 * the file into PNG bytes and adds a shortened title, a fixed description and a 150 by 150
 * thumbnail. It then sends the request through wxApi.
 */
package com.jalvelin.jalvelin.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvelin.jalvelin.utils.Tools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

class WeChatImageShareThread extends Thread {
    final String imagePath;
    final String title;
    final SportsDataAction sportsDataAction;

    WeChatImageShareThread(final SportsDataAction sportsDataAction, final String imagePath, final String title) {
        this.sportsDataAction = sportsDataAction;
        this.imagePath = imagePath;
        this.title = title;
    }

    @Override
    public void run() {
        // A support level below this minimum sends nothing and only shows the update toast.
        if (sportsDataAction.wxApi.getWXAppSupportAPI() < 0x21020001) {
            sportsDataAction.runOnUiThread(new ShowToastRunnable(sportsDataAction, "微信版本太旧了,请更新后分享"));
        } else {
            Bitmap img = BitmapFactory.decodeFile(imagePath);
            WXImageObject imageObj = new WXImageObject(Tools.bitmapToPngBytes(img));
            WXMediaMessage msg = new WXMediaMessage(imageObj);
            // Titles longer than 10 characters are cut to their first 10 plus an ellipsis, so a
            // 12-character title becomes its first 10 characters followed by "...".
            if (title.length() > 10) {
                msg.title = title.substring(0, 10) + "...";
            } else {
                msg.title = title;
            }
            msg.description = "分享自：运动酷";
            // The thumbnail is skipped when decoding failed and img is null; a scaling failure is
            // only logged, leaving the message without thumbData.
            if (null != img) {
                try {
                    Bitmap thumbBitmapTemp = Bitmap.createScaledBitmap(img, 150, 150, true);
                    byte[] bmpThum = Tools.bitmapToPngBytes(thumbBitmapTemp);
                    msg.thumbData = bmpThum;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds is used as the transaction id that ties WeChat's
            // response to this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            req.message = msg;
            sportsDataAction.wxApi.sendReq(req);
        }
    }

}
