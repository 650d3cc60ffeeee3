/*
 * One sport verification request with its state, response, dates and an ArrayList of VerifyPhoto
 * items; most fields are Strings.
 */
package com.jalvelin.jalvelin.bean;

import java.util.ArrayList;

public class VerifySport {
	public String verify_at;
	public int level;
	public int sport;
	public int id;
	public String verify_content;
	public String verified_response;
	public String verified_state;
	public String created_at;
	public String role;
	public String verified_at;
	public String user;
	public ArrayList<VerifyPhoto> verify_photo;
}
