/*
 * Sports totals for one date, with one BaseSportsData per period: overall, yesterday, this and
 * last week, and this and last month.
 */
package com.jalvelin.jalvelin.bean;

/**总计运动2
 * 记录表实体类
 *
 */
public class UserSportsData {
	
	public String date;
	public BaseSportsData summary;
	public BaseSportsData yesterday;
	public BaseSportsData this_week;
	public BaseSportsData this_month;
	public BaseSportsData last_week;
	public BaseSportsData last_month;
}
