/*
 * Runs a payment through the Alipay SDK on a worker thread and reports the outcome on the
 * activity's UI thread. The raw result string is wrapped in Result, and its resultStatus picks one
 * of three outcomes: success with the Result as a JSONObject, or an SPError with code 8000 or
 * 8001.
 */
package com.jalvelin.jalvelin.api;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvelin.jalvelin.bean.Result;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AlipayPayTask extends Thread {
  final EventsAPI api;
  final Activity activity;
  final String payInfo;
  final ResultCallback callback;

  AlipayPayTask(EventsAPI api, Activity activity, String payInfo, ResultCallback callback) {
    this.api = api;
    this.activity = activity;
    this.payInfo = payInfo;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
      // pay blocks until the payment flow returns, which is why it runs inside this thread's run.
      String result = alipay.pay(payInfo);

      Result resultObj = new Result(result);

      String resultStatus = resultObj.resultStatus;

      // 判断resultStatus 为“9000”则代表支付成功
      if (TextUtils.equals(resultStatus, "9000")) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson writes out the Result's fields and the string is parsed again, so the callback side
        // gets an org.json object rather than the bean.
        String json = gson.toJson(resultObj);
        JSONObject jsonObject = new JSONObject(json);
        activity.runOnUiThread(new AlipaySuccessRunnable(this, jsonObject));
      } else {
        // 判断resultStatus 为非“9000”则代表可能支付失败
        // “8000”代表支付结果确认中
        if (TextUtils.equals(resultStatus, "8000")) {
          SPError error = new SPError();
          error.error = "支付结果确认中";
          error.code = 8000;
          activity.runOnUiThread(new AlipayErrorRunnable(this, error));
        } else {
          SPError error = new SPError();
          error.error = "支付失败";
          error.code = 8001;
          activity.runOnUiThread(new AlipayErrorRunnable(this, error));
        }
      }
    } catch (Exception e) {
      // Any exception is only printed and no runnable is posted.
      e.printStackTrace();
    }
  }
}
