/*
 * Serializable coach identity submission: a name, an ID number, front and back image URLs, front
 * and back local paths, and a status. The fields are private and reached only through plain
 * getters and setters, so each image side carries both a remote URL and a local path.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class CoachIdInfo implements Serializable{

	private static final long serialVersionUID = -504673172169614437L;
	private String name;
	private String idNumber;
	private String idFrontUrl;
	private String idBackUrl;
	private String idFrontPath;
	private String idBackPath;
	/**
	 * An unset status reads as 0, and each string reads as null until its setter runs.
	 */
	private int status;
	
	public String getIdBackPath() {
		return idBackPath;
	}
	public String getIdBackUrl() {
		return idBackUrl;
	}
	public String getIdFrontPath() {
		return idFrontPath;
	}
	public String getIdFrontUrl() {
		return idFrontUrl;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public String getName() {
		return name;
	}
	public int getStatus() {
		return status;
	}
	public void setIdBackPath(String idBackPath) {
		this.idBackPath = idBackPath;
	}
	public void setIdBackUrl(String idBackUrl) {
		this.idBackUrl = idBackUrl;
	}
	public void setIdFrontPath(String idFrontPath) {
		this.idFrontPath = idFrontPath;
	}
	public void setIdFrontUrl(String idFrontUrl) {
		this.idFrontUrl = idFrontUrl;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
