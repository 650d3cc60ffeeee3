/*
 * Serializable holder of an id, a level and a role, all ints.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class BaseSportsModel implements Serializable {

	public int id;

	public int level;

	public int role;

}
