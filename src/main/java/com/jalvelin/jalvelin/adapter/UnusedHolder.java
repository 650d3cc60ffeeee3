/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalvelin.jalvelin.adapter;

class UnusedHolder {
}
