/*
 * Handles the reply to a payment request from EventsInfoAction. The branch depends on the method's
 * value string. "balance" payments are final here and call onBalancePaid only when status is "ok".
 * Other methods must return status "ok" and a non-empty order_string, which is passed on to
 * requestPaymentOrder.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.api.EventsAPI.PayMethod;
import com.jalvelin.jalvelin.bean.PayInfoBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements ResultCallback {
    final EventsInfoAction owner;
    final PayMethod payMethod;

    PayResultCallback(EventsInfoAction activity, PayMethod payMethod) {
        super();
        this.owner = activity;
        this.payMethod = payMethod;
    }

    @Override
    public void onError(SPError error) {
        owner.showToast(error.error);
        LogUtils.log("BaseActivity", error.error);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The method's string value is compared, not the enum constant. Only a method whose value
        // is "balance" takes this path.
        if ("balance".equals(payMethod.getValue())) {
            try {
                if ("ok".equals(jsonObject.getString("status"))) {
                    owner.showToast("余额支付成功");
                    owner.onBalancePaid();
                } else {
                    owner.showToast("余额支付失败");
                }
            } catch (JSONException e) {
                // A missing status field lands here. No toast is shown, but the response is still
                // logged below.
                e.printStackTrace();
            }
        } else {
            PayInfoBean payInfo = new PayInfoBean(jsonObject.toString());
            // All three must hold. For example, status "ok" with an empty order_string shows the
            // error toast.
            if (payInfo.status.equals("ok")
                    && payInfo.order_string != null
                    && payInfo.order_string.length() > 0) {
                owner.requestPaymentOrder(payInfo);
            } else {
                owner.showToast("信息错误，请稍后再试！");
            }
        }
        // The raw response is logged after both branches, including when the status could not be
        // read.
        LogUtils.log("BaseActivity", jsonObject.toString());
    }
}
