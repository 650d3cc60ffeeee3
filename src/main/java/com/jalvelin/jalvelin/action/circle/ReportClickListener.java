/*
 * Sends a spam report for the current circle when the report dialog is confirmed. It uses the
 * reason chosen through ReasonSelectListener.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.CommonAPI;

import java.util.HashMap;

/**
 * 确定举报点击
 */
class ReportClickListener implements DialogInterface.OnClickListener {
    final CircleViewAction view;
    ReportClickListener(CircleViewAction view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("target_type", "team");
        // The circle id is sent as a string, while reason_type stays the int stored by
        // ReasonSelectListener.
        params.put("target_id", view.circle.id + "");
        params.put("reason_type", view.reasonType);
        CommonAPI.getInstance().reportSpam(params, new ReportCallback(this));
    }
}
