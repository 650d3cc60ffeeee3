/*
 * Handles the reply to a voice file upload on the go-with map. Both outcomes close the progress
 * dialog. On success, the returned "file_url" is wrapped in a voice message to the partner in
 * sharedMsgInfo and stored through MessageDao.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.service.MsgService;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class SendFileMessageCallback implements ResultCallback {
    final GoWithMapActivity activity;

    SendFileMessageCallback(GoWithMapActivity goWithMapActivity) {
        this.activity = goWithMapActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.activity.progressDialog.dismiss();
        try {
            String voc_url = response.getString("file_url");
            BaseUserInfo userInfo = SportsApplication.getInstance().peopleInfo;
            // The duration comes from voiceSeconds, which TimePickerResultListener sets, so it
            // must be non-null and fit an int; for example, 12L becomes "12" and then 12.
            String message = MsgService.sendVoc(voc_url, Integer.parseInt(this.activity.voiceSeconds.toString()), userInfo.id, userInfo.jid, userInfo.name, userInfo.head_at, GoWithMapActivity.sharedMsgInfo.from_id, GoWithMapActivity.sharedMsgInfo.from_jid, GoWithMapActivity.sharedMsgInfo.from_name, GoWithMapActivity.sharedMsgInfo.from_head_at, 0, "", "", 0);
            // The last flag is false only when sendVoc returned an empty string; a reply without
            // file_url skips sending entirely.
            if ("".equals(message)) {
                new MessageDao(this.activity).saveReceivedMessage(this.activity, message, new Date(), true, false);
            } else {
                new MessageDao(this.activity).saveReceivedMessage(this.activity, message, new Date(), true, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError spError) {
        this.activity.progressDialog.dismiss();
    }
}
