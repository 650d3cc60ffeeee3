/*
 * Error payload that pairs a message string with a numeric code.
 */
package com.jalvelin.jalvelin.bean;

public class SPError {
    public String error;
    public int code;
}
