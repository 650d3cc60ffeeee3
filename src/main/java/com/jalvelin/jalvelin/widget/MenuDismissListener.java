/*
 * Callback interface whose one method, onDismiss, takes no arguments and returns nothing.
 */
package com.jalvelin.jalvelin.widget;

public interface MenuDismissListener {
    void onDismiss();
}
