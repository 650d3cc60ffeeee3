// Stand-in for the pedometer library (step counting; not served by any registry): receives the step
// service's readings.
package com.android.pedometer;

public interface StepCallback {

	void onStepsChanged(int steps);

	void onPaceChanged(int pace);

	void onDistanceChanged(float distance);

	void onSpeedChanged(float speed);

	void onCaloriesChanged(float calories);
}
