/*
 * Package-private class with no members and no behaviour.
 */
package com.jalvelin.jalvelin.adapter;

class EmptyStub {}
