/*
 * A post as displayed, adding poster and target objects, a flag for a send still in progress, and
 * whether it is voted.
 */
package com.jalvelin.jalvelin.bean.status;

import com.jalvelin.jalvelin.bean.PostedBybean;
import com.jalvelin.jalvelin.bean.Targetbean;

import java.io.Serializable;

/**图文数据 扩展自基类
 */
public class StatusBean extends BaseStatusBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public PostedBybean posted_by;
	public Targetbean target;
	public boolean is_sending;
	public boolean is_voted;//是否点赞
}
