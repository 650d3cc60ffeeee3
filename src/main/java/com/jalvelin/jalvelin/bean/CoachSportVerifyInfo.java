/*
 * Serializable verification entry for one sport: name, sport id, status, id, uploaded photos and
 * local file paths, each behind a getter and setter.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CoachSportVerifyInfo implements Serializable{

	private static final long serialVersionUID = -3677104060828828783L;
	
	/**
	 * Both lists stay null until set. The getters return the stored list itself, so changes made
	 * through it affect this object.
	 */
	private ArrayList<String> locaPaths;
	
	private String name;
	
	/**
	 * Starts at -1 rather than 0; getSportId and setSportId read and write it.
	 */
	private int sprot_id = -1;
	
	private int status;
	
	private int id;
	
	private ArrayList<VerifyPhoto> photos;

	public ArrayList<String> getLocaPaths() {
		return locaPaths;
	}

	public String getName() {
		return name;
	}

	public ArrayList<VerifyPhoto> getPhotos() {
		return photos;
	}

	public int getSportId() {
		return sprot_id;
	}

	public int getStatus() {
		return status;
	}

	public void setLocaPaths(ArrayList<String> locaPaths) {
		this.locaPaths = locaPaths;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotos(ArrayList<VerifyPhoto> photos) {
		this.photos = photos;
	}

	public void setSportId(int sprot_id) {
		this.sprot_id = sprot_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
}
