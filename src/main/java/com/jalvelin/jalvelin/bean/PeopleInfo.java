/*
 * Extends BaseUserInfo with profile text, sport and photo lists, the caller's relation and team
 * membership, three third-party bindings, coach data, activity totals, and one BraceletDataBean
 * per fitness tracker. It is data only: nothing here fills or checks these fields.
 */
package com.jalvelin.jalvelin.bean;

import com.jalvelin.jalvelin.bean.status.BaseStatusBean;
import com.jalvelin.jalvelin.bean.status.StatusBean;

import java.io.Serializable;
import java.util.List;

public class PeopleInfo extends BaseUserInfo  implements Serializable{
	

    private static final long serialVersionUID = -2587488601196695146L;

    public String company;

    public String introduction;

    public String qq_number;

    public String hobby;

    public List<SportsModel> sports;

    public List<NewsPhotos> photos;

    public int relation;

    public TeamMember team_member;

    public OtherBundle b_weixn;

    public OtherBundle b_qq;

    public OtherBundle b_sina;

    /**
     * Holds StatusBean items, while statuses further down holds BaseStatusBean items; the two
     * lists are separate fields and are not kept in step.
     */
    public List<StatusBean> statuses_;

    public String nick;

    public boolean is_voted;

    public CoachInfo coach_info;

    public int job_type;

    public int checkin_gyms_count;

    public BaseSportsData total_sport;

    public int activities_count;

    public List<BaseStatusBean> statuses;
    
    /**
     * The six tracker fields share the BraceletDataBean type; any of them can be null, because
     * nothing in this class sets them.
     */
    public BraceletDataBean fitbit;

	public BraceletDataBean ledongli;

	public BraceletDataBean moves;

	public BraceletDataBean codoon;

	public BraceletDataBean bong;

	public BraceletDataBean jawbone;
}
