package com.jalvelin.jalvelin.action.event;

import android.os.Handler;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CommentPostCallback implements ResultCallback {

    final EventsInfoAction activity;

    CommentPostCallback(EventsInfoAction activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.loadingDialog.dismiss();
        Gson gson = new Gson();

        try {
            // A null parse result skips every update below. An exception from those updates is
            // only printed, so later steps are skipped without a message.
            activity.postedComment = gson.fromJson(json.toString(), CommentBean.class);
            if (activity.postedComment != null) {
                activity.onCommentPosted();
                activity.commentInput.setText("");
                // Index 0 puts the new comment at the front, ahead of the older ones.
                activity.activityInfo.comments.add(0, activity.postedComment);
                activity.commentAdapter.notifyDataSetChanged();
                // The count is kept in step by hand with the insertion above.
                activity.activityInfo.comments_count++;

                // The scroll waits 50 ms so it runs after the adapter change is posted. new
                // Handler() binds to the calling thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(new ScrollToLatestCommentRunnable(this), 50);

                activity.refreshInfoViews();
                activity.afterCommentAdded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError error) {
        activity.loadingDialog.dismiss();
        activity.showToast(error.error);
    }
}
