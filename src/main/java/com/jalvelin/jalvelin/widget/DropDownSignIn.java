package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * "Pull down to sign in" strip on the home screen. It follows the finger downwards; released after
 * a pull of at least twice its height, it springs back and tells the listener (HomeAction signs
 * in).
 */
public class DropDownSignIn extends TextView {

    private MenuDismissListener dropCompleteListener;
    private float downY;

    public DropDownSignIn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("下拉签到");
    }

    public void setOnDropCompleteListener(MenuDismissListener listener) {
        dropCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a downward pull moves the strip; far enough, it says to let go.
                float pulled = Math.max(0, event.getRawY() - downY);
                setTranslationY(pulled);
                setText(pulled >= getHeight() * 2 ? "松手签到" : "下拉签到");
                return true;
            case MotionEvent.ACTION_UP:
                boolean complete = event.getRawY() - downY >= getHeight() * 2;
                setText("下拉签到");
                setTranslationY(0);
                if (complete && dropCompleteListener != null) {
                    dropCompleteListener.onDismiss();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setText("下拉签到");
                setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
