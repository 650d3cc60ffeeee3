/*
 * Callback that receives the picker and its old and new values.
 */
package com.jalvelin.jalvelin.widget;

import android.widget.NumberPicker;

public interface NumberPickedListener {

	public abstract void onValueChanged(NumberPicker m_mNumberPickerDialog,
			int oldVal, int newVal);

}
