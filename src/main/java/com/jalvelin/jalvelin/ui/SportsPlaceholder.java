/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalvelin.jalvelin.ui;

class SportsPlaceholder {
}
