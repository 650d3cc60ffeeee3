/*
 * Declares an empty package-private class with no members.
 */
package com.jalvelin.jalvelin.utils;

class EmptyPlaceholder {
}
