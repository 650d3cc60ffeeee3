/*
 * A post being published, which names its poster by a plain int id.
 */
package com.jalvelin.jalvelin.bean.status;

/**发布的动态数据
 */
public class PublishStatusBean extends BaseStatusBean{
	private static final long serialVersionUID = 1L;
	public int posted_by;
}
