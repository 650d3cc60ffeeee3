/*
 * Lets a screen replace the default finish on a home-button click.
 */
package com.jalvelin.jalvelin.action.base;

public interface BackListener {
	public void onBack();
}
