/*
 * Shows the circle account balance read from the integer money field, or a toast with the server
 * error text on failure.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取财务信息回调
 */
class CircleFinanceCallback implements ResultCallback {

    final CircleFinance finance;
    CircleFinanceCallback(CircleFinance circleFinance) {
        this.finance = circleFinance;
    }

    @Override
    public void onSuccess(JSONObject data) {
      int money;
      try {
        // A missing or non-integer money field throws JSONException, which is printed and leaves
        // the balance text unchanged.
        money = data.getInt("money");
          finance.balanceText.setText("当前圈子账户余额：" + money + " 元");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onError(SPError error) {
    	finance.showToast(error.error);
    }
  }
