package com.jalvelin.jalvelin.widget;

public interface PageIndexListener {
    /**
     * Receives the index of the newly selected page.
     */
    public void onPageSelected(int index);
}
