package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (the old Play services client API, which no
 * registry serves): only the codes that this project's location code reads.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isSuccess() {
		return errorCode == SUCCESS;
	}

	@Override
	public String toString() {
		return "ConnectionResult{" + errorCode + "}";
	}
}
