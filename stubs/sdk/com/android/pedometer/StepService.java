// Stand-in for the pedometer library (step counting; not served by any registry): a step counter with no
// sensor. The count starts from system property "pedometer.steps" (default 0) and changes only through
// setSteps; the registered callback gets it on reloadSettings and on every setSteps, on the main looper.
package com.android.pedometer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StepService extends Service {

	/** Stride of 0.7 m: distance is reported in kilometres. */
	private static final float KILOMETRES_PER_STEP = 0.0007f;
	/** Kilocalories per step. */
	private static final float CALORIES_PER_STEP = 0.04f;

	private static final List<StepService> running = new CopyOnWriteArrayList<StepService>();
	private static volatile int steps = initialSteps();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile StepCallback callback;

	private static int initialSteps() {
		String value = System.getProperty("pedometer.steps");
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Tests only: sets the step count; each running service reports it to its callback. */
	public static void setSteps(int value) {
		steps = value;
		for (StepService service : running) {
			service.report();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running.add(this);
	}

	@Override
	public void onDestroy() {
		running.remove(this);
		callback = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new StepBinder(this);
	}

	public void registerCallback(StepCallback callback) {
		this.callback = callback;
	}

	/** Reports the current readings to the registered callback. */
	public void reloadSettings() {
		report();
	}

	private void report() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				StepCallback target = callback;
				if (target == null) {
					return;
				}
				int count = steps;
				target.onStepsChanged(count);
				target.onPaceChanged(0);
				target.onDistanceChanged(count * KILOMETRES_PER_STEP);
				target.onSpeedChanged(0f);
				target.onCaloriesChanged(count * CALORIES_PER_STEP);
			}
		});
	}
}
