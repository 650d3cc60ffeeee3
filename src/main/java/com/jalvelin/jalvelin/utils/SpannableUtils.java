/*
 * Wraps the text in an editable SpannableStringBuilder with no spans attached.
 */
package com.jalvelin.jalvelin.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

public class SpannableUtils {
	
	public static SpannableStringBuilder buildSpannable(String text, Context ctx) {
		
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
        return sb;
	}
}
