/*
 * Handles the reply to publishing a new status from the status list screen. Both outcomes show a
 * ticker notice when actionHelper exists and dismiss the progress dialog. Success parses the reply
 * and passes it to publishStatus, while failure clears the pending status's is_sending flag and
 * redraws the first list.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.status.PublishStatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Bound to the status list screen whose pending status it updates.
 */
class PublishStatusCallback implements ResultCallback {
    final StatusListAction action;

    PublishStatusCallback(StatusListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        if (this.action.actionHelper != null) {
            this.action.actionHelper.setTickerText("动态发布失败！");
            this.action.actionHelper.show();
        }
        // Cleared before notifyDataSetChanged so the redraw reads the reset flag.
        this.action.sendingStatus.is_sending = false;
        this.action.firstAdapter.notifyDataSetChanged();
        this.action.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (this.action.actionHelper != null) {
            this.action.actionHelper.setTickerText("发表动态成功！");
            this.action.actionHelper.show();
        }
        // Dismissed before publishStatus runs, so the dialog is gone whatever that call does.
        this.action.progressDialog.dismiss();
        PublishStatusBean bean = BeanTools.json2PublicStatusBean(jsonObject);
        this.action.publishStatus(bean);
    }
}
