/*
 * Asks the user to confirm before an image is deleted from the SendTopic screen, and keeps the tag
 * of the image it was created for.
 */
package com.jalvelin.jalvelin.action.circle;

import android.app.AlertDialog;
import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener {
    final SendTopic topic;
    final String tag;

    ImageDeleteClickListener(SendTopic sendTopic, String str) {
        this.topic = sendTopic;
        this.tag = str;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.topic.activity);
        builder.setMessage("确认删除该图片吗？");
        builder.setTitle("提示");
        // Cancel passes a null listener, so it only closes the dialog; confirm hands this
        // listener, with its topic and tag, to the removal step.
        builder.setPositiveButton("确认", new ImageDeleteConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
