// Stand-in for the AMap SDK (not served by any registry): carries the error code of a location-service answer.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	// 0 means success.
	public int getErrorCode() {
		return errorCode;
	}
}
