/*
 * Single-method callback through which database-layer adapters hand back a result as an untyped
 * Object.
 */
package com.jalvelin.jalvelin.database;

public interface ResultListener {
    public void onResult(Object result);
}
