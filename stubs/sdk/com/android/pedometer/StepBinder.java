// Stand-in for the pedometer library (step counting; not served by any registry): the binder StepService
// hands out, giving the bound client the service itself.
package com.android.pedometer;

import android.os.Binder;

public class StepBinder extends Binder {

	private final StepService service;

	StepBinder(StepService service) {
		this.service = service;
	}

	public StepService getService() {
		return service;
	}
}
