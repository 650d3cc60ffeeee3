/*
 * Handles the server reply to posting a comment on a status detail screen. Success parses the
 * reply into a comment, puts it at the top of the status's comment list, redraws the adapter,
 * clears the input box and updates the shown count; errors are ignored.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AddCommentCallback implements ResultCallback {
    final StatusDetailAction action;

    AddCommentCallback(StatusDetailAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        CommentBean bean = BeanTools.json2CommentBean(jsonObject);
        // A null bean changes nothing, so the typed text stays in the box.
        if (bean != null) {
            this.action.status.comments.add(0, bean);
            this.action.commentAdapter.notifyDataSetChanged();
            this.action.commentEdit.setText("");
            this.action.commentEdit.setHint("");
            this.action.updateCommentCount();
        }
    }
}
