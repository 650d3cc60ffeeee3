// Stand-in for the Tencent QQ SDK (sign-in and share; not served by any registry): an error report.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
