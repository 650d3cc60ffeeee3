package com.jalvelin.jalvelin.adapter;

/**
 * Receives one result as an untyped Object.
 */
public interface ItemCallback {
	public void onResult(Object obj);
}
