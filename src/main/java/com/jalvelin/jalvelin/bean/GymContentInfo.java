/*
 * Subclass that adds nothing to BaseContentInfo except a fixed serialization version id.
 */
package com.jalvelin.jalvelin.bean;

public class GymContentInfo extends BaseContentInfo {

	private static final long serialVersionUID = 1L;


}
