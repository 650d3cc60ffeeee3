/*
 * Handles the reply to posting a comment. The body is parsed into a CommentBean, placed at the
 * head of the activity's comments and counted, the input is cleared, and the list is scrolled to
 * it shortly after.
 */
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
        activity.progressDialog.dismiss();
        Gson gson = new Gson();

        try {
            // Stored on the activity, where onCommentPosted and afterCommentAdded can read it. Any
            // failure here is only printed.
            activity.comment = gson.fromJson(json.toString(), CommentBean.class);
            if (activity.comment != null) {
                activity.onCommentPosted();
                activity.commentEdit.setText("");
                activity.activityInfo.comments.add(0, activity.comment);
                activity.adapter.notifyDataSetChanged();
                activity.activityInfo.comments_count++;

                Handler handler = new Handler();
                // The scroll is posted to run 50 ms later instead of at once, after
                // notifyDataSetChanged above.
                handler.postDelayed(new ScrollToLatestCommentRunnable(this), 50);

                activity.refreshViews();
                activity.afterCommentAdded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        activity.showToast(error.error);
    }
}
