// Stand-in for the pedometer library (spoken updates; not served by any registry): keeps the speak
// setting and never makes a sound.
package com.android.pedometer;

public class SpeechHelper {

	private static final SpeechHelper instance = new SpeechHelper();

	private volatile boolean speak;

	private SpeechHelper() {
	}

	public static SpeechHelper getInstance() {
		return instance;
	}

	public void setSpeak(boolean speak) {
		this.speak = speak;
	}
}
