// Stand-in for the pedometer library (step counting; not served by any registry): pedometer state kept in
// the app's SharedPreferences.
package com.android.pedometer;

import android.content.SharedPreferences;

public class PedometerSettings {

	private static final String KEY_RUNNING = "service_running";
	private static final String KEY_PAUSED = "running_paused";
	private static final String KEY_LAST_SEEN = "last_seen";
	private static final String KEY_OFFSET_STEPS = "offset_steps";
	private static final String KEY_OFFSET_DISTANCE = "offset_distance";

	private final SharedPreferences settings;

	public PedometerSettings(SharedPreferences settings) {
		this.settings = settings;
	}

	public boolean isRunning() {
		return settings.getBoolean(KEY_RUNNING, false);
	}

	public void saveState(boolean running) {
		settings.edit()
				.putBoolean(KEY_RUNNING, running)
				.putBoolean(KEY_PAUSED, false)
				.putLong(KEY_LAST_SEEN, System.currentTimeMillis())
				.apply();
	}

	public void savePausedState(boolean running) {
		settings.edit()
				.putBoolean(KEY_RUNNING, running)
				.putBoolean(KEY_PAUSED, true)
				.putLong(KEY_LAST_SEEN, System.currentTimeMillis())
				.apply();
	}

	/** Forgets the pause flag and last-seen time; the running flag stays. */
	public void clearState() {
		settings.edit()
				.remove(KEY_PAUSED)
				.remove(KEY_LAST_SEEN)
				.apply();
	}

	public void saveOffsets(int steps, float distance) {
		settings.edit()
				.putInt(KEY_OFFSET_STEPS, steps)
				.putFloat(KEY_OFFSET_DISTANCE, distance)
				.apply();
	}
}
