/*
 * A final class with no fields, constructors or methods declared.
 */
package com.jalvelin.jalvelin;

public final class EmptyHolder {
}
