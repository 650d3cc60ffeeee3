/*
 * Runs when image deletion is confirmed: it removes image views from the topic's picture layout
 * whose tag matches the tag of the clicked image.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;
import android.view.View;

class ImageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ImageDeleteClickListener listener;

    ImageDeleteConfirmListener(ImageDeleteClickListener imageDeleteClickListener) {
        this.listener = imageDeleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        for (int i2 = 0; i2 < this.listener.topic.picsLayout.getChildCount(); i2++) {
            View childAt = this.listener.topic.picsLayout.getChildAt(i2);
            // The listener's own tag is the receiver of equals, so a child with no tag simply
            // fails the match instead of throwing.
            if (this.listener.tag.equals(childAt.getTag())) {
                this.listener.topic.picsLayout.removeViewAt(i2);
            }
        }
    }
}
