/*
 * Base for the effects in this package; it holds the target view with package access so their
 * listeners can reach it.
 */
package com.jalvelin.jalvelin.effect;

import android.view.View;

public abstract class ViewEffect {
	View view;
}
