/*
 * Serializable key and type pair with an isChecked flag that starts false.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class JobType implements Serializable {

	public String key;
	public String type;

	public boolean isChecked;

}
