package com.jalvelin.jalvelin.widget;

/**
 * Callback listener for copy text
 */
public interface CopyTextListener {

    /**
     * Called when the user taps the copy label in CopyTextDialog.
     */
    public void onCopy();
}
