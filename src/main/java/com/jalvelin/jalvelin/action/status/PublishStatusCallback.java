package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.status.PublishStatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Reports the outcome of publishing a status, using the notifier only when it exists.
 */
class PublishStatusCallback implements ResultCallback {
    final StatusListAction action;

    PublishStatusCallback(StatusListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        if (this.action.publishNotifier != null) {
            this.action.publishNotifier.setMessage("动态发布失败！");
            this.action.publishNotifier.show();
        }
        // Clearing is_sending and notifying the adapter lets the pending entry stop showing as
        // sending.
        this.action.sendingStatus.is_sending = false;
        this.action.statusAdapter.notifyDataSetChanged();
        this.action.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (this.action.publishNotifier != null) {
            this.action.publishNotifier.setMessage("发表动态成功！");
            this.action.publishNotifier.show();
            // On success, the progress dialog is dismissed only when a notifier exists.
            this.action.progressDialog.dismiss();
        }
        PublishStatusBean bean = BeanTools.json2PublicStatusBean(jsonObject);
        // The parsed bean is passed on without a check.
        this.action.publishStatus(bean);
    }
}
