package com.jalvelin.jalvelin.action;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Builds the user's QR code off the UI thread and hands the bitmap to qrHandler, which shows it.
 */
class QrCodeThread extends Thread
{
    final CardAction activity;

    QrCodeThread(final CardAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Bitmap qrBitmap;
        try
        {
            // The code encodes public_url plus "/u/" plus the user id; with id 42 that is
            // public_url followed by "/u/42".
            String url = activity.app.loginInfo.session.public_url + "/u/" + activity.app.peopleInfo.id;
            /* 生成二维码图像 */
            qrBitmap = activity.createQrCode(url);
            Message message = activity.qrHandler.obtainMessage();
            message.obj = qrBitmap;
            activity.qrHandler.sendMessage(message);
        }
        catch (Exception e)
        {
            // Any failure, including missing login data, is only logged, so no message is sent and
            // the view stays empty.
            e.printStackTrace();
        }
    }
}
