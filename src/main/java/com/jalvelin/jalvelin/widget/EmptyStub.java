/*
 * Empty package-private class with no members or behavior.
 */
package com.jalvelin.jalvelin.widget;

class EmptyStub {
}
