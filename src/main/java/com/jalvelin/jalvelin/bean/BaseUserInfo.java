/*
 * Serializable user profile with identity, contact, body measures, location, level and experience,
 * coins and social flags; CommonUserInfo extends it.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class BaseUserInfo  implements Serializable {

	public String slogan;

	/**
	 * Weight, height and distance are strings, while calories is an int.
	 */
	public String weight;
	
	public String school;
	
	public String haunt;
	
	public String head_url;
	
	public String last_time;
	
	public int votes_count;
	
	public int id;
	
	public String mobile;
	
	public String last_sign_at;
	
	public String jid;
	
	public boolean verified;
	
	public boolean has_password;

	public String job;
	
	public boolean is_coach;
	
	public String height;
	
	public String reg_method;
	
	public int level;
	
	/**
	 * BigDecimal keeps fractional experience in exact decimal digits instead of binary rounding.
	 */
	public BigDecimal exp;
	
	public String gender;

	public boolean email_verifyed;
	
	public Locationbean location;
	
	public String dob;
	
	public String last_checkin;

	public String name;
	
	public String email;
	
	public int head_at;
	
	public int coin;
	
	public boolean push_comment;

	public int exp_level;
	
	public int stealth;
	
	public int trend;
	
	public int calories;
	
	public String distance;
	
	public boolean is_companion;

    public int friends_count;

    public boolean is_friend;
    
    /**
     * Starts false; it is the only field here with an explicit default.
     */
    public boolean is_selected = false;

}
