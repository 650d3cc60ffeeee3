package com.jalvelin.jalvelin.action;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Runs on the handler's thread with the QR bitmap built by QrCodeThread: it keeps the bitmap,
 * makes a separate mutable copy for the card image and shows the original.
 */
class QrCodeHandler extends Handler
{
    final CardAction activity;

    QrCodeHandler(final CardAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.qrBitmap = (Bitmap) msg.obj;
        // The card gets its own writable ARGB_8888 copy, so changes to it do not touch the
        // displayed QR image.
        activity.cardBitmap = activity.qrBitmap.copy(Bitmap.Config.ARGB_8888, true);
        activity.qrCodeView.setImageBitmap(activity.qrBitmap);
    }
}
