/*
 * Handles the server's reply to the request sent from ActivityEdit, and uses that screen's
 * progressDialog and pendingUpload. Both outcomes first dismiss the dialog. An error shows the
 * server's message. On success the JSON is parsed with Gson into an ActivityBean and copied into
 * an ActivityInfoModel. Any pending upload is then started with the new activity id, the model is
 * broadcast under "receiver_action_events_add", and the screen closes.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ActivityEditResponse implements ResultCallback {

    /**
     * The screen that made the request; its dialog, pending upload and finish() are used from
     * here.
     */
    final ActivityEdit activity;

    ActivityEditResponse(ActivityEdit activityEdit) {
        super();
        this.activity = activityEdit;
    }

    @Override
    public void onError(SPError error) {
        // The dialog is dismissed before anything else, so it closes on errors too.
        activity.progressDialog.dismiss();
        activity.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        activity.progressDialog.dismiss();

        Gson gson = new Gson();
        // The model is created before the try, but it is only sent once parsing succeeds.
        ActivityInfoModel activityInfo = new ActivityInfoModel();
        try {

            // If the JSON does not match ActivityBean, the catch below only prints the trace: no
            // broadcast is sent and the screen stays open, with the dialog already gone.
            ActivityBean bean = gson.fromJson(jsonObject.toString(), ActivityBean.class);

            // Fields are copied one by one, so any ActivityInfoModel field not assigned in this
            // block keeps its default value in the broadcast.
            activityInfo.activity_member = bean.activity_member;
            activityInfo.need_gps = bean.need_gps;
            activityInfo.location = bean.location;
            activityInfo.members_count = bean.members_count;
            activityInfo.state = bean.state;
            activityInfo.sports = bean.sports;
            activityInfo.checkin_key = bean.checkin_key;
            activityInfo.gym_id = bean.gym_id;
            activityInfo.join_deadline = bean.join_deadline;
            activityInfo.verified_reason = bean.verified_reason;
            activityInfo.id = bean.id;
            activityInfo.head_at = bean.head_at;
            activityInfo.is_public = bean.is_public;
            activityInfo.is_multistation = bean.is_multistation;
            activityInfo.verified = bean.verified;
            activityInfo.name = bean.name;
            activityInfo.mine = bean.mine;
            activityInfo.created_at = bean.created_at;
            activityInfo.max_members = bean.max_members;
            activityInfo.jid = bean.jid;
            activityInfo.canceled_at = bean.canceled_at;
            activityInfo.roomID = bean.roomID;
            activityInfo.can_join = bean.can_join;
            activityInfo.price = bean.price;
            activityInfo.end_time = bean.end_time;
            activityInfo.start_time = bean.start_time;
            activityInfo.telephone = bean.telephone;
            activityInfo.head_url = bean.head_url;
            activityInfo.comments_count = bean.comments_count;
            activityInfo.my_role = bean.my_role;
            activityInfo.description = bean.description;
            activityInfo.team_id = bean.team_id;
            activityInfo.team_name = bean.team_name;
            activityInfo.is_show = bean.is_show;
            activityInfo.show_name = bean.show_name;

            // The upload needs the id returned by the server, so it can only run after parsing. An
            // empty pendingUpload skips it.
            if (activity.pendingUpload.length() > 0) {
                activity.uploadForActivity(activity.pendingUpload, bean.id);
            }

            Intent intent = new Intent();
            Bundle data = new Bundle();
            intent.setAction("receiver_action_events_add");
            // Receivers must register for the same action string and read the model under the key
            // "bean".
            data.putSerializable("bean", activityInfo);
            intent.putExtras(data);
            activity.sendBroadcast(intent);

            // Finishing comes after the broadcast, so listeners get the new activity before this
            // screen closes.
            activity.finish();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
