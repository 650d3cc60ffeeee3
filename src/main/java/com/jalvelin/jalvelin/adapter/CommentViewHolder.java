/*
 * Caches the child views of one comment row so CommentListAdapter can rebind a recycled row
 * without repeating findViewById calls.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class CommentViewHolder {
    public SYNCImageView avatar;
    public TextView fromName;
    public TextView time;
    public TextView content;
    public View deleteView;
    public LinearLayout replyLayout;

    CommentViewHolder() {
    }
}
