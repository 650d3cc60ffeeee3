/*
 * Maps a touch to a character offset in the laid-out text and looks for a ClickableSpan at that
 * offset. A down over a link highlights it by selecting the link's range, and the following up
 * runs the link's onClick. Plain text, any other action, or a spot without a link returns false.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text view whose links (see Tools.linkifyText) are tappable while every other touch passes to the
 * parent, so the surrounding bubble keeps its long-press.
 */
public class LinkifiedTextView extends TextView {

    public LinkifiedTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Returning true only for a down over a link is what brings the matching up here; a down
        // over plain text returns false, so its later events go to the parent.
        if (!(getText() instanceof Spannable) || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        Spannable text = (Spannable) getText();
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        // Converts view coordinates to layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = text.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            // Clears any highlight left by an earlier down before handing the touch on.
            Selection.removeSelection(text);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // Where links overlap, only the first span returned is used.
            links[0].onClick(this);
        } else {
            Selection.setSelection(text, text.getSpanStart(links[0]), text.getSpanEnd(links[0]));
        }
        return true;
    }
}
