/*
 * Turns the raw Alipay result posted by AlipayPayRunnable into feedback on CirclePayActivity. Code
 * 1 is parsed into a Result and mapped to a toast by its status, code 2 shows its object as text,
 * and other codes are ignored.
 */
package com.jalvelin.jalvelin.action.profile;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvelin.jalvelin.bean.Result;

class PayResultHandler extends Handler {
    final CirclePayActivity activity;

    PayResultHandler(CirclePayActivity circlePayActivity) {
        this.activity = circlePayActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                Result payResult = new Result((String) message.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    this.activity.showToast("支付成功");
                    // Only a confirmed payment closes the screen; a pending or failed result
                    // leaves it open.
                    this.activity.finish();
                    break;
                }
                // “8000”代表支付结果还在等待确认
                if (TextUtils.equals(resultStatus, "8000")) {
                    this.activity.showToast("支付结果确认中");
                    break;
                }
                // Any other status, including a null one, counts as a failure, since
                // TextUtils.equals treats null as unequal.
                this.activity.showToast("支付失败");
                break;
            }
            case 2:
                Toast.makeText(this.activity, "检查结果为：" + message.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
