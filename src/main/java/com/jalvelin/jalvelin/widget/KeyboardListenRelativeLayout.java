package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard shows or hides, seen as the layout shrinking or
 * growing back. The listener gets -3 when the keyboard shows and -2 when it hides.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    private static final int KEYBOARD_STATE_HIDE = -2;
    private static final int KEYBOARD_STATE_SHOW = -3;

    private KeyboardStateListener keyboardStateListener;
    /** The tallest height seen, i.e. the height without a keyboard. */
    private int fullHeight = 0;
    private boolean keyboardShown = false;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(KeyboardStateListener listener) {
        keyboardStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        if (h < fullHeight && !keyboardShown) {
            keyboardShown = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (h >= fullHeight && keyboardShown) {
            keyboardShown = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (keyboardStateListener != null) {
            keyboardStateListener.onKeyboardStateChanged(state);
        }
    }
}
