/*
 * Declares no members, so only its type or identity can matter.
 */
package com.jalvelin.jalvelin.adapter;

class EmptyHolder
{
}
