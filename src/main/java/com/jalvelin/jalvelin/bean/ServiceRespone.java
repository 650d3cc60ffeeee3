/*
 * One page of followed service accounts, together with the limit and offset used for that page.
 */
package com.jalvelin.jalvelin.bean;

import java.util.List;

/**
 * 关注列表的bean
 *
 */
public class ServiceRespone {
	public int limit;
	public int offset;
	public List<ServiceAccount>  services;
	
}
