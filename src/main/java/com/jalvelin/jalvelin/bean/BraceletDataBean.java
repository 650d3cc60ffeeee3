/*
 * Serializable bracelet link state: platform, expiry string, last sync time, whether a band is
 * bound, and the auto-sync and auto status-update switches.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class BraceletDataBean implements Serializable {

	private static final long serialVersionUID = 4239962598871863971L;

	public String expires_in;

	public String platform;

	public String last_sync;

	public boolean is_band;

	public boolean auto_update_status;

	public boolean auto_sync;
}
