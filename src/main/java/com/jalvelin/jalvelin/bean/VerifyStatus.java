/*
 * Identity verification record: real name, ID card number, front and back ID card photos as
 * VerifyPhoto, state and response fields, and a list of VerifySport requests.
 */
package com.jalvelin.jalvelin.bean;

import java.util.ArrayList;

public class VerifyStatus {

	public String verify_response;
	public String realname;
	public String id;
	public VerifyPhoto idcard_back;
	public String verified_at;
	public String idcard_number;
	public String updated_at;
	public String verify_state;
	public VerifyPhoto idcard_front;
	public String user;
	public String verify_type;
	public String created_at;
	public String verify_content;
	public ArrayList<VerifySport> sports;
	
}
