package com.jalvelin.jalvelin.widget;

public interface KeyboardStateListener {
    /**
     * Receives the soft keyboard's state: -3 when it shows, -2 when it hides.
     */
    public void onKeyboardStateChanged(int state);
}
